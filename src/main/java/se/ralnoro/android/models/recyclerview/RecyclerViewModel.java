/*
 * Common contract for recycler list items, each reporting an integer type code.
 */
package se.ralnoro.android.models.recyclerview;

public interface RecyclerViewModel
{
    int getType();
}
