/*
 * Describes an add-on offer card with title, description, image, external link, dialog texts and a
 * snackbar message. The class has only getters and no value-taking constructor. toCardModel passes
 * the display fields on to a SimpleCardViewModel.
 */
package se.ralnoro.android.models.booking;

import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class AncillariesCardModel {
  private String description;

  private String dialogMessage;

  private String dialogTitle;

  private String externalUrl;

  private String title;

  private String imageUrl;

  private String snackbarMessage;

  public String getDescription() {
    return this.description;
  }

  public String getDialogMessage() {
    return this.dialogMessage;
  }

  public String getDialogTitle() {
    return this.dialogTitle;
  }

  public String getExternalUrl() {
    return this.externalUrl;
  }

  public String getTitle() {
    return this.title;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  /**
   * Only title, description and image URL go into the card; the dialog, link and snackbar texts
   * stay here.
   */
  public SimpleCardViewModel toCardModel() {
    return new SimpleCardViewModel(this.title, this.description, this.imageUrl);
  }

  public String getSnackbarMessage() {
    return snackbarMessage;
  }
}
