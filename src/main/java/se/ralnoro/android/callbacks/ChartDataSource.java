/*
 * Supplies chart entries by index (value, label, icon id), plus one unit shared by all values.
 */
package se.ralnoro.android.callbacks;

public interface ChartDataSource {
    int getCount();
    String getUnit();
    float getValue(int index);
    String getLabel(int index);
    int getIconId(int index);
}
