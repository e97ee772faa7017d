/*
 * List item for one traveler, holding first and last name, whether the item can be removed, and a
 * list of validation models for each name. getType returns the fixed view type 19 for every
 * instance. Items start removable unless the full constructor or setRemovable says otherwise.
 */
package se.ralnoro.android.models.booking;

import java.util.ArrayList;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.models.user.ValidationModel;

public class AddTravelerItemModel
  implements RecyclerViewModel {
  private String firstName;

  private String lastName;

  private boolean removable;

  private ArrayList<ValidationModel> validationModelFirstName;

  private ArrayList<ValidationModel> validationModelLastName;

  /**
   * Names and validation lists stay null; only removable is set.
   */
  public AddTravelerItemModel() {
    this.removable = true;
  }

  public AddTravelerItemModel(String firstName,
                              String lastName,
                              boolean removable,
                              ArrayList<ValidationModel> validationModelFirstName,
                              ArrayList<ValidationModel> validationModelLastName) {
    // This value is overwritten by the removable argument two lines below, so the argument
    // decides.
    this.removable = true;
    this.firstName = firstName;
    this.lastName = lastName;
    this.removable = removable;
    // The lists are stored by reference, so later changes the caller makes to them show up in this
    // item, and the reverse.
    this.validationModelFirstName = validationModelFirstName;
    this.validationModelLastName = validationModelLastName;
  }

  /**
   * Names stay null and the item is removable; only the validation lists are supplied.
   */
  public AddTravelerItemModel(ArrayList<ValidationModel> validationModelFirstName,
                              ArrayList<ValidationModel> validationModelLastName) {
    this.removable = true;
    this.validationModelFirstName = validationModelFirstName;
    this.validationModelLastName = validationModelLastName;
  }

  public ArrayList<ValidationModel> getValidationModelFirstName() {
    return this.validationModelFirstName;
  }

  public void setValidationModelFirstName(ArrayList<ValidationModel> validationModelFirstName) {
    this.validationModelFirstName = validationModelFirstName;
  }

  public ArrayList<ValidationModel> getValidationModelLastName() {
    return this.validationModelLastName;
  }

  public void setValidationModelLastName(ArrayList<ValidationModel> validationModelLastName) {
    this.validationModelLastName = validationModelLastName;
  }

  public String getFirstName() {
    return this.firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return this.lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public boolean isRemovable() {
    return this.removable;
  }

  public void setRemovable(boolean removable) {
    this.removable = removable;
  }

  /**
   * Returns the constant 19 regardless of any field value.
   */
  @Override
  public int getType() {
    return 19;
  }
}
