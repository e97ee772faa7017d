/*
 * Turns a layout resource id plus an inflated root view into the matching ViewDataBinding, and
 * turns a view tag string back into a layout resource id, for the androidx data binding runtime
 * that calls these DataBinderMapper overrides. A static SparseIntArray maps each of 180 layout ids
 * to a dense internal id from 1 to 180. getDataBinder sends that id to one of four
 * createBindingGroup methods, which check the root view's tag before constructing the binding.
 * getLayoutId reads a tag-to-id HashMap in a nested class that is built only on first use, and
 * collectDependencies names two further mappers.
 */
package se.ralnoro.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.databinding.CardsDataBinderMapper;
import se.ralnoro.android.databinding2.AncillaryPriceBinding;
import se.ralnoro.android.databinding2.AncillaryTabsBindingImpl;
import se.ralnoro.android.databinding2.SingleBlackTextBindingImpl;
import se.ralnoro.android.databinding2.ArlandaExpressDepartureBindingImpl;
import se.ralnoro.android.databinding2.SegmentedControlBindingImpl;
import se.ralnoro.android.databinding2.BoardingPassPagerBindingImpl;
import se.ralnoro.android.databinding2.BoardingPassViewPagerItemBindingImpl;
import se.ralnoro.android.databinding2.BoundFlightLayoutBindingImpl;
import se.ralnoro.android.databinding2.FlightRowBindingImpl;
import se.ralnoro.android.databinding2.CheckinConfirmationTravelerBinding;
import se.ralnoro.android.databinding2.VisaDetailsBinding;
import se.ralnoro.android.databinding2.LinearRootBinding;
import se.ralnoro.android.databinding2.CheckinCheckboxRowBinding;
import se.ralnoro.android.databinding2.CheckinTravelerSummaryBinding;
import se.ralnoro.android.databinding2.ColumnIndicatorBinding;
import se.ralnoro.android.databinding2.FlightDetailsBinding;
import se.ralnoro.android.databinding2.FlightTimelineBinding;
import se.ralnoro.android.databinding2.FlightEventEntryBinding;
import se.ralnoro.android.databinding2.AlertMessageBinding;
import se.ralnoro.android.databinding2.SharingOptionsBinding;
import se.ralnoro.android.databinding2.FlightRouteBinding;
import se.ralnoro.android.databinding2.CreditCardItemBindingImpl;
import se.ralnoro.android.boardingpass.CommonRowItemBindingImpl;
import se.ralnoro.android.databinding2.SavedCardsBindingImpl;
import se.ralnoro.android.databinding2.DashboardDataLayoutBindingImpl;
import se.ralnoro.android.databinding2.DashboardDataViewBindingImpl;
import se.ralnoro.android.databinding2.SpinnerEditTextBindingImpl;
import se.ralnoro.android.databinding2.EurobonusCardsHeaderBindingImpl;
import se.ralnoro.android.databinding2.EurobonusCardsHeaderViewBindingImpl;
import se.ralnoro.android.databinding2.ExpandableCardItemBindingImpl;
import se.ralnoro.android.databinding2.ShopHeaderBindingImpl;
import se.ralnoro.android.databinding2.EurobonusCardBindingImpl;
import se.ralnoro.android.databinding2.EuroBonusImageViewBindingImpl;
import se.ralnoro.android.databinding2.EuroBonusImageLayoutBinding;
import se.ralnoro.android.databinding2.EuroBonusShopProductItemBinding;
import se.ralnoro.android.databinding2.AlliancePromoItemBinding;
import se.ralnoro.android.databinding2.CountrySpinnerItemBinding;
import se.ralnoro.android.databinding2.EuroBonusTileBindingImpl;
import se.ralnoro.android.databinding2.RelativeLayoutBinding;
import se.ralnoro.android.databinding2.FlightStatusBinding;
import se.ralnoro.android.databinding2.TitleTextBinding;
import se.ralnoro.android.databinding2.FlytogetSummaryBinding;
import se.ralnoro.android.databinding2.DepartureBinding;
import se.ralnoro.android.databinding2.AddGroupBookingListBinding;
import se.ralnoro.android.databinding2.BookingSegmentBinding;
import se.ralnoro.android.databinding2.ConsentFormBinding;
import se.ralnoro.android.databinding2.ArlandaExpressPushBinding;
import se.ralnoro.android.databinding2.BookingDetailsBinding;
import se.ralnoro.android.databinding2.LoadingPassengerBinding;
import se.ralnoro.android.databinding2.FlightsListBindingImpl;
import se.ralnoro.android.databinding2.ChangePasswordBindingImpl;
import se.ralnoro.android.databinding2.CheckinBoundsBindingImpl;
import se.ralnoro.android.databinding2.LegsContainerBindingImpl;
import se.ralnoro.android.databinding2.ConfirmationBindingImpl;
import se.ralnoro.android.databinding2.RootLayoutBindingImpl;
import se.ralnoro.android.databinding2.CheckInPassengersBinding;
import se.ralnoro.android.databinding2.CheckInLandingBinding;
import se.ralnoro.android.databinding2.TabbedPagerBinding;
import se.ralnoro.android.databinding2.CountrySettingsBinding;
import se.ralnoro.android.databinding2.PersonalDetailsBinding;
import se.ralnoro.android.databinding2.ContainerBinding;
import se.ralnoro.android.databinding2.PriceBreakdownBinding;
import se.ralnoro.android.databinding2.EditCreditCardBinding;
import se.ralnoro.android.databinding2.EditUserProfileBindingImpl;
import se.ralnoro.android.databinding2.EurobonusBindingImpl;
import se.ralnoro.android.databinding2.FlytogetListBindingImpl;
import se.ralnoro.android.databinding2.ManageBookingBindingImpl;
import se.ralnoro.android.databinding2.EurobonusSupportBinding;
import se.ralnoro.android.databinding2.BookingFormBinding;
import se.ralnoro.android.databinding2.ProfileBinding;
import se.ralnoro.android.databinding2.FragmentRecapPriceDetailsBinding;
import se.ralnoro.android.databinding2.RejseplanenBinding;
import se.ralnoro.android.databinding2.ResetPasswordBindingImpl;
import se.ralnoro.android.databinding2.SeatMapBindingImpl;
import se.ralnoro.android.databinding2.SeatMapBoundBindingImpl;
import se.ralnoro.android.databinding2.FlightSummaryBindingImpl;
import se.ralnoro.android.databinding2.InformationDialogBindingImpl;
import se.ralnoro.android.databinding2.SubscriptionsCategoryBindingImpl;
import se.ralnoro.android.databinding2.TpBookingConfirmBindingImpl;
import se.ralnoro.android.databinding2.TravelerInputViewBindingImpl;
import se.ralnoro.android.databinding2.TravelerPagerBindingImpl;
import se.ralnoro.android.databinding2.CheckinDangerousGoodsBindingImpl;
import se.ralnoro.android.databinding2.GeneralWebViewBindingImpl;
import se.ralnoro.android.databinding2.ImageBindingImpl;
import se.ralnoro.android.databinding2.NameFieldsBindingImpl;
import se.ralnoro.android.databinding2.InspectionFormBindingImpl;
import se.ralnoro.android.databinding2.InspectionFormScrollViewBindingImpl;
import se.ralnoro.android.databinding2.LegItemBinding;
import se.ralnoro.android.databinding2.BlackTextBinding;
import se.ralnoro.android.databinding2.BlackTextBindingImpl;
import se.ralnoro.android.databinding2.LinearLayoutBinding;
import se.ralnoro.android.databinding2.BookingButtonBinding;
import se.ralnoro.android.databinding2.ArrowItemBinding;
import se.ralnoro.android.databinding2.ListViewBinding;
import se.ralnoro.android.databinding2.LoginOrRegisterBinding;
import se.ralnoro.android.databinding2.LoginItemBinding;
import se.ralnoro.android.databinding2.BookingStateBinding;
import se.ralnoro.android.databinding2.MeListBinding;
import se.ralnoro.android.databinding2.LoadingNotificationSettingBinding;
import se.ralnoro.android.databinding2.DateListBinding;
import se.ralnoro.android.databinding2.SegmentedPagerBinding;
import se.ralnoro.android.databinding2.LoadingListBinding;
import se.ralnoro.android.databinding2.ListScreenLoadingBinding;
import se.ralnoro.android.databinding2.LoungeBookedSlotsHolderBindingImpl;
import se.ralnoro.android.databinding2.RecyclerBindingImpl;
import se.ralnoro.android.databinding2.LoungeBookingsHeaderBindingImpl;
import se.ralnoro.android.databinding2.RadioItemBindingImpl;
import se.ralnoro.android.databinding2.LoungeBookingsTimeSlotBindingImpl;
import se.ralnoro.android.databinding2.OsloLoungeInfoBindingImpl;
import se.ralnoro.android.databinding2.OsloLoungeFragmentLayoutBindingImpl;
import se.ralnoro.android.databinding2.DescriptionPriceBindingImpl;
import se.ralnoro.android.databinding2.OsloLoungeSingleBookingBindingImpl;
import se.ralnoro.android.databinding2.DateOfBirthBindingImpl;
import se.ralnoro.android.databinding2.FrequentFlyerBindingImpl;
import se.ralnoro.android.databinding2.TextInputBindingImpl;
import se.ralnoro.android.databinding2.PassengerSeatBinding;
import se.ralnoro.android.databinding2.MandatoryTextInputBinding;
import se.ralnoro.android.databinding2.MandatorySpinnerBinding;
import se.ralnoro.android.databinding2.TravelerDetailsBinding;
import se.ralnoro.android.databinding2.PriceSummaryBinding;
import se.ralnoro.android.databinding2.TravelerInfoBinding;
import se.ralnoro.android.databinding2.AncillariesBindingImpl;
import se.ralnoro.android.databinding2.AncillaryItemBindingImpl;
import se.ralnoro.android.databinding2.LoadingViewBindingImpl;
import se.ralnoro.android.databinding2.BoldTextBindingImpl;
import se.ralnoro.android.databinding2.RejseplanenHeaderBindingImpl;
import se.ralnoro.android.databinding2.RejseplanenDepartureBindingImpl;
import se.ralnoro.android.databinding2.SearchReportHeaderBinding;
import se.ralnoro.android.databinding2.SeatViewBindingImpl;
import se.ralnoro.android.databinding2.CalendarSegmentBindingImpl;
import se.ralnoro.android.databinding2.SignUpFormBindingImpl;
import se.ralnoro.android.databinding2.SimpleHeaderDescriptionBindingImpl;
import se.ralnoro.android.databinding2.SimpleLoadingCardBindingImpl;
import se.ralnoro.android.databinding2.SimpleRowAlertTextBindingImpl;
import se.ralnoro.android.databinding2.IconValueItemBinding;
import se.ralnoro.android.databinding2.RootIconRowItemBinding;
import se.ralnoro.android.databinding2.ArrowTitleItemBinding;
import se.ralnoro.android.databinding2.SmallTextRowItemBinding;
import se.ralnoro.android.databinding2.BoldTextItemBinding;
import se.ralnoro.android.databinding2.TitleProgressItemBinding;
import se.ralnoro.android.databinding2.TextRowItemBinding;
import se.ralnoro.android.databinding2.BoldTextRowItemBinding;
import se.ralnoro.android.databinding2.TravelInfoBinding;
import se.ralnoro.android.databinding2.StatusBindingImpl;
import se.ralnoro.android.databinding2.SubscriptionsBindingImpl;
import se.ralnoro.android.databinding2.AirportViewBindingImpl;
import se.ralnoro.android.databinding2.SwitchBindingImpl;
import se.ralnoro.android.databinding2.TravelPassItemBindingImpl;
import se.ralnoro.android.databinding2.TpProductBindingImpl;
import se.ralnoro.android.databinding2.ListHeaderItemBindingImpl;
import se.ralnoro.android.databinding2.RegularTextBinding;
import se.ralnoro.android.databinding2.TravelerCountBinding;
import se.ralnoro.android.databinding2.UberHeaderBinding;
import se.ralnoro.android.databinding2.UberListErrorBinding;
import se.ralnoro.android.databinding2.UberPriceInfoItemBinding;
import se.ralnoro.android.databinding2.ImageTextBinding;
import se.ralnoro.android.databinding2.MyTripBinding;
import se.ralnoro.android.databinding2.AncillaryListBindingImpl;
import se.ralnoro.android.databinding2.TwoTextHeaderBindingImpl;
import se.ralnoro.android.databinding2.FareBreakdownBindingImpl;
import se.ralnoro.android.databinding2.ViewFlightTotalPriceRowBindingImpl;
import se.ralnoro.android.databinding2.BreakdownBindingImpl;
import se.ralnoro.android.databinding2.RowHeaderBindingImpl;
import se.ralnoro.android.databinding2.DescriptionValueBindingImpl;
import se.ralnoro.android.databinding2.TaxesFeesBindingImpl;
import se.ralnoro.android.databinding2.WallBindingImpl;
import se.ralnoro.android.databinding2.WidgetImageTextBindingImpl;
import se.ralnoro.android.databinding2.ButtonRowBindingImpl;
import se.ralnoro.android.databinding2.EditTextBindingImpl;
import se.ralnoro.android.databinding2.TitleBindingImpl;
import se.ralnoro.android.databinding2.SingleTextBindingImpl;
import se.ralnoro.android.databinding2.OfferInformationBindingImpl;
import se.ralnoro.android.databinding2.SeatInfoBindingImpl;
import se.ralnoro.android.databinding2.ProductInformationBindingImpl;
import se.ralnoro.android.databinding2.AvailableProductsBindingImpl;
import se.ralnoro.android.databinding2.AncillaryPassengerItemViewBindingImpl;
import se.ralnoro.android.databinding2.ProductItemBindingImpl;
import se.ralnoro.android.databinding2.EntryCollectionsBinding;
import se.ralnoro.android.databinding2.ProfileInfoBinding;
import se.ralnoro.android.databinding2.ImageTitleItemBindingImpl;

/**
 * Keeps no instance fields, so every instance reads the same static tables. Adding a layout
 * touches five places that must agree: a LAYOUT_ constant, a LAYOUT_ID_LOOKUP entry, a case with
 * its tag literal and message in the group that (id - 1) / 50 selects, and a LAYOUT_TAG_IDS entry.
 * Leaving any one out makes that layout resolve to null in getDataBinder, throw
 * IllegalArgumentException in its case, or map to 0 in getLayoutId.
 */
public class LayoutDataBinderMapper extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 180, one per layout, in the order of the layout names. They
   * start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is left to mean "not a
   * layout of this mapper". Density matters because getDataBinder derives the group from (id - 1)
   * / 50. A gap, or a renumbering that moves an id across a multiple of 50, would send that id to
   * a group method that has no case for it.
   */
  private static final int LAYOUT_ADAPTERITEMENTRYCOLLECTIONSVIEW = 1;

  private static final int LAYOUT_ADAPTERITEMMYDETAILS = 2;

  private static final int LAYOUT_ADAPTERITEMSIGNUP = 3;

  private static final int LAYOUT_ADDTRAVELERBUTTONGROUPVIEW = 4;

  private static final int LAYOUT_ADDTRAVELERVIEW = 5;

  private static final int LAYOUT_AIRPORTFRAGMENT = 6;

  private static final int LAYOUT_AISLEVIEWLAYOUT = 7;

  /**
   * Ids 8 through 16 cover the ancillary_ layouts. They sit together only because of name order:
   * no code treats them as a block, and each has its own case, tag literal and lookup entries.
   */
  private static final int LAYOUT_ANCILLARYBAGSVIEW = 8;

  private static final int LAYOUT_ANCILLARYBOUNDINFOVIEW = 9;

  private static final int LAYOUT_ANCILLARYMEALITEMVIEW = 10;

  private static final int LAYOUT_ANCILLARYMEALSPASSENGERITEMVIEW = 11;

  private static final int LAYOUT_ANCILLARYPASSENGERITEMVIEW = 12;

  private static final int LAYOUT_ANCILLARYPRODUCTITEMVIEW = 13;

  private static final int LAYOUT_ANCILLARYPRODUCTPRICEITEMROWVIEW = 14;

  private static final int LAYOUT_ANCILLARYTABCONTENTVIEW = 15;

  private static final int LAYOUT_ANCILLARYTABVIEW = 16;

  private static final int LAYOUT_ARLANDAEXPRESSSCHEDULEITEM = 17;

  private static final int LAYOUT_AVAILABILITYLISTHEADER = 18;

  private static final int LAYOUT_BOARDINGPASSITEMVIEW = 19;

  private static final int LAYOUT_BOARDINGPASSVIEWPAGERITEM = 20;

  private static final int LAYOUT_BOUNDFLIGHTLAYOUT = 21;

  private static final int LAYOUT_CHANGEFLIGHTITEMVIEW = 22;

  private static final int LAYOUT_CHECKINBOUNDVIEW = 23;

  private static final int LAYOUT_CHECKINEDITADCVIEW = 24;

  private static final int LAYOUT_CHECKINEDITFQTVVIEW = 25;

  private static final int LAYOUT_CHECKINTRAVELERCARDVIEW = 26;

  private static final int LAYOUT_CHECKINTRAVELERITEMVIEW = 27;

  private static final int LAYOUT_COLUMNINDICATORVIEWLAYOUT = 28;

  private static final int LAYOUT_CONFIRMATIONLEGVIEWLAYOUT = 29;

  private static final int LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTDETAILS = 30;

  private static final int LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTEVENTENTRY = 31;

  private static final int LAYOUT_CONNECTIONDETAILSNOUPCOMINGFLIGHTSNOTIFICATION = 32;

  private static final int LAYOUT_CONNECTIONDETAILSSHARINGOPTIONS = 33;

  private static final int LAYOUT_CONNECTIONDETAILSUPCOMINGFLIGHTDETAILS = 34;

  private static final int LAYOUT_CREDITCARDITEMLAYOUT = 35;

  /**
   * Id 36 is paired in createBindingGroup1 with CommonRowItemBindingImpl. It is the only binding
   * class imported from the boardingpass package rather than databinding2, so moving that class
   * means changing its import as well.
   */
  private static final int LAYOUT_CURRENCYFRAGMENT = 36;

  private static final int LAYOUT_D360CARDSFRAGMENTLAYOUT = 37;

  private static final int LAYOUT_DASHBOARDDATALAYOUT = 38;

  private static final int LAYOUT_DASHBOARDVIEWLAYOUT = 39;

  private static final int LAYOUT_EDITFREQUENTFLYERVIEW = 40;

  private static final int LAYOUT_EUROBONUSCARDSHEADERITEMVIEW = 41;

  private static final int LAYOUT_EUROBONUSCARDSHEADERVIEW = 42;

  private static final int LAYOUT_EUROBONUSCREDITCARDEXPANDABLEVIEW = 43;

  private static final int LAYOUT_EUROBONUSHEADERVIEWLAYOUT = 44;

  private static final int LAYOUT_EUROBONUSIMAGELANDSCAPEVIEW = 45;

  private static final int LAYOUT_EUROBONUSIMAGEVIEW = 46;

  private static final int LAYOUT_EUROBONUSIMAGEVIEWLAYOUT = 47;

  private static final int LAYOUT_EUROBONUSPRODUCTITEMLAYOUT = 48;

  private static final int LAYOUT_EUROBONUSQRLAYOUT = 49;

  /**
   * Id 50 is the highest id that createBindingGroup1 serves, since (50 - 1) / 50 = 0 under integer
   * division.
   */
  private static final int LAYOUT_EUROBONUSSUPPORTNUMBERSCOUNTRYMENUFRAGMENTLAYOUT = 50;

  /**
   * Id 51 opens the second group: (51 - 1) / 50 = 1 sends it to createBindingGroup2, so its case
   * lives there and not beside id 50.
   */
  private static final int LAYOUT_EUROBONUSTILEVIEW = 51;

  private static final int LAYOUT_EXITWALLVIEWLAYOUT = 52;

  private static final int LAYOUT_FLIGHTSTATUSVIEWLAYOUT = 53;

  private static final int LAYOUT_FLYTOGETFOOTERLAYOUT = 54;

  private static final int LAYOUT_FLYTOGETFRAGMENTHEADERLAYOUT = 55;

  private static final int LAYOUT_FLYTOGETPRICEITEMLAYOUT = 56;

  private static final int LAYOUT_FRAGMENTADDGROUPBOOKING = 57;

  private static final int LAYOUT_FRAGMENTANCILLARY = 58;

  private static final int LAYOUT_FRAGMENTAPISINFODETAILS = 59;

  private static final int LAYOUT_FRAGMENTARLANDAEXPRESSLAYOUT = 60;

  private static final int LAYOUT_FRAGMENTBOOKINGDETAILS = 61;

  private static final int LAYOUT_FRAGMENTBOOKINGDETAILSLOADINGSTATELAYOUT = 62;

  private static final int LAYOUT_FRAGMENTCHANGEFLIGHT = 63;

  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 64;

  private static final int LAYOUT_FRAGMENTCHECKINTRAVELERS = 65;

  private static final int LAYOUT_FRAGMENTCHECKINBOOKINGDETAILS = 66;

  private static final int LAYOUT_FRAGMENTCHECKINCONFIRMATION = 67;

  private static final int LAYOUT_FRAGMENTCHECKINFQTV = 68;

  private static final int LAYOUT_FRAGMENTCHECKINGROUPBOOKING = 69;

  private static final int LAYOUT_FRAGMENTCHECKINLANDING = 70;

  private static final int LAYOUT_FRAGMENTCHECKINPAGER = 71;

  private static final int LAYOUT_FRAGMENTCONCIERGESUPPORTLAYOUT = 72;

  private static final int LAYOUT_FRAGMENTCONTACTINFORMATION = 73;

  private static final int LAYOUT_FRAGMENTCONTAINER = 74;

  private static final int LAYOUT_FRAGMENTCREDITCARDFEESDIALOG = 75;

  private static final int LAYOUT_FRAGMENTEDITCREDITCARD = 76;

  private static final int LAYOUT_FRAGMENTEDITUSERPROFILE = 77;

  private static final int LAYOUT_FRAGMENTEUROBONUS = 78;

  private static final int LAYOUT_FRAGMENTFLYTOGETLAYOUT = 79;

  private static final int LAYOUT_FRAGMENTMANAGEBOOKING = 80;

  private static final int LAYOUT_FRAGMENTPANDIONSUPPORTLAYOUT = 81;

  private static final int LAYOUT_FRAGMENTPNRLASTNAME = 82;

  private static final int LAYOUT_FRAGMENTPROFILE = 83;

  private static final int LAYOUT_FRAGMENTRECAPPRICEDETAILS = 84;

  private static final int LAYOUT_FRAGMENTREJSEPLANEN = 85;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 86;

  private static final int LAYOUT_FRAGMENTSEATMAP = 87;

  private static final int LAYOUT_FRAGMENTSEATMAPBOUND = 88;

  private static final int LAYOUT_FRAGMENTSEATMAPDETAIL = 89;

  private static final int LAYOUT_FRAGMENTSPECIALCHECKININFORMATION = 90;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONSETTINGS = 91;

  private static final int LAYOUT_FRAGMENTTPBOOKINGCONFIRM = 92;

  private static final int LAYOUT_FRAGMENTTRAVELERINPUTVIEW = 93;

  private static final int LAYOUT_FRAGMENTTRAVELERPAGER = 94;

  private static final int LAYOUT_FRAGMENTYOURFLIGHTPLAN = 95;

  private static final int LAYOUT_GENERALWEBVIEW = 96;

  private static final int LAYOUT_GOOGLEIMAGEFOOTER = 97;

  private static final int LAYOUT_GROUPCHECKINTRAVELERCARDVIEW = 98;

  private static final int LAYOUT_INSPECTIONFORMLAYOUT = 99;

  /**
   * (100 - 1) / 50 = 99 / 50 = 1, so id 100 is the last case of createBindingGroup2.
   */
  private static final int LAYOUT_INSPECTIONFORMSCROLLVIEWLAYOUT = 100;

  /**
   * (101 - 1) / 50 = 2, so ids 101 through 150 belong to createBindingGroup3.
   */
  private static final int LAYOUT_LEGINFOLAYOUT = 101;

  /**
   * Ids 102 and 103 are paired with two separately imported classes, BlackTextBinding and
   * BlackTextBindingImpl. The plain header and the header with divider therefore get different
   * binding types, and swapping these ids or their cases changes which class each layout receives.
   */
  private static final int LAYOUT_LISTHEADERITEM = 102;

  private static final int LAYOUT_LISTHEADERITEMWITHDIVIDER = 103;

  private static final int LAYOUT_LISTITEMDIVIDER = 104;

  private static final int LAYOUT_LISTROWITEMNOPADDING = 105;

  private static final int LAYOUT_LISTVIEWLAYOUT = 106;

  private static final int LAYOUT_LOGINORREGISTERBLOCK = 107;

  private static final int LAYOUT_LOGINITEM = 108;

  private static final int LAYOUT_MANAGEBOOKINGCARDVIEWLAYOUT = 109;

  private static final int LAYOUT_MEFRAGMENT = 110;

  private static final int LAYOUT_NOTIFICATIONSETTINGWITHSUBSETTING = 111;

  private static final int LAYOUT_OSLOLOUNGEADMINDETAILSFRAGMENT = 112;

  private static final int LAYOUT_OSLOLOUNGEADMINFRAGMENT = 113;

  private static final int LAYOUT_OSLOLOUNGEADMINGYMBOOKINGSPAGELAYOUT = 114;

  private static final int LAYOUT_OSLOLOUNGEADMINMASSAGEBOOKINGSPAGELAYOUT = 115;

  private static final int LAYOUT_OSLOLOUNGEBOOKEDBYMETIMESLOTSHOLDERLAYOUT = 116;

  private static final int LAYOUT_OSLOLOUNGEBOOKINGSFRAGMENTLAYOUT = 117;

  private static final int LAYOUT_OSLOLOUNGEBOOKINGSHEADERLAYOUT = 118;

  private static final int LAYOUT_OSLOLOUNGEBOOKINGSRADIOBUTTONVIEW = 119;

  private static final int LAYOUT_OSLOLOUNGEBOOKINGSTIMESLOTLAYOUT = 120;

  private static final int LAYOUT_OSLOLOUNGEFRAGMENTBOOKINGSENTRYVIEW = 121;

  private static final int LAYOUT_OSLOLOUNGEFRAGMENTLAYOUT = 122;

  private static final int LAYOUT_OSLOLOUNGEPRICEINFOENTRY = 123;

  private static final int LAYOUT_OSLOLOUNGESINGLEBOOKINGLAYOUT = 124;

  private static final int LAYOUT_PASSENGERDATEOFBIRTHVIEW = 125;

  private static final int LAYOUT_PASSENGERFREQUENTFLYERPROGRAMVIEW = 126;

  private static final int LAYOUT_PASSENGERINPUTFIELDVIEW = 127;

  private static final int LAYOUT_PASSENGERLEGENDVIEW = 128;

  private static final int LAYOUT_PASSENGERPHONEINPUTFIELDVIEW = 129;

  private static final int LAYOUT_PASSENGERSPINNERVIEW = 130;

  private static final int LAYOUT_PRICEROW = 131;

  private static final int LAYOUT_PROFILEMULTIROWDESCRIPTIONITEM = 132;

  private static final int LAYOUT_RECAPANCILLARIESVIEW = 133;

  private static final int LAYOUT_RECAPANCILLARYROWVIEW = 134;

  private static final int LAYOUT_RECYCLERVIEWRESPONSIVELOADINGVIEWLAYOUT = 135;

  private static final int LAYOUT_REJSEPLANENFOOTERLAYOUT = 136;

  private static final int LAYOUT_REJSEPLANENFRAGMENTHEADERLAYOUT = 137;

  private static final int LAYOUT_REJSEPLANENPRICEITEMLAYOUT = 138;

  private static final int LAYOUT_REPORTITEMLAYOUT = 139;

  private static final int LAYOUT_SEATVIEWLAYOUT = 140;

  private static final int LAYOUT_SEGMENTEDHEADERLAYOUT = 141;

  private static final int LAYOUT_SIGNUPFRAGMENT = 142;

  private static final int LAYOUT_SIMPLEHEADERDESCRIPTIONITEM = 143;

  private static final int LAYOUT_SIMPLELOADINGCARDLAYOUT = 144;

  private static final int LAYOUT_SIMPLEROWALERTTEXT = 145;

  private static final int LAYOUT_SIMPLEROWBADGEICONITEM = 146;

  private static final int LAYOUT_SIMPLEROWICONITEM = 147;

  private static final int LAYOUT_SIMPLEROWITEMWITHARROW = 148;

  private static final int LAYOUT_SIMPLESMALLTEXTROWITEM = 149;

  /**
   * Id 150 closes the third group: (150 - 1) / 50 = 2, while the next id, 151, already gives 3.
   */
  private static final int LAYOUT_SIMPLETEXTITEM = 150;

  /**
   * From id 151 on, (id - 1) / 50 = 3 selects createBindingGroup4, which covers the remaining 30
   * ids up to 180.
   */
  private static final int LAYOUT_SIMPLETEXTITEMWITHPROGRESSBARVIEW = 151;

  private static final int LAYOUT_SIMPLETEXTROWITEM = 152;

  private static final int LAYOUT_SIMPLETEXTROWLISTHEADER = 153;

  private static final int LAYOUT_SPECIALTRAVELINFOVIEW = 154;

  private static final int LAYOUT_STATUSVIEW = 155;

  private static final int LAYOUT_SUBSCRIPTIONCATEGORYVIEW = 156;

  private static final int LAYOUT_SUBSCRIPTIONSSETTINGSWITCH = 157;

  private static final int LAYOUT_TRAVELPASSITEMLAYOUT = 158;

  private static final int LAYOUT_TRAVELPASSROWITEMLAYOUT = 159;

  private static final int LAYOUT_TRAVELPASSROWVIEWLAYOUT = 160;

  private static final int LAYOUT_TRAVELERDETAILVIEW = 161;

  private static final int LAYOUT_TRAVELERTABVIEW = 162;

  private static final int LAYOUT_UBERFRAGMENTHEADERLAYOUT = 163;

  private static final int LAYOUT_UBERFRAGMENTLAYOUT = 164;

  private static final int LAYOUT_UBERPRICEINFOADAPTERITEMLAYOUT = 165;

  private static final int LAYOUT_UPGRADETRIPLAYOUT = 166;

  private static final int LAYOUT_VIEWBOOKINGDETAILSLEGSCONTAINER = 167;

  private static final int LAYOUT_VIEWFLIGHTDETAILSANCILLARYROW = 168;

  private static final int LAYOUT_VIEWFLIGHTDETAILSEUROBONUSROW = 169;

  private static final int LAYOUT_VIEWFLIGHTDETAILSINFOROW = 170;

  private static final int LAYOUT_VIEWFLIGHTTOTALPRICEROW = 171;

  private static final int LAYOUT_VIEWINFOBREAKDOWNROW = 172;

  private static final int LAYOUT_VIEWROWHEADER = 173;

  private static final int LAYOUT_VIEWTAXBREAKDOWNROW = 174;

  private static final int LAYOUT_VIEWTPPRICEROW = 175;

  private static final int LAYOUT_WALLVIEWLAYOUT = 176;

  private static final int LAYOUT_WIDGETIMAGETEXT = 177;

  private static final int LAYOUT_WIDGETSIMPLE = 178;

  private static final int LAYOUT_WIDGETSIMPLETEXT = 179;

  /**
   * 180 is the highest id, and (180 - 1) / 50 = 3. A layout appended as 181 would still route to
   * createBindingGroup4 and would need its case there. An id of 201 or more gives 4, a value
   * getDataBinder's switch has no case for, so the call would return null.
   */
  private static final int LAYOUT_WIDGETTEXT = 180;

  /**
   * Maps layout resource ids to internal ids, with capacity 180 for the 180 puts below.
   * SparseIntArray keeps its keys sorted and finds them by binary search, so the order of the puts
   * does not affect lookups. Only getDataBinder's two overloads read this table.
   */
  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(180);

  static {
    // Runs once, when the class is initialized, so the table is complete before any getDataBinder
    // call reads it. If a layout has no line here, LAYOUT_ID_LOOKUP.get returns 0 for it, and
    // getDataBinder returns null even when a case for that layout exists.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.adapter_item_entry_collections_view, LAYOUT_ADAPTERITEMENTRYCOLLECTIONSVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.adapter_item_my_details, LAYOUT_ADAPTERITEMMYDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.adapter_item_sign_up, LAYOUT_ADAPTERITEMSIGNUP);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.add_traveler_button_group_view, LAYOUT_ADDTRAVELERBUTTONGROUPVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.add_traveler_view, LAYOUT_ADDTRAVELERVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.airport_fragment, LAYOUT_AIRPORTFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.aisle_view_layout, LAYOUT_AISLEVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_bags_view, LAYOUT_ANCILLARYBAGSVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_bound_info_view, LAYOUT_ANCILLARYBOUNDINFOVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_meal_item_view, LAYOUT_ANCILLARYMEALITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_meals_passenger_item_view, LAYOUT_ANCILLARYMEALSPASSENGERITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_passenger_item_view, LAYOUT_ANCILLARYPASSENGERITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_product_item_view, LAYOUT_ANCILLARYPRODUCTITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_product_price_item_row_view, LAYOUT_ANCILLARYPRODUCTPRICEITEMROWVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_tab_content_view, LAYOUT_ANCILLARYTABCONTENTVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.ancillary_tab_view, LAYOUT_ANCILLARYTABVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.arlanda_express_schedule_item, LAYOUT_ARLANDAEXPRESSSCHEDULEITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.availability_list_header, LAYOUT_AVAILABILITYLISTHEADER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.boarding_pass_item_view, LAYOUT_BOARDINGPASSITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.boarding_pass_view_pager_item, LAYOUT_BOARDINGPASSVIEWPAGERITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.bound_flight_layout, LAYOUT_BOUNDFLIGHTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.change_flight_item_view, LAYOUT_CHANGEFLIGHTITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.checkin_bound_view, LAYOUT_CHECKINBOUNDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.checkin_edit_adc_view, LAYOUT_CHECKINEDITADCVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.checkin_edit_fqtv_view, LAYOUT_CHECKINEDITFQTVVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.checkin_traveler_card_view, LAYOUT_CHECKINTRAVELERCARDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.checkin_traveler_item_view, LAYOUT_CHECKINTRAVELERITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.column_indicator_view_layout, LAYOUT_COLUMNINDICATORVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.confirmation_leg_view_layout, LAYOUT_CONFIRMATIONLEGVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.connection_details_current_flight_details, LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.connection_details_current_flight_event_entry, LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTEVENTENTRY);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.connection_details_no_upcoming_flights_notification, LAYOUT_CONNECTIONDETAILSNOUPCOMINGFLIGHTSNOTIFICATION);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.connection_details_sharing_options, LAYOUT_CONNECTIONDETAILSSHARINGOPTIONS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.connection_details_upcoming_flight_details, LAYOUT_CONNECTIONDETAILSUPCOMINGFLIGHTDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.credit_card_item_layout, LAYOUT_CREDITCARDITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.currency_fragment, LAYOUT_CURRENCYFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.d360_cards_fragment_layout, LAYOUT_D360CARDSFRAGMENTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.dashboard_data_layout, LAYOUT_DASHBOARDDATALAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.dashboard_view_layout, LAYOUT_DASHBOARDVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.edit_frequent_flyer_view, LAYOUT_EDITFREQUENTFLYERVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_cards_header_item_view, LAYOUT_EUROBONUSCARDSHEADERITEMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_cards_header_view, LAYOUT_EUROBONUSCARDSHEADERVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_credit_card_expandable_view, LAYOUT_EUROBONUSCREDITCARDEXPANDABLEVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_header_view_layout, LAYOUT_EUROBONUSHEADERVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_image_landscape_view, LAYOUT_EUROBONUSIMAGELANDSCAPEVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_image_view, LAYOUT_EUROBONUSIMAGEVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_image_view_layout, LAYOUT_EUROBONUSIMAGEVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_product_item_layout, LAYOUT_EUROBONUSPRODUCTITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_qr_layout, LAYOUT_EUROBONUSQRLAYOUT);
    // Pairs a resource id with internal id 50, the last id that createBindingGroup1 serves.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_support_numbers_country_menu_fragment_layout, LAYOUT_EUROBONUSSUPPORTNUMBERSCOUNTRYMENUFRAGMENTLAYOUT);
    // Internal id 51: this layout's binding is built in createBindingGroup2, not
    // createBindingGroup1.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.eurobonus_tile_view, LAYOUT_EUROBONUSTILEVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.exit_wall_view_layout, LAYOUT_EXITWALLVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.flight_status_view_layout, LAYOUT_FLIGHTSTATUSVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.flytoget_footer_layout, LAYOUT_FLYTOGETFOOTERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.flytoget_fragment_header_layout, LAYOUT_FLYTOGETFRAGMENTHEADERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.flytoget_price_item_layout, LAYOUT_FLYTOGETPRICEITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_add_group_booking, LAYOUT_FRAGMENTADDGROUPBOOKING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_ancillary, LAYOUT_FRAGMENTANCILLARY);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_apis_info_details, LAYOUT_FRAGMENTAPISINFODETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_arlanda_express_layout, LAYOUT_FRAGMENTARLANDAEXPRESSLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_booking_details, LAYOUT_FRAGMENTBOOKINGDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_booking_details_loading_state_layout, LAYOUT_FRAGMENTBOOKINGDETAILSLOADINGSTATELAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_change_flight, LAYOUT_FRAGMENTCHANGEFLIGHT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    // Ids 65 and 66 are separate resources whose names spell check_in and checkin differently.
    // Each spelling must be kept exactly in its case literal, its error message and its
    // LAYOUT_TAG_IDS key, since all comparisons are whole-string.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_check_in_travelers, LAYOUT_FRAGMENTCHECKINTRAVELERS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_booking_details, LAYOUT_FRAGMENTCHECKINBOOKINGDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_confirmation, LAYOUT_FRAGMENTCHECKINCONFIRMATION);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_fqtv, LAYOUT_FRAGMENTCHECKINFQTV);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_group_booking, LAYOUT_FRAGMENTCHECKINGROUPBOOKING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_landing, LAYOUT_FRAGMENTCHECKINLANDING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_checkin_pager, LAYOUT_FRAGMENTCHECKINPAGER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_concierge_support_layout, LAYOUT_FRAGMENTCONCIERGESUPPORTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_contact_information, LAYOUT_FRAGMENTCONTACTINFORMATION);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_credit_card_fees_dialog, LAYOUT_FRAGMENTCREDITCARDFEESDIALOG);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_edit_credit_card, LAYOUT_FRAGMENTEDITCREDITCARD);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_edit_user_profile, LAYOUT_FRAGMENTEDITUSERPROFILE);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_eurobonus, LAYOUT_FRAGMENTEUROBONUS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_flytoget_layout, LAYOUT_FRAGMENTFLYTOGETLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_manage_booking, LAYOUT_FRAGMENTMANAGEBOOKING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_pandion_support_layout, LAYOUT_FRAGMENTPANDIONSUPPORTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_pnr_lastname, LAYOUT_FRAGMENTPNRLASTNAME);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_recap_price_details, LAYOUT_FRAGMENTRECAPPRICEDETAILS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_rejseplanen, LAYOUT_FRAGMENTREJSEPLANEN);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_seat_map, LAYOUT_FRAGMENTSEATMAP);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_seat_map_bound, LAYOUT_FRAGMENTSEATMAPBOUND);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_seat_map_detail, LAYOUT_FRAGMENTSEATMAPDETAIL);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_special_checkin_information, LAYOUT_FRAGMENTSPECIALCHECKININFORMATION);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_subscription_settings, LAYOUT_FRAGMENTSUBSCRIPTIONSETTINGS);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_tp_booking_confirm, LAYOUT_FRAGMENTTPBOOKINGCONFIRM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_traveler_input_view, LAYOUT_FRAGMENTTRAVELERINPUTVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_traveler_pager, LAYOUT_FRAGMENTTRAVELERPAGER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.fragment_your_flight_plan, LAYOUT_FRAGMENTYOURFLIGHTPLAN);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.general_web_view, LAYOUT_GENERALWEBVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.google_image_footer, LAYOUT_GOOGLEIMAGEFOOTER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.group_checkin_traveler_card_view, LAYOUT_GROUPCHECKINTRAVELERCARDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.inspection_form_layout, LAYOUT_INSPECTIONFORMLAYOUT);
    // Internal id 100, the last id that reaches createBindingGroup2.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.inspection_form_scroll_view_layout, LAYOUT_INSPECTIONFORMSCROLLVIEWLAYOUT);
    // Internal id 101: (101 - 1) / 50 = 2, so this layout is handled by createBindingGroup3.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.leg_info_layout, LAYOUT_LEGINFOLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.list_header_item, LAYOUT_LISTHEADERITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.list_header_item_with_divider, LAYOUT_LISTHEADERITEMWITHDIVIDER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.list_item_divider, LAYOUT_LISTITEMDIVIDER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.list_row_item_no_padding, LAYOUT_LISTROWITEMNOPADDING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.list_view_layout, LAYOUT_LISTVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.log_in_or_register_block, LAYOUT_LOGINORREGISTERBLOCK);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.login_item, LAYOUT_LOGINITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.manage_booking_card_view_layout, LAYOUT_MANAGEBOOKINGCARDVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.me_fragment, LAYOUT_MEFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.notification_setting_with_subsetting, LAYOUT_NOTIFICATIONSETTINGWITHSUBSETTING);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_admin_details_fragment, LAYOUT_OSLOLOUNGEADMINDETAILSFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_admin_fragment, LAYOUT_OSLOLOUNGEADMINFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_admin_gym_bookings_page_layout, LAYOUT_OSLOLOUNGEADMINGYMBOOKINGSPAGELAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_admin_massage_bookings_page_layout, LAYOUT_OSLOLOUNGEADMINMASSAGEBOOKINGSPAGELAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_booked_by_me_time_slots_holder_layout, LAYOUT_OSLOLOUNGEBOOKEDBYMETIMESLOTSHOLDERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_bookings_fragment_layout, LAYOUT_OSLOLOUNGEBOOKINGSFRAGMENTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_bookings_header_layout, LAYOUT_OSLOLOUNGEBOOKINGSHEADERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_bookings_radio_button_view, LAYOUT_OSLOLOUNGEBOOKINGSRADIOBUTTONVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_bookings_time_slot_layout, LAYOUT_OSLOLOUNGEBOOKINGSTIMESLOTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_fragment_bookings_entry_view, LAYOUT_OSLOLOUNGEFRAGMENTBOOKINGSENTRYVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_fragment_layout, LAYOUT_OSLOLOUNGEFRAGMENTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_price_info_entry, LAYOUT_OSLOLOUNGEPRICEINFOENTRY);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.oslo_lounge_single_booking_layout, LAYOUT_OSLOLOUNGESINGLEBOOKINGLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_date_of_birth_view, LAYOUT_PASSENGERDATEOFBIRTHVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_frequent_flyer_program_view, LAYOUT_PASSENGERFREQUENTFLYERPROGRAMVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_input_field_view, LAYOUT_PASSENGERINPUTFIELDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_legend_view, LAYOUT_PASSENGERLEGENDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_phone_input_field_view, LAYOUT_PASSENGERPHONEINPUTFIELDVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.passenger_spinner_view, LAYOUT_PASSENGERSPINNERVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.price_row, LAYOUT_PRICEROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.profile_multi_row_description_item, LAYOUT_PROFILEMULTIROWDESCRIPTIONITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.recap_ancillaries_view, LAYOUT_RECAPANCILLARIESVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.recap_ancillary_row_view, LAYOUT_RECAPANCILLARYROWVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.recycler_view_responsive_loading_view_layout, LAYOUT_RECYCLERVIEWRESPONSIVELOADINGVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.rejseplanen_footer_layout, LAYOUT_REJSEPLANENFOOTERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.rejseplanen_fragment_header_layout, LAYOUT_REJSEPLANENFRAGMENTHEADERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.rejseplanen_price_item_layout, LAYOUT_REJSEPLANENPRICEITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.report_item_layout, LAYOUT_REPORTITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.seat_view_layout, LAYOUT_SEATVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.segmented_header_layout, LAYOUT_SEGMENTEDHEADERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.signup_fragment, LAYOUT_SIGNUPFRAGMENT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_header_description_item, LAYOUT_SIMPLEHEADERDESCRIPTIONITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_loading_card_layout, LAYOUT_SIMPLELOADINGCARDLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_row_alert_text, LAYOUT_SIMPLEROWALERTTEXT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_row_badge_icon_item, LAYOUT_SIMPLEROWBADGEICONITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_row_icon_item, LAYOUT_SIMPLEROWICONITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_row_item_with_arrow, LAYOUT_SIMPLEROWITEMWITHARROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_small_text_row_item, LAYOUT_SIMPLESMALLTEXTROWITEM);
    // Internal id 150, the last id of createBindingGroup3.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_text_item, LAYOUT_SIMPLETEXTITEM);
    // Internal id 151, the first id that createBindingGroup4 handles.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_text_item_with_progress_bar_view, LAYOUT_SIMPLETEXTITEMWITHPROGRESSBARVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_text_row_item, LAYOUT_SIMPLETEXTROWITEM);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.simple_text_row_list_header, LAYOUT_SIMPLETEXTROWLISTHEADER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.special_travel_info_view, LAYOUT_SPECIALTRAVELINFOVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.status_view, LAYOUT_STATUSVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.subscription_category_view, LAYOUT_SUBSCRIPTIONCATEGORYVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.subscriptions_setting_switch, LAYOUT_SUBSCRIPTIONSSETTINGSWITCH);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.travel_pass_item_layout, LAYOUT_TRAVELPASSITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.travel_pass_row_item_layout, LAYOUT_TRAVELPASSROWITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.travel_pass_row_view_layout, LAYOUT_TRAVELPASSROWVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.traveler_detail_view, LAYOUT_TRAVELERDETAILVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.traveler_tab_view, LAYOUT_TRAVELERTABVIEW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.uber_fragment_header_layout, LAYOUT_UBERFRAGMENTHEADERLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.uber_fragment_layout, LAYOUT_UBERFRAGMENTLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.uber_price_info_adapter_item_layout, LAYOUT_UBERPRICEINFOADAPTERITEMLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.upgrade_trip_layout, LAYOUT_UPGRADETRIPLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_booking_details_legs_container, LAYOUT_VIEWBOOKINGDETAILSLEGSCONTAINER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_flight_details_ancillary_row, LAYOUT_VIEWFLIGHTDETAILSANCILLARYROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_flight_details_eurobonus_row, LAYOUT_VIEWFLIGHTDETAILSEUROBONUSROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_flight_details_info_row, LAYOUT_VIEWFLIGHTDETAILSINFOROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_flight_total_price_row, LAYOUT_VIEWFLIGHTTOTALPRICEROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_info_breakdown_row, LAYOUT_VIEWINFOBREAKDOWNROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_row_header, LAYOUT_VIEWROWHEADER);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_tax_breakdown_row, LAYOUT_VIEWTAXBREAKDOWNROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.view_tp_price_row, LAYOUT_VIEWTPPRICEROW);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.wall_view_layout, LAYOUT_WALLVIEWLAYOUT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.widget_image_text, LAYOUT_WIDGETIMAGETEXT);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.widget_simple, LAYOUT_WIDGETSIMPLE);
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.widget_simple_text, LAYOUT_WIDGETSIMPLETEXT);
    // Last of the 180 puts. SparseIntArray.put with an existing key replaces the old value, so if
    // one resource id were put twice, only the later internal id would remain.
    LAYOUT_ID_LOOKUP.put(se.ralnoro.android.R.layout.widget_text, LAYOUT_WIDGETTEXT);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case accepts exactly one tag string, "layout/"
   * + layout name + "_0", and then constructs the paired binding class, passing the component and
   * root view straight through. Any other tag throws IllegalArgumentException naming the expected
   * layout, so a view from a different layout cannot be wrapped by the wrong binding class.
   */
  private final ViewDataBinding createBindingGroup1(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
    switch(internalId) {
      // Trace for id 1: getDataBinder computes (1 - 1) / 50 = 0 and calls this method. The tag
      // literal here is the same string stored as the first key of LAYOUT_TAG_IDS, so getLayoutId
      // and this check agree on the tag a view from this layout carries.
      case LAYOUT_ADAPTERITEMENTRYCOLLECTIONSVIEW: {
        // The literal is the receiver of equals, so a tag of another type, such as an Integer,
        // simply compares false and reaches the throw below. A null tag never arrives here because
        // getDataBinder rejects it first.
        if ("layout/adapter_item_entry_collections_view_0".equals(tag)) {
          // Built from the component and root view exactly as getDataBinder received them. This
          // method keeps no reference to the new binding and returns it straight to the caller.
          return new EntryCollectionsBinding(bindingComponent, view);
        }
        // String concatenation calls toString on the tag, so the message shows whatever the view
        // carried. For example, it reads "Received: layout/aisle_view_layout_0" when id 7's view
        // is passed with id 1's resource id.
        throw new IllegalArgumentException("The tag for adapter_item_entry_collections_view is invalid. Received: " + tag);
      }
      case LAYOUT_ADAPTERITEMMYDETAILS: {
        if ("layout/adapter_item_my_details_0".equals(tag)) {
          return new ProfileInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_item_my_details is invalid. Received: " + tag);
      }
      // Id 3's layout is paired with ImageTitleItemBindingImpl. Here the class name does not
      // repeat the layout name, so find a layout's binding by its case rather than by deriving a
      // class name from the layout.
      case LAYOUT_ADAPTERITEMSIGNUP: {
        if ("layout/adapter_item_sign_up_0".equals(tag)) {
          return new ImageTitleItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_item_sign_up is invalid. Received: " + tag);
      }
      case LAYOUT_ADDTRAVELERBUTTONGROUPVIEW: {
        if ("layout/add_traveler_button_group_view_0".equals(tag)) {
          return new BookingButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for add_traveler_button_group_view is invalid. Received: " + tag);
      }
      case LAYOUT_ADDTRAVELERVIEW: {
        if ("layout/add_traveler_view_0".equals(tag)) {
          return new TravelerDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for add_traveler_view is invalid. Received: " + tag);
      }
      case LAYOUT_AIRPORTFRAGMENT: {
        if ("layout/airport_fragment_0".equals(tag)) {
          return new AirportViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for airport_fragment is invalid. Received: " + tag);
      }
      // Id 7: (7 - 1) / 50 = 0. A tag reading "layout/aisle_view_layout_1", or
      // "aisle_view_layout_0" without the "layout/" prefix, fails this exact comparison and
      // throws, because equals matches whole strings only.
      case LAYOUT_AISLEVIEWLAYOUT: {
        if ("layout/aisle_view_layout_0".equals(tag)) {
          return new SingleTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for aisle_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYBAGSVIEW: {
        if ("layout/ancillary_bags_view_0".equals(tag)) {
          return new OfferInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_bags_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYBOUNDINFOVIEW: {
        if ("layout/ancillary_bound_info_view_0".equals(tag)) {
          return new SeatInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_bound_info_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYMEALITEMVIEW: {
        if ("layout/ancillary_meal_item_view_0".equals(tag)) {
          return new ProductInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_meal_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYMEALSPASSENGERITEMVIEW: {
        if ("layout/ancillary_meals_passenger_item_view_0".equals(tag)) {
          return new AvailableProductsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_meals_passenger_item_view is invalid. Received: " + tag);
      }
      // Id 12 is one of the cases whose binding class repeats its layout name. The mapper treats
      // those classes no differently from the rest.
      case LAYOUT_ANCILLARYPASSENGERITEMVIEW: {
        if ("layout/ancillary_passenger_item_view_0".equals(tag)) {
          return new AncillaryPassengerItemViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_passenger_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYPRODUCTITEMVIEW: {
        if ("layout/ancillary_product_item_view_0".equals(tag)) {
          return new ProductItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_product_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYPRODUCTPRICEITEMROWVIEW: {
        if ("layout/ancillary_product_price_item_row_view_0".equals(tag)) {
          return new AncillaryPriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_product_price_item_row_view is invalid. Received: " + tag);
      }
      case LAYOUT_ANCILLARYTABCONTENTVIEW: {
        if ("layout/ancillary_tab_content_view_0".equals(tag)) {
          return new AncillaryTabsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_tab_content_view is invalid. Received: " + tag);
      }
      // Id 16 maps to SingleBlackTextBindingImpl while its neighbour, id 15, maps to
      // AncillaryTabsBindingImpl. Neighbouring ids share no behaviour, and each case stands alone.
      case LAYOUT_ANCILLARYTABVIEW: {
        if ("layout/ancillary_tab_view_0".equals(tag)) {
          return new SingleBlackTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ancillary_tab_view is invalid. Received: " + tag);
      }
      case LAYOUT_ARLANDAEXPRESSSCHEDULEITEM: {
        if ("layout/arlanda_express_schedule_item_0".equals(tag)) {
          return new ArlandaExpressDepartureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for arlanda_express_schedule_item is invalid. Received: " + tag);
      }
      case LAYOUT_AVAILABILITYLISTHEADER: {
        if ("layout/availability_list_header_0".equals(tag)) {
          return new SegmentedControlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for availability_list_header is invalid. Received: " + tag);
      }
      case LAYOUT_BOARDINGPASSITEMVIEW: {
        if ("layout/boarding_pass_item_view_0".equals(tag)) {
          return new BoardingPassPagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for boarding_pass_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_BOARDINGPASSVIEWPAGERITEM: {
        if ("layout/boarding_pass_view_pager_item_0".equals(tag)) {
          return new BoardingPassViewPagerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for boarding_pass_view_pager_item is invalid. Received: " + tag);
      }
      case LAYOUT_BOUNDFLIGHTLAYOUT: {
        if ("layout/bound_flight_layout_0".equals(tag)) {
          return new BoundFlightLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bound_flight_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CHANGEFLIGHTITEMVIEW: {
        if ("layout/change_flight_item_view_0".equals(tag)) {
          return new FlightRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for change_flight_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_CHECKINBOUNDVIEW: {
        if ("layout/checkin_bound_view_0".equals(tag)) {
          return new CheckinConfirmationTravelerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for checkin_bound_view is invalid. Received: " + tag);
      }
      case LAYOUT_CHECKINEDITADCVIEW: {
        if ("layout/checkin_edit_adc_view_0".equals(tag)) {
          return new VisaDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for checkin_edit_adc_view is invalid. Received: " + tag);
      }
      // Id 25's tag literal must repeat the layout file name character for character. Renaming
      // that resource means editing this literal, the message below and the matching
      // LAYOUT_TAG_IDS key together.
      case LAYOUT_CHECKINEDITFQTVVIEW: {
        if ("layout/checkin_edit_fqtv_view_0".equals(tag)) {
          return new LinearRootBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for checkin_edit_fqtv_view is invalid. Received: " + tag);
      }
      case LAYOUT_CHECKINTRAVELERCARDVIEW: {
        if ("layout/checkin_traveler_card_view_0".equals(tag)) {
          return new CheckinCheckboxRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for checkin_traveler_card_view is invalid. Received: " + tag);
      }
      case LAYOUT_CHECKINTRAVELERITEMVIEW: {
        if ("layout/checkin_traveler_item_view_0".equals(tag)) {
          return new CheckinTravelerSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for checkin_traveler_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_COLUMNINDICATORVIEWLAYOUT: {
        if ("layout/column_indicator_view_layout_0".equals(tag)) {
          return new ColumnIndicatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for column_indicator_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CONFIRMATIONLEGVIEWLAYOUT: {
        if ("layout/confirmation_leg_view_layout_0".equals(tag)) {
          return new FlightDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for confirmation_leg_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTDETAILS: {
        if ("layout/connection_details_current_flight_details_0".equals(tag)) {
          return new FlightTimelineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connection_details_current_flight_details is invalid. Received: " + tag);
      }
      case LAYOUT_CONNECTIONDETAILSCURRENTFLIGHTEVENTENTRY: {
        if ("layout/connection_details_current_flight_event_entry_0".equals(tag)) {
          return new FlightEventEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connection_details_current_flight_event_entry is invalid. Received: " + tag);
      }
      case LAYOUT_CONNECTIONDETAILSNOUPCOMINGFLIGHTSNOTIFICATION: {
        if ("layout/connection_details_no_upcoming_flights_notification_0".equals(tag)) {
          return new AlertMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connection_details_no_upcoming_flights_notification is invalid. Received: " + tag);
      }
      case LAYOUT_CONNECTIONDETAILSSHARINGOPTIONS: {
        if ("layout/connection_details_sharing_options_0".equals(tag)) {
          return new SharingOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connection_details_sharing_options is invalid. Received: " + tag);
      }
      case LAYOUT_CONNECTIONDETAILSUPCOMINGFLIGHTDETAILS: {
        if ("layout/connection_details_upcoming_flight_details_0".equals(tag)) {
          return new FlightRouteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connection_details_upcoming_flight_details is invalid. Received: " + tag);
      }
      case LAYOUT_CREDITCARDITEMLAYOUT: {
        if ("layout/credit_card_item_layout_0".equals(tag)) {
          return new CreditCardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for credit_card_item_layout is invalid. Received: " + tag);
      }
      // Id 36: (36 - 1) / 50 = 0. The class built here comes from the boardingpass package, while
      // its neighbours come from databinding2.
      case LAYOUT_CURRENCYFRAGMENT: {
        if ("layout/currency_fragment_0".equals(tag)) {
          return new CommonRowItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for currency_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_D360CARDSFRAGMENTLAYOUT: {
        if ("layout/d360_cards_fragment_layout_0".equals(tag)) {
          return new SavedCardsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for d360_cards_fragment_layout is invalid. Received: " + tag);
      }
      case LAYOUT_DASHBOARDDATALAYOUT: {
        if ("layout/dashboard_data_layout_0".equals(tag)) {
          return new DashboardDataLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_data_layout is invalid. Received: " + tag);
      }
      case LAYOUT_DASHBOARDVIEWLAYOUT: {
        if ("layout/dashboard_view_layout_0".equals(tag)) {
          return new DashboardDataViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_EDITFREQUENTFLYERVIEW: {
        if ("layout/edit_frequent_flyer_view_0".equals(tag)) {
          return new SpinnerEditTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_frequent_flyer_view is invalid. Received: " + tag);
      }
      // Ids 41 and 42 share most of their layout name but construct two separate classes. The
      // "_item" in id 41's tag is what tells the two apart in these exact comparisons.
      case LAYOUT_EUROBONUSCARDSHEADERITEMVIEW: {
        if ("layout/eurobonus_cards_header_item_view_0".equals(tag)) {
          return new EurobonusCardsHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_cards_header_item_view is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSCARDSHEADERVIEW: {
        if ("layout/eurobonus_cards_header_view_0".equals(tag)) {
          return new EurobonusCardsHeaderViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_cards_header_view is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSCREDITCARDEXPANDABLEVIEW: {
        if ("layout/eurobonus_credit_card_expandable_view_0".equals(tag)) {
          return new ExpandableCardItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_credit_card_expandable_view is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSHEADERVIEWLAYOUT: {
        if ("layout/eurobonus_header_view_layout_0".equals(tag)) {
          return new ShopHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_header_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSIMAGELANDSCAPEVIEW: {
        if ("layout/eurobonus_image_landscape_view_0".equals(tag)) {
          return new EurobonusCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_image_landscape_view is invalid. Received: " + tag);
      }
      // Ids 46 and 47 differ only by a "_layout" suffix. Id 46 builds a class ending in Impl and
      // id 47 one without; both are built from the same two arguments, so this mapper does not
      // distinguish the two kinds.
      case LAYOUT_EUROBONUSIMAGEVIEW: {
        if ("layout/eurobonus_image_view_0".equals(tag)) {
          return new EuroBonusImageViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_image_view is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSIMAGEVIEWLAYOUT: {
        if ("layout/eurobonus_image_view_layout_0".equals(tag)) {
          return new EuroBonusImageLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_image_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSPRODUCTITEMLAYOUT: {
        if ("layout/eurobonus_product_item_layout_0".equals(tag)) {
          return new EuroBonusShopProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_product_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_EUROBONUSQRLAYOUT: {
        if ("layout/eurobonus_qr_layout_0".equals(tag)) {
          return new AlliancePromoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_qr_layout is invalid. Received: " + tag);
      }
      // Id 50 is the last case of this group. (50 - 1) / 50 = 0 keeps it here, while id 51 is
      // handled by createBindingGroup2.
      case LAYOUT_EUROBONUSSUPPORTNUMBERSCOUNTRYMENUFRAGMENTLAYOUT: {
        if ("layout/eurobonus_support_numbers_country_menu_fragment_layout_0".equals(tag)) {
          return new CountrySpinnerItemBinding(bindingComponent, view);
        }
        // This message, like the one in every other case, names the layout whose binding was
        // requested. The layout the view actually came from shows only in the received tag.
        throw new IllegalArgumentException("The tag for eurobonus_support_numbers_country_menu_fragment_layout is invalid. Received: " + tag);
      }
    }
    // getDataBinder sends only ids 1 to 50 here, and each of them has a case. This line is
    // therefore reached only if a constant is renumbered without its case being moved.
    return null;
  }

  /**
   * Handles internal ids 51 to 100 in the same way, and getDataBinder reaches it when (id - 1) /
   * 50 equals 1. The 180 cases are split over four methods of at most 50 cases each, matching the
   * routing arithmetic.
   */
  private final ViewDataBinding createBindingGroup2(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first id routed here: (51 - 1) / 50 = 1.
      case LAYOUT_EUROBONUSTILEVIEW: {
        if ("layout/eurobonus_tile_view_0".equals(tag)) {
          return new EuroBonusTileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for eurobonus_tile_view is invalid. Received: " + tag);
      }
      case LAYOUT_EXITWALLVIEWLAYOUT: {
        if ("layout/exit_wall_view_layout_0".equals(tag)) {
          return new RelativeLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for exit_wall_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FLIGHTSTATUSVIEWLAYOUT: {
        if ("layout/flight_status_view_layout_0".equals(tag)) {
          return new FlightStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flight_status_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FLYTOGETFOOTERLAYOUT: {
        if ("layout/flytoget_footer_layout_0".equals(tag)) {
          return new TitleTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flytoget_footer_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FLYTOGETFRAGMENTHEADERLAYOUT: {
        if ("layout/flytoget_fragment_header_layout_0".equals(tag)) {
          return new FlytogetSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flytoget_fragment_header_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FLYTOGETPRICEITEMLAYOUT: {
        if ("layout/flytoget_price_item_layout_0".equals(tag)) {
          return new DepartureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flytoget_price_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTADDGROUPBOOKING: {
        if ("layout/fragment_add_group_booking_0".equals(tag)) {
          return new AddGroupBookingListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_group_booking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTANCILLARY: {
        if ("layout/fragment_ancillary_0".equals(tag)) {
          return new BookingSegmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ancillary is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTAPISINFODETAILS: {
        if ("layout/fragment_apis_info_details_0".equals(tag)) {
          return new ConsentFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_apis_info_details is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTARLANDAEXPRESSLAYOUT: {
        if ("layout/fragment_arlanda_express_layout_0".equals(tag)) {
          return new ArlandaExpressPushBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_arlanda_express_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKINGDETAILS: {
        if ("layout/fragment_booking_details_0".equals(tag)) {
          return new BookingDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_booking_details is invalid. Received: " + tag);
      }
      // Id 62: whether its binding is returned depends only on the root view's tag. This method
      // reads no other input and keeps no state.
      case LAYOUT_FRAGMENTBOOKINGDETAILSLOADINGSTATELAYOUT: {
        if ("layout/fragment_booking_details_loading_state_layout_0".equals(tag)) {
          return new LoadingPassengerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_booking_details_loading_state_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHANGEFLIGHT: {
        if ("layout/fragment_change_flight_0".equals(tag)) {
          return new FlightsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_flight is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new ChangePasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINTRAVELERS: {
        if ("layout/fragment_check_in_travelers_0".equals(tag)) {
          return new CheckinBoundsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_check_in_travelers is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINBOOKINGDETAILS: {
        if ("layout/fragment_checkin_booking_details_0".equals(tag)) {
          return new LegsContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_booking_details is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINCONFIRMATION: {
        if ("layout/fragment_checkin_confirmation_0".equals(tag)) {
          return new ConfirmationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_confirmation is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINFQTV: {
        if ("layout/fragment_checkin_fqtv_0".equals(tag)) {
          return new RootLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_fqtv is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINGROUPBOOKING: {
        if ("layout/fragment_checkin_group_booking_0".equals(tag)) {
          return new CheckInPassengersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_group_booking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINLANDING: {
        if ("layout/fragment_checkin_landing_0".equals(tag)) {
          return new CheckInLandingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_landing is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCHECKINPAGER: {
        if ("layout/fragment_checkin_pager_0".equals(tag)) {
          return new TabbedPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_checkin_pager is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCONCIERGESUPPORTLAYOUT: {
        if ("layout/fragment_concierge_support_layout_0".equals(tag)) {
          return new CountrySettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_concierge_support_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCONTACTINFORMATION: {
        if ("layout/fragment_contact_information_0".equals(tag)) {
          return new PersonalDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_information is invalid. Received: " + tag);
      }
      // Id 74: 74 - 1 = 73, and 73 / 50 = 1 under integer division, which drops the fraction, so
      // the id stays in this group.
      case LAYOUT_FRAGMENTCONTAINER: {
        if ("layout/fragment_container_0".equals(tag)) {
          return new ContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCREDITCARDFEESDIALOG: {
        if ("layout/fragment_credit_card_fees_dialog_0".equals(tag)) {
          return new PriceBreakdownBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_card_fees_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEDITCREDITCARD: {
        if ("layout/fragment_edit_credit_card_0".equals(tag)) {
          return new EditCreditCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_credit_card is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEDITUSERPROFILE: {
        if ("layout/fragment_edit_user_profile_0".equals(tag)) {
          return new EditUserProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_user_profile is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEUROBONUS: {
        if ("layout/fragment_eurobonus_0".equals(tag)) {
          return new EurobonusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_eurobonus is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFLYTOGETLAYOUT: {
        if ("layout/fragment_flytoget_layout_0".equals(tag)) {
          return new FlytogetListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flytoget_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTMANAGEBOOKING: {
        if ("layout/fragment_manage_booking_0".equals(tag)) {
          return new ManageBookingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_booking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPANDIONSUPPORTLAYOUT: {
        if ("layout/fragment_pandion_support_layout_0".equals(tag)) {
          return new EurobonusSupportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pandion_support_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPNRLASTNAME: {
        if ("layout/fragment_pnr_lastname_0".equals(tag)) {
          return new BookingFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pnr_lastname is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRECAPPRICEDETAILS: {
        if ("layout/fragment_recap_price_details_0".equals(tag)) {
          return new FragmentRecapPriceDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recap_price_details is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTREJSEPLANEN: {
        if ("layout/fragment_rejseplanen_0".equals(tag)) {
          return new RejseplanenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rejseplanen is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRESETPASSWORD: {
        if ("layout/fragment_reset_password_0".equals(tag)) {
          return new ResetPasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
      }
      // Ids 87, 88 and 89 share the fragment_seat_map prefix. The comparison is exact, so
      // "layout/fragment_seat_map_bound_0" never matches this case, even though it starts with
      // this case's layout name.
      case LAYOUT_FRAGMENTSEATMAP: {
        if ("layout/fragment_seat_map_0".equals(tag)) {
          return new SeatMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_seat_map is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSEATMAPBOUND: {
        if ("layout/fragment_seat_map_bound_0".equals(tag)) {
          return new SeatMapBoundBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_seat_map_bound is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSEATMAPDETAIL: {
        if ("layout/fragment_seat_map_detail_0".equals(tag)) {
          return new FlightSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_seat_map_detail is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSPECIALCHECKININFORMATION: {
        if ("layout/fragment_special_checkin_information_0".equals(tag)) {
          return new InformationDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_special_checkin_information is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSUBSCRIPTIONSETTINGS: {
        if ("layout/fragment_subscription_settings_0".equals(tag)) {
          return new SubscriptionsCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription_settings is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTTPBOOKINGCONFIRM: {
        if ("layout/fragment_tp_booking_confirm_0".equals(tag)) {
          return new TpBookingConfirmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tp_booking_confirm is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTTRAVELERINPUTVIEW: {
        if ("layout/fragment_traveler_input_view_0".equals(tag)) {
          return new TravelerInputViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_traveler_input_view is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTTRAVELERPAGER: {
        if ("layout/fragment_traveler_pager_0".equals(tag)) {
          return new TravelerPagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_traveler_pager is invalid. Received: " + tag);
      }
      // Id 95 builds CheckinDangerousGoodsBindingImpl. The pairing of this layout with that class
      // appears only in this case, so a search for the layout name finds it here and in the two
      // lookup tables.
      case LAYOUT_FRAGMENTYOURFLIGHTPLAN: {
        if ("layout/fragment_your_flight_plan_0".equals(tag)) {
          return new CheckinDangerousGoodsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_your_flight_plan is invalid. Received: " + tag);
      }
      case LAYOUT_GENERALWEBVIEW: {
        if ("layout/general_web_view_0".equals(tag)) {
          return new GeneralWebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for general_web_view is invalid. Received: " + tag);
      }
      case LAYOUT_GOOGLEIMAGEFOOTER: {
        if ("layout/google_image_footer_0".equals(tag)) {
          return new ImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for google_image_footer is invalid. Received: " + tag);
      }
      case LAYOUT_GROUPCHECKINTRAVELERCARDVIEW: {
        if ("layout/group_checkin_traveler_card_view_0".equals(tag)) {
          return new NameFieldsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_checkin_traveler_card_view is invalid. Received: " + tag);
      }
      case LAYOUT_INSPECTIONFORMLAYOUT: {
        if ("layout/inspection_form_layout_0".equals(tag)) {
          return new InspectionFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for inspection_form_layout is invalid. Received: " + tag);
      }
      // Id 100, the last case of this group: (100 - 1) / 50 = 1.
      case LAYOUT_INSPECTIONFORMSCROLLVIEWLAYOUT: {
        if ("layout/inspection_form_scroll_view_layout_0".equals(tag)) {
          return new InspectionFormScrollViewBindingImpl(bindingComponent, view);
        }
        // Thrown when id 100 arrives with any other tag, for example id 99's tag, which shares the
        // "inspection_form_" prefix but is a different string.
        throw new IllegalArgumentException("The tag for inspection_form_scroll_view_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 51 to 100. getDataBinder sends none here as long as the
    // constants and cases stay in step.
    return null;
  }

  /**
   * Handles internal ids 101 to 150, and is selected when (id - 1) / 50 equals 2. Each case
   * follows the same check-then-construct-or-throw rule as the other groups.
   */
  private final ViewDataBinding createBindingGroup3(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 101: (101 - 1) / 50 = 2, the first id of this group.
      case LAYOUT_LEGINFOLAYOUT: {
        if ("layout/leg_info_layout_0".equals(tag)) {
          return new LegItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for leg_info_layout is invalid. Received: " + tag);
      }
      // Id 102 gets BlackTextBinding, while id 103 below gets BlackTextBindingImpl. The names are
      // close but the classes differ, so keep the two cases paired with their own layouts.
      case LAYOUT_LISTHEADERITEM: {
        if ("layout/list_header_item_0".equals(tag)) {
          return new BlackTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_header_item is invalid. Received: " + tag);
      }
      case LAYOUT_LISTHEADERITEMWITHDIVIDER: {
        if ("layout/list_header_item_with_divider_0".equals(tag)) {
          return new BlackTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_header_item_with_divider is invalid. Received: " + tag);
      }
      // Id 104 constructs LinearLayoutBinding. Which layout this class serves is recorded only in
      // this case and not in its name.
      case LAYOUT_LISTITEMDIVIDER: {
        if ("layout/list_item_divider_0".equals(tag)) {
          return new LinearLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_divider is invalid. Received: " + tag);
      }
      case LAYOUT_LISTROWITEMNOPADDING: {
        if ("layout/list_row_item_no_padding_0".equals(tag)) {
          return new ArrowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_row_item_no_padding is invalid. Received: " + tag);
      }
      case LAYOUT_LISTVIEWLAYOUT: {
        if ("layout/list_view_layout_0".equals(tag)) {
          return new ListViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_view_layout is invalid. Received: " + tag);
      }
      // Ids 107 and 108, log_in_or_register_block and login_item, differ by underscores. Their
      // tags are compared exactly, so each literal must keep the spelling of its own file name.
      case LAYOUT_LOGINORREGISTERBLOCK: {
        if ("layout/log_in_or_register_block_0".equals(tag)) {
          return new LoginOrRegisterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for log_in_or_register_block is invalid. Received: " + tag);
      }
      case LAYOUT_LOGINITEM: {
        if ("layout/login_item_0".equals(tag)) {
          return new LoginItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_item is invalid. Received: " + tag);
      }
      case LAYOUT_MANAGEBOOKINGCARDVIEWLAYOUT: {
        if ("layout/manage_booking_card_view_layout_0".equals(tag)) {
          return new BookingStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for manage_booking_card_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_MEFRAGMENT: {
        if ("layout/me_fragment_0".equals(tag)) {
          return new MeListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for me_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_NOTIFICATIONSETTINGWITHSUBSETTING: {
        if ("layout/notification_setting_with_subsetting_0".equals(tag)) {
          return new LoadingNotificationSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for notification_setting_with_subsetting is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEADMINDETAILSFRAGMENT: {
        if ("layout/oslo_lounge_admin_details_fragment_0".equals(tag)) {
          return new DateListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_admin_details_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEADMINFRAGMENT: {
        if ("layout/oslo_lounge_admin_fragment_0".equals(tag)) {
          return new SegmentedPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_admin_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEADMINGYMBOOKINGSPAGELAYOUT: {
        if ("layout/oslo_lounge_admin_gym_bookings_page_layout_0".equals(tag)) {
          return new LoadingListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_admin_gym_bookings_page_layout is invalid. Received: " + tag);
      }
      // Id 115: (115 - 1) / 50 = 2. Its neighbour, id 114, builds LoadingListBinding while this
      // case builds ListScreenLoadingBinding, a separate class.
      case LAYOUT_OSLOLOUNGEADMINMASSAGEBOOKINGSPAGELAYOUT: {
        if ("layout/oslo_lounge_admin_massage_bookings_page_layout_0".equals(tag)) {
          return new ListScreenLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_admin_massage_bookings_page_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEBOOKEDBYMETIMESLOTSHOLDERLAYOUT: {
        if ("layout/oslo_lounge_booked_by_me_time_slots_holder_layout_0".equals(tag)) {
          return new LoungeBookedSlotsHolderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_booked_by_me_time_slots_holder_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEBOOKINGSFRAGMENTLAYOUT: {
        if ("layout/oslo_lounge_bookings_fragment_layout_0".equals(tag)) {
          return new RecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_bookings_fragment_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEBOOKINGSHEADERLAYOUT: {
        if ("layout/oslo_lounge_bookings_header_layout_0".equals(tag)) {
          return new LoungeBookingsHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_bookings_header_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEBOOKINGSRADIOBUTTONVIEW: {
        if ("layout/oslo_lounge_bookings_radio_button_view_0".equals(tag)) {
          return new RadioItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_bookings_radio_button_view is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEBOOKINGSTIMESLOTLAYOUT: {
        if ("layout/oslo_lounge_bookings_time_slot_layout_0".equals(tag)) {
          return new LoungeBookingsTimeSlotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_bookings_time_slot_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEFRAGMENTBOOKINGSENTRYVIEW: {
        if ("layout/oslo_lounge_fragment_bookings_entry_view_0".equals(tag)) {
          return new OsloLoungeInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_fragment_bookings_entry_view is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEFRAGMENTLAYOUT: {
        if ("layout/oslo_lounge_fragment_layout_0".equals(tag)) {
          return new OsloLoungeFragmentLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_fragment_layout is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGEPRICEINFOENTRY: {
        if ("layout/oslo_lounge_price_info_entry_0".equals(tag)) {
          return new DescriptionPriceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_price_info_entry is invalid. Received: " + tag);
      }
      case LAYOUT_OSLOLOUNGESINGLEBOOKINGLAYOUT: {
        if ("layout/oslo_lounge_single_booking_layout_0".equals(tag)) {
          return new OsloLoungeSingleBookingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oslo_lounge_single_booking_layout is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERDATEOFBIRTHVIEW: {
        if ("layout/passenger_date_of_birth_view_0".equals(tag)) {
          return new DateOfBirthBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_date_of_birth_view is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERFREQUENTFLYERPROGRAMVIEW: {
        if ("layout/passenger_frequent_flyer_program_view_0".equals(tag)) {
          return new FrequentFlyerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_frequent_flyer_program_view is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERINPUTFIELDVIEW: {
        if ("layout/passenger_input_field_view_0".equals(tag)) {
          return new TextInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_input_field_view is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERLEGENDVIEW: {
        if ("layout/passenger_legend_view_0".equals(tag)) {
          return new PassengerSeatBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_legend_view is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERPHONEINPUTFIELDVIEW: {
        if ("layout/passenger_phone_input_field_view_0".equals(tag)) {
          return new MandatoryTextInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_phone_input_field_view is invalid. Received: " + tag);
      }
      case LAYOUT_PASSENGERSPINNERVIEW: {
        if ("layout/passenger_spinner_view_0".equals(tag)) {
          return new MandatorySpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for passenger_spinner_view is invalid. Received: " + tag);
      }
      // Id 131, price_row, builds PriceSummaryBinding; (131 - 1) / 50 = 2 routes it here.
      case LAYOUT_PRICEROW: {
        if ("layout/price_row_0".equals(tag)) {
          return new PriceSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for price_row is invalid. Received: " + tag);
      }
      case LAYOUT_PROFILEMULTIROWDESCRIPTIONITEM: {
        if ("layout/profile_multi_row_description_item_0".equals(tag)) {
          return new TravelerInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_multi_row_description_item is invalid. Received: " + tag);
      }
      case LAYOUT_RECAPANCILLARIESVIEW: {
        if ("layout/recap_ancillaries_view_0".equals(tag)) {
          return new AncillariesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recap_ancillaries_view is invalid. Received: " + tag);
      }
      case LAYOUT_RECAPANCILLARYROWVIEW: {
        if ("layout/recap_ancillary_row_view_0".equals(tag)) {
          return new AncillaryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recap_ancillary_row_view is invalid. Received: " + tag);
      }
      case LAYOUT_RECYCLERVIEWRESPONSIVELOADINGVIEWLAYOUT: {
        if ("layout/recycler_view_responsive_loading_view_layout_0".equals(tag)) {
          return new LoadingViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recycler_view_responsive_loading_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_REJSEPLANENFOOTERLAYOUT: {
        if ("layout/rejseplanen_footer_layout_0".equals(tag)) {
          return new BoldTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rejseplanen_footer_layout is invalid. Received: " + tag);
      }
      case LAYOUT_REJSEPLANENFRAGMENTHEADERLAYOUT: {
        if ("layout/rejseplanen_fragment_header_layout_0".equals(tag)) {
          return new RejseplanenHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rejseplanen_fragment_header_layout is invalid. Received: " + tag);
      }
      case LAYOUT_REJSEPLANENPRICEITEMLAYOUT: {
        if ("layout/rejseplanen_price_item_layout_0".equals(tag)) {
          return new RejseplanenDepartureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rejseplanen_price_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_REPORTITEMLAYOUT: {
        if ("layout/report_item_layout_0".equals(tag)) {
          return new SearchReportHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for report_item_layout is invalid. Received: " + tag);
      }
      // Id 140 yields SeatViewBindingImpl. If a view from another layout is passed with this
      // layout's id, the tag differs and the throw below fires, which is how a mismatched id and
      // view pair surfaces.
      case LAYOUT_SEATVIEWLAYOUT: {
        if ("layout/seat_view_layout_0".equals(tag)) {
          return new SeatViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for seat_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SEGMENTEDHEADERLAYOUT: {
        if ("layout/segmented_header_layout_0".equals(tag)) {
          return new CalendarSegmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for segmented_header_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SIGNUPFRAGMENT: {
        if ("layout/signup_fragment_0".equals(tag)) {
          return new SignUpFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLEHEADERDESCRIPTIONITEM: {
        if ("layout/simple_header_description_item_0".equals(tag)) {
          return new SimpleHeaderDescriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_header_description_item is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLELOADINGCARDLAYOUT: {
        if ("layout/simple_loading_card_layout_0".equals(tag)) {
          return new SimpleLoadingCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_loading_card_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLEROWALERTTEXT: {
        if ("layout/simple_row_alert_text_0".equals(tag)) {
          return new SimpleRowAlertTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_row_alert_text is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLEROWBADGEICONITEM: {
        if ("layout/simple_row_badge_icon_item_0".equals(tag)) {
          return new IconValueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_row_badge_icon_item is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLEROWICONITEM: {
        if ("layout/simple_row_icon_item_0".equals(tag)) {
          return new RootIconRowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_row_icon_item is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLEROWITEMWITHARROW: {
        if ("layout/simple_row_item_with_arrow_0".equals(tag)) {
          return new ArrowTitleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_row_item_with_arrow is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLESMALLTEXTROWITEM: {
        if ("layout/simple_small_text_row_item_0".equals(tag)) {
          return new SmallTextRowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_small_text_row_item is invalid. Received: " + tag);
      }
      // Id 150 is the last case here. Id 151 differs by one, yet (151 - 1) / 50 = 3 moves it to
      // createBindingGroup4.
      case LAYOUT_SIMPLETEXTITEM: {
        if ("layout/simple_text_item_0".equals(tag)) {
          return new BoldTextItemBinding(bindingComponent, view);
        }
        // Raised for id 150 when the tag is, for instance,
        // "layout/simple_text_item_with_progress_bar_view_0". That tag starts with this layout's
        // name but belongs to id 151.
        throw new IllegalArgumentException("The tag for simple_text_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 101 to 150. getDataBinder routes none here while the
    // numbering holds.
    return null;
  }

  /**
   * Handles internal ids 151 to 180 and is selected when (id - 1) / 50 equals 3. It holds 30
   * cases, so ids up to 200 still fit this group. Id 201 would need a fifth method and a matching
   * case in getDataBinder.
   */
  private final ViewDataBinding createBindingGroup4(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 151: (151 - 1) / 50 = 3.
      case LAYOUT_SIMPLETEXTITEMWITHPROGRESSBARVIEW: {
        if ("layout/simple_text_item_with_progress_bar_view_0".equals(tag)) {
          return new TitleProgressItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_text_item_with_progress_bar_view is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLETEXTROWITEM: {
        if ("layout/simple_text_row_item_0".equals(tag)) {
          return new TextRowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_text_row_item is invalid. Received: " + tag);
      }
      case LAYOUT_SIMPLETEXTROWLISTHEADER: {
        if ("layout/simple_text_row_list_header_0".equals(tag)) {
          return new BoldTextRowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_text_row_list_header is invalid. Received: " + tag);
      }
      case LAYOUT_SPECIALTRAVELINFOVIEW: {
        if ("layout/special_travel_info_view_0".equals(tag)) {
          return new TravelInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for special_travel_info_view is invalid. Received: " + tag);
      }
      case LAYOUT_STATUSVIEW: {
        if ("layout/status_view_0".equals(tag)) {
          return new StatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for status_view is invalid. Received: " + tag);
      }
      case LAYOUT_SUBSCRIPTIONCATEGORYVIEW: {
        if ("layout/subscription_category_view_0".equals(tag)) {
          return new SubscriptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for subscription_category_view is invalid. Received: " + tag);
      }
      // Ids 156 and 157 differ by the "s" in subscription and subscriptions. Each literal must
      // match its own file name exactly.
      case LAYOUT_SUBSCRIPTIONSSETTINGSWITCH: {
        if ("layout/subscriptions_setting_switch_0".equals(tag)) {
          return new SwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for subscriptions_setting_switch is invalid. Received: " + tag);
      }
      // Ids 158 to 160 share the travel_pass_ prefix but construct unrelated classes:
      // TravelPassItemBindingImpl, TpProductBindingImpl and ListHeaderItemBindingImpl.
      case LAYOUT_TRAVELPASSITEMLAYOUT: {
        if ("layout/travel_pass_item_layout_0".equals(tag)) {
          return new TravelPassItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_pass_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELPASSROWITEMLAYOUT: {
        if ("layout/travel_pass_row_item_layout_0".equals(tag)) {
          return new TpProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_pass_row_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELPASSROWVIEWLAYOUT: {
        if ("layout/travel_pass_row_view_layout_0".equals(tag)) {
          return new ListHeaderItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_pass_row_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELERDETAILVIEW: {
        if ("layout/traveler_detail_view_0".equals(tag)) {
          return new RegularTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for traveler_detail_view is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELERTABVIEW: {
        if ("layout/traveler_tab_view_0".equals(tag)) {
          return new TravelerCountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for traveler_tab_view is invalid. Received: " + tag);
      }
      case LAYOUT_UBERFRAGMENTHEADERLAYOUT: {
        if ("layout/uber_fragment_header_layout_0".equals(tag)) {
          return new UberHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for uber_fragment_header_layout is invalid. Received: " + tag);
      }
      case LAYOUT_UBERFRAGMENTLAYOUT: {
        if ("layout/uber_fragment_layout_0".equals(tag)) {
          return new UberListErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for uber_fragment_layout is invalid. Received: " + tag);
      }
      case LAYOUT_UBERPRICEINFOADAPTERITEMLAYOUT: {
        if ("layout/uber_price_info_adapter_item_layout_0".equals(tag)) {
          return new UberPriceInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for uber_price_info_adapter_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_UPGRADETRIPLAYOUT: {
        if ("layout/upgrade_trip_layout_0".equals(tag)) {
          return new ImageTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for upgrade_trip_layout is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWBOOKINGDETAILSLEGSCONTAINER: {
        if ("layout/view_booking_details_legs_container_0".equals(tag)) {
          return new MyTripBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_booking_details_legs_container is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWFLIGHTDETAILSANCILLARYROW: {
        if ("layout/view_flight_details_ancillary_row_0".equals(tag)) {
          return new AncillaryListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_flight_details_ancillary_row is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWFLIGHTDETAILSEUROBONUSROW: {
        if ("layout/view_flight_details_eurobonus_row_0".equals(tag)) {
          return new TwoTextHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_flight_details_eurobonus_row is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWFLIGHTDETAILSINFOROW: {
        if ("layout/view_flight_details_info_row_0".equals(tag)) {
          return new FareBreakdownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_flight_details_info_row is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWFLIGHTTOTALPRICEROW: {
        if ("layout/view_flight_total_price_row_0".equals(tag)) {
          return new ViewFlightTotalPriceRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_flight_total_price_row is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWINFOBREAKDOWNROW: {
        if ("layout/view_info_breakdown_row_0".equals(tag)) {
          return new BreakdownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_info_breakdown_row is invalid. Received: " + tag);
      }
      // Id 173: 172 / 50 = 3 under integer division, which drops the remainder of 22.
      case LAYOUT_VIEWROWHEADER: {
        if ("layout/view_row_header_0".equals(tag)) {
          return new RowHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_row_header is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWTAXBREAKDOWNROW: {
        if ("layout/view_tax_breakdown_row_0".equals(tag)) {
          return new DescriptionValueBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tax_breakdown_row is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWTPPRICEROW: {
        if ("layout/view_tp_price_row_0".equals(tag)) {
          return new TaxesFeesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tp_price_row is invalid. Received: " + tag);
      }
      case LAYOUT_WALLVIEWLAYOUT: {
        if ("layout/wall_view_layout_0".equals(tag)) {
          return new WallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wall_view_layout is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETIMAGETEXT: {
        if ("layout/widget_image_text_0".equals(tag)) {
          return new WidgetImageTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_image_text is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETSIMPLE: {
        if ("layout/widget_simple_0".equals(tag)) {
          return new ButtonRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_simple is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETSIMPLETEXT: {
        if ("layout/widget_simple_text_0".equals(tag)) {
          return new EditTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_simple_text is invalid. Received: " + tag);
      }
      // Id 180, the highest internal id: (180 - 1) / 50 = 3 keeps it in this group.
      case LAYOUT_WIDGETTEXT: {
        if ("layout/widget_text_0".equals(tag)) {
          return new TitleBindingImpl(bindingComponent, view);
        }
        // A caller sees this message when widget_text's resource id is paired with a view that
        // carries any other tag.
        throw new IllegalArgumentException("The tag for widget_text is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 151 to 180.
    return null;
  }

  /**
   * Example: for a root view inflated from widget_text, LAYOUT_ID_LOOKUP maps its resource id to
   * 180, and (180 - 1) / 50 = 3 selects createBindingGroup4. Its last case matches
   * "layout/widget_text_0" and returns a TitleBindingImpl. The same call with a resource id
   * outside the table returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, which is why no layout uses
    // internal id 0.
    int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the resource id is absent from the table. Every stored internal id is between 1 and
    // 180, so each listed layout passes this test.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of unrelated layouts
      // never have to carry one.
      final Object tag = view.getTag();
      // A known layout with an untagged root fails here with an unchecked RuntimeException, before
      // any group method runs. The group methods therefore never see a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // bindings are created in groups of 50 layouts each
      switch((localizedLayoutId - 1) / 50) {
        // Ids 1 to 50. For example, id 37 gives 36 / 50 = 0.
        case 0: {
          return createBindingGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100. For example, id 88 gives 87 / 50 = 1.
        case 1: {
          return createBindingGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        // Ids 101 to 150. For example, id 124 gives 123 / 50 = 2.
        case 2: {
          return createBindingGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
        // Ids 151 to 200; only 151 to 180 exist. For example, id 165 gives 164 / 50 = 3.
        case 3: {
          return createBindingGroup4(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the lookup gave 0, or when the quotient has no case, which means an id of 201
    // or more. It is also the result passed up whenever a group method ends at its own null. Null
    // signals that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Takes an array of root views instead of one. A null or empty array gives null, and so does an
   * id missing from LAYOUT_ID_LOOKUP. A known id whose first view has no tag throws. A known id
   * with a tagged first view still ends at null, because no binding is constructed on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view overload, with 0 again meaning the layout is not listed
    // here.
    int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
    // For an unknown id the tag is never read and the method falls through to null.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      // Matches the single-view overload: a known layout whose first view is untagged fails fast
      // with the same message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // The only return after the early exit above, so every call that does not throw yields null.
    return null;
  }

  /**
   * Reverse lookup from a view tag to the layout resource id, returning 0 for a null or unknown
   * tag. Example: "layout/widget_text_0" yields widget_text's resource id, while
   * "layout/widget_text_1" or "widget_text_0" yield 0, because keys are matched whole and with
   * case.
   */
  @Override
  public int getLayoutId(String tag) {
    // Testing null before touching LayoutTagHolder means a null tag neither triggers the holder's
    // initialization nor reaches HashMap.get.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes LayoutTagHolder, which fills its map once; later calls
    // only read it.
    Integer tmpVal = LayoutTagHolder.LAYOUT_TAG_IDS.get(tag);
    // The null test must come before unboxing. The conditional's type is int, so a missing key
    // unboxed directly would throw NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names the mappers that supply bindings beside this one. Each call builds new mapper instances
   * and a new list, so a caller may keep or change the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> deps = new ArrayList<>(2);
    // The androidx base-adapters mapper is written with its full package because its simple name,
    // DataBinderMapperImpl, is not imported.
    deps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // CardsDataBinderMapper comes from this app's databinding package, not from databinding2 like
    // the binding classes.
    deps.add(new CardsDataBinderMapper());
    return deps;
  }

  /**
   * Holds the tag-to-id map in a nested class, so the JVM builds it on the first getLayoutId call
   * with a non-null tag rather than when LayoutDataBinderMapper is initialized. getDataBinder
   * never touches it.
   */
  private static class LayoutTagHolder {
    /**
     * Keys are the exact tag strings that the group methods compare against, and values are layout
     * resource ids. One entry is added for each of the 180 internal ids.
     */
    static final HashMap<String, Integer> LAYOUT_TAG_IDS = new HashMap<>(180);

    static {
      // Entries follow the order of the LAYOUT_ constants, so this first key belongs to internal
      // id 1. Order has no effect on HashMap lookups; it only makes this table easy to compare
      // with LAYOUT_ID_LOOKUP.
      LAYOUT_TAG_IDS.put("layout/adapter_item_entry_collections_view_0", se.ralnoro.android.R.layout.adapter_item_entry_collections_view);
      LAYOUT_TAG_IDS.put("layout/adapter_item_my_details_0", se.ralnoro.android.R.layout.adapter_item_my_details);
      LAYOUT_TAG_IDS.put("layout/adapter_item_sign_up_0", se.ralnoro.android.R.layout.adapter_item_sign_up);
      LAYOUT_TAG_IDS.put("layout/add_traveler_button_group_view_0", se.ralnoro.android.R.layout.add_traveler_button_group_view);
      LAYOUT_TAG_IDS.put("layout/add_traveler_view_0", se.ralnoro.android.R.layout.add_traveler_view);
      LAYOUT_TAG_IDS.put("layout/airport_fragment_0", se.ralnoro.android.R.layout.airport_fragment);
      LAYOUT_TAG_IDS.put("layout/aisle_view_layout_0", se.ralnoro.android.R.layout.aisle_view_layout);
      LAYOUT_TAG_IDS.put("layout/ancillary_bags_view_0", se.ralnoro.android.R.layout.ancillary_bags_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_bound_info_view_0", se.ralnoro.android.R.layout.ancillary_bound_info_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_meal_item_view_0", se.ralnoro.android.R.layout.ancillary_meal_item_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_meals_passenger_item_view_0", se.ralnoro.android.R.layout.ancillary_meals_passenger_item_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_passenger_item_view_0", se.ralnoro.android.R.layout.ancillary_passenger_item_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_product_item_view_0", se.ralnoro.android.R.layout.ancillary_product_item_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_product_price_item_row_view_0", se.ralnoro.android.R.layout.ancillary_product_price_item_row_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_tab_content_view_0", se.ralnoro.android.R.layout.ancillary_tab_content_view);
      LAYOUT_TAG_IDS.put("layout/ancillary_tab_view_0", se.ralnoro.android.R.layout.ancillary_tab_view);
      LAYOUT_TAG_IDS.put("layout/arlanda_express_schedule_item_0", se.ralnoro.android.R.layout.arlanda_express_schedule_item);
      LAYOUT_TAG_IDS.put("layout/availability_list_header_0", se.ralnoro.android.R.layout.availability_list_header);
      LAYOUT_TAG_IDS.put("layout/boarding_pass_item_view_0", se.ralnoro.android.R.layout.boarding_pass_item_view);
      LAYOUT_TAG_IDS.put("layout/boarding_pass_view_pager_item_0", se.ralnoro.android.R.layout.boarding_pass_view_pager_item);
      LAYOUT_TAG_IDS.put("layout/bound_flight_layout_0", se.ralnoro.android.R.layout.bound_flight_layout);
      LAYOUT_TAG_IDS.put("layout/change_flight_item_view_0", se.ralnoro.android.R.layout.change_flight_item_view);
      LAYOUT_TAG_IDS.put("layout/checkin_bound_view_0", se.ralnoro.android.R.layout.checkin_bound_view);
      LAYOUT_TAG_IDS.put("layout/checkin_edit_adc_view_0", se.ralnoro.android.R.layout.checkin_edit_adc_view);
      LAYOUT_TAG_IDS.put("layout/checkin_edit_fqtv_view_0", se.ralnoro.android.R.layout.checkin_edit_fqtv_view);
      LAYOUT_TAG_IDS.put("layout/checkin_traveler_card_view_0", se.ralnoro.android.R.layout.checkin_traveler_card_view);
      LAYOUT_TAG_IDS.put("layout/checkin_traveler_item_view_0", se.ralnoro.android.R.layout.checkin_traveler_item_view);
      LAYOUT_TAG_IDS.put("layout/column_indicator_view_layout_0", se.ralnoro.android.R.layout.column_indicator_view_layout);
      LAYOUT_TAG_IDS.put("layout/confirmation_leg_view_layout_0", se.ralnoro.android.R.layout.confirmation_leg_view_layout);
      LAYOUT_TAG_IDS.put("layout/connection_details_current_flight_details_0", se.ralnoro.android.R.layout.connection_details_current_flight_details);
      LAYOUT_TAG_IDS.put("layout/connection_details_current_flight_event_entry_0", se.ralnoro.android.R.layout.connection_details_current_flight_event_entry);
      LAYOUT_TAG_IDS.put("layout/connection_details_no_upcoming_flights_notification_0", se.ralnoro.android.R.layout.connection_details_no_upcoming_flights_notification);
      LAYOUT_TAG_IDS.put("layout/connection_details_sharing_options_0", se.ralnoro.android.R.layout.connection_details_sharing_options);
      LAYOUT_TAG_IDS.put("layout/connection_details_upcoming_flight_details_0", se.ralnoro.android.R.layout.connection_details_upcoming_flight_details);
      LAYOUT_TAG_IDS.put("layout/credit_card_item_layout_0", se.ralnoro.android.R.layout.credit_card_item_layout);
      LAYOUT_TAG_IDS.put("layout/currency_fragment_0", se.ralnoro.android.R.layout.currency_fragment);
      LAYOUT_TAG_IDS.put("layout/d360_cards_fragment_layout_0", se.ralnoro.android.R.layout.d360_cards_fragment_layout);
      LAYOUT_TAG_IDS.put("layout/dashboard_data_layout_0", se.ralnoro.android.R.layout.dashboard_data_layout);
      LAYOUT_TAG_IDS.put("layout/dashboard_view_layout_0", se.ralnoro.android.R.layout.dashboard_view_layout);
      LAYOUT_TAG_IDS.put("layout/edit_frequent_flyer_view_0", se.ralnoro.android.R.layout.edit_frequent_flyer_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_cards_header_item_view_0", se.ralnoro.android.R.layout.eurobonus_cards_header_item_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_cards_header_view_0", se.ralnoro.android.R.layout.eurobonus_cards_header_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_credit_card_expandable_view_0", se.ralnoro.android.R.layout.eurobonus_credit_card_expandable_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_header_view_layout_0", se.ralnoro.android.R.layout.eurobonus_header_view_layout);
      LAYOUT_TAG_IDS.put("layout/eurobonus_image_landscape_view_0", se.ralnoro.android.R.layout.eurobonus_image_landscape_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_image_view_0", se.ralnoro.android.R.layout.eurobonus_image_view);
      LAYOUT_TAG_IDS.put("layout/eurobonus_image_view_layout_0", se.ralnoro.android.R.layout.eurobonus_image_view_layout);
      LAYOUT_TAG_IDS.put("layout/eurobonus_product_item_layout_0", se.ralnoro.android.R.layout.eurobonus_product_item_layout);
      LAYOUT_TAG_IDS.put("layout/eurobonus_qr_layout_0", se.ralnoro.android.R.layout.eurobonus_qr_layout);
      // Key of internal id 50, the last id of createBindingGroup1. This map itself has no notion
      // of groups.
      LAYOUT_TAG_IDS.put("layout/eurobonus_support_numbers_country_menu_fragment_layout_0", se.ralnoro.android.R.layout.eurobonus_support_numbers_country_menu_fragment_layout);
      LAYOUT_TAG_IDS.put("layout/eurobonus_tile_view_0", se.ralnoro.android.R.layout.eurobonus_tile_view);
      LAYOUT_TAG_IDS.put("layout/exit_wall_view_layout_0", se.ralnoro.android.R.layout.exit_wall_view_layout);
      LAYOUT_TAG_IDS.put("layout/flight_status_view_layout_0", se.ralnoro.android.R.layout.flight_status_view_layout);
      LAYOUT_TAG_IDS.put("layout/flytoget_footer_layout_0", se.ralnoro.android.R.layout.flytoget_footer_layout);
      LAYOUT_TAG_IDS.put("layout/flytoget_fragment_header_layout_0", se.ralnoro.android.R.layout.flytoget_fragment_header_layout);
      LAYOUT_TAG_IDS.put("layout/flytoget_price_item_layout_0", se.ralnoro.android.R.layout.flytoget_price_item_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_add_group_booking_0", se.ralnoro.android.R.layout.fragment_add_group_booking);
      LAYOUT_TAG_IDS.put("layout/fragment_ancillary_0", se.ralnoro.android.R.layout.fragment_ancillary);
      LAYOUT_TAG_IDS.put("layout/fragment_apis_info_details_0", se.ralnoro.android.R.layout.fragment_apis_info_details);
      LAYOUT_TAG_IDS.put("layout/fragment_arlanda_express_layout_0", se.ralnoro.android.R.layout.fragment_arlanda_express_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_booking_details_0", se.ralnoro.android.R.layout.fragment_booking_details);
      LAYOUT_TAG_IDS.put("layout/fragment_booking_details_loading_state_layout_0", se.ralnoro.android.R.layout.fragment_booking_details_loading_state_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_change_flight_0", se.ralnoro.android.R.layout.fragment_change_flight);
      LAYOUT_TAG_IDS.put("layout/fragment_change_password_0", se.ralnoro.android.R.layout.fragment_change_password);
      LAYOUT_TAG_IDS.put("layout/fragment_check_in_travelers_0", se.ralnoro.android.R.layout.fragment_check_in_travelers);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_booking_details_0", se.ralnoro.android.R.layout.fragment_checkin_booking_details);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_confirmation_0", se.ralnoro.android.R.layout.fragment_checkin_confirmation);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_fqtv_0", se.ralnoro.android.R.layout.fragment_checkin_fqtv);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_group_booking_0", se.ralnoro.android.R.layout.fragment_checkin_group_booking);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_landing_0", se.ralnoro.android.R.layout.fragment_checkin_landing);
      LAYOUT_TAG_IDS.put("layout/fragment_checkin_pager_0", se.ralnoro.android.R.layout.fragment_checkin_pager);
      LAYOUT_TAG_IDS.put("layout/fragment_concierge_support_layout_0", se.ralnoro.android.R.layout.fragment_concierge_support_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_contact_information_0", se.ralnoro.android.R.layout.fragment_contact_information);
      LAYOUT_TAG_IDS.put("layout/fragment_container_0", se.ralnoro.android.R.layout.fragment_container);
      LAYOUT_TAG_IDS.put("layout/fragment_credit_card_fees_dialog_0", se.ralnoro.android.R.layout.fragment_credit_card_fees_dialog);
      LAYOUT_TAG_IDS.put("layout/fragment_edit_credit_card_0", se.ralnoro.android.R.layout.fragment_edit_credit_card);
      LAYOUT_TAG_IDS.put("layout/fragment_edit_user_profile_0", se.ralnoro.android.R.layout.fragment_edit_user_profile);
      LAYOUT_TAG_IDS.put("layout/fragment_eurobonus_0", se.ralnoro.android.R.layout.fragment_eurobonus);
      LAYOUT_TAG_IDS.put("layout/fragment_flytoget_layout_0", se.ralnoro.android.R.layout.fragment_flytoget_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_manage_booking_0", se.ralnoro.android.R.layout.fragment_manage_booking);
      LAYOUT_TAG_IDS.put("layout/fragment_pandion_support_layout_0", se.ralnoro.android.R.layout.fragment_pandion_support_layout);
      LAYOUT_TAG_IDS.put("layout/fragment_pnr_lastname_0", se.ralnoro.android.R.layout.fragment_pnr_lastname);
      LAYOUT_TAG_IDS.put("layout/fragment_profile_0", se.ralnoro.android.R.layout.fragment_profile);
      LAYOUT_TAG_IDS.put("layout/fragment_recap_price_details_0", se.ralnoro.android.R.layout.fragment_recap_price_details);
      LAYOUT_TAG_IDS.put("layout/fragment_rejseplanen_0", se.ralnoro.android.R.layout.fragment_rejseplanen);
      LAYOUT_TAG_IDS.put("layout/fragment_reset_password_0", se.ralnoro.android.R.layout.fragment_reset_password);
      LAYOUT_TAG_IDS.put("layout/fragment_seat_map_0", se.ralnoro.android.R.layout.fragment_seat_map);
      LAYOUT_TAG_IDS.put("layout/fragment_seat_map_bound_0", se.ralnoro.android.R.layout.fragment_seat_map_bound);
      LAYOUT_TAG_IDS.put("layout/fragment_seat_map_detail_0", se.ralnoro.android.R.layout.fragment_seat_map_detail);
      LAYOUT_TAG_IDS.put("layout/fragment_special_checkin_information_0", se.ralnoro.android.R.layout.fragment_special_checkin_information);
      LAYOUT_TAG_IDS.put("layout/fragment_subscription_settings_0", se.ralnoro.android.R.layout.fragment_subscription_settings);
      LAYOUT_TAG_IDS.put("layout/fragment_tp_booking_confirm_0", se.ralnoro.android.R.layout.fragment_tp_booking_confirm);
      LAYOUT_TAG_IDS.put("layout/fragment_traveler_input_view_0", se.ralnoro.android.R.layout.fragment_traveler_input_view);
      LAYOUT_TAG_IDS.put("layout/fragment_traveler_pager_0", se.ralnoro.android.R.layout.fragment_traveler_pager);
      LAYOUT_TAG_IDS.put("layout/fragment_your_flight_plan_0", se.ralnoro.android.R.layout.fragment_your_flight_plan);
      LAYOUT_TAG_IDS.put("layout/general_web_view_0", se.ralnoro.android.R.layout.general_web_view);
      LAYOUT_TAG_IDS.put("layout/google_image_footer_0", se.ralnoro.android.R.layout.google_image_footer);
      LAYOUT_TAG_IDS.put("layout/group_checkin_traveler_card_view_0", se.ralnoro.android.R.layout.group_checkin_traveler_card_view);
      LAYOUT_TAG_IDS.put("layout/inspection_form_layout_0", se.ralnoro.android.R.layout.inspection_form_layout);
      // Key of internal id 100, the last id of createBindingGroup2.
      LAYOUT_TAG_IDS.put("layout/inspection_form_scroll_view_layout_0", se.ralnoro.android.R.layout.inspection_form_scroll_view_layout);
      // Key of internal id 101, the first id of createBindingGroup3.
      LAYOUT_TAG_IDS.put("layout/leg_info_layout_0", se.ralnoro.android.R.layout.leg_info_layout);
      LAYOUT_TAG_IDS.put("layout/list_header_item_0", se.ralnoro.android.R.layout.list_header_item);
      LAYOUT_TAG_IDS.put("layout/list_header_item_with_divider_0", se.ralnoro.android.R.layout.list_header_item_with_divider);
      LAYOUT_TAG_IDS.put("layout/list_item_divider_0", se.ralnoro.android.R.layout.list_item_divider);
      LAYOUT_TAG_IDS.put("layout/list_row_item_no_padding_0", se.ralnoro.android.R.layout.list_row_item_no_padding);
      LAYOUT_TAG_IDS.put("layout/list_view_layout_0", se.ralnoro.android.R.layout.list_view_layout);
      LAYOUT_TAG_IDS.put("layout/log_in_or_register_block_0", se.ralnoro.android.R.layout.log_in_or_register_block);
      LAYOUT_TAG_IDS.put("layout/login_item_0", se.ralnoro.android.R.layout.login_item);
      LAYOUT_TAG_IDS.put("layout/manage_booking_card_view_layout_0", se.ralnoro.android.R.layout.manage_booking_card_view_layout);
      LAYOUT_TAG_IDS.put("layout/me_fragment_0", se.ralnoro.android.R.layout.me_fragment);
      LAYOUT_TAG_IDS.put("layout/notification_setting_with_subsetting_0", se.ralnoro.android.R.layout.notification_setting_with_subsetting);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_admin_details_fragment_0", se.ralnoro.android.R.layout.oslo_lounge_admin_details_fragment);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_admin_fragment_0", se.ralnoro.android.R.layout.oslo_lounge_admin_fragment);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_admin_gym_bookings_page_layout_0", se.ralnoro.android.R.layout.oslo_lounge_admin_gym_bookings_page_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_admin_massage_bookings_page_layout_0", se.ralnoro.android.R.layout.oslo_lounge_admin_massage_bookings_page_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_booked_by_me_time_slots_holder_layout_0", se.ralnoro.android.R.layout.oslo_lounge_booked_by_me_time_slots_holder_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_bookings_fragment_layout_0", se.ralnoro.android.R.layout.oslo_lounge_bookings_fragment_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_bookings_header_layout_0", se.ralnoro.android.R.layout.oslo_lounge_bookings_header_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_bookings_radio_button_view_0", se.ralnoro.android.R.layout.oslo_lounge_bookings_radio_button_view);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_bookings_time_slot_layout_0", se.ralnoro.android.R.layout.oslo_lounge_bookings_time_slot_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_fragment_bookings_entry_view_0", se.ralnoro.android.R.layout.oslo_lounge_fragment_bookings_entry_view);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_fragment_layout_0", se.ralnoro.android.R.layout.oslo_lounge_fragment_layout);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_price_info_entry_0", se.ralnoro.android.R.layout.oslo_lounge_price_info_entry);
      LAYOUT_TAG_IDS.put("layout/oslo_lounge_single_booking_layout_0", se.ralnoro.android.R.layout.oslo_lounge_single_booking_layout);
      LAYOUT_TAG_IDS.put("layout/passenger_date_of_birth_view_0", se.ralnoro.android.R.layout.passenger_date_of_birth_view);
      LAYOUT_TAG_IDS.put("layout/passenger_frequent_flyer_program_view_0", se.ralnoro.android.R.layout.passenger_frequent_flyer_program_view);
      LAYOUT_TAG_IDS.put("layout/passenger_input_field_view_0", se.ralnoro.android.R.layout.passenger_input_field_view);
      LAYOUT_TAG_IDS.put("layout/passenger_legend_view_0", se.ralnoro.android.R.layout.passenger_legend_view);
      LAYOUT_TAG_IDS.put("layout/passenger_phone_input_field_view_0", se.ralnoro.android.R.layout.passenger_phone_input_field_view);
      LAYOUT_TAG_IDS.put("layout/passenger_spinner_view_0", se.ralnoro.android.R.layout.passenger_spinner_view);
      LAYOUT_TAG_IDS.put("layout/price_row_0", se.ralnoro.android.R.layout.price_row);
      LAYOUT_TAG_IDS.put("layout/profile_multi_row_description_item_0", se.ralnoro.android.R.layout.profile_multi_row_description_item);
      LAYOUT_TAG_IDS.put("layout/recap_ancillaries_view_0", se.ralnoro.android.R.layout.recap_ancillaries_view);
      LAYOUT_TAG_IDS.put("layout/recap_ancillary_row_view_0", se.ralnoro.android.R.layout.recap_ancillary_row_view);
      LAYOUT_TAG_IDS.put("layout/recycler_view_responsive_loading_view_layout_0", se.ralnoro.android.R.layout.recycler_view_responsive_loading_view_layout);
      LAYOUT_TAG_IDS.put("layout/rejseplanen_footer_layout_0", se.ralnoro.android.R.layout.rejseplanen_footer_layout);
      LAYOUT_TAG_IDS.put("layout/rejseplanen_fragment_header_layout_0", se.ralnoro.android.R.layout.rejseplanen_fragment_header_layout);
      LAYOUT_TAG_IDS.put("layout/rejseplanen_price_item_layout_0", se.ralnoro.android.R.layout.rejseplanen_price_item_layout);
      LAYOUT_TAG_IDS.put("layout/report_item_layout_0", se.ralnoro.android.R.layout.report_item_layout);
      LAYOUT_TAG_IDS.put("layout/seat_view_layout_0", se.ralnoro.android.R.layout.seat_view_layout);
      LAYOUT_TAG_IDS.put("layout/segmented_header_layout_0", se.ralnoro.android.R.layout.segmented_header_layout);
      LAYOUT_TAG_IDS.put("layout/signup_fragment_0", se.ralnoro.android.R.layout.signup_fragment);
      LAYOUT_TAG_IDS.put("layout/simple_header_description_item_0", se.ralnoro.android.R.layout.simple_header_description_item);
      LAYOUT_TAG_IDS.put("layout/simple_loading_card_layout_0", se.ralnoro.android.R.layout.simple_loading_card_layout);
      LAYOUT_TAG_IDS.put("layout/simple_row_alert_text_0", se.ralnoro.android.R.layout.simple_row_alert_text);
      LAYOUT_TAG_IDS.put("layout/simple_row_badge_icon_item_0", se.ralnoro.android.R.layout.simple_row_badge_icon_item);
      LAYOUT_TAG_IDS.put("layout/simple_row_icon_item_0", se.ralnoro.android.R.layout.simple_row_icon_item);
      LAYOUT_TAG_IDS.put("layout/simple_row_item_with_arrow_0", se.ralnoro.android.R.layout.simple_row_item_with_arrow);
      LAYOUT_TAG_IDS.put("layout/simple_small_text_row_item_0", se.ralnoro.android.R.layout.simple_small_text_row_item);
      // Key of internal id 150, the last id of createBindingGroup3.
      LAYOUT_TAG_IDS.put("layout/simple_text_item_0", se.ralnoro.android.R.layout.simple_text_item);
      // Key of internal id 151, which createBindingGroup4 handles.
      LAYOUT_TAG_IDS.put("layout/simple_text_item_with_progress_bar_view_0", se.ralnoro.android.R.layout.simple_text_item_with_progress_bar_view);
      LAYOUT_TAG_IDS.put("layout/simple_text_row_item_0", se.ralnoro.android.R.layout.simple_text_row_item);
      LAYOUT_TAG_IDS.put("layout/simple_text_row_list_header_0", se.ralnoro.android.R.layout.simple_text_row_list_header);
      LAYOUT_TAG_IDS.put("layout/special_travel_info_view_0", se.ralnoro.android.R.layout.special_travel_info_view);
      LAYOUT_TAG_IDS.put("layout/status_view_0", se.ralnoro.android.R.layout.status_view);
      LAYOUT_TAG_IDS.put("layout/subscription_category_view_0", se.ralnoro.android.R.layout.subscription_category_view);
      LAYOUT_TAG_IDS.put("layout/subscriptions_setting_switch_0", se.ralnoro.android.R.layout.subscriptions_setting_switch);
      LAYOUT_TAG_IDS.put("layout/travel_pass_item_layout_0", se.ralnoro.android.R.layout.travel_pass_item_layout);
      LAYOUT_TAG_IDS.put("layout/travel_pass_row_item_layout_0", se.ralnoro.android.R.layout.travel_pass_row_item_layout);
      LAYOUT_TAG_IDS.put("layout/travel_pass_row_view_layout_0", se.ralnoro.android.R.layout.travel_pass_row_view_layout);
      LAYOUT_TAG_IDS.put("layout/traveler_detail_view_0", se.ralnoro.android.R.layout.traveler_detail_view);
      LAYOUT_TAG_IDS.put("layout/traveler_tab_view_0", se.ralnoro.android.R.layout.traveler_tab_view);
      LAYOUT_TAG_IDS.put("layout/uber_fragment_header_layout_0", se.ralnoro.android.R.layout.uber_fragment_header_layout);
      LAYOUT_TAG_IDS.put("layout/uber_fragment_layout_0", se.ralnoro.android.R.layout.uber_fragment_layout);
      LAYOUT_TAG_IDS.put("layout/uber_price_info_adapter_item_layout_0", se.ralnoro.android.R.layout.uber_price_info_adapter_item_layout);
      LAYOUT_TAG_IDS.put("layout/upgrade_trip_layout_0", se.ralnoro.android.R.layout.upgrade_trip_layout);
      LAYOUT_TAG_IDS.put("layout/view_booking_details_legs_container_0", se.ralnoro.android.R.layout.view_booking_details_legs_container);
      LAYOUT_TAG_IDS.put("layout/view_flight_details_ancillary_row_0", se.ralnoro.android.R.layout.view_flight_details_ancillary_row);
      LAYOUT_TAG_IDS.put("layout/view_flight_details_eurobonus_row_0", se.ralnoro.android.R.layout.view_flight_details_eurobonus_row);
      LAYOUT_TAG_IDS.put("layout/view_flight_details_info_row_0", se.ralnoro.android.R.layout.view_flight_details_info_row);
      LAYOUT_TAG_IDS.put("layout/view_flight_total_price_row_0", se.ralnoro.android.R.layout.view_flight_total_price_row);
      LAYOUT_TAG_IDS.put("layout/view_info_breakdown_row_0", se.ralnoro.android.R.layout.view_info_breakdown_row);
      LAYOUT_TAG_IDS.put("layout/view_row_header_0", se.ralnoro.android.R.layout.view_row_header);
      LAYOUT_TAG_IDS.put("layout/view_tax_breakdown_row_0", se.ralnoro.android.R.layout.view_tax_breakdown_row);
      LAYOUT_TAG_IDS.put("layout/view_tp_price_row_0", se.ralnoro.android.R.layout.view_tp_price_row);
      LAYOUT_TAG_IDS.put("layout/wall_view_layout_0", se.ralnoro.android.R.layout.wall_view_layout);
      LAYOUT_TAG_IDS.put("layout/widget_image_text_0", se.ralnoro.android.R.layout.widget_image_text);
      LAYOUT_TAG_IDS.put("layout/widget_simple_0", se.ralnoro.android.R.layout.widget_simple);
      LAYOUT_TAG_IDS.put("layout/widget_simple_text_0", se.ralnoro.android.R.layout.widget_simple_text);
      // Last of the 180 puts. HashMap.put with a repeated key replaces the value, so a duplicated
      // tag string would leave only the later layout id reachable through getLayoutId.
      LAYOUT_TAG_IDS.put("layout/widget_text_0", se.ralnoro.android.R.layout.widget_text);
    }
  }
}
