/*
 * Wraps a single beta-enabled flag set at construction, with no getter.
 */
package se.ralnoro.android.models.beta;

public class ToggleBetaModel {
  private Boolean betaEnabled;

  public ToggleBetaModel(Boolean betaEnabled) {
    this.betaEnabled = betaEnabled;
  }
}
