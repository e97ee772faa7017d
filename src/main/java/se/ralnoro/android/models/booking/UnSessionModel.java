/*
 * Holds a session id and its cookie strings. As a Parcelable, the session can move between Android
 * components. writeToParcel writes the id and then the list. The Parcel constructor reads them
 * back in that same order.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnSessionModel implements Parcelable {
    private String sessionId;
    private List<String> cookies;

    protected UnSessionModel(Parcel in) {
        sessionId = in.readString();
        // createStringArrayList returns null when writeStringList was given null. A session
        // without cookies therefore comes back with cookies null, not an empty list.
        cookies = in.createStringArrayList();
    }

    public UnSessionModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeStringList(cookies);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnSessionModel> CREATOR = new Creator<UnSessionModel>() {
        @Override
        public UnSessionModel createFromParcel(Parcel in) {
            return new UnSessionModel(in);
        }

        @Override
        public UnSessionModel[] newArray(int size) {
            return new UnSessionModel[size];
        }
    };

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the stored list itself. A caller that changes it also changes this session.
     */
    public List<String> getCookies() {
        return cookies;
    }

    public void setCookies(List<String> cookies) {
        this.cookies = cookies;
    }

}
