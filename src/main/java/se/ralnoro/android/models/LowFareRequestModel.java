/*
 * Carries outbound and inbound low-fare day arrays and a reload flag; shouldReloadInbound is true
 * only when reloadinbound equals 1.
 */
package se.ralnoro.android.models;

public class LowFareRequestModel {

    private int reloadinbound;
    private LowFareDateModel[] outbound;
    private LowFareDateModel[] inbound;

    public boolean shouldReloadInbound() {
        return reloadinbound == 1;
    }

    public LowFareDateModel[] getOutbound() {
        return outbound;
    }

    public LowFareDateModel[] getInbound() {
        return inbound;
    }

}
