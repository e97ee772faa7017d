/*
 * Fills a credit-card row from a card model. setCard stores the model and marks it dirty, and the
 * library later calls executeBindings, which copies the name, number, nickname or fallback,
 * default badge visibility and image URL into the views. mDirtyFlags is shared between the setter
 * and the binding pass under the object's monitor: bit 1 means the card changed, bit 2 means
 * everything must be redrawn, and either one writes all five views. The constructor must finish
 * mapping views before invalidateAll queues the first pass.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class CreditCardItemBindingImpl extends CreditCardItemBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id table, the views are found only through the binding tags placed in the
        // layout, which the constructor then clears.
        sViewsWithIds = null;
    }

    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    public CreditCardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 and five tagged views.
        this(bindingComponent, root, mapBindings( bindingComponent,root,6, sIncludes, sViewsWithIds));
    }

    private CreditCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow the layout's binding tags, so each index must match its view type or
        // the cast fails during construction.
        super(bindingComponent, root,
				0,
				( ScandinavianRegularTextView )bindings[3],
				( ScandinavianBoldTextView )bindings[4],
				( ScandinavianRegularTextView )bindings[2],
				( ScandinavianRegularTextView )bindings[5],
				( ImageView )bindings[1]);
        mDirtyFlags = -1L;
        cardNameView.setTag(null);
        cardNumberView.setTag(null);
        nicknameView.setTag(null);
        defaultBadge.setTag(null);
        cardImage.setTag(null);
        rootLayout = ( ( ConstraintLayout )bindings[0] );
        rootLayout.setTag(null);
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized( this ) {
            // Bit 2 alone is enough: executeBindings masks with 3, and 2 & 3 = 2 is non-zero, so
            // all views are written even before any card is set.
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
        // Only id 4 is handled, the same id passed to notifyPropertyChanged in setCard; any other
        // id returns false so the caller can tell it was not accepted.
        if( 4 == variableId ) {
            setCard( ( D360StoredCreditCardModel )variable );
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard( D360StoredCreditCardModel card) {
        // The card is stored before the flag is raised inside the lock, so a pass that sees bit 1
        // also sees the new card.
        this.card = card;
        synchronized( this ) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged( 4 );
        // requestRebind schedules executeBindings rather than running it, so several setCard calls
        // before the next frame end in one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Flags are read and cleared in one locked step, so a setCard arriving during the pass
        // raises a fresh bit and schedules another pass instead of being lost.
        synchronized( this ) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // A local copy keeps the whole pass on one card even if setCard replaces the field
        // meanwhile.
        D360StoredCreditCardModel card = this.card;

        long dirtyFlagsOption1 = dirtyFlags & 3L;
        int androidDatabindingModelsD360StoredCreditCardModelIsDefaultViewVISIBLEViewGONE = 0;
        int androidDatabindingModelsD360StoredCreditCardModelNicknameNull = 0;
        String androidDatabindingModelsD360StoredCreditCardModelCardName = null;
        String androidDatabindingModelsD360StoredCreditCardModelImageUrl = null;
        boolean androidDatabindingModelsD360StoredCreditCardModelIsDefault = false;
        String androidDatabindingModelsD360StoredCreditCardModelNumber = null;
        String androidDatabindingModelsD360StoredCreditCardModelNickname = null;

        if( dirtyFlagsOption1 != 0L ) {
            // With a null card every value keeps its default: null strings and isDefault false.
            if( card != null ) {
                androidDatabindingModelsD360StoredCreditCardModelImageUrl = card.getImageUrl();
                androidDatabindingModelsD360StoredCreditCardModelIsDefault = card.isDefault();
                androidDatabindingModelsD360StoredCreditCardModelNumber = card.getNumber();
                androidDatabindingModelsD360StoredCreditCardModelNickname = card.getNickname();
                androidDatabindingModelsD360StoredCreditCardModelCardName = card.getCardName();
            }

            // Bit 8 records that the badge will be shown, bit 4 that it will be hidden.
            if( dirtyFlagsOption1 != 0L ) {
                if( androidDatabindingModelsD360StoredCreditCardModelIsDefault ) {
                    dirtyFlags |= 8L;
                }
                else {
                    dirtyFlags |= 4L;
                }
            }

            androidDatabindingModelsD360StoredCreditCardModelIsDefaultViewVISIBLEViewGONE = androidDatabindingModelsD360StoredCreditCardModelIsDefault ? View.VISIBLE : View.GONE;
            // Kept as 1 or 0 instead of a boolean; a null nickname gives 1, which selects the card
            // name below.
            androidDatabindingModelsD360StoredCreditCardModelNicknameNull = androidDatabindingModelsD360StoredCreditCardModelNickname == null ? 1 : 0;

            if( ( dirtyFlags & 3L ) != 0L ) {
                // Bit 32 marks the card-name fallback, bit 16 the nickname branch.
                if( androidDatabindingModelsD360StoredCreditCardModelNicknameNull != 0 ) {
                    dirtyFlags |= 32L;
                }
                else {
                    dirtyFlags |= 16L;
                }
            }
        }

        long dirtyFlagsOption2 = dirtyFlags & 3L;
        String androidDatabindingModelsD360StoredCreditCardModelNicknameNullAndroidDatabindingModelsD360StoredCreditCardModelCardNameAndroidDatabindingModelsD360StoredCreditCardModelNickname = null;

        // Show the nickname when set, otherwise fall back to the card name
        if( dirtyFlagsOption2 != 0L ) {
            // Example: nickname null and card name "Work card" give 1, so nicknameView shows "Work
            // card"; an empty nickname is not null and is shown as empty.
            if( androidDatabindingModelsD360StoredCreditCardModelNicknameNull != 0 ) {
                androidDatabindingModelsD360StoredCreditCardModelNicknameNullAndroidDatabindingModelsD360StoredCreditCardModelCardNameAndroidDatabindingModelsD360StoredCreditCardModelNickname = androidDatabindingModelsD360StoredCreditCardModelCardName;
            }
            else {
                androidDatabindingModelsD360StoredCreditCardModelNicknameNullAndroidDatabindingModelsD360StoredCreditCardModelCardNameAndroidDatabindingModelsD360StoredCreditCardModelNickname = androidDatabindingModelsD360StoredCreditCardModelNickname;
            }

        }

        // Any non-zero result of the mask writes all five views together; there is no per-field
        // check, so invalidateAll and setCard both refresh everything.
        if( dirtyFlagsOption2 != 0L ) {
            TextViewBindingAdapter.setText( cardNameView, androidDatabindingModelsD360StoredCreditCardModelCardName );
            TextViewBindingAdapter.setText( cardNumberView, androidDatabindingModelsD360StoredCreditCardModelNumber );
            TextViewBindingAdapter.setText( nicknameView, androidDatabindingModelsD360StoredCreditCardModelNicknameNullAndroidDatabindingModelsD360StoredCreditCardModelCardNameAndroidDatabindingModelsD360StoredCreditCardModelNickname );
            defaultBadge.setVisibility( androidDatabindingModelsD360StoredCreditCardModelIsDefaultViewVISIBLEViewGONE );
            EntertainmentRowItem.loadImage( cardImage, androidDatabindingModelsD360StoredCreditCardModelImageUrl );
        }
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }
}
