/*
 * Builds an airport screen: it resolves the airport from the code in its arguments, loads a header
 * image, and then stacks cards into the binding's container. Card contents arrive asynchronously,
 * from cached entries in SharedPreferenceHelper and from network tasks. Parking responses are
 * cached per airport code, and openParkingDeeplink later reads them back. The lounge card is
 * re-bound after a fetch that stores its data in preferences. The "more" actions on tile cards
 * open a bottom sheet that adds or removes home tiles through the TileController. onCreateView
 * must run first, because it sets both binding and tileController, and later steps rely on them.
 */
package se.ralnoro.android.fragments.airport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.AirportFragmentBinding;
import se.ralnoro.android.fragments.BottomSheetDialog;
import se.ralnoro.android.fragments.UberFragment;
import se.ralnoro.android.fragments.oslolounge.OsloLoungeFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.airport.BookParkingCardRequestModel;
import se.ralnoro.android.models.airport.BookParkingCardResponseModel;
import se.ralnoro.android.models.booking.Booking;
import se.ralnoro.android.models.hotels.HotelDeeplinkBooking;
import se.ralnoro.android.models.hotels.HotelDeeplinkRequest;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.uber.UberCardModel;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.models.weather.ForecastModel;
import se.ralnoro.android.net.requests.HotelDeeplinkTask;
import se.ralnoro.android.net.requests.parking.BookParkingCardTask;
import se.ralnoro.android.views.EntryCollectionsView;
import se.ralnoro.android.views.generic.MessageDialog;
import se.ralnoro.android.views.generic.SimpleLoadingCardView;
import se.ralnoro.android.views.ui.ContextualCardView;
import se.ralnoro.android.views.weather.WeatherForecastView;
import se.ralnoro.android.data.RepositoryProvider;

public class AirportFragment extends BaseFragment

{
   //region Fields

   private final String                TAG                       = "AirportFragment";
   /**
    * Null until onViewCreated resolves it. When the lookup fails, onViewCreated returns before any
    * card is built, so every card method can assume it is non-null.
    */
   private       AirportModel          airportModel;
   /**
    * These three values are copied from the arguments bundle in onViewCreated. They use the same
    * keys that newInstance writes.
    */
   private       String                airportCode;
   private       String                fromBookingPnr;
   private       int                   legIndex;
   /**
    * Set only by showLoadingDialog. Cleared only by hideLoadingDialog, and only when the dialog is
    * still showing.
    */
   private       MessageDialog         loadingDialog;
   /**
    * Taken from the host activity's getSessionStore() in onCreateView. buildBottomSheetItems and
    * the sheet callbacks use it.
    */
   private       TileController        tileController;
   private       AirportFragmentBinding binding;

   //endregion

   //region Life cycle

   public static AirportFragment newInstance(String airportCode, String fromBookingPnr, int legIndex)
   {
      AirportFragment airportFragment = new AirportFragment();
      // The bundle is sized for its three entries. The keys must match the getString and getInt
      // calls in onViewCreated, or the fragment reads null or 0.
      Bundle          data            = new Bundle(3);
      data.putString("airportCode", airportCode);
      data.putString("fromBookingPnr", fromBookingPnr);
      data.putInt("legIndex", legIndex);
      airportFragment.setArguments(data);
      return airportFragment;
   }

   @Override
   public String getTitle2()
   {
      // Until the airport is resolved, or when the lookup found nothing, the title is an empty
      // string rather than null.
      if (airportModel != null)
         return airportModel.getCityName();
      else
         return "";
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      super.onCreateView(inflater, container, savedInstanceState);
      // The cast requires the host activity to be Main; any other host throws ClassCastException
      // here.
      tileController = ((Main) getActivity()).getSessionStore();
      // Inflated without a parent container. The root view returned here is the one onViewCreated
      // receives.
      binding = AirportFragmentBinding.inflate(inflater);
      return binding.getRoot();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view,savedInstanceState);
      // Arguments are read here, not in onCreate. If "legIndex" is absent, Bundle.getInt returns
      // 0.
      airportCode = getArguments().getString("airportCode");
      fromBookingPnr = getArguments().getString("fromBookingPnr");
      legIndex = getArguments().getInt("legIndex");

      airportModel = AirportsController.getInstance().getAirport(airportCode);

      // An unknown airport code leads to showLoginScreen. No image, no cards and no action bar
      // refresh happen in that case.
      if (airportModel == null)
      {
         showLoginScreen();
         return;
      }

      ImageView imageView = view.findViewById(R.id.image_view);
      String url = airportModel.getImageUrl();
      // The placeholder drawable shows while Picasso fetches the URL.
      Picasso.with(getActivity())
         .load(url)
         .placeholder(R.drawable.default_dest_image)
         .into(imageView);
      // Runs only after airportModel is set, because every card decision reads its flags.
      addCards(binding.container);
      // Refreshed after the model exists, so getTitle2 can return the city name.
      refreshActionBar();
   }

   @Override
   public void onScreenHidden()
   {

   }

   @Override
   public void onScreenReady()
   {

   }

   //endregion

   //region Cards

   private void addCards(final LinearLayout mainView)
   {
      //Set up entry collections
      EntryCollectionsView entryCollectionsView = new EntryCollectionsView(getContext());
      // Added first, so the hotel and map entries always sit at the top of the stack.
      setupEntryCollections(entryCollectionsView);
      mainView.addView(entryCollectionsView);

      if (airportModel.isUberEnabled()) {
         ContextualCardView uberCardView = new ContextualCardView(getContext());
         uberCardView.setModel(new UberCardModel(airportModel, false));
         uberCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Logs the tap before opening the destination screen.
               AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_uber), getString(R.string.ga_action_uber_picker_view), getString(R.string.ga_label_uber_from_destination), 0);
               onFragmentRequested(UberFragment.newInstance(airportModel.getCode(), false));
            }
         });
         uberCardView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the add/remove-home sheet for tile type 17.
               showTileSheet(new ListAdapterType(17,getString(R.string.uber)));
            }
         });
         mainView.addView(uberCardView);
      }

      if(airportModel.isParkingEnabled()) {

         final SimpleLoadingCardView parkingCardView = new SimpleLoadingCardView(getContext());
         parkingCardView.setOnLinkPressedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_parking_deeplink), getString(R.string.ga_action_dialog_open), airportCode, 0);
               openParkingDeeplink();
            }
         });
         // A cached parking response for this airport fills the card at once, before any request
         // finishes.
         if (SharedPreferenceHelper.getInstance().getBookParkingModels().get(airportCode) != null) {
            parkingCardView.setCardModel(SharedPreferenceHelper.getInstance().getBookParkingModels().get(airportCode).getCardInfo().toCardModel());
         }
         // forceCall is true only when nothing is cached. With no cache, a request always runs;
         // with a cache, bindParkingCard may skip the request.
         bindParkingCard(parkingCardView,SharedPreferenceHelper.getInstance().getBookParkingModels().get(airportCode) == null);
         mainView.addView(parkingCardView);
      }

      final boolean isLoggedIn = UserController.getInstance().isLoggedIn();

      if (isLoggedIn && airportModel.isNextGenLoungeEnabled())
      {
         final ContextualCardView loungeView = new ContextualCardView(getContext());
         // Stays hidden until bindOsloLoungeCard finds lounge access and a stored card; in every
         // other case it never becomes visible.
         loungeView.setVisibility(View.GONE);
         mainView.addView(loungeView);

         OsloLoungeCardResponseModel cachedLoungeCard = SharedPreferenceHelper.getInstance().getOsloLoungeCard();

         // A cached lounge card is bound right away, so the view can appear before the fetch
         // completes.
         if(cachedLoungeCard != null) {
            bindOsloLoungeCard(loungeView);
         }

         // The fetch always runs, and its callback binds the view again from preferences. The last
         // argument is true exactly when nothing was cached.
         MiscDataHelper.fetchOsloLoungeCard(airportCode, new MiscDataHelper.Callback() {
            @Override
            public void onComplete() {
               bindOsloLoungeCard(loungeView);

            }
         }, cachedLoungeCard == null);
      }

      // Connectivity is checked once, while the cards are built. When offline, no weather view is
      // added at all.
      boolean isConnected = ConnectivityHelper.isNetworkAvailable();

      if (isConnected) {
         final WeatherForecastView weatherForecastView = new WeatherForecastView(getContext());
         weatherForecastView.setTitle(getString(R.string.weather_forecast));
         // The forecast request starts 300 ms after posting. The view is added on the next lines;
         // a View holds posted runnables until it is attached.
         weatherForecastView.postDelayed(new Runnable() {
            @Override
            public void run() {
               loadWeather(weatherForecastView);
            }
         }, 300);

         mainView.addView(weatherForecastView);
      }
   }

   /**
    * Builds a parking-card request from the airport code and the next booking, then loads it.
    * Success caches the result and fills cardView.
    */
   private void bindParkingCard(final SimpleLoadingCardView cardView, boolean forceCall)
   {
      BookParkingCardRequestModel bookParking = new BookParkingCardRequestModel();

      bookParking.setAirportCode(airportCode);

      Booking booking = BookingController.getInstance().getNextBooking();

      if (booking != null) {
         // Example: for a booking with legs A→B and B→C, viewing A sets departure time and
         // terminal from leg 0. Viewing C sets only the arrival time from the last leg. Viewing B
         // sets neither.
         if (booking.getLegs()[0] != null && booking.getLegs()[0].getOrgCode().equals(airportCode)) {
            bookParking.setDepartureTime(booking.getLegs()[0].getDeparture_gmt());
            bookParking.setTerminal(booking.getLegs()[0].getDepartureTerminal());
         }
         if (booking.getLastLeg() != null && booking.getLastLeg().getDestCode().equals(airportCode)) {
            bookParking.setArrivalTime(booking.getLastLeg().getArrival_gmt());
         }
      }

     final BookParkingCardTask task = new BookParkingCardTask(bookParking, new BookParkingCardTask.BookParkingCardListener() {
        @Override
        public void onCardReceived(BookParkingCardResponseModel response) {
           // The response replaces the cache entry for this airport. openParkingDeeplink reads
           // that same entry.
           SharedPreferenceHelper.getInstance().setBookParkingModel(airportCode, response);
           cardView.setCardModel(response.getCardInfo().toCardModel());
        }

        @Override
        public void onFailed() {
           // A failure hides the card only when there was no cached content to show.
           if (SharedPreferenceHelper.getInstance().getBookParkingModels().get(airportCode) == null) {
              cardView.setVisibility(View.GONE);
           }
        }
     });
      // With a cached card, the request goes through loadIfDue, and only when a network is
      // available. Otherwise no request is made and the cached content stays.
      if(forceCall)
      {
         // With no cache, the request always runs, whether or not a network is available.
         task.load();
      }
      else
      {
         if (ConnectivityHelper.isNetworkAvailable()) {
            task.loadIfDue();
         }
      }
   }

   /**
    * Reads the lounge card from preferences rather than from a parameter. This lets the cached
    * path and the fetch callback share the same binding code.
    */
   private void bindOsloLoungeCard(final ContextualCardView loungeCardView)
   {
      // Without lounge access nothing changes, so a view that is still hidden stays hidden.
      if(MiscDataHelper.hasLoungeAccess())
      {
         OsloLoungeCardResponseModel.OsloLoungeCard loungeCard = SharedPreferenceHelper.getInstance().getOsloLoungeCard().getLoungeCard();
         // A stored response with no inner card leaves the view as it is.
         if(loungeCard == null) return;

         loungeCardView.setModel(loungeCard.toCardModel());
         loungeCardView.setOnClickListener(new View.OnClickListener()
         {
            @Override public void onClick(View v)
            {
               onFragmentRequested(OsloLoungeFragment.newInstance(airportCode));
            }
         });

         loungeCardView.setOnMoreClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  // Opens the add/remove-home sheet for tile type 25.
                  showTileSheet(new ListAdapterType(25,getString(R.string.oslo_lounge)));
               }
            });
         loungeCardView.setVisibility(View.VISIBLE);
      }
   }

   //endregion

   //region Lists

   private void setupEntryCollections(EntryCollectionsView entryCollectionsView)
   {
      // The ids checked here are the same ids given to the entries built below: 5 for the hotel
      // entry and 6 for the map entry.
      entryCollectionsView.setListener(new EntryCollectionsView.ItemClickListener()
      {
         @Override public void onItemClick(CommonRowItemViewModel rowItemViewModel)
         {
            switch (rowItemViewModel.getId())
            {
               case 5:
                  bookHotel();
                  break;

               case 6:
                  onFragmentRequested(AirportMapFragment.newInstance(airportModel.getCode()));
                  break;
            }
         }
      });

      ArrayList<CommonRowItemViewModel> entries = new ArrayList<>();
      // The hotel entry is added for every airport. The map entry depends on the check below.
      entries.add(new CommonRowItemViewModel(5,getString(R.string.book_hotel)));

      // Both the airport's own map flag and a stored map URL template are required.
      // AirportMapFragment formats that template with the airport code.
      if (airportModel.hasMap() && hasAirportMap())
      {
         entries.add(new CommonRowItemViewModel(6,getString(R.string.airport_map)));
      }

      entryCollectionsView.setViewModels(entries);
   }

   //region Hotels

   private void bookHotel()
   {
      // Builds the hotel deeplink request from the stored currency, the booking named by
      // fromBookingPnr, the leg index and the airport code. It then asks the server for a URL.
      HotelDeeplinkRequest hotelRequestModel = new HotelDeeplinkRequest();
      hotelRequestModel.setCurrency(SharedPreferenceHelper.getInstance().getCurrency());

      Booking          booking   = BookingController.getInstance().getBooking(fromBookingPnr);
      HotelDeeplinkBooking bookingModel = new HotelDeeplinkBooking(booking);
      hotelRequestModel.setBooking(bookingModel);
      hotelRequestModel.setCurrentLegIndex(legIndex);
      hotelRequestModel.setCurrentAirportCode(airportCode);

      // Shows a modal loading dialog with no title and no message. Both task callbacks dismiss it
      // before doing anything else.
      showLoadingDialog(null,null);

      HotelDeeplinkTask task = new HotelDeeplinkTask(hotelRequestModel, new HotelDeeplinkTask.HotelDeeplinkListener()
      {
         @Override
         public void onUrlReady(final String url)
         {
            hideLoadingDialog();

            // The reply is asynchronous, so dialogs are built only while getActivity() is non-null.
            if (getActivity() != null)
            {
               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
               builder.setTitle(getString(R.string.book_hotel_alertdialog_title))
                      .setMessage(getString(R.string.book_hotel_alertdialog_message))
                      .setPositiveButton(getString(R.string.book_hotel_alertdialog_letsdoit), new DialogInterface.OnClickListener()
                      {
                         public void onClick(DialogInterface dialog, int id)
                         {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // resolveActivity returns null when no app can handle the URL. A
                            // message is shown instead, which avoids an ActivityNotFoundException
                            // from startActivity.
                            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null)
                            {
                               startActivity(browserIntent);
                            }
                            else
                            {
                               new AlertDialog.Builder(getActivity())
                                  .setMessage(getString(R.string.not_possible_to_open_external))
                                  .setPositiveButton(getResources().getString(R.string.ok), null)
                                  .create()
                                  .show();
                            }
                         }
                      })
                      .setNegativeButton(getString(R.string.cancel), null)
                      .create()
                      .show();
            }
         }

         @Override
         public void onFailed(boolean timedOut)
         {
            hideLoadingDialog();

            if (getActivity() != null)
            {
               new AlertDialog.Builder(getActivity())
                  .setTitle(getString(R.string.book_hotel_alertdialog_title_failure))
                  .setMessage(getString(R.string.book_hotel_alertdialog_message_failure))
                  .setPositiveButton(getString(R.string.ok), null)
                  .create()
                  .show();
            }
         }
      });

      // The request starts only after the listener is attached and the loading dialog is shown.
      task.load();
   }

   //endregion

   //region Parking

   private void openParkingDeeplink() {
      // Uses only the cached parking response; nothing opens until a parking request has succeeded
      // at least once for this airport.
      BookParkingCardResponseModel parkingModel = SharedPreferenceHelper.getInstance().getBookParkingModels().get(airportCode);
      // Dismisses any loading dialog still showing before the parking dialog opens.
      hideLoadingDialog();
      if (parkingModel != null) {
         // The cached card URL is parsed before the dialog is built. The positive button opens
         // that URL.
         final Uri url = Uri.parse(parkingModel.getCardInfo().getUrl());
         new AlertDialog.Builder(getActivity()).setTitle(parkingModel.getDialogInfo().getTitle())
                               .setMessage(parkingModel.getDialogInfo().getBody())
                               .setPositiveButton(getString(R.string.lets_do_it), new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id) {
                                     // Logs the browser open only after the user confirms in the
                                     // dialog.
                                     AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_parking_deeplink), getString(R.string.ga_action_browser_open), airportCode, 0);
                                     Intent browserIntent = new Intent(Intent.ACTION_VIEW, url);
                                     if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(browserIntent);
                                     } else {
                                        new AlertDialog.Builder(getActivity())
                                           .setMessage(getString(R.string.not_possible_to_open_external))
                                           .setPositiveButton(getResources().getString(R.string.ok), null)
                                           .create()
                                           .show();
                                     }

                                  }
                               })
                               .setNegativeButton(getString(R.string.cancel), null)
                               .create()
                               .show();

      }
   }

   //endregion

   //region Misc

   private boolean hasAirportMap()
   {
      // A stored map URL template is what allows a map entry to appear.
      return SharedPreferenceHelper.getInstance().getAirportMapUrl() != null;
   }

   /**
    * Returns a single item. It is "add to home" when the tile is not enabled, and "remove from
    * home" when it is.
    */
   public List<BottomSheetItem> buildBottomSheetItems(ListAdapterType model)
   {
      List<BottomSheetItem> items = new ArrayList<>();
      if (!tileController.isTileEnabled(model))
      {
         items.add(new BottomSheetItem(R.drawable.android_home_gray, getString(R.string.add_tile_to_home)));
      }
      else
      {
         items.add(new BottomSheetItem(R.drawable.ic_remove_circle_outline, getString(R.string.remove_from_home)));
      }
      return items;
   }

   private void showTileSheet(final ListAdapterType tileType)
   {
      // The item list reflects the tile's state when the sheet opens. The listener then acts on
      // the same tileType.
      BottomSheetDialog dialog = BottomSheetDialog.newInstance(buildBottomSheetItems(tileType),tileType,new BottomSheetDialog.Listener() {
         @Override
         public void onAddToHomeClicked()
         {
            // The new tile is placed before tile type 22. The confirmation shows only when the
            // move reports success and isAdded() holds.
            if(tileController.moveTileBefore(tileType,new ListAdapterType(22)) && isAdded()) {
               showDelayedActionMessage(getString(R.string.card_added_to_home),"AirportFragment",null,3);
            }
         }

         @Override
         public void onRemoveFromHomeClicked()
         {
            // Removes the tile and then shows the removal confirmation.
            tileController.removeTile(tileType);
            showDelayedActionMessage(getString(R.string.removed_tile_to_home), "AirportFragment", null, 3);
         }

         @Override
         public void onSheetOpened()
         {

         }

         @Override
         public void onDialogShown(Dialog dialog)
         {

         }

         @Override
         public void onDialogDismissed(Dialog dialog)
         {

         }

         @Override
         public void onDialogCanceled(Dialog dialog)
         {

         }

         @Override
         public void onSheetClosed()
         {

         }
      } );
      // The sheet is shown through the same fragment request path as other screens.
      onFragmentRequested(dialog);
   }

   @Override
   public String getScreenName2()
   {
      // The fixed TAG doubles as the screen name.
      return TAG;
   }

   //region Splash Screens

   private void showLoadingDialog(final String title, final String message)
   {
      // When getActivity() is null no dialog is created, and loadingDialog keeps its previous value.
      if (getActivity() != null)
      {
         loadingDialog = new MessageDialog(getActivity());

         // Null or empty titles are skipped. bookHotel passes null for both title and message.
         if (title != null && title.length() > 0)
         {
            loadingDialog.setDialogTitle(title);
         }

         loadingDialog.setDialogMessage(message);
         // The dialog is not cancellable, so only hideLoadingDialog closes it.
         loadingDialog.setCancelable(false);
         loadingDialog.setIndeterminate(true);
         loadingDialog.show();
      }
   }

   private void hideLoadingDialog()
   {
      if (loadingDialog != null && loadingDialog.isShowing())
      {
         loadingDialog.dismiss();
         // Cleared after dismissal, so a second hide call does nothing.
         loadingDialog = null;
      }
   }

   /**
    * Fetches the forecast for airportCode on the io scheduler and delivers it on the main thread.
    * A result fills the view; an error logs it and hides the view.
    */
   private void loadWeather(final WeatherForecastView forecastView) {
      RepositoryProvider.getInstance().getSessionRepository()
         .getForecast(airportCode)
         .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
         .subscribeOn(io.reactivex.schedulers.Schedulers.io())
         .subscribe(new io.reactivex.functions.Consumer<Object>()
         {
            @Override
            public void accept(Object result) throws Exception
            {
               // The stream emits Object, so the result is cast to ForecastModel before it reaches
               // the view.
               onForecast((ForecastModel) result);
            }

            public void onForecast(ForecastModel forecastModel) throws Exception
            {
               forecastView.setForecast(forecastModel);
            }
         }, new io.reactivex.functions.Consumer<Object>()
         {
            @Override
            public void accept(Object result) throws Exception
            {
               onError((Throwable) result);
            }

            public void onError(Throwable throwable) throws Exception
            {
               AppLogger.logError(TAG, "Could not load forecast.", throwable);
               // A failed forecast removes the weather card from view instead of leaving it empty.
               forecastView.setVisibility(View.GONE);
            }
         });
   }

   //endregion

   //endregion



   //endregion

}
