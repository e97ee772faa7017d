/*
 * Shared base for the ancillary screens. onCreate reads the offer id and the ancillary response
 * from the fragment arguments and takes the outbound and inbound bounds from the response's
 * connections. onViewCreated wires the outbound/inbound switch to selectOutbound and
 * selectInbound; each resets the selected flight position to 0 and refreshes the route header.
 * Subclasses call showAncillaryTabs to build one tab per flight and buildFlightViewStates to turn
 * each flight into an AncillarySection, and they override the onTabSelected, onDoneClicked and
 * bindFlightPassengers hooks. View lookups go through findCachedView, whose cache is emptied in
 * onDestroyView, and disposables is disposed in onDestroy.
 */
package se.ralnoro.android.ui.ancillaries;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds.AncillaryViewIds;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.data.ReserveRepository;
import se.ralnoro.android.databinding2.SeatInfoBinding;
import se.ralnoro.android.exceptions.NetworkException;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.ancillaries.AncillaryBound;
import se.ralnoro.android.models.ancillaries.AncillaryFlight;
import se.ralnoro.android.models.ancillaries.AncillaryOfferInformation;
import se.ralnoro.android.models.ancillaries.AncillaryPassenger;
import se.ralnoro.android.models.ancillaries.AncillaryProducts;
import se.ralnoro.android.models.ancillaries.AncillaryResponseModel;
import se.ralnoro.android.ui.ancillaries.model.AncillarySection;
import se.ralnoro.android.ui.ancillaries.model.RouteHeaderItem;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils.ProductType;
import se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

/**
 * Base fragment for the ancillary screens: switches between outbound and inbound bounds
 * and shows one tab per flight.
 */
public abstract class BaseAncillaryFragment extends BaseFragment {
  /**
   * Maps a view id to the View found for it. findCachedView creates it on first use, and
   * onDestroyView clears it so lookups after a new onCreateView see the new layout.
   */
  private HashMap viewCache;

  /**
   * Instance field initializers run before this body, so this assignment is the one that sticks,
   * because repository has no initializer of its own.
   */
  public BaseAncillaryFragment() {
    RepositoryProvider repositoryProvider = RepositoryProvider.getInstance();
    Intrinsics.checkNotNullExpressionValue(
      repositoryProvider, "RepositoryProvider.getInstance()");
    repository = repositoryProvider.getBookingRepository();
  }

  /**
   * Holds no members besides its constructors.
   */
  public static final Companion companion = new Companion(null);
  /**
   * Null until onCreate reads it from the arguments, and stays null when there are no arguments;
   * getOfferId throws in that case.
   */
  public String offerId;
  public AncillaryResponseModel ancillaryResponse;
  /**
   * Both bounds come from the response's connections in onCreate. A null inboundBound hides the
   * switch in onViewCreated and makes selectInbound do nothing.
   */
  private AncillaryBound outboundBound;
  private AncillaryBound inboundBound;
  /**
   * Filled by subclasses through buildFlightViewStates, which clears the list before adding one
   * section per flight.
   */
  private List<AncillarySection> outboundViewStates = new ArrayList<>();
  private List<AncillarySection> inboundViewStates = new ArrayList<>();
  /**
   * Index of the highlighted child in ancillary_tabs. It is reset to 0 whenever the bound changes,
   * and updateTabSelection compares it against each child index.
   */
  private int selectedFlightPosition;
  /**
   * Disposed in onDestroy. After that, a CompositeDisposable disposes any disposable added to it
   * right away.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private ReserveRepository repository;

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when onCreate never
     * set the value, for example when the fragment had no arguments.
     */
    public final String getOfferId() {
      String value = this.offerId;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("offerId");
      }
      return value;
    }

    /**
     * Same rule as getOfferId: it throws if onCreate did not store a response.
     */
    public final AncillaryResponseModel getAncillaryResponse() {
      AncillaryResponseModel value = this.ancillaryResponse;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ancillaryResponse");
      }
      return value;
    }

      public final AncillaryBound getOutboundBound() {
      return this.outboundBound;
    }

    public final AncillaryBound getInboundBound() {
      return this.inboundBound;
    }

    public final List<AncillarySection> getOutboundViewStates() {
      return this.outboundViewStates;
    }

      public final List<AncillarySection> getInboundViewStates() {
      return this.inboundViewStates;
    }

      public final int getSelectedFlightPosition() {
      return this.selectedFlightPosition;
    }

    public final void setSelectedFlightPosition(int position) {
      this.selectedFlightPosition = position;
    }

      public final CompositeDisposable getDisposables() {
      return this.disposables;
    }

      public final ReserveRepository getRepository() {
      return this.repository;
    }

  /** Base class methods */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments, every field set in this block stays null, so both bounds stay null and
    // the switch is hidden later.
    if (arguments != null) {
      String argOfferId = (arguments.getString("args_offer_id"));
      // Throws if the offer id key is missing, so an absent argument fails here rather than at
      // first use.
      Intrinsics.checkNotNullExpressionValue(
        argOfferId, "it.getString(ARGS_OFFER_ID)");
      this.offerId = argOfferId;
      Parcelable argResponse = (arguments.getParcelable("args_ancillary_response"));
      Intrinsics.checkNotNullExpressionValue(
        argResponse, "it.getParcelable(ARGS_ANCILLARY_RESPONSE)");
      this.ancillaryResponse = (AncillaryResponseModel) argResponse;
      AncillaryResponseModel outboundResponse = this.ancillaryResponse;
      if (outboundResponse == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ancillaryResponse");
      }
      // The outbound bound may itself be null. showBoundInfo handles that by hiding the route
      // header.
      this.outboundBound = outboundResponse.getConnections().getOutbound();
      AncillaryResponseModel inboundResponse = this.ancillaryResponse;
      if (inboundResponse == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ancillaryResponse");
      }
      // A null result here means the screen has only the outbound direction.
      this.inboundBound = inboundResponse.getConnections().getInbound();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_ancillary, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    // The outbound/inbound switch is shown only when there is an inbound bound.
    if (inboundBound == null) {
      LinearLayout segmented_control = (LinearLayout) findCachedView(AncillaryViewIds.segmented_control);
      Intrinsics.checkNotNullExpressionValue(segmented_control, "segmented_control");
      segmented_control.setVisibility(View.GONE);
    } else {
      LinearLayout segmented_control = (LinearLayout) findCachedView(AncillaryViewIds.segmented_control);
      Intrinsics.checkNotNullExpressionValue(segmented_control, "segmented_control");
      segmented_control.setVisibility(View.VISIBLE);
    }

    CalendarSegmentButton outbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.outbound_button);
    // Each click re-runs the selection, even on the already selected button, so the flight
    // position returns to 0 and the header is rebuilt.
    outbound_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        BaseAncillaryFragment.this.selectOutbound();
      }
    });

    CalendarSegmentButton inbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.inbound_button);
    inbound_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        BaseAncillaryFragment.this.selectInbound();
      }
    });
  }

  @Override
  public void onDestroy() {
    // Cancels pending subscriptions before the base class tears the fragment down, so their
    // callbacks do not run against a destroyed fragment.
    this.disposables.dispose();
    super.onDestroy();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // A null inflater skips inflation but still lets the base class handle the menu.
    if (inflater != null) {
      inflater.inflate(R.menu.fragment_sas_done_button, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returning true marks the done action as consumed, so the base class never sees it. Any other
    // item, or a null item, falls through to super.
    if (item != null && item.getItemId() == R.id.action_done) {
      this.onDoneClicked();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /** Public methods */
  public final boolean isInboundSelected() {
    // Returns false whenever the switch is hidden, whatever state the inbound button keeps.
    LinearLayout segmented_control = (LinearLayout) findCachedView(AncillaryViewIds.segmented_control);
    Intrinsics.checkNotNullExpressionValue(segmented_control, "segmented_control");
    if (segmented_control.getVisibility() == View.VISIBLE) {
      CalendarSegmentButton inbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.inbound_button);
      Intrinsics.checkNotNullExpressionValue(inbound_button, "inbound_button");
      return inbound_button.isSelected();
    }
    return false;
  }

  public void selectOutbound() {
    // Tab indices of one bound say nothing about the other bound's flights, so the selection
    // restarts at the first flight.
    this.selectedFlightPosition = 0;

    CalendarSegmentButton outbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.outbound_button);
    Intrinsics.checkNotNullExpressionValue(outbound_button, "outbound_button");
    outbound_button.setSelected(true);

    CalendarSegmentButton inbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.inbound_button);
    Intrinsics.checkNotNullExpressionValue(inbound_button, "inbound_button");
    inbound_button.setSelected(false);

    // If outboundBound is null, showBoundInfo hides the route header instead of failing.
    showBoundInfo(this.outboundBound);
  }

  public void selectInbound() {
    AncillaryBound bound = this.inboundBound;
    // Without an inbound bound, the buttons' state, the flight position and the header all stay
    // unchanged.
    if (bound != null) {
      selectedFlightPosition = 0;

      CalendarSegmentButton inbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.inbound_button);
      Intrinsics.checkNotNullExpressionValue(inbound_button, "inbound_button");
      inbound_button.setSelected(true);

      CalendarSegmentButton outbound_button = (CalendarSegmentButton) findCachedView(AncillaryViewIds.outbound_button);
      Intrinsics.checkNotNullExpressionValue(outbound_button, "outbound_button");
      outbound_button.setSelected(false);

      showBoundInfo(bound);
    }
  }

  /**
   * Called after a tab click, once selectedFlightPosition and the tab highlight are already
   * updated.
   */
  public void onTabSelected() {}

  /**
   * Called when the done menu action is chosen; the base does nothing.
   */
  public void onDoneClicked() {}

  /** Shows the route header only for bounds with more than one flight. */
  private final void showBoundInfo(AncillaryBound bound) {
    if (bound != null) {
      Collection<AncillaryFlight> flights = bound.getFlights();
      // Example: a bound with two flights, such as ARN to CPH to LHR, gets the header; a bound
      // with one flight, an empty flight list or a null bound takes the path that hides it.
      if (flights != null && !flights.isEmpty() && bound.getFlights().size() > 1) {
        AncillaryBoundInfoView bound_info = (AncillaryBoundInfoView) findCachedView(AncillaryViewIds.bound_info);
        SeatInfoBinding binding = bound_info.getBinding();
        String stopLabel = getString(R.string.stop);
        Intrinsics.checkNotNullExpressionValue(stopLabel, "getString(R.string.stop)");
        // The header content comes from the whole bound, plus the localized stop label, and is set
        // through the view's data binding.
        binding.setItem(new RouteHeaderItem(bound, stopLabel));

        AncillaryBoundInfoView shownBoundInfo = (AncillaryBoundInfoView) findCachedView(AncillaryViewIds.bound_info);
        Intrinsics.checkNotNullExpressionValue(shownBoundInfo, "bound_info");
        shownBoundInfo.setVisibility(View.VISIBLE);
        return;
      }
    }

    AncillaryBoundInfoView bound_info = (AncillaryBoundInfoView) findCachedView(AncillaryViewIds.bound_info);
    Intrinsics.checkNotNullExpressionValue(bound_info, "bound_info");
    bound_info.setVisibility(View.GONE);
  }

  /**
   * Tabs appear only for two or more flights. Example: three flights give tabs at positions 0, 1
   * and 2, each setting selectedFlightPosition to its own index when clicked.
   */
  public final void showAncillaryTabs(ProductType productType, List<AncillaryFlight> list) {
    Intrinsics.checkNotNullParameter(productType, "type");
    if (list != null && list.size() > 1) {
      LinearLayout ancillary_tabs = (LinearLayout) findCachedView(AncillaryViewIds.ancillary_tabs);
      Intrinsics.checkNotNullExpressionValue(ancillary_tabs, "ancillary_tabs");
      ancillary_tabs.setVisibility(View.VISIBLE);

      LinearLayout tabsToClear = (LinearLayout) findCachedView(AncillaryViewIds.ancillary_tabs);
      if (tabsToClear != null) {
        // Removes the previous children so a repeated call, such as after switching bounds, does
        // not add a second set of tabs.
        tabsToClear.removeAllViews();
      }

      int lastIndex = CollectionsKt.getLastIndex(list);
      for (int position = 0; position <= lastIndex; ++position) {
        // Gives the click listener its own copy of this iteration's index to capture.
        final int outerPosition = position;
        // Passing the tab strip as parent gives the tab its layout parameters, and attachToRoot is
        // false because it is added explicitly at the end of the loop.
        View tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.ancillary_tab_view,
            (LinearLayout) this.findCachedView(AncillaryViewIds.ancillary_tabs), false);
        Object[] formatArgs;
        String tabText;
        // Lounge tabs name a single airport, like "ARN" followed by the lounge label. Every other
        // type names the flight, like "ARN - CPH".
        if (productType.equals(ProductType.LOUNGE)) {
          Intrinsics.checkNotNullExpressionValue(tabView, "tabView");
          ScandinavianBlackTextView tab = (ScandinavianBlackTextView) tabView.findViewById(AncillaryViewIds.tab);
          Intrinsics.checkNotNullExpressionValue(tab, "tabView.tab");
          formatArgs = new Object[]{list.get(position).getOriginCode(), this.getString(R.string.lounge)};
          tabText = String.format("%s %s", Arrays.copyOf(formatArgs, formatArgs.length));
          Intrinsics.checkNotNullExpressionValue(tabText, "java.lang.String.format(this, *args)");
          tab.setText(tabText);
        } else {
          Intrinsics.checkNotNullExpressionValue(tabView, "tabView");
          ScandinavianBlackTextView tab = (ScandinavianBlackTextView) tabView.findViewById(AncillaryViewIds.tab);
          Intrinsics.checkNotNullExpressionValue(tab, "tabView.tab");
          formatArgs = new Object[]{list.get(position).getOriginCode(), list.get(position).getDestinationCode()};
          tabText = String.format("%s - %s", Arrays.copyOf(formatArgs, formatArgs.length));
          Intrinsics.checkNotNullExpressionValue(tabText, "java.lang.String.format(this, *args)");
          tab.setText(tabText);
        }

        // The order matters: the position is stored and the highlight refreshed before
        // onTabSelected, so the hook reads the new position.
        tabView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            BaseAncillaryFragment.this.setSelectedFlightPosition(outerPosition);
            BaseAncillaryFragment.this.updateTabSelection();
            BaseAncillaryFragment.this.onTabSelected();
          }
        });

        LinearLayout tabStrip = (LinearLayout) this.findCachedView(AncillaryViewIds.ancillary_tabs);
        tabStrip.addView(tabView);
      }

      // Applies the current selectedFlightPosition to the new tabs. If that index is past the last
      // tab, no tab is highlighted.
      this.updateTabSelection();
    } else {
      // A null list or a list of one flight hides the strip without removing its existing
      // children.
      LinearLayout ancillary_tabs = (LinearLayout) findCachedView(AncillaryViewIds.ancillary_tabs);
      Intrinsics.checkNotNullExpressionValue(ancillary_tabs, "ancillary_tabs");
      ancillary_tabs.setVisibility(View.GONE);
    }
  }

  /**
   * Exactly one child is selected when the position is in range. Example: three tabs and position
   * 1 select child 1 and deselect children 0 and 2. A position outside 0..childCount-1 leaves
   * every tab deselected.
   */
  public final void updateTabSelection() {
    LinearLayout ancillary_tabs = (LinearLayout) this.findCachedView(AncillaryViewIds.ancillary_tabs);
    Intrinsics.checkNotNullExpressionValue(ancillary_tabs, "ancillary_tabs");
    int lastIndex = ancillary_tabs.getChildCount() - 1;

    for (int i = 0; i <= lastIndex; ++i) {
      if (i == this.selectedFlightPosition) {
        View childAt = ((LinearLayout) this.findCachedView(AncillaryViewIds.ancillary_tabs)).getChildAt(this.selectedFlightPosition);
        Intrinsics.checkNotNullExpressionValue(childAt, "ancillary_tabs.getChildAt(selectedFlightPosition)");
        childAt.setSelected(true);
      } else {
        View childAt = ((LinearLayout) this.findCachedView(AncillaryViewIds.ancillary_tabs)).getChildAt(i);
        Intrinsics.checkNotNullExpressionValue(childAt, "ancillary_tabs.getChildAt(i)");
        childAt.setSelected(false);
      }
    }

  }

  /**
   * Does nothing before the first lookup, when the map is not yet created.
   */
  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Rebuilds tabContentViewStates from scratch. The list is cleared first, so a null boundFlights
   * leaves it empty, not stale. Each flight yields one section tagged with the connection id and
   * the flight id, and its neighbours in the list drive the footer text.
   */
  public final void buildFlightViewStates(ProductType ancillaryType, List<AncillarySection> tabContentViewStates, List<AncillaryPassenger> mPassengers, List<AncillaryFlight> boundFlights, String connectionId) {
    Intrinsics.checkNotNullParameter(ancillaryType, "ancillaryType");
    Intrinsics.checkNotNullParameter(tabContentViewStates, "tabContentViewStates");
    Intrinsics.checkNotNullParameter(connectionId, "connectionId");
    tabContentViewStates.clear();
    if (boundFlights == null) {
      return;
    }

    int index = 0;
    for (AncillaryFlight flight : boundFlights) {
      int nextIndex = index + 1;
      // The index wraps to a negative value after Integer.MAX_VALUE elements; this guard throws
      // instead of continuing with a wrong index.
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
      }

      AncillarySection viewState = new AncillarySection();
      viewState.setConnectionId(connectionId);
      viewState.setFlightId(flight.getId());
      // Example: for flights [A, B, C], A gets no previous flight and next B, B gets A and C, and
      // C gets B and no next flight.
      AncillaryFlight previousFlight = index > 0 ? boundFlights.get(index - 1) : null;
      AncillaryFlight nextFlight = index < CollectionsKt.getLastIndex(boundFlights) ? boundFlights.get(nextIndex) : null;

      // The subtitle and footer are set first, then the product info, then passengers. The base
      // bindFlightPassengers adds nothing, so subclasses fill passenger data.
      this.fillFlightSubtitle(ancillaryType, flight, previousFlight, nextFlight, viewState);
      this.fillProductInfo(ancillaryType, flight, viewState);
      this.bindFlightPassengers(mPassengers, connectionId, flight, viewState);
      tabContentViewStates.add(viewState);
      index = nextIndex;
    }

  }

  /**
   * Sets the section's description to the route, with city names and bold airport codes, and its
   * footer to the departure and arrival times plus an optional gap to a neighbouring flight.
   */
  public final void fillFlightSubtitle(ProductType ancillaryType, AncillaryFlight flight, AncillaryFlight previousFlight, AncillaryFlight nextFlight, AncillarySection viewState) {
    Intrinsics.checkNotNullParameter(ancillaryType, "ancillaryType");
    Intrinsics.checkNotNullParameter(flight, "flight");
    Intrinsics.checkNotNullParameter(viewState, "viewState");
    // The city name stays null when the airport controller has no entry for the code.
    AirportModel originAirport = AirportsController.getInstance().getAirport(flight.getOriginCode());
    String originCity = null;
    if (originAirport != null) {
      originCity = originAirport.getCityName();
    }

    AirportModel destinationAirport = AirportsController.getInstance().getAirport(flight.getDestinationCode());
    String destinationCity = null;
    if (destinationAirport != null) {
      destinationCity = destinationAirport.getCityName();
    }

    Object[] routeArgs = new Object[]{originCity, flight.getOriginCode(), destinationCity, flight.getDestinationCode()};
    // Example: "Stockholm, <b>ARN</b> - Copenhagen, <b>CPH</b>" is turned into styled text by
    // StringHelper.fromHtml before it is stored.
    String routeText = String.format("%s, <b>%s</b> - %s, <b>%s</b>", Arrays.copyOf(routeArgs, routeArgs.length));
    Intrinsics.checkNotNullExpressionValue(routeText, "java.lang.String.format(this, *args)");
    viewState.setDescription(StringHelper.fromHtml(routeText));
    StringBuilder builder = new StringBuilder();
    Object[] timeArgs = {AncillaryBoundUtils.Companion.formatDepartureTime(flight), AncillaryBoundUtils.Companion.formatArrivalTime(flight)};
    String timeText = String.format("%s - %s", Arrays.copyOf(timeArgs, timeArgs.length));
    Intrinsics.checkNotNullExpressionValue(timeText, "java.lang.String.format(this, *args)");
    StringBuilder sb = builder.append(timeText);

    String extraText = "";
    Object[] extraArgs;
    // A meal footer counts the time from this flight's arrival to the next flight's departure, and
    // is added only when there is a next flight. A lounge footer counts the time from the previous
    // flight's arrival to this flight's departure. Example: for a lounge, a previous arrival at
    // 10:00 UTC and this departure at 11:30 UTC are passed to formatDuration, and the result is
    // appended after " | " with the before-departure label.
    if (ancillaryType.equals(ProductType.MEAL)) {
      if (nextFlight != null) {
        extraArgs = new Object[]{AncillaryBoundUtils.Companion.formatDuration(flight.getArrivalTimeUtc(), nextFlight.getDepartureTimeUtc()), getString(R.string.between_flights)};
        extraText = String.format(" | %s %s", Arrays.copyOf(extraArgs, extraArgs.length));
        Intrinsics.checkNotNullExpressionValue(extraText, "java.lang.String.format(this, *args)");
      }
    } else if (ancillaryType.equals(ProductType.LOUNGE) && previousFlight != null) {
      extraArgs = new Object[]{AncillaryBoundUtils.Companion.formatDuration(previousFlight.getArrivalTimeUtc(), flight.getDepartureTimeUtc()), getString(R.string.before_flight_departure)};
      extraText = String.format(" | %s %s", Arrays.copyOf(extraArgs, extraArgs.length));
      Intrinsics.checkNotNullExpressionValue(extraText, "java.lang.String.format(this, *args)");
    }
    // The footer is always the time range, with the extra text appended only when one of the
    // branches above filled it.
    viewState.setFooter(sb.append(extraText).toString());
  }

  /**
   * Picks the meal or lounge offer information of the flight and sets the section's title,
   * subtitle and footer flags from it. Any other product type finds no offer, so only showTitle is
   * set, to false.
   */
  public final void fillProductInfo(final ProductType ancillaryType, final AncillaryFlight flight, final AncillarySection viewState) {
    Intrinsics.checkNotNullParameter(ancillaryType, "ancillaryType");
    Intrinsics.checkNotNullParameter(flight, "flight");
    Intrinsics.checkNotNullParameter(viewState, "viewState");
    // The offer is kept in an ObjectRef so the same holder can be handed to
    // AncillaryInfoLinkListener.
    Ref.ObjectRef offerInformation = new Ref.ObjectRef();
    offerInformation.element = null;
    if (ancillaryType.equals(ProductType.MEAL)) {
      AncillaryProducts meal = flight.getMeal();
      offerInformation.element = meal != null ? meal.getOfferInformation() : null;
    } else if (ancillaryType.equals(ProductType.LOUNGE)) {
      AncillaryProducts lounge = flight.getLounge();
      offerInformation.element = lounge != null ? lounge.getOfferInformation() : null;
    }

    if (offerInformation.element != null) {
      CharSequence subtitle = ((AncillaryOfferInformation) offerInformation.element).getSubtitle();
      // When both the subtitle and the description are empty, the title is hidden and the method
      // returns without touching the description or footer flags.
      if (subtitle == null || subtitle.length() == 0) {
        CharSequence description = ((AncillaryOfferInformation) offerInformation.element).getDescription();
        if (description == null || description.length() == 0) {
          viewState.setShowTitle(false);
          return;
        }
      }

      viewState.setShowTitle(true);
      CharSequence description = ((AncillaryOfferInformation) offerInformation.element).getDescription();
      if (description == null || description.length() == 0) {
        viewState.setShowDescription(false);
      } else {
        // The offer's description is stored in the section's subtitle field; setDescription on the
        // section holds the route text from fillFlightSubtitle.
        viewState.setSubtitle(((AncillaryOfferInformation) offerInformation.element).getDescription());
        viewState.setShowDescription(true);
      }

      // The info link needs both a product code and a subtitle
      CharSequence productCodeText = ((AncillaryOfferInformation) offerInformation.element).getProductCode();
      if (productCodeText != null && productCodeText.length() != 0) {
        CharSequence linkTitle = ((AncillaryOfferInformation) offerInformation.element).getSubtitle();
        if (linkTitle != null && linkTitle.length() != 0) {
          String productCode = ((AncillaryOfferInformation) offerInformation.element).getProductCode();
          if (productCode != null) {
            viewState.setTitle(((AncillaryOfferInformation) offerInformation.element).getSubtitle());
            // setOnClickListener replaces any listener already on this single fragment view. After
            // buildFlightViewStates, the link therefore opens info for the last flight processed
            // that has both a product code and a subtitle.
            ScandinavianBoldTextView bold_info_link = (ScandinavianBoldTextView) this.findCachedView(AncillaryViewIds.ancillary_info_link);
            AncillaryInfoLinkListener listener = new AncillaryInfoLinkListener(productCode, this, viewState, offerInformation, ancillaryType, flight);
            bold_info_link.setOnClickListener(listener);
            // The footer is shown only when the info link was wired for this section.
            viewState.setShowFooter(true);
          }
          return;
        }
      }

      // Reached when the product code or the subtitle is empty: the title may still show, but the
      // footer with the link is hidden.
      viewState.setShowFooter(false);
      return;
    }
    // No offer information for this type means no title.
    viewState.setShowTitle(false);

  }

  /**
   * Base hook with no body; it only enforces the non-null parameters. Subclasses override it to
   * add passenger rows to the section.
   */
  public void bindFlightPassengers(List<AncillaryPassenger> passengers, String connectionId, AncillaryFlight flight, AncillarySection flightViewState) {
    Intrinsics.checkNotNullParameter(connectionId, "connectionId");
    Intrinsics.checkNotNullParameter(flight, "flight");
    Intrinsics.checkNotNullParameter(flightViewState, "flightViewState");
  }

  /**
   * Starts from the generic title and message and a button listener that does nothing. A
   * NetworkException with an error model replaces each text only when the model's version is
   * non-empty, and status code 418 also changes the OK button so that it navigates to
   * "CepFragment".
   */
  public final void showError(Throwable error) {
    Ref.ObjectRef title = new Ref.ObjectRef();
    String defaultTitle = this.getString(R.string.generic_error_title);
    Intrinsics.checkNotNullExpressionValue(defaultTitle, "getString(R.string.generic_error_title)");
    title.element = defaultTitle;
    Ref.ObjectRef errorMessage = new Ref.ObjectRef();
    String defaultMessage = this.getString(R.string.generic_error_message);
    Intrinsics.checkNotNullExpressionValue(defaultMessage, "getString(R.string.generic_error_message)");
    errorMessage.element = defaultMessage;
    Ref.ObjectRef clickListener = new Ref.ObjectRef();
    clickListener.element = NoOpDialogClickListener.INSTANCE;
    // A null error or any non-network error keeps all defaults.
    if (error != null && error instanceof NetworkException) {
      NetworkErrorModel errorModel = ((NetworkException) error).getNetworkErrorModel();
      if (errorModel != null) {
        if (418 == errorModel.getStatusCode()) {
          clickListener.element = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface it, int which) {
              BaseAncillaryFragment.this.navigateTo("CepFragment", true);
            }
          };
        }

        CharSequence userMessageTitle = errorModel.getUserMessageTitle();
        if (userMessageTitle != null && userMessageTitle.length() != 0) {
          String titleValue = errorModel.getUserMessageTitle();
          Intrinsics.checkNotNullExpressionValue(titleValue, "errorModel.userMessageTitle");
          title.element = titleValue;
        }

        CharSequence userMessage = errorModel.getUserMessage();
        if (userMessage != null && userMessage.length() != 0) {
          String messageValue = errorModel.getUserMessage();
          Intrinsics.checkNotNullExpressionValue(messageValue, "errorModel.userMessage");
          errorMessage.element = messageValue;
        }
      }
    }

    // The ObjectRef holders carry whichever values the branches above chose into this single call.
    this.showAlertDialog((String) title.element, (String) errorMessage.element, this.getString(R.string.ok), (DialogInterface.OnClickListener) clickListener.element);
  }

  /**
   * Returns null without caching while the fragment has no view, that is before onCreateView or
   * after onDestroyView. A null result from findViewById is stored but treated as a miss on the
   * next call, so the lookup is retried.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the view hierarchy is gone, so the next layout starts with an empty cache rather
    // than views from the destroyed one.
    this.clearViewCache();
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The marker parameter is ignored; this constructor only delegates to the private one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
