/*
 * An Intent that carries a type id and an action id as int extras, which the getters read back,
 * returning -1 when either extra is missing.
 */
package se.ralnoro.android.dialogFragments;

import android.content.Intent;

public class BottomSheetReturnIntent extends Intent {

    public BottomSheetReturnIntent(int typeId, int action) {
        putExtra("TYPE_ID_EXTRA", typeId);
        putExtra("ACTION_EXTRA", action);
    }

    public int getTypeId() {
        return getIntExtra("TYPE_ID_EXTRA", -1);
    }

    public int getActionId() {
        return getIntExtra("ACTION_EXTRA", -1);
    }
}
