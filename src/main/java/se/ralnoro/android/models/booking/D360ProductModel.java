/*
 * Represents one bookable product offer as a FareModel, adding currency, availability, lowest-fare
 * flag, recommendation id and a nested price breakdown. Most fare queries are answered from this
 * data: the price comes from the breakdown total when present and otherwise falls back to the
 * inherited price string; the label is the product name; and being fully booked is the inverse of
 * availability. getFormatedPricePerPerson picks one per-passenger total by matching the label
 * against passenger type codes loaded from shared preferences. Several inherited operations return
 * fixed values.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.PassengerDefinitions;

public class D360ProductModel extends FareModel {
    private String currency;
    private boolean available;
    private boolean lowestFare;
    private Integer recoId;
    private String productId;
    private String productName;
    private D360PriceDetailsModel priceInfo;
    private List<D360AssociationModel> associations;

    public D360ProductModel() {
    }

    /**
     * Copies field by field, but priceInfo and associations are copied as references, so the copy
     * shares that breakdown object and that list with the source.
     */
    public D360ProductModel(D360ProductModel productModel) {
        this.currency = productModel.getCurrency();
        this.available = productModel.isAvailable();
        this.lowestFare = productModel.isLowestFare();
        this.recoId = productModel.getRecoId();
        this.productId = productModel.getProductId();
        this.productName = productModel.getProductName();
        this.priceInfo = productModel.getPriceInfo();
        this.associations = productModel.getAssociations();
    }

    /**
     * The read order (currency, available, lowestFare, recoId, productId, productName, price,
     * priceInfo, associations) must match writeToParcel exactly.
     */
    protected D360ProductModel(Parcel in) {
        currency = in.readString();
        // Each boolean is compared with 1, matching the 1 or 0 byte writeToParcel writes.
        available = in.readByte() == 1;
        lowestFare = in.readByte() == 1;
        // readValue restores a null recoId as null, because writeValue records the value's type
        // along with it.
        recoId = (Integer) in.readValue(Integer.class.getClassLoader());
        productId = in.readString();
        productName = in.readString();
        // price is the inherited FareModel field, carried in the parcel between this class's own
        // fields.
        price = in.readString();
        // The class loader of D360PriceDetailsModel lets the parcel find that class's CREATOR; a
        // null priceInfo is restored as null.
        priceInfo = in.readParcelable(D360PriceDetailsModel.class.getClassLoader());
        associations = in.createTypedArrayList(D360AssociationModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (lowestFare ? 1 : 0));
        dest.writeValue(recoId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeParcelable(priceInfo, flags);
        dest.writeTypedList(associations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360ProductModel> CREATOR = new Creator<D360ProductModel>() {
        @Override
        public D360ProductModel createFromParcel(Parcel in) {
            return new D360ProductModel(in);
        }

        @Override
        public D360ProductModel[] newArray(int size) {
            return new D360ProductModel[size];
        }
    };

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isLowestFare() {
        return lowestFare;
    }

    public void setLowestFare(boolean lowestFare) {
        this.lowestFare = lowestFare;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public D360PriceDetailsModel getPriceInfo() {
        return priceInfo;
    }

    /**
     * Returns the total price of the first passenger price entry whose type code matches the
     * wanted passenger type. Returns null when there is no breakdown or no entry matches.
     */
    public Float getFormatedPricePerPerson() {
        if (priceInfo == null || priceInfo.getPassengerPriceDetails() == null)
            return null;

        // Passenger definitions come from the shared preference helper singleton, read once per
        // call.
        PassengerDefinitions passengerDefinitions = SharedPreferenceHelper.getInstance().getPassengerDefinitions();

        for (D360PriceDetailsModel.D360PassengerPriceDetailsModel passengerPriceDetailsModel : priceInfo.getPassengerPriceDetails()) {
            // The type is chosen from the label, which is the product name. A name containing
            // youth in any case, for example Youth Flex, looks up the youth code; any other name,
            // or a null name, looks up the adult code.
            if (getLabel() != null && getLabel().toLowerCase().contains("youth")) {
                if (passengerPriceDetailsModel.getPassengerTypeCode().equals(passengerDefinitions.getYouthDefinition().getCode())) {
                    return passengerPriceDetailsModel.getTotalPrice();
                }
            } else {
                if (passengerPriceDetailsModel.getPassengerTypeCode().equals(passengerDefinitions.getAdultDefinition().getCode())) {
                    return passengerPriceDetailsModel.getTotalPrice();
                }
            }
        }
        return null;
    }

    public Float getTotalPrice() {
        // Null when there is no price breakdown; otherwise the breakdown total, which may itself
        // be null.
        return priceInfo == null ? null : priceInfo.getTotalPrice();
    }

    public List<D360AssociationModel> getAssociations() {
        return associations;
    }

    public void setAssociations(List<D360AssociationModel> associations) {
        this.associations = associations;
    }

    public Integer getRecoId() {
        return recoId;
    }

    public void setRecoId(Integer recoId) {
        this.recoId = recoId;
    }

    public void setPriceInfo(D360PriceDetailsModel priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public String getPrice() {
        // Prefers the breakdown total, turned into text with String.valueOf, so a total of 1250.5
        // gives "1250.5". Only when the breakdown or its total is null does it fall back to the
        // inherited price string.
        return priceInfo == null || priceInfo.getTotalPrice() == null ? price : String.valueOf(priceInfo.getTotalPrice());
    }

    @Override
    public String getPrice(String[] types) {
        // The passenger types are ignored; the result is always that of getPrice().
        return getPrice();
    }

    @Override
    public String[] getRecoIds() {
        // Always an empty array, never null.
        return new String[0];
    }

    @Override
    public String getLabel() {
        return productName;
    }

    @Override
    public boolean isFullyBooked() {
        // A product counts as fully booked exactly when it is not available.
        return !available;
    }

    @Override
    public boolean isTpc() {
        return false;
    }

    @Override
    public String getCurrencyCode() {
        // Currency code is not handled through this pair: the getter returns null and the setter
        // discards its argument, while the currency field has its own getter and setter.
        return null;
    }

    @Override
    public void setCurrencyCode(String currencyCode) {

    }

    @Override
    public boolean isCombinableWith(FareModel fare) {
        // Never combinable with any other fare.
        return false;
    }

    @Override
    public int compareTo(FareModel o) {
        // Orders by the inherited price string, not by getPrice(), and null prices sort last. The
        // parsed prices are compared as floats, so 100.4 sorts after 100.0.
        if (price == null && o.getPrice(null) == null)
            return 0;
        if (price == null)
            return 1;
        if (o.getPrice(null) == null)
            return -1;
        // Float.parseFloat throws NumberFormatException if either string is not a number.
        return Float.compare(Float.parseFloat(price), Float.parseFloat(o.getPrice(null)));
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
