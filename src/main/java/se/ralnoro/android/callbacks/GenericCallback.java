package se.ralnoro.android.callbacks;

/**
 * Generic callback carrying either a value or a flag
 *
 */
public interface GenericCallback<T> {
    void onValue(T msg);

    void onFlag(boolean isOn);
}
