/*
 * Shows the points shop as one list whose first row is the header, followed by product pages.
 * onViewCreated builds the header from the stored points balance and loads page 1, and the scroll
 * listener asks for the next page while pages remain. loadProducts keeps at most one request in
 * pendingRequest. A page-1 request cancels the one in flight, while a later page is dropped if any
 * request is pending. Picking a category or flipping the sort rebuilds header state and reloads
 * from page 1.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.adapters.EuroBonusRecyclerAdapter;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.eurobonus.EuroBonusCategoriesRequest;
import se.ralnoro.android.eurobonus.ShopProductsRequest;
import se.ralnoro.android.models.eurobonus.EuroBonusCategoryModel;
import se.ralnoro.android.models.eurobonus.EuroBonusCategoryModelList;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.eurobonus.EuroBonusShopHeaderViewModel;
import se.ralnoro.android.models.eurobonus.EuroBonusShopModelList;
import se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * The points shop: a header with the member's points, the category and the price sort, followed by
 * the products of the category, a page at a time (getEBShopProducts). Tapping the header picks
 * another category (getEBShopCategories); tapping a product opens it in the browser.
 */
public class EurobonusShopFragment extends BaseFragment implements EuroBonusRecyclerAdapter.SelectionListener<EuroBonusShopProductModel> {
    /**
     * The same tag is used to show and dismiss every message on this screen, and it is returned as
     * the screen name.
     */
    private String tag = "EurobonusShopFragment";
    private EuroBonusCategoryModel category;
    private EuroBonusShopHeaderViewModel header;
    private final List<RecyclerViewModel> items = new ArrayList<>();
    private EuroBonusRecyclerAdapter adapter;
    /**
     * Both page counters stay 0 until the first response, so the scroll check currentPage <
     * totalPages fails and no extra page is requested early. For example, after page 2 of 3
     * arrives, reaching the last row loads page 3, and at 3 of 3 paging stops.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Null when no product request is in flight. It is set here and cleared in both callbacks.
     */
    private ShopProductsRequest pendingRequest;

    public static EurobonusShopFragment newInstance(EuroBonusCategoryModel category) {
        EurobonusShopFragment fragment = new EurobonusShopFragment();
        fragment.category = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_eurobonus_cards_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment created with a null category shows the "All" category with a null second
        // value.
        if (category == null) {
            category = new EuroBonusCategoryModel("All", null);
        }
        EuroBonusModel euroBonus = UserController.getInstance().getStoredEuroBonus();
        // The points text is empty when no EuroBonus data is stored, and the sort starts as null.
        header = new EuroBonusShopHeaderViewModel(category.getName(), getString(R.string.eurobonus_shop_title),
                euroBonus != null ? String.valueOf(euroBonus.getTotalPointsToUse()) : "", null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EuroBonusRecyclerAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last row comes into view.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 1 && currentPage < totalPages) {
                    loadProducts(currentPage + 1);
                }
            }
        });
        loadProducts(1);
    }

    private void loadProducts(final int page) {
        if (pendingRequest != null) {
            // Later pages are ignored while a request is pending, so fast scrolling cannot append
            // the same page twice. Page 1 wins because a new category or sort makes the pending
            // result stale.
            if (page != 1) {
                return;
            }
            pendingRequest.cancel();
        }
        showScreenMessage(R.string.loading, tag);
        pendingRequest = new ShopProductsRequest(category, page, header.getSorting(), new ShopProductsRequest.ShopProductsListener() {
            @Override
            public void onProducts(EuroBonusShopModelList products) {
                // Cleared before the isAdded check, so a response that arrives after detach still
                // frees the slot.
                pendingRequest = null;
                if (!isAdded()) {
                    return;
                }
                dismissMessage(tag);
                // Page 1 rebuilds the list as the header plus its products. Later pages only
                // append.
                if (page == 1) {
                    items.clear();
                    items.add(header);
                }
                // A null result leaves the page counters at their previous values.
                if (products != null && products.getProducts() != null) {
                    items.addAll(products.getProducts());
                    currentPage = products.getCurrentPage();
                    totalPages = products.getTotalPages();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(boolean hadException) {
                pendingRequest = null;
                if (isAdded()) {
                    showActionMessage(R.string.request_failed, tag, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry asks for the same page. pendingRequest is already null, so
                            // the retry is not blocked.
                            loadProducts(page);
                        }
                    });
                }
            }
        });
        pendingRequest.load();
    }

    private void pickCategory() {
        new EuroBonusCategoriesRequest(new EuroBonusCategoriesRequest.CategoriesListener() {
            @Override
            public void onCategories(final EuroBonusCategoryModelList categories) {
                if (!isAdded() || categories == null) {
                    return;
                }
                // The names keep the order of categories, so the dialog's which index maps
                // straight back to a category.
                String[] names = new String[categories.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = categories.get(i).getName();
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.eurobonus_shop_title)
                        .setItems(names, (dialog, which) -> {
                            category = categories.get(which);
                            // Only the category name changes. The description, points and sort are
                            // carried over from the old header.
                            header = new EuroBonusShopHeaderViewModel(category.getName(), header.getDescriptionText(),
                                    header.getEurobonusPoints(), header.getSorting());
                            loadProducts(1);
                        })
                        .show();
            }

            @Override
            public void onError(boolean hadException) {
                if (isAdded()) {
                    showScreenMessage(R.string.request_failed, tag);
                }
            }
        }).load();
    }

    @Override
    public void onItemSelected(EuroBonusShopProductModel product) {
        // Products without a URL do nothing when tapped.
        if (product.getUrl() != null) {
            openExternalUrl(product.getUrl());
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Position 1 opens the category picker. Position 2 flips the sort and reloads from page 1,
        // so the list is re-sorted from the start rather than mixed with pages fetched in the old
        // order.
        if (position == 1) {
            pickCategory();
        } else if (position == 2) {
            header.toggleSorting();
            loadProducts(1);
        }
    }

    @Override
    public void onTextSelected(String text) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a loading or retry message so it does not remain once the screen is left.
        dismissMessage(tag);
    }

    @Override
    public String getTitle2() {
        return getString(R.string.eurobonus_shop_title);
    }

    @Override
    public String getScreenName2() {
        return tag;
    }
}
