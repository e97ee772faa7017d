/*
 * Flight availability result: fare labels keyed by string, outbound and inbound flight lists,
 * office and session ids, a trip type, and per-direction bound info. Only the two bound-info
 * fields have setters; the other fields are read only. Each bound info holds a price string, a map
 * of float prices keyed by string, a flight id, a fare type and an array of reco ids.
 */
package se.ralnoro.android.models.tp;

import java.util.HashMap;
import java.util.List;

public class TpAvailabilityModel
{
    private HashMap<String, String> fareLabels;
    private List<TpFlightModel> in;
    private String officeId;
    private List<TpFlightModel> out;
    private String sessionId;
    private String tripType;
    private TpRebookAvailabilityBoundInfo outboundFlight;
    private TpRebookAvailabilityBoundInfo inboundFlight;

    public HashMap<String, String> getFareLabels()
    {
        return fareLabels;
    }

    /**
     * Returns a raw List, so callers get elements typed as Object and must cast them to
     * TpFlightModel. getOut behaves the same way.
     */
    public List getIn()
    {
        return in;
    }

    public String getOfficeId()
    {
        return officeId;
    }

    public List getOut()
    {
        return out;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getTripType()
    {
        return tripType;
    }

    public TpRebookAvailabilityBoundInfo getOutboundFlight() {
        return outboundFlight;
    }

    public void setOutboundFlight(TpRebookAvailabilityBoundInfo outboundFlight) {
        this.outboundFlight = outboundFlight;
    }

    public TpRebookAvailabilityBoundInfo getInboundFlight() {
        return inboundFlight;
    }

    public void setInboundFlight(TpRebookAvailabilityBoundInfo inboundFlight) {
        this.inboundFlight = inboundFlight;
    }

    /**
     * Non-static inner class, so an instance cannot exist without an enclosing
     * TpAvailabilityModel.
     */
    public class TpRebookAvailabilityBoundInfo {
        private String price;
        /**
         * Map from a string key to a float price, kept alongside the separate string price field.
         */
        private HashMap<String, Float> recoPrices;
        private String flightId;
        private String fareType;
        private String[] recoIds;

        public HashMap<String, Float> getRecoPrices() {
            return recoPrices;
        }

        public void setRecoPrices(HashMap<String, Float> recoPrices) {
            this.recoPrices = recoPrices;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFlightId() {
            return flightId;
        }

        public void setFlightId(String flightId) {
            this.flightId = flightId;
        }

        public String getFareType() {
            return fareType;
        }

        public void setFareType(String fareType) {
            this.fareType = fareType;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to its elements show in this
         * object; setRecoIds likewise keeps the caller's array.
         */
        public String[] getRecoIds() {
            return recoIds;
        }

        public void setRecoIds(String[] recoIds) {
            this.recoIds = recoIds;
        }
    }
}
