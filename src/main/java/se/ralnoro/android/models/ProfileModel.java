/*
 * Holds a signed-in user's profile and derives display values from its raw fields: a full name, a
 * reformatted birth date, an age-based youth flag, a gender label, the split parts of
 * eurobonusNumber and a multi-line address. Each derived getter reads only the fields and builds a
 * new formatter or builder per call, so no derived value is cached. Role checks go through the
 * UserRoles list and the two role constants. Several fields have getters but no setter in this
 * class.
 */
package se.ralnoro.android.models;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.helpers.DateUtils;

/**
 * Silences lint's warning about SimpleDateFormat built without an explicit Locale, which the two
 * birth-date parsers below do, so they parse with the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class ProfileModel {
	private String UserName;
	private String FirstName;
	private String LastName;
	private String Title;
	private String AddressLine1;
	private String AddressLine2;
	private String AddressLine3;
	private String ZipCode;
	private String CityName;
	private String CountryCode;
	private String Email;
	private String Mobile;
	private String CMP;
	private String BirthDate;
	private String Gender;
	private String eurobonusNumber;
	private ArrayList<Integer> travelPassNumbers;
	private boolean isBeta;
	private int mgwUserId;

	private String countyStateCode;
	private String countyStateName;
	private String countryName;
	private Integer mobileId;
	private Integer addressId;
	private Integer emailId;
	private List<SubscriptionCategoryModel> subscriptions;
	private String crmReferenceEnc;
	private PasswordInformation passwordInformation;
	private String ebNumberEnc;

	/**
	 * Holds a password-expired flag and a day count side by side; nothing here keeps the two
	 * consistent with each other.
	 */
	public static class PasswordInformation {
		private boolean passwordExpired;
		private int daysUntilExpiry;

		public boolean isPasswordExpired() {
			return passwordExpired;
		}

		public void setPasswordExpired(boolean passwordExpired) {
			this.passwordExpired = passwordExpired;
		}

		public int getDaysUntilExpiry() {
			return daysUntilExpiry;
		}

		public void setDaysUntilExpiry(int daysUntilExpiry) {
			this.daysUntilExpiry = daysUntilExpiry;
		}
	}

	/**
	 * Role names meant to be passed to hasRole, which matches them exactly against the entries in
	 * UserRoles.
	 */
	public static final String ROLE_INSPECTION_FORM_USER = "ROLE_INSPECTION_FORM_USER";

	public static final String ROLE_MASSAGE_ADMIN = "ROLE_MASSAGE_ADMIN";

	private int codsId;

	private ArrayList<String> UserRoles;

	public String getUserName() {
		return UserName;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	/**
	 * Joins the parts with single spaces; Java string concatenation writes a null part as the text
	 * "null", so a missing Title shows up in the result.
	 */
	public String getName() {
		return Title + " " + FirstName + " " + LastName;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * Parses the stored "yyyy-MM-dd'T'HH:mm:ss" text and rewrites it as day/month/year with
	 * two-digit day and month. It returns null both when no birth date is stored and when parsing
	 * fails. Both formatters use the default time zone, so the calendar day is kept unchanged.
	 */
	public String getBirthDate() {
		if (BirthDate == null) {
			return null;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");

		Date d;
		try {
			d = simpleDateFormat.parse(BirthDate);

			SimpleDateFormat gm = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);
			return gm.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the epoch (new Date(0)) instead of null when the value is missing or unparsable, so
	 * callers such as isYouth always get a Date.
	 */
	public Date getBirthDateDate() {
		if (BirthDate == null) {
			return new Date(0);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");

		try {
			return simpleDateFormat.parse(BirthDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date(0);
		}
	}

	/**
	 * The bounds are inclusive: 12 and 25 full years return true, while 11 and 26 return false. A
	 * missing birth date becomes the epoch, which is far older than 25, so it returns false.
	 */
	public boolean isYouth() {
		int fullYears = DateUtils.getFullYearsBetween(getBirthDateDate(), new Date());
		return fullYears >= 12 && fullYears <= 25;
	}

	/**
	 * Maps the codes "F" and "M" to words and returns any other non-empty code unchanged. A null
	 * or empty code falls back to the title.
	 */
	public String getGender() {
		if (Gender == null || TextUtils.isEmpty(Gender)) {
			return getGenderFromTitle();
		} else {
			if ("F".equals(Gender)) {
				return "Female";
			} else if ("M".equals(Gender)) {
				return "Male";
			} else {
				return Gender;
			}
		}
	}
	
	/**
	 * Matching is exact and case-sensitive, so "MR" or "Mr." gives an empty string.
	 */
	public String getGenderFromTitle(){
		if ("Mr".equals(Title)) {
			return "Male";
		} else if ("Ms".equals(Title) || "Mrs".equals(Title) ) {
			return "Female";
		} else {
			return "";
		}
	}

	public String getAddressLine1() {
		return AddressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		AddressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return AddressLine2;
	}

	public String getAddressLine3() {
		return AddressLine3;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getCMP() {
		return CMP;
	}

	public String toString() {
		return getName();
	}

	public String getEbNumber() {
		return eurobonusNumber;
	}

	/**
	 * Drops the first three characters and upper-cases the rest, e.g. "abc123" gives "123". It
	 * returns null when the number is empty or only three characters or fewer. Locale.US keeps the
	 * upper-casing the same whatever the device locale is.
	 */
	public String getEbNumberDigitsOnly() {
		if (!TextUtils.isEmpty(eurobonusNumber) && eurobonusNumber.length() > 3)
			return eurobonusNumber.substring(3, eurobonusNumber.length()).toUpperCase(Locale.US);
		else
			return null;
	}

	/**
	 * Counterpart of getEbNumberDigitsOnly with the same null rule, e.g. "abc123" gives "ABC".
	 */
	public String getEbNumberPrefix() {
		if (!TextUtils.isEmpty(eurobonusNumber) && eurobonusNumber.length() > 3)
			return eurobonusNumber.substring(0, 3).toUpperCase(Locale.US);
		else
			return null;
	}

	/**
	 * Returns the first three characters in their original case, unlike getEbNumberPrefix, and
	 * returns "" rather than null when the number is empty.
	 */
	public String getCurrentTierLevel() {
		if (TextUtils.isEmpty(eurobonusNumber)) {
			return "";
		}

		return eurobonusNumber.substring(0, 3);
	}

	public void setEbNumber(String eurobonusNumber) {
		this.eurobonusNumber = eurobonusNumber;
	}

	public ArrayList<Integer> getTravelPassNumbers() {
		return this.travelPassNumbers;
	}

	public boolean isBeta() {
		return this.isBeta;
	}

	public int getMgwUserId() {
		return this.mgwUserId;
	}

	public void setMgwUserId(int id) {
		this.mgwUserId = id;
	}

	public int getCodSid() {
		return this.codsId;
	}

	public void setCodSid(int codSid) {
		this.codsId = codSid;
	}

	public void setTpNumbers(ArrayList<Integer> tpNumbers) {
		this.travelPassNumbers = tpNumbers;
	}

	public void setIsBeta(boolean isBeta) {
		this.isBeta = isBeta;
	}

	public ArrayList<String> getUserRoles() {
		return UserRoles;
	}

	public void setUserRoles(ArrayList<String> roles) {
		this.UserRoles = roles;
	}

	/**
	 * Returns false when no role list was set; otherwise it relies on the list's contains, which
	 * is an exact equals match.
	 */
	public boolean hasRole(String role) {
		return UserRoles != null ? UserRoles.contains(role) : false;
	}

	/**
	 * Each non-null part is prefixed with a newline, and the leading one is cut off at the end, so
	 * line1 "A" plus city "B" builds "\nA\nB" and returns "A\nB". Empty strings are not null, so
	 * they still add a blank line. With every part null it returns "".
	 */
	public String getAddress() {
		StringBuilder sb = new StringBuilder();
		if (getAddressLine1() != null) {
			sb.append("\n");
			sb.append(getAddressLine1());
		}
		if (getAddressLine2() != null) {
			sb.append("\n");
			sb.append(getAddressLine2());
		}
		if (getAddressLine3() != null) {
			sb.append("\n");
			sb.append(getAddressLine3());
		}
		if (getZipCode() != null) {
			sb.append("\n");
			sb.append(getZipCode());
		}
		if (getCityName() != null) {
			sb.append("\n");
			sb.append(getCityName());
		}
		
		if (getCountyStateName() != null) {
			sb.append("\n");
			sb.append(getCountyStateName());
		}

		// The country name is preferred, and the code is shown only when there is no name, so the
		// country never appears twice.
		if (getCountryName() != null) {
			sb.append("\n");
			sb.append(getCountryName());
		} else if (getCountryCode() != null) {
			sb.append("\n");
			sb.append(getCountryCode());
		}
		return sb.length() != 0 ? sb.substring(1) : "";
	}

	public String getCountyStateCode() {
		return countyStateCode;
	}

	public void setCountyStateCode(String countyStateCode) {
		this.countyStateCode = countyStateCode;
	}

	public String getCountyStateName() {
		return countyStateName;
	}

	public void setCountyStateName(String countyStateName) {
		this.countyStateName = countyStateName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public Integer getMobileId() {
		return mobileId;
	}

	public void setMobileId(Integer mobileId) {
		this.mobileId = mobileId;
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public Integer getEmailId() {
		return emailId;
	}

	public void setEmailId(Integer emailId) {
		this.emailId = emailId;
	}

	public List<SubscriptionCategoryModel> getSubscriptions() {
		return subscriptions;
	}

	public void setSubscriptions(List<SubscriptionCategoryModel>
										 subscriptions) {
		this.subscriptions = subscriptions;
	}

	public String getCrmReferenceEnc() {
		return crmReferenceEnc;
	}

	public void setCrmReferenceEnc(String crmReferenceEnc) {
		this.crmReferenceEnc = crmReferenceEnc;
	}

	public PasswordInformation getPasswordInformation() {
		return passwordInformation;
	}

	public void setPasswordInformation(PasswordInformation passwordInformation) {
		this.passwordInformation = passwordInformation;
	}

	public String getEbNumberEnc() {
		return ebNumberEnc;
	}

	public void setEbNumberEnc(String ebNumberEnc) {
		this.ebNumberEnc = ebNumberEnc;
	}
}
