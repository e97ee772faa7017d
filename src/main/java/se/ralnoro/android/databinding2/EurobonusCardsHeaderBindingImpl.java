/*
 * Fills a header row with an icon, a title and a value from a card item. setCard stores the item
 * and raises bit 1, invalidateAll raises bit 2, and executeBindings, scheduled by either, reads
 * and clears the flags under the monitor and, if either bit was set, loads the image URL and
 * writes both texts. All three views are private, so they change only through this pass.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem;
import se.ralnoro.android.fragments.eurobonus.CardItem;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class EurobonusCardsHeaderBindingImpl extends EurobonusCardsHeaderBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags;
    private final ImageView icon;

    private final LinearLayout rootLayout;

    private final ScandinavianBlackTextView titleText;

    private final ScandinavianRegularTextView valueText;

    public EurobonusCardsHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: root, icon, title and value, found through binding tags because there is no
        // id table.
        this(bindingComponent, root, mapBindings( bindingComponent,root,4, sIncludes, sViewsWithIds));
    }

    private EurobonusCardsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0);
        mDirtyFlags = -1L;
        rootLayout = ( ( LinearLayout )bindings[0] );
        rootLayout.setTag(null);
        icon = ( ( ImageView )bindings[1] );
        icon.setTag(null);
        titleText = ( ( ScandinavianBlackTextView )bindings[2] );
        titleText.setTag(null);
        valueText = ( ( ScandinavianRegularTextView )bindings[3] );
        valueText.setTag(null);
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized( this ) {
            // 2 & 3 = 2, so the first pass always runs and clears the views when no card has been
            // set yet.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized( this ) {
            if( mDirtyFlags != 0L )
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 4 is refused with false; 4 is also the id notified by setCard.
        if( 4 == variableId ) {
            setCard( ( CardItem )variable );
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard(CardItem card) {
        this.card = card;
        synchronized( this ) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged( 4 );
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized( this ) {
            dirtyFlags = mDirtyFlags;
            // Cleared inside the lock, so a setCard during the pass leaves bit 1 set for the next
            // pass.
            mDirtyFlags = 0L;
        }
        CardItem card = this.card;

        long dirtyFlagsOption1 = dirtyFlags & 3L;
        String cardValue = null;
        String cardImageUrl = null;
        String cardTitle = null;
        if( dirtyFlagsOption1 != 0L ) {
            // A null card leaves all three strings null, which clears both texts and passes null
            // to loadImage.
            if( card != null ) {
                cardTitle = card.getTitle();
                cardValue = card.getValue();
                cardImageUrl = card.getImageUrl();
            }
        }

        // Example: after setCard only, flags are 1 and 1 & 3 = 1, so all three views refresh;
        // after a pass with nothing set since, flags are 0 and no view is touched.
        if( dirtyFlagsOption1 != 0L ) {
            EntertainmentRowItem.loadImage( icon, cardImageUrl );
            TextViewBindingAdapter.setText( titleText, cardTitle );
            TextViewBindingAdapter.setText( valueText, cardValue );
        }
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }
}
