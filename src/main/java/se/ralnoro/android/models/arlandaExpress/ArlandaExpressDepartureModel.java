/*
 * Plain data holder for one departure, keeping departure and arrival times as strings with no
 * parsing or checks in any setter.
 */
package se.ralnoro.android.models.arlandaExpress;

public class ArlandaExpressDepartureModel {
  private String departureTime;
  private String arrivalTime;
  /**
   * A boxed Boolean, so isRealTime() returns null until the setter has been called.
   */
  private Boolean isRealTime;

  public String getDepartureTime() {
    return departureTime;
  }

  public void setDepartureTime(String departureTime) {
    this.departureTime = departureTime;
  }

  public Boolean isRealTime() {
    return isRealTime;
  }

  public void setIsRealTime(Boolean isRealTime) {
    this.isRealTime = isRealTime;
  }

  public String getArrivalTime() {
    return arrivalTime;
  }

  public void setArrivalTime(String arrivalTime) {
    this.arrivalTime = arrivalTime;
  }
}
