/*
 * Holds a profile's tp, company, products, members and preferred seat. Only tp has a setter, and
 * the array getters hand out the stored arrays themselves.
 */
package se.ralnoro.android.models.tp;

public class TpProfileModel
{
  private String tp;
  private TpCompanyModel company;
  private TpProductModel[] products;
  private TpMemberModel[] members;
  private String preferredSeat;

  public String getPreferredSeat() {
    return preferredSeat;
  }

  public String getTp()
  {
    return tp;
  }

  public void setTp(String tp_) {
    tp = tp_;
  }

  public TpCompanyModel getCompany()
  {
    return company;
  }

  public TpProductModel[] getProducts()
  {
    return products;
  }

  public TpMemberModel[] getMembers()
  {
    return members;
  }
}
