/*
 * Holds a member's name parts, title and tp, with no accessors.
 */
package se.ralnoro.android.models.tp;

public class TpMemberModel
{
  private String middleName;
  private String firstName;
  private String lastName;
  private String tp;
  private String title;
}
