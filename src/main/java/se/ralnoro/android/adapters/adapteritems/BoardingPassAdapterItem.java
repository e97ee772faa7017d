/*
 * A list row that pages horizontally through a set of boarding passes, with a position indicator,
 * and remembers which pass the user last paged to. initView binds the layout, wires the header
 * click and the pager, loads the stored key from SharedPreferenceHelper and then calls
 * restoreSelection. bindView only reruns restoreSelection on the holder kept in the view's tag.
 * Paging writes the selected pass's unique key to both the static field and the preference.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.BoardingPassPagerAdapter;
import se.ralnoro.android.databinding2.BoardingPassItemBinding;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class BoardingPassAdapterItem extends TypedAdapterItem{

    private ArrayList<BoardingPass> boardingPasses;
    /**
     * Static, so one remembered key is shared by every instance of this class; null means no pass
     * is remembered.
     */
    private static String selectedUniqueKey = null;

    public BoardingPassAdapterItem(ArrayList<BoardingPass> boardingPasses, ListAdapterType type) {
        super(R.layout.boarding_pass_item_view, type);
        this.boardingPasses = boardingPasses;
    }

    @Override
    public void bindView(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        restoreSelection(holder);
    }

    @Override
    public void initView(View view) {
        final ViewHolder holder = new ViewHolder();
        holder.binding = BoardingPassItemBinding.bind(view);
        // The binding receives the number of passes here, not a page index.
        holder.binding.setSelectedPosition(boardingPasses.size());
        holder.binding.header.rootContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A header click reports this row's type id with action 2 and no extra data.
                listener.onItemClick(type.getId(), 2, null);
            }
        });

        // The pager adapter gets the same pass list, so pager page i and boardingPasses.get(i)
        // always refer to the same pass.
        holder.binding.viewPager.setAdapter(new BoardingPassPagerAdapter(boardingPasses, type, 1, listener));
        holder.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                holder.binding.positionIndicator.setPosition(position);
                // The key is stored in the field and the preference, so the next bind or init
                // returns to this pass.
                selectedUniqueKey = boardingPasses.get(position).getUniqueKey();
                SharedPreferenceHelper.getInstance().setBoardingPassPagerItem(selectedUniqueKey);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        holder.binding.positionIndicator.setLength(boardingPasses.size());

        // The stored key is loaded and the pager is reset to page 0, then restoreSelection may
        // move it to the remembered or the next undeparted pass.
        selectedUniqueKey = SharedPreferenceHelper.getInstance().getBoardingPassPagerItem();
        holder.binding.viewPager.setCurrentItem(0);
        holder.binding.positionIndicator.setPosition(0);
        restoreSelection(holder);

        view.setTag(holder);
    }

    /**
     * Chooses the page to show. It first looks for the pass whose unique key equals
     * selectedUniqueKey. If a key is set but no pass has it, the key is cleared from the field and
     * the preference. It then falls back to the first pass that has not departed. If every pass
     * has departed, or the list is empty, the pager is left where it was. Example: with key "B"
     * and passes A, B, C, the pager moves to page 1.
     */
    private void restoreSelection(ViewHolder holder) {
        boolean itemFound = false;
        if (selectedUniqueKey != null) {
            for (int i = 0; i < boardingPasses.size(); i++) {
                // equals is called on each pass's key, so every pass must return a non-null unique
                // key.
                if (boardingPasses.get(i).getUniqueKey().equals(selectedUniqueKey)) {
                    holder.binding.viewPager.setCurrentItem(i);
                    holder.binding.positionIndicator.setPosition(i);
                    itemFound = true;
                    break;
                }
            }
            if (itemFound) return;
            SharedPreferenceHelper.getInstance().clearBoardingPassPagerItem();
            selectedUniqueKey = null;
        }
        for (int i = 0; i < boardingPasses.size(); i++) {
            if (!boardingPasses.get(i).hasDeparted()) {
                holder.binding.viewPager.setCurrentItem(i);
                holder.binding.positionIndicator.setPosition(i);
                return;
            }
        }
    }

    /**
     * Replaces only the top padding and keeps the other three sides. The float is truncated toward
     * zero, so 12.7 pixels becomes 12.
     */
    public static void setPagerTopPadding(ViewPager pager, float pixels ) {
        pager. setPadding(pager.getPaddingLeft(), (int)pixels , pager.getPaddingRight(), pager.getPaddingBottom());
    }

    private class ViewHolder {
        BoardingPassItemBinding binding;
    }
}
