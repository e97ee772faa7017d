/*
 * A bookable fare for a tp flight that can carry reco ids, each with its own price in recoPrices.
 * getPrice returns the price for the first requested id this fare knows and otherwise the base
 * price, and isCombinableWith pairs fares that share an id. Fares sort by numeric price with
 * missing prices last, and they are passed between components as a Parcel.
 */
package se.ralnoro.android.models.tp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.models.booking.FareModel;

public class TpFareModel extends FareModel implements Comparable<FareModel> {
    private String[] recoIds;
    private String fareLabel;
    private boolean isTpc;
    /**
     * Maps each reco id to the price returned when that id is requested through getPrice.
     */
    private HashMap<String, Float> recoPrices;
    private String currencyCode;

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public HashMap<String, Float> getRecoPrices() {
        return recoPrices;
    }

    public void setRecoPrices(HashMap<String, Float> recoPrices) {
        this.recoPrices = recoPrices;
    }

    public void setTpc(boolean tpc) {
        isTpc = tpc;
    }

    @Override
    public boolean isTpc() {
        return isTpc;
    }

    /**
     * @param reco reco ids or null
     * @return the reco price if one of reco is in recoIds, else the price
     */
    @Override
    public String getPrice(String[] reco) {
        // Requested ids are tried in their given order against recoIds, so with reco {b, a} and
        // recoIds {a, b} the price for b is returned; a null reco always yields the base price.
        if (reco != null){
            for (String requestedId : reco) {
                for (String recoId : recoIds) {
                    if (requestedId.equals(recoId)) {
                        // The Float from recoPrices is rendered with String.valueOf, e.g. 450.0f
                        // becomes 450.0.
                        return "" + String.valueOf(recoPrices.get(requestedId));
                    }
                }
            }
        }

        return price;
	}

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getFareLabel(){
        return fareLabel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecoIds(String[] recoIds) {
        this.recoIds = recoIds;
    }

    @Override
    public String[] getRecoIds() {
        return recoIds;
    }

    @Override
	public String getLabel() {
		return fareLabel;
	}

	public void setFareLabel(String fareLabel) {
		this.fareLabel = fareLabel;
	}

    @Override
    public int compareTo(FareModel another) {
        // Fares without a price sort after priced ones, and two unpriced fares compare as equal.
        // Other prices are parsed as floats, so 99.5 sorts before 120 even though it would come
        // after as text.
        if(price == null && another.getPrice(null) == null)  {
            return 0;
        }
        if(price == null) {
            return 1;
        }
        if(another.getPrice(null) == null) {
            return -1;
        }
        return Float.compare(Float.parseFloat(price), Float.parseFloat(another.getPrice(null)));
	}

    /**
     *
     * @param obj the model to compare
     * @return true if type, price and reco ids are the same, false otherwise
     */
    @Override
	public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof TpFareModel)) {
            return false;
        }
        TpFareModel objModel = (TpFareModel) obj;

        // Both recoIds must be null or both non-null, and the types must match. A null price on
        // this side places no condition on the other price, and non-null recoIds must match
        // element by element in order.
        return (!(recoIds == null && objModel.getRecoIds() != null || recoIds != null && objModel.getRecoIds() == null))
                && type.equals(objModel.getType())
                && (price == null || price.equals(objModel.getPrice(null)))
                && (recoIds == null && objModel.getRecoIds() == null || Arrays.asList(recoIds).equals(Arrays.asList(objModel.getRecoIds())));
		
	}

    @Override
    public boolean isCombinableWith(FareModel fare) {
        TpFareModel tpFare = (TpFareModel) fare;
        // Two fares combine when their recoIds share at least one id, e.g. {a, b} and {b, c} share
        // b; a fare without ids does not combine.
        if (this.recoIds != null && fare != null && tpFare.getRecoIds() != null) {
            List<String> common = new ArrayList<>(Arrays.asList(this.recoIds));
            common.retainAll(Arrays.asList(tpFare.getRecoIds()));
            return !common.isEmpty();
        }
        return false;
    }

    /**
     * @return true if there are no reco ids
     */
    @Override
    public boolean isFullyBooked() {
        return this.recoIds == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this class's fields plus price and type are written, in the same order the Parcel
        // constructor reads them.
        dest.writeStringArray(this.recoIds);
        dest.writeString(this.fareLabel);
        dest.writeByte(this.isTpc ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.recoPrices);
        dest.writeString(this.currencyCode);
        dest.writeString(this.price);
        dest.writeString(this.type);
    }

    public TpFareModel() {
    }

    protected TpFareModel(Parcel in) {
        this.recoIds = in.createStringArray();
        this.fareLabel = in.readString();
        this.isTpc = in.readByte() != 0;
        this.recoPrices = (HashMap<String, Float>) in.readSerializable();
        this.currencyCode = in.readString();
        this.price = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<TpFareModel> CREATOR = new Parcelable.Creator<TpFareModel>() {
        @Override
        public TpFareModel createFromParcel(Parcel source) {
            return new TpFareModel(source);
        }

        @Override
        public TpFareModel[] newArray(int size) {
            return new TpFareModel[size];
        }
    };

}
