/*
 * Shows the flights available for the search passed in the arguments and lets the user pick one
 * fare for the outbound leg and, on round trips, one for the inbound leg, then starts a booking.
 * onViewCreated wires up the list and header and calls loadAvailability, whose response clears all
 * selections and shows the outbound tab. A fare click stores the choice and then does one of two
 * things: it switches to the other leg, where showOutbound or showInbound narrows the list to
 * flights associated with the chosen fare, or, once every needed leg is chosen, it calls
 * submitSelection. submitSelection builds the booking request, and initiateBooking opens
 * RecapFragment on success. The availability model must be loaded before either tab is shown,
 * because both tab methods and submitSelection read it.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.adapters.AvailabilityAdapter;
import se.ralnoro.android.databinding2.SegmentedControlBinding;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.booking.D360AssociationModel;
import se.ralnoro.android.models.booking.D360AvailabilityModel;
import se.ralnoro.android.models.booking.D360FlightModel;
import se.ralnoro.android.models.booking.D360InitiateBookingRequestModel;
import se.ralnoro.android.models.booking.D360InitiateBookingRequestModel.D360BookingFlightModel;
import se.ralnoro.android.models.booking.D360InitiateBookingResponseModel;
import se.ralnoro.android.models.booking.D360ProductModel;
import se.ralnoro.android.models.booking.FareModel;
import se.ralnoro.android.models.booking.FlightModel;
import se.ralnoro.android.models.booking.GetAvailableBookingsRequestModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;
import se.ralnoro.android.net.requests.booking.AvailabilityTask;
import se.ralnoro.android.net.requests.booking.InitiateBookingTask;
import se.ralnoro.android.views.booking.d360booking.D360AvailabilityRowView;

public class AvailabilityFragment extends BaseFragment {
	/**
	 * Header inflated on its own and added to the list as a header view, so it scrolls with the
	 * flights; it holds the leg tabs, titles, dates and chosen prices.
	 */
	private SegmentedControlBinding headerBinding;
	/**
	 * True while the outbound tab is shown; it decides which leg a fare click fills and which
	 * title getTitle2 returns.
	 */
	private boolean outboundSelected = true;
	private GetAvailableBookingsRequestModel request;
	/**
	 * Set only in the availability response and null until then, so showOutbound, showInbound and
	 * submitSelection must only run after that response.
	 */
	private D360AvailabilityModel availability;

	private ListView flightsList;
	private AvailabilityAdapter adapter;

	/**
	 * Chosen flight and product for each leg; clearSelections resets all four on every new
	 * availability response.
	 */
	private D360FlightModel selectedOutboundFlight, selectedInboundFlight;
	private D360ProductModel selectedOutboundProduct, selectedInboundProduct;
	/**
	 * Lists last built by association filtering. An empty list means no association filter is
	 * active, and the fare-click handler then redraws with the lowest-fare list instead.
	 */
	List<D360FlightModel> inboundFlightsFiltered = new ArrayList<>();
	List<D360FlightModel> outboundFlightsFiltered = new ArrayList<>();
	/**
	 * Passengers read from the arguments and converted for RecapFragment once the booking has
	 * started.
	 */
	private ArrayList<Passenger> passengers = new ArrayList<>();

	/**
	 * Packs the search request and passengers into arguments that onViewCreated reads back.
	 * passengers is cast to ArrayList, so callers must pass an ArrayList or the cast throws
	 * ClassCastException.
	 */
	public static AvailabilityFragment newInstance(GetAvailableBookingsRequestModel requestModel,
												   List<Passenger> passengers) {
		Bundle extras = new Bundle();
		extras.putParcelable("REQUEST_MODEL_EXTRA", requestModel);
		extras.putParcelableArrayList("PASSENGERS_EXTRA", (ArrayList<? extends Parcelable>) passengers);
		AvailabilityFragment fragment = new AvailabilityFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	@Override
	public String getScreenName2() {
		return "D360AvailabilityFragment";
	}

	@Override
	public String getTitle2() {
		// The title follows the active tab, so it changes whenever showOutbound or showInbound
		// flips outboundSelected.
		return getString(outboundSelected ? R.string.outbound : R.string.inbound);
	}

	@Override
	public void onScreenReady() {
	}

	@Override
	public void onScreenHidden() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent because ListView.addHeaderView attaches it later, in
		// onViewCreated.
		headerBinding = DataBindingUtil.inflate(inflater, R.layout.availability_list_header, null, false);
		return inflater.inflate(R.layout.fragment_availability, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		request = getArguments().getParcelable("REQUEST_MODEL_EXTRA");
		passengers = getArguments().getParcelableArrayList("PASSENGERS_EXTRA");

		adapter = new AvailabilityAdapter(new D360AvailabilityRowView.SelectionListener() {
			@Override
			public void onFareClick(FlightModel flight, FareModel fare) {

				// Outbound pick: on a round trip with no inbound fare chosen yet, switch to the
				// inbound tab so the second leg gets picked next. Otherwise redraw the outbound
				// list with the new choice marked and start the booking; on a one-way trip this
				// happens right after the first pick.
				if (outboundSelected) {
					selectedOutboundFlight = (D360FlightModel) flight;
					selectedOutboundProduct = (D360ProductModel) fare;

					// The per-person price goes into the header tab; a null price leaves the
					// earlier text in place.
					Float formattedTotalPrice = selectedOutboundProduct
							.getFormatedPricePerPerson();
					if (formattedTotalPrice != null) {
						headerBinding.outboundPrice.setText(PriceFormatter.formatAmount(formattedTotalPrice, request.getCurrency(), false));
					}

					if (isRoundTrip() && selectedInboundFlight == null) {
						showInbound();
					} else {
						// Keeps the association-filtered list when one is active, so the redraw
						// does not widen the list back to every lowest fare.
						if (outboundFlightsFiltered != null && outboundFlightsFiltered.size() > 0) {
							adapter.setOutboundFlights(outboundFlightsFiltered, selectedOutboundFlight, selectedOutboundProduct);
						} else {
							adapter.setOutboundFlights(
									filterLowestFares(availability.getOutboundFlights()),
									selectedOutboundFlight, selectedOutboundProduct);
						}
						submitSelection();

					}
				} else {
					// Inbound pick mirrors the outbound branch. Example: on a round trip the user
					// picks an outbound fare, showInbound narrows the inbound list, and the user
					// then picks an inbound fare; selectedOutboundFlight is already set, so
					// submitSelection runs.
					selectedInboundFlight = (D360FlightModel) flight;
					selectedInboundProduct = (D360ProductModel) fare;

					Float formattedTotalPrice = selectedInboundProduct
							.getFormatedPricePerPerson();
					if (formattedTotalPrice != null) {
						headerBinding.inboundPrice.setText(PriceFormatter.formatAmount(formattedTotalPrice, request.getCurrency(), false));
					}

					if (selectedOutboundFlight == null) {
						showOutbound();
					} else {
						if (inboundFlightsFiltered != null && inboundFlightsFiltered.size() > 0) {
							adapter.setInboundFlights(inboundFlightsFiltered, selectedInboundFlight, selectedInboundProduct);
						} else {
							adapter.setInboundFlights(
									filterLowestFares(availability.getInboundFlights()),
									selectedInboundFlight, selectedInboundProduct);
						}
						submitSelection();
					}
				}
			}

			@Override
			public void onCompareClick() {
				CompareBenefitsFragment compareFragment = new CompareBenefitsFragment();
				onFragmentRequested(compareFragment);
			}
		});

		flightsList = (ListView) view.findViewById(R.id.flights_list);
		// Adding the header shifts every list position by the header count, which onItemClick
		// subtracts before it calls the adapter.
		flightsList.addHeaderView(headerBinding.getRoot());
		flightsList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i counts the header; with one header, row 3 becomes adapter index 2.
				// The list scrolls only when toggleSelection returns true.
				if (adapter.toggleSelection(i - flightsList.getHeaderViewsCount())) {
					scrollToPosition(i);
				}
			}
		});
		flightsList.setAdapter(adapter);

		// Starts the availability request. populateHeader below only fills the header from the
		// request, so it does not wait for the response.
		loadAvailability();

		populateHeader();
	}

	/**
	 * Posts the scroll so it runs after the list has laid out the toggled row. A negative position
	 * jumps to the top, and a position strictly between the first and last visible rows is left
	 * alone. Any other position, including the first or last visible row itself, is smoothly
	 * scrolled to.
	 */
	private void scrollToPosition(final int position) {
		flightsList.post(new Runnable() {
			@Override
			public void run() {
				if(position < 0) {
					flightsList.setSelection(0);
					return;
				}

				if(position > flightsList.getFirstVisiblePosition()
						&& position < flightsList.getLastVisiblePosition()) {
					return;
				}

				flightsList.smoothScrollToPosition(position);
			}
		});
	}

	/**
	 * Resets both legs and replaces the filtered lists with new empty ones, so a fresh response
	 * starts from the unfiltered lowest-fare lists.
	 */
	private void clearSelections() {
		selectedOutboundFlight = null;
		selectedInboundFlight = null;
		selectedInboundProduct = null;
		selectedOutboundProduct = null;
		outboundFlightsFiltered = new ArrayList<>();
		inboundFlightsFiltered = new ArrayList<>();
	}

	private void loadAvailability() {
		// The loading message is keyed by the screen name. Both callbacks dismiss it with the same
		// key before they check isAdded, so it is removed even after the fragment has been
		// detached.
		showTitledMessage(getString(R.string.searching_for_flights), "D360AvailabilityFragment");

		// The header stays hidden and its tabs disabled until availability arrives, because both
		// tab handlers read availability.
		headerBinding.getRoot().setVisibility(View.GONE);
		headerBinding.outboundButton.setEnabled(false);
		headerBinding.inboundButton.setEnabled(false);
		new AvailabilityTask(request, new AvailabilityTask.AvailabilityListener() {
			@Override
			public void onAvailabilityReceived(D360AvailabilityModel availability) {
				dismissMessage("D360AvailabilityFragment");

				if (isAdded()) {

					// Selections are cleared before the new model is stored, so no earlier choice
					// survives into the new result set.
					clearSelections();

					AvailabilityFragment.this.availability = availability;

					headerBinding.getRoot().setVisibility(View.VISIBLE);
					headerBinding.outboundButton.setEnabled(true);
					headerBinding.inboundButton.setEnabled(true);

					if (AvailabilityFragment.this.availability.getHeaderText() != null) {
						headerBinding.priceInterdependentText.setText(availability.getHeaderText());
					}
					// showOutbound reads the availability stored just above, so this call has to
					// come after that assignment.
					showOutbound();
				}
			}

			@Override
			public void onError(NetworkErrorModel errorModel, final boolean isNetworkError) {
				dismissMessage("D360AvailabilityFragment");
				if (isAdded()) {
					// Either error dialog calls showLoginScreen when its button is pressed, and
					// only if isAdded() still holds at that time.
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							if (isAdded()) {
								showLoginScreen();
							}
						}
					};
					// A network failure gets the no-connection dialog. Other failures use the
					// error model's title and message, each falling back to the generic text when
					// it is null or empty.
					if (isNetworkError) {
						showAlertDialog(getResources().getString(R.string.no_connection_dialog_title),
								getResources().getString(R.string.no_connection_dialog_message),
								getResources().getString(R.string.ok),
								onClickListener);
					} else {
						if (errorModel != null) {
							showAlertDialog((errorModel.getUserMessageTitle() != null && !errorModel.getUserMessageTitle().isEmpty()) ? errorModel.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
									(errorModel.getUserMessage() != null && !errorModel.getUserMessage().isEmpty()) ? errorModel.getUserMessage() : getResources().getString(R.string.generic_error_message),
									getResources().getString(R.string.ok),
									onClickListener);
						} else {
							showAlertDialog(getResources().getString(R.string.generic_error_title), getResources()
											.getString(R.string.generic_error_message),
									getResources().getString(R.string.ok), onClickListener);
						}
					}
				}
			}
		}).load();
	}

	/**
	 * Fills titles and dates from the request and prices from any chosen products, and sets the
	 * tab click listeners again. It runs once from onViewCreated, before availability arrives, and
	 * again on every tab switch. With no end date the trip is one-way: the outbound tab gets the
	 * one-way background and the inbound tab is hidden.
	 */
	private void populateHeader() {
		headerBinding.outboundTitle.setText(
				String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), request.getOriginCode(), request.getDestinationCode()));
		headerBinding.outboundDate.setText(request.getOutboundDate());

		if (selectedOutboundProduct != null) {
			Float formattedTotalPrice = selectedOutboundProduct
					.getFormatedPricePerPerson();
			if (formattedTotalPrice != null) {
				headerBinding.outboundPrice.setText(PriceFormatter.formatAmount(formattedTotalPrice, request.getCurrency(), false));
			}
		}

		headerBinding.outboundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOutbound();
			}
		});

		if (request.getEndDate() != null) {
			// The inbound title swaps the codes, giving destination then origin, against the
			// outbound title's origin then destination.
			headerBinding.inboundTitle.setText(
					String.format(getContext().getString(R.string.tp_availability_in_and_outbound_title_format_string), request.getDestinationCode(), request.getOriginCode()));
			headerBinding.inboundDate.setText(request.getInboundDate());

			if (selectedInboundProduct != null) {
				Float formattedTotalPrice = selectedInboundProduct.getFormatedPricePerPerson();
				if (formattedTotalPrice != null) {
					headerBinding.inboundPrice.setText(PriceFormatter.formatAmount(formattedTotalPrice, request.getCurrency(), false));
				}
			}

			headerBinding.inboundButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInbound();
				}
			});
		} else {
			headerBinding.outboundButton.setBackgroundResource(R.drawable.tp_oneway_segment);
			headerBinding.inboundButton.setVisibility(View.GONE);
		}

		headerBinding.priceInfo.setText(String.format(getContext().getString(R.string.price_info), request.getCurrency()));
	}

	/**
	 * A round trip is a request with an end date, the same test populateHeader uses to show the
	 * inbound tab.
	 */
	private boolean isRoundTrip() {
		return request.getEndDate() != null;
	}

	/**
	 * Makes the outbound tab active. If an inbound product with associations is chosen, the
	 * outbound list is narrowed to the flights and products linked to it and kept in
	 * outboundFlightsFiltered; otherwise the lowest-fare list is shown. The current outbound
	 * choice is passed so the adapter can mark it.
	 */
	private void showOutbound() {
		outboundSelected = true;
		headerBinding.outboundButton.setSelected(true);
		headerBinding.inboundButton.setSelected(false);
		// With an inbound fare chosen, only show outbound flights associated with it
		if (selectedInboundFlight != null && selectedInboundProduct != null && selectedInboundProduct.getAssociations()!= null) {
			outboundFlightsFiltered = filterByAssociations(availability.getOutboundFlights(), selectedInboundProduct.getAssociations());
			adapter.setOutboundFlights(outboundFlightsFiltered
					, selectedOutboundFlight, selectedOutboundProduct);
		} else {
			// Emptying the list records that no association filter applies, which the fare-click
			// handler checks.
			outboundFlightsFiltered.clear();
			adapter.setOutboundFlights(
					filterLowestFares(availability.getOutboundFlights()),
					selectedOutboundFlight, selectedOutboundProduct);
		}

		populateHeader();
	}

	/**
	 * Same as showOutbound with the legs swapped: the first fare chosen on either leg narrows the
	 * list of the other.
	 */
	private void showInbound() {
		outboundSelected = false;
		headerBinding.outboundButton.setSelected(false);
		headerBinding.inboundButton.setSelected(true);

		if (selectedOutboundFlight != null && selectedOutboundProduct != null && selectedOutboundProduct.getAssociations()!= null) {
			inboundFlightsFiltered = filterByAssociations(availability.getInboundFlights()
					, selectedOutboundProduct.getAssociations());
			adapter.setInboundFlights(inboundFlightsFiltered
					, selectedInboundFlight, selectedInboundProduct);
		} else {
			inboundFlightsFiltered.clear();
			adapter.setInboundFlights(
					filterLowestFares(availability.getInboundFlights()),
					selectedInboundFlight, selectedInboundProduct);
		}

		populateHeader();
	}

	// Copies the flights, dropping available products that are not the lowest fare
	private List<D360FlightModel> filterLowestFares(List<D360FlightModel> inFlights) {
		List<D360FlightModel> outFlights = new ArrayList<>();
		for (D360FlightModel flight : inFlights) {
			D360FlightModel newFlight = new D360FlightModel(flight);
			// Removing index j shifts later products down, so j is decremented to test the product
			// that moved into slot j. Only products that are both available and not the lowest
			// fare are dropped; for example, [lowest, available non-lowest, unavailable
			// non-lowest] becomes [lowest, unavailable non-lowest].
			for (int j = 0; j < newFlight.getProducts().size(); j++) {
				if (!newFlight.getProducts().get(j).isLowestFare() && newFlight.getProducts().get(j).isAvailable()) {
					newFlight.getProducts().remove(j);
					j--;
				}
			}
			outFlights.add(newFlight);
		}
		return outFlights;
	}

	/**
	 * Returns copies of the flights whose id matches any association's flight id, ignoring case,
	 * in the order of oldFlights; a flight with a null id never matches. Each kept flight's
	 * products are then cut to those whose product id matches an association for that same flight,
	 * and each kept product takes that association's recoId, which submitSelection sends later. A
	 * kept flight with no matching product ends up with an empty product list.
	 */
	private List<D360FlightModel> filterByAssociations(List<D360FlightModel> oldFlights,
													 List<D360AssociationModel> associations) {
		List<D360FlightModel> newFlights = new ArrayList<>();

		List<D360FlightModel> toFlights = new ArrayList<>();
		for(D360FlightModel flight: oldFlights) {
			toFlights.add(new D360FlightModel(flight));
		}

		for(D360FlightModel flight: toFlights) {
			for (D360AssociationModel assoc : associations) {
				if (flight.getFlightId() != null && assoc.getFlightId() != null &&
						flight.getFlightId().equalsIgnoreCase(assoc.getFlightId())) {
					newFlights.add(flight);
					break;
				}
			}
		}

		for(D360FlightModel flight: newFlights) {
			List<D360ProductModel> newProducts = new ArrayList<>();
			for (D360ProductModel product: flight.getProducts()) {
				for (D360AssociationModel assoc: associations) {
					if (flight.getFlightId().equalsIgnoreCase(assoc.getFlightId()) &&
						product.getProductId() != null && assoc.getProductId() != null &&
						product.getProductId().equalsIgnoreCase(assoc.getProductId())) {
						// The break makes the first matching association supply the recoId when
						// more than one matches.
						product.setRecoId(assoc.getRecoId());
						newProducts.add(product);
						break;
					}
				}
			}
			flight.setProducts(newProducts);
		}

		return newFlights;
	}

	/**
	 * Builds the booking request from the chosen legs; a leg with no chosen flight is sent as
	 * null, as the inbound leg is on a one-way trip. Each leg takes its own product's recoId, or
	 * else the other leg's: if only the inbound product has recoId R, both legs are sent with R.
	 * The progress shown here is hidden by initiateBooking's callbacks.
	 */
	private void submitSelection() {
		((Main) getActivity()).showProgress(null,
				getString(R.string.initiate_booking_loading_message), false);

		D360InitiateBookingRequestModel response = new D360InitiateBookingRequestModel();
		D360BookingFlightModel outboundFlight = null;
		D360BookingFlightModel inboundFlight = null;

		if (selectedOutboundFlight != null) {
			outboundFlight = new D360BookingFlightModel();
			outboundFlight.setFlightId(selectedOutboundFlight.getFlightId());
			if(selectedOutboundProduct != null && selectedOutboundProduct.getRecoId() != null) {
				outboundFlight.setRecoId(selectedOutboundProduct.getRecoId());
			} else if (selectedInboundProduct != null && selectedInboundProduct.getRecoId() != null) {
				outboundFlight.setRecoId(selectedInboundProduct.getRecoId());
			}
		}

		if (selectedInboundFlight != null) {
			inboundFlight = new D360BookingFlightModel();
			inboundFlight.setFlightId(selectedInboundFlight.getFlightId());
			if(selectedInboundProduct != null && selectedInboundProduct.getRecoId() != null) {
				inboundFlight.setRecoId(selectedInboundProduct.getRecoId());
			} else if (selectedOutboundProduct != null && selectedOutboundProduct.getRecoId() != null) {
				inboundFlight.setRecoId(selectedOutboundProduct.getRecoId());
			}
		}

		// The offer id comes from the loaded availability, which is why a booking can only start
		// after the response.
		response.setOfferId(availability.getOfferId());
		response.setOutbound(outboundFlight);
		response.setInbound(inboundFlight);

		initiateBooking(response);
	}

	/**
	 * On success it hides the progress, marks payment options as fetched and opens RecapFragment
	 * with the response, the converted passengers and the offer id. A network error shows a
	 * message whose action retries with the same request model. Any other error shows a dialog,
	 * and pressing its button opens "CepFragment" when the status code is 418. Every branch runs
	 * only while the fragment is added.
	 */
	private void initiateBooking(final D360InitiateBookingRequestModel requestModel)  {
		new InitiateBookingTask(requestModel, new InitiateBookingTask.InitiateBookingListener() {
			@Override
			public void onBookingInitiated(D360InitiateBookingResponseModel response) {
				if (isAdded()) {
					((Main) getActivity()).hideProgress();
					SharedPreferenceHelper.getInstance().setPaymentOptionsFetched(true);
					RecapFragment recapFragment = RecapFragment.newInstance(response,
							toTravelerDetails(passengers), availability.getOfferId());
					onFragmentRequested(recapFragment);
				}
			}

			@Override
			public void onError(NetworkErrorModel model, boolean isNetworkError) {
				if (isAdded()) {
					((Main) getActivity()).hideProgress();
					if (isNetworkError) {
						showActionMessage(R.string.no_connection, "D360AvailabilityFragment", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								initiateBooking(requestModel);
							}
						});
					} else {
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which){
								if (model != null && model.getStatusCode() == 418) {
									navigateTo("CepFragment", true);
								}
							}
						};
						showAlertDialog(model != null && !TextUtils.isEmpty(model.getUserMessageTitle()) ? model.getUserMessageTitle() : getResources().getString(R.string.generic_error_title),
								model != null && !TextUtils.isEmpty(model.getUserMessage()) ? model.getUserMessage() : getResources().getString(R.string.generic_error_message),
								getResources().getString(R.string.ok), onClickListener);
					}
				}
			}
		}).load();
	}

	/**
	 * Copies each passenger field by field, keeping the list order. The birth date is read as
	 * dd/MM/yyyy and written in LocalDate's ISO form, so "05/03/1990" becomes "1990-03-05". A null
	 * or empty birth date stays unset, and text in any other pattern makes parse throw
	 * DateTimeParseException.
	 */
	private ArrayList<TravelerDetailsViewModel> toTravelerDetails(ArrayList<Passenger> passengers){
		ArrayList<TravelerDetailsViewModel> travelerDetailsViewModels = new ArrayList<>();
		for (int i = 0; i < passengers.size(); i++) {
			Passenger passenger = passengers.get(i);
			TravelerDetailsViewModel travelerDetailsViewModel = new TravelerDetailsViewModel();
			travelerDetailsViewModel.setGender(passenger.getGender());
			travelerDetailsViewModel.setFirstName(passenger.getFirstName());
			travelerDetailsViewModel.setLastName(passenger.getLastName());
			travelerDetailsViewModel.setType(passenger.getType());
			travelerDetailsViewModel.setEmail(passenger.getEmail());
			travelerDetailsViewModel.setMobilePhone(passenger.getMobilePhone());
			travelerDetailsViewModel.setEbPrefix(passenger.getEbPrefix());
			travelerDetailsViewModel.setEbNumber(passenger.getEbNumber());
			travelerDetailsViewModel.setMgwUserId(passenger.getMgwUserId());
			travelerDetailsViewModel.setCmpCode(passenger.getCmpCode());

			if (!TextUtils.isEmpty(passenger.getBirthDate())) {
				travelerDetailsViewModel.setBirthDate(org.threeten.bp.LocalDate.parse(passenger.getBirthDate(), org.threeten.bp.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString());
			}

			travelerDetailsViewModels.add(travelerDetailsViewModel);
		}
		return travelerDetailsViewModels;
	}
}
