/*
 * One entry in a beta settings list, marked HEADER or ROW and optionally tied to a BetaFeature.
 * Its setters return this, so calls can be chained.
 */
package se.ralnoro.android.models.beta;

public class BetaSetting {
  public enum ViewType {
    HEADER, ROW
  }

  private String title;

  private ViewType viewType;

  private BetaFeature feature;

  public BetaSetting() {
  }

  /**
   * Copies the feature's title into this setting, so a later setTitle call overrides it. A null
   * feature throws NullPointerException here.
   */
  public BetaSetting setFeature(BetaFeature feature) {
    this.feature = feature;
    this.title = this.feature.getTitle();
    return this;
  }

  public BetaSetting setTitle(String title) {
    this.title = title;
    return this;
  }

  public BetaSetting setViewType(ViewType viewType) {
    this.viewType = viewType;
    return this;
  }

  public String getTitle() {
    return this.title;
  }

  public BetaFeature getFeature() {
    return this.feature;
  }

  public ViewType getViewType() {
    return this.viewType;
  }

}
