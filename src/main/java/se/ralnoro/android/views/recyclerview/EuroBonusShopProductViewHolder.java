/*
 * Binds a shop product row with an expandable description and a points button. bind sets the
 * product and turns links in the HTML description into spans that report their URL to the
 * listener. A row tap toggles the expandable layout, and the button selects the product.
 * bindExpansion restores the expanded state from an array shared by adapter position and writes
 * changes back to it. It uses the binding created in bind, so bind must run first.
 */
package se.ralnoro.android.views.recyclerview;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter.SelectionListener;
import se.ralnoro.android.databinding2.EuroBonusShopProductBinding;
import se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class EuroBonusShopProductViewHolder extends ExpandableViewHolder {

    private final SelectionListener<EuroBonusShopProductModel> listener;
    private EuroBonusShopProductBinding binding;
    /**
     * Set when a link span is tapped and cleared by the description's click handler, so a tap on a
     * link doesn't also toggle the expandable layout.
     */
    private boolean expanded = false;

    public EuroBonusShopProductViewHolder(View itemView, SelectionListener<EuroBonusShopProductModel> listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(RecyclerViewModel model) {
        binding = DataBindingUtil.bind(itemView);
        // Marks the holder as not recyclable, so RecyclerView won't reuse it for another position
        // while the flag is set.
        setIsRecyclable(false);

        binding.expandableLayout.setInRecyclerView(true);
        final EuroBonusShopProductModel product = (EuroBonusShopProductModel) model;
        binding.setProduct(product);
        setHtmlText(binding.brandText, product.getDescription());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.expandableLayout.toggle();
            }
        });

        binding.pointsButton.setText(itemView.getResources().getString(R.string.pts, product.getPoints()));
        binding.pointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(product);
            }
        });
    }

    @Override
    public void bindExpansion(final SparseBooleanArray expansions) {
        // Positions never stored read as false, so rows start collapsed.
        boolean isExpanded = expansions.get(getAdapterPosition());
        binding.expandableLayout.setExpanded(isExpanded);
        binding.showMoreButton.setText(itemView.getContext().getString(isExpanded ? R.string.hotel_row_less_info : R.string.hotel_row_more_info));
        binding.expandableLayout.setListener(new com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                binding.expandableLayout.initLayout();
                // Saves the state under the current adapter position, so a later bindExpansion for
                // that position restores it.
                expansions.put(EuroBonusShopProductViewHolder.this.getAdapterPosition(), true);
                binding.showMoreButton.setText(itemView.getContext().getString(R.string.hotel_row_less_info));
                binding.imageView.setImageResource(R.drawable.collapse_arrow);
            }

            @Override
            public void onPreClose() {
                binding.expandableLayout.initLayout();
                expansions.put(EuroBonusShopProductViewHolder.this.getAdapterPosition(), false);
                binding.showMoreButton.setText(itemView.getContext().getString(R.string.hotel_row_more_info));
                binding.imageView.setImageResource(R.drawable.expand_arrow);
            }
        });
    }

    /**
     * The ClickableSpan takes the same start, end and flags as the URL span, which is then
     * removed, so only the new span handles the tap.
     */
    private void replaceUrlSpan(final SpannableStringBuilder builder, final URLSpan span, ClickableSpan click) {
        builder.setSpan(click, builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
        builder.removeSpan(span);
    }

    private void setHtmlText(TextView textView, String text) {
        Spanned html = Html.fromHtml(text);
        final SpannableStringBuilder builder = new SpannableStringBuilder(html);
        int length = html.length();
        URLSpan[] spans = builder.getSpans(0, length, URLSpan.class);

        for (final URLSpan span : spans) {
            replaceUrlSpan(builder, span, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    expanded = true;
                    // The URL goes to the listener instead of the default URLSpan action.
                    listener.onTextSelected(span.getURL());
                }
            });
        }

        textView.setText(builder);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {

                    // No link was clicked, toggle the wrapper instead
                    binding.expandableLayout.toggle();
                }
                expanded = false;
            }
        });

        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
