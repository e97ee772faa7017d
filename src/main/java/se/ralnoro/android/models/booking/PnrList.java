package se.ralnoro.android.models.booking;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking references of the signed-in user.
 */
public class PnrList {
    private ArrayList<String> pnrList;

    public ArrayList<String> getPnrList() {
        return pnrList;
    }

    public void setPnrList(ArrayList<String> pnrList) {
        this.pnrList = pnrList;
    }
}
