/*
 * A beta feature with an id, a title and a touch counter, parcelable so it can pass between
 * Android components. touch() adds to the counter and isTouched() reports whether it was touched
 * at least once.
 */
package se.ralnoro.android.models.beta;

import android.os.Parcel;
import android.os.Parcelable;

public class BetaFeature implements Parcelable {
  public static final Parcelable.Creator<BetaFeature> CREATOR = new Parcelable.Creator<BetaFeature>() {
    @Override
    public BetaFeature createFromParcel(Parcel parcel) {
      return new BetaFeature(parcel);
    }

    @Override
    public BetaFeature[] newArray(int size) {
      return new BetaFeature[size];
    }
  };

  private int id;

  private String title;

  private int touched;

  public BetaFeature(int id, String title) {
    this.id = id;
    this.title = title;
    // New features always start untouched.
    this.touched = 0;
  }

  /**
   * Reads id, title and counter in the same order writeToParcel writes them, so a feature touched
   * before parceling is still touched after.
   */
  protected BetaFeature(Parcel parcel) {
    this.id = parcel.readInt();
    this.title = parcel.readString();
    this.touched = parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.id);
    parcel.writeString(this.title);
    parcel.writeInt(this.touched);
  }

  public int getId() {
    return this.id;
  }

  public String getTitle() {
    return this.title;
  }

  public void touch() {
    // Each call adds one, and isTouched only asks whether the count is above zero.
    this.touched++;
  }

  public boolean isTouched() {
    return this.touched > 0;
  }
}
