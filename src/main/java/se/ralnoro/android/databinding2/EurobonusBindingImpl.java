/*
 * Builds the EuroBonus binding from its layout and fills in only fixed text. The constructor maps
 * 33 slots, keeps three container layouts and one header binding of its own, and calls
 * invalidateAll. executeBindings takes and clears the dirty bits under a lock. On a full rebind it
 * sets the titles and arrows of three rows and the text of two headers from string resources, and
 * every pass then runs all five child bindings. onFieldChange turns a change in one of four local
 * fields into its own dirty bit; there are no data variables.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.misc.MeasuringViewPager;
import se.ralnoro.android.views.eurobonus.EuroBonusProgressBar;
import se.ralnoro.android.views.generic.PositionIndicatorView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.ui.SimpleCardView;

public class EurobonusBindingImpl extends EurobonusBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are 33 slots: 0 to 3 for tagged views, 4 to 8 for included bindings, and 9 to 32 for
    // views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(33);
    // The next-tier header sits inside the view in slot 2 and lands in slot 5.
    sIncludes.setIncludes(2,
        new String[] {"list_header_item_with_divider"},
        new int[] {5},
        new int[] {R.layout.list_header_item_with_divider});
    // The points-to-use header sits inside the view in slot 1 and lands in slot 4.
    sIncludes.setIncludes(1,
        new String[] {"simple_header_description_item"},
        new int[] {4},
        new int[] {R.layout.simple_header_description_item});
    // Three row layouts sit inside the view in slot 3 and land in slots 6, 7 and 8; these become
    // earnPointsRow, accountActivityRow and tierBenefitsRow.
    sIncludes.setIncludes(3,
        new String[] {"common_row_item_layout", "common_row_item_layout", "common_row_item_layout"},
        new int[] {6, 7, 8},
        new int[] {R.layout.common_row_item_layout, R.layout.common_row_item_layout, R.layout.common_row_item_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.eurobonus_container, 9);
    sViewsWithIds.put(R.id.view_pager, 10);
    sViewsWithIds.put(R.id.indicator_view, 11);
    sViewsWithIds.put(R.id.lay_nfc_activated, 12);
    sViewsWithIds.put(R.id.beta_icon, 13);
    sViewsWithIds.put(R.id.nfc_icon, 14);
    sViewsWithIds.put(R.id.btn_arrow_right, 15);
    sViewsWithIds.put(R.id.eurobonus_number_title, 16);
    sViewsWithIds.put(R.id.eurobonus_number_text, 17);
    sViewsWithIds.put(R.id.eurobonus_level_title, 18);
    sViewsWithIds.put(R.id.eurobonus_level_text, 19);
    sViewsWithIds.put(R.id.euorbonus_member_since_title, 20);
    sViewsWithIds.put(R.id.euorbonus_member_since_text, 21);
    sViewsWithIds.put(R.id.eurobonus_qualification_title, 22);
    sViewsWithIds.put(R.id.eurobonus_qualification_text, 23);
    sViewsWithIds.put(R.id.eurobonus_points_expiring_title, 24);
    sViewsWithIds.put(R.id.eurobonus_points_expiring_container, 25);
    sViewsWithIds.put(R.id.eurobonus_points_earned_dates, 26);
    sViewsWithIds.put(R.id.eurobonus_points_earned_bar, 27);
    sViewsWithIds.put(R.id.eurobonus_qualifying_flights_dates, 28);
    sViewsWithIds.put(R.id.eurobonus_qualifying_flights_bar, 29);
    sViewsWithIds.put(R.id.credit_cards_entry_card, 30);
    sViewsWithIds.put(R.id.shop_card_layout, 31);
    sViewsWithIds.put(R.id.shop_entry_card, 32);
  }
  /**
   * Kept only so the constructor can clear its tag; it is not written afterwards.
   */
  private final LinearLayout pointsToUseLayout;
  private final LinearLayout nextTierLayout;
  /**
   * The included header binding for the next-tier text, held here rather than in the base class.
   */
  private final AbstractBlackTextBinding nextTierHeader;
  private final LinearLayout rowsLayout;
  // bits 0-3 (0x1L..0x8L): included bindings changed, bit 4 (0x10L): full rebind
  private long mDirtyFlags = -1L;

  public EurobonusBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private EurobonusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four local fields are declared, matching the four cases onFieldChange handles. Slot 0, the
    // scroll view, is passed as rootScrollView.
    super(bindingComponent, root, 4
        , (ImageView) bindings[13]
        , (ImageView) bindings[15]
        , (CommonRowItemBinding) bindings[8]
        , (SimpleCardView) bindings[30]
        , (ScandinavianBoldTextView) bindings[21]
        , (ScandinavianRegularTextView) bindings[20]
        , (CommonRowItemBinding) bindings[7]
        , (LinearLayout) bindings[9]
        , (CommonRowItemBinding) bindings[6]
        , (ScandinavianBoldTextView) bindings[19]
        , (ScandinavianRegularTextView) bindings[18]
        , (ScandinavianBoldTextView) bindings[17]
        , (ScandinavianRegularTextView) bindings[16]
        , (EuroBonusProgressBar) bindings[27]
        , (ScandinavianRegularTextView) bindings[26]
        , (LinearLayout) bindings[25]
        , (ScandinavianRegularTextView) bindings[24]
        , (SimpleHeaderDescriptionBinding) bindings[4]
        , (ScandinavianBoldTextView) bindings[23]
        , (ScandinavianRegularTextView) bindings[22]
        , (EuroBonusProgressBar) bindings[29]
        , (ScandinavianRegularTextView) bindings[28]
        , (PositionIndicatorView) bindings[11]
        , (LinearLayout) bindings[12]
        , (ImageView) bindings[14]
        , (ScrollView) bindings[0]
        , (LinearLayout) bindings[31]
        , (SimpleCardView) bindings[32]
        , (MeasuringViewPager) bindings[10]
        );
    this.pointsToUseLayout = (LinearLayout) bindings[1];
    this.pointsToUseLayout.setTag(null);
    this.nextTierLayout = (LinearLayout) bindings[2];
    this.nextTierLayout.setTag(null);
    // The slot 5 binding is used as an AbstractBlackTextBinding and registered as a child, like
    // the four in the base class.
    this.nextTierHeader = (AbstractBlackTextBinding) bindings[5];
    setContainedBinding(this.nextTierHeader);
    this.rowsLayout = (LinearLayout) bindings[3];
    this.rowsLayout.setTag(null);
    this.rootScrollView.setTag(null);
    setRootTag(root);
    // Starts with bit 0x10 set, so the first pass writes every fixed string.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which drops any pending child bits. Those bits only affect
        // hasPendingBindings, because executeBindings tests only 0x10.
        mDirtyFlags = 0x10L;
    }
    // Each child is invalidated as well, in the same order in which executeBindings runs them.
    pointsToUseHeader.invalidateAll();
    nextTierHeader.invalidateAll();
    earnPointsRow.invalidateAll();
    accountActivityRow.invalidateAll();
    tierBenefitsRow.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checks this binding's own bits first, then each child in turn, stopping at the first one
    // with pending work.
    if (pointsToUseHeader.hasPendingBindings()) {
        return true;
    }
    if (nextTierHeader.hasPendingBindings()) {
        return true;
    }
    if (earnPointsRow.hasPendingBindings()) {
        return true;
    }
    if (accountActivityRow.hasPendingBindings()) {
        return true;
    }
    if (tierBenefitsRow.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Stores nothing and returns true for any id and value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches on local field index 0 to 3 and casts the object to the binding type each handler
    // expects. An unknown index returns false and marks nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeFirstRow((CommonRowItemBinding) object, fieldId);
      case 1 :
        return onChangeSecondRow((CommonRowItemBinding) object, fieldId);
      case 2 :
        return onChangeThirdRow((CommonRowItemBinding) object, fieldId);
      case 3 :
        return onChangeSimpleHeader((SimpleHeaderDescriptionBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only a field id of 0 sets the bit and returns true, which tells the base to schedule a rebind;
   * any other id is ignored.
   */
  private boolean onChangeFirstRow(CommonRowItemBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule as onChangeFirstRow, for bit 0x2.
   */
  private boolean onChangeSecondRow(CommonRowItemBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule, for bit 0x4.
   */
  private boolean onChangeThirdRow(CommonRowItemBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule, for bit 0x8 and the header binding.
   */
  private boolean onChangeSimpleHeader(SimpleHeaderDescriptionBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: after a change on local field 1 the bits are 0x2, which fails this test, so no
    // string is reapplied but the children are still run below.
    if ((dirtyFlags & 0x10L) != 0) {
        this.tierBenefitsRow.setTitle(getRoot().getResources().getString(R.string.eurobonus_tier_level_benefits));
        this.tierBenefitsRow.setShowArrow(true);
        this.accountActivityRow.setTitle(getRoot().getResources().getString(R.string.eurobonus_account_activity));
        this.accountActivityRow.setShowArrow(true);
        this.earnPointsRow.setTitle(getRoot().getResources().getString(R.string.eurobonus_earn_points));
        this.earnPointsRow.setShowArrow(true);
        this.pointsToUseHeader.setShowDivider(false);
        this.pointsToUseHeader.setSubtitle(getRoot().getResources().getString(R.string.eurobonus_points_to_use));
        this.nextTierHeader.setText(getRoot().getResources().getString(R.string.eurobonus_to_next_tier_level));
    }
    // Runs each child's pending bindings now, so the strings set above show in this same pass.
    executeBindingsOn(pointsToUseHeader);
    executeBindingsOn(nextTierHeader);
    executeBindingsOn(earnPointsRow);
    executeBindingsOn(accountActivityRow);
    executeBindingsOn(tierBenefitsRow);
  }
}
