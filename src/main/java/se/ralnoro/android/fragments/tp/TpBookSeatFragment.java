/*
 * Shows a seat map for each flight leg of a rebooking, lets the user pick one seat per leg, and
 * sends the picks to a booking task. onCreate starts TpSeatMapTask, and onSeatMaps then seeds
 * selectedSeats with an empty label per leg, overlays the preferred seat and any already booked
 * seats, builds the leg buttons and draws the first leg. Tapping a seat updates selectedSeats and
 * that leg's button text. The Done action runs confirmSelection and then BookSeatTask.
 * onSeatsBooked stores the result on the rebook model; if the screen is paused, isPaused and
 * loadComplete defer the exit until onScreenReady.
 */
package se.ralnoro.android.fragments.tp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.tp.TPLegSeatsModel;
import se.ralnoro.android.models.tp.TpBookedSeat;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.tp.TpRebookSessionInfoModel;
import se.ralnoro.android.net.requests.BookSeatTask;
import se.ralnoro.android.net.requests.TpSeatMapTask;
import se.ralnoro.android.views.TwoDScrollView;
import se.ralnoro.android.views.generic.MessageDialog;

public class TpBookSeatFragment extends BaseFragment implements BookSeatTask.BookSeatListener,
        TpSeatMapTask.TpSeatMapListener {
    /**
     * Pixel sizes derived from dp in onCreate. They are static, so every instance shares them, and
     * each onCreate overwrites them from the current screen metrics.
     */
    private static int minLayoutWidth;
    private static int wingWidth;
    private static int topMargin;
    private static int bottomMargin;
    private static int sideMargin;
    private static int seatSize;
    private static int emergencyDoorWidth;
    /**
     * Width of the spacer before the first leg button. It equals a door column plus a wing column,
     * the two columns that sit left of the seats in airplaneLayout.
     */
    private static int legLayoutWidth;
    private static int legRightMargin;
    private static int legPadding;

    private final String TAG = "TpBookSeatFragment";

    private Typeface regularFont;
    private Typeface blackFont;
    private Typeface boldFont;
    private ImageView selectedSeatView;
    private LinearLayout legsButtonLayout;
    private MessageDialog loadingDialog;
    /**
     * Set when a tap or the preferred-seat preselection changes a seat. While true, isPublicScreen
     * asks before leaving so the pick is not silently dropped.
     */
    private boolean seatChanged;
    private ScreenMetrics dimens;
    private LinearLayout airplaneLayout;
    private String sessionId;
    /**
     * Leg whose map airplaneLayout currently shows. It starts as the first leg in onSeatMaps and
     * changes on leg button taps. buildLegButtons and drawAirplane read it, so it must be set
     * before either runs.
     */
    private TPLegSeatsModel selectedLeg;
    /**
     * Leg button currently marked selected; a leg tap clears it before marking the new button.
     */
    private LinearLayout selectedLegView;
    private TwoDScrollView scrollView;
    private LinearLayout infoLayout;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout bottomShadow;

    private TpRebookInfoModel rebookInfo;
    private TpRebookSessionInfoModel rebookSessionInfo;
    /**
     * sessionLoaded is set once BookSeatTask reports success. loadComplete is set only on a
     * success with no warning message. isPaused tracks onStop/onStart. Together they let
     * onScreenReady finish an exit that onSeatsBooked could not do while hidden.
     */
    private boolean sessionLoaded;
    private boolean loadComplete;
    private boolean isPaused;
    /**
     * Leg id to leg button. A seat tap uses it to reach the button's seat text, so it must be
     * built by buildLegButtons before any seat is tapped.
     */
    private HashMap<String, LinearLayout> legViews;
    private List<TPLegSeatsModel> legs;
    /**
     * Last scroll offsets of each leg's map, keyed by leg id. They are saved when the user
     * switches away from a leg and restored by drawAirplane when the user comes back.
     */
    private HashMap<String, Integer> scrollXByLeg = new HashMap<>();
    private HashMap<String, Integer> scrollYByLeg = new HashMap<>();
    /**
     * Leg id to chosen seat. An entry whose label is empty means no seat was chosen. Insertion
     * order follows the legs list from onSeatMaps, and BookSeatTask receives the whole map.
     */
    private LinkedHashMap<String, TPLegSeatsModel.TPSeat> selectedSeats = new LinkedHashMap<>();

    /**
     * Builds the fragment for a session-based rebooking. The parcel goes under the same key that
     * onCreate reads and passRebookInfoToParent writes back.
     */
    public static TpBookSeatFragment newInstance(TpRebookSessionInfoModel rebookSessionInfo) {
        TpBookSeatFragment f = new TpBookSeatFragment();
        Bundle args = new Bundle();
        args.putParcelable("rebookSessionInfo", rebookSessionInfo);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the fragment from plain rebook info. Only this key is set, so onCreate reads null for
     * the session key and falls back to this model.
     */
    public static TpBookSeatFragment newInstance(TpRebookInfoModel rebookInfo) {
        TpBookSeatFragment f = new TpBookSeatFragment();
        Bundle args = new Bundle();
        args.putParcelable("rebookInfo", rebookInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public String getTitle2() {
        // Locale.US keeps the uppercase title the same whatever the device locale, which avoids
        // locale-specific case rules.
        return SASApplication.getInstance().getString(R.string.select_seat).toUpperCase(Locale.US);
    }

    /**
     * Returns true only when a seat change is pending, after showing a dialog that asks whether to
     * leave. Yes calls showLoginScreen and No just closes the dialog. With no change it returns
     * false and shows nothing.
     */
    @Override
    public boolean isPublicScreen() {
        if (seatChanged) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.confirm_book_seat_title))
                    .setMessage(getActivity().getString(R.string.book_seat_goback_message))
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showLoginScreen();
                        }
                    })
                    .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one key is set by either factory, so one of these two fields stays null.
        // getParcelable returns null for a missing key.
        rebookInfo = getArguments().getParcelable("rebookInfo");
        rebookSessionInfo = getArguments().getParcelable("rebookSessionInfo");

        // dimens must exist before the pixel sizes below and before onViewCreated, which also
        // converts dp with it.
        dimens = new ScreenMetrics(getActivity());

        // Pixel sizes used to lay out the seat map and the leg buttons
        topMargin = dimens.dpToPx(5.0F);
        sideMargin = dimens.dpToPx(1.0F);
        bottomMargin = dimens.dpToPx(15.0F);
        emergencyDoorWidth = dimens.dpToPx(5.0F);
        wingWidth = dimens.dpToPx(20.0F);
        // 5dp door plus 20dp wing gives a 25dp spacer, lining the first leg button up with the
        // seat block.
        legLayoutWidth = emergencyDoorWidth + wingWidth;
        legPadding = dimens.dpToPx(10.0F);
        legRightMargin = dimens.dpToPx(3.0F);
        seatSize = dimens.dpToPx(40.0F);
        minLayoutWidth = dimens.dpToPx(220.0F);

        // Fonts are loaded here, before onViewCreated applies regularFont to the legend texts and
        // before drawAirplane or buildLegButtons use them.
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "ScandinavianRegular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "ScandinavianBold.ttf");
        blackFont = Typeface.createFromAsset(getActivity().getAssets(), "ScandinavianBlack.ttf");

        // The seat map request starts before any view exists. Its callbacks onSeatMaps and onError
        // may only touch views after onViewCreated has assigned them. Session info wins when both
        // models are present.
        TpSeatMapTask seatMapTask = new TpSeatMapTask(this);
        if (rebookSessionInfo != null) {
            seatMapTask.setSessionInfo(rebookSessionInfo);
        } else {
            seatMapTask.setRebookInfo(rebookInfo);
        }
        seatMapTask.execute();

        // Without this call the fragment would not receive onCreateOptionsMenu and the Done button
        // would not appear.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_sas_done_button, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Done button only goes through ensureLoggedIn, which here just logs and calls
        // confirmSelection.
        if (item.getItemId() == R.id.action_done) {
            ensureLoggedIn();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.book_seat_fragment, container, false);
    }


    @Override
    public void onScreenReady() {
        // Runs from onStart. A booking that succeeded while the fragment was stopped (loadComplete
        // set, exit skipped) is finished here on return.
        isPaused = false;
        // Leave the screen if the booking finished while it was hidden
        if (sessionLoaded && loadComplete) {
            showLoginScreen();
            passRebookInfoToParent();
        }
    }

    @Override
    public void onScreenHidden() {
        // Runs from onStop. onSeatsBooked checks this flag before it leaves the screen.
        isPaused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        onScreenReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        onScreenHidden();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView emergencyExitText = (TextView) view.findViewById(R.id.emergencyExitText);
        TextView occupiedText = (TextView) view.findViewById(R.id.occupiedText);
        TextView availableText = (TextView) view.findViewById(R.id.availableText);
        TextView yourSeatText = (TextView) view.findViewById(R.id.yourSeatText);

        emergencyExitText.setTypeface(regularFont);
        occupiedText.setTypeface(regularFont);
        availableText.setTypeface(regularFont);
        yourSeatText.setTypeface(regularFont);

        scrollView = (TwoDScrollView) view.findViewById(R.id.twoDScrollView);
        infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
        airplaneLayout = (LinearLayout) view.findViewById(R.id.airplaneLayout);

        legsButtonLayout = (LinearLayout) view.findViewById(R.id.legsButtonLayout);
        bottomShadow = (LinearLayout) view.findViewById(R.id.bottomShadow);

        int topPadding = dimens.dpToPx(10.0F);

        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

        // The existing layout params are changed in place so that only the top margin is adjusted,
        // and are then set back so the view picks up the change.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        params.setMargins(0, topPadding, 0, 0);

        horizontalScrollView.setLayoutParams(params);

        // The tag matches the one onSeatMaps and onError pass to dismissMessage, so the searching
        // message stays up until the seat map request answers.
        showScreenMessage(R.string.searching_for_seats, "TpBookSeatFragment");
    }

    @Override
    public void ensureLoggedIn() {
        AppLogger.logDebug(TAG, "onActionBarDoneButton");
        confirmSelection();
    }


    /**
     * Validates the picks and either books directly or warns first. The early exit covers the
     * state before the maps load: no session, no legs, or an empty map. In that case it calls
     * showLoginScreen and sends no request.
     */
    private void confirmSelection() {
        if (sessionId == null || selectedSeats.isEmpty() || legs == null || legs.isEmpty()) {
            this.showLoginScreen();
            return;
        }

        // Only entries with a non-empty label count. For example, with 3 legs of which 2 have
        // seats, count is 2. Since 2 differs from 3 the warning dialog appears, and OK books with
        // count 2.
        int numSelectedSeats = 0;
        for (TPLegSeatsModel.TPSeat o : selectedSeats.values()) {
            if (o.getLabel().length() > 0) numSelectedSeats += 1;
        }

        if (numSelectedSeats != legs.size()) {
            final int count = numSelectedSeats;
            new AlertDialog.Builder(getActivity())
                    .setTitle(getActivity().getString(R.string.confirm_book_seat_title))
                    .setMessage(getActivity().getString(R.string.book_seat_unselected_message))
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendBookingRequest(count);
                        }
                    })
                    .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            sendBookingRequest(numSelectedSeats);
        }
    }

    /**
     * count only chooses the singular or plural dialog title: 1 gives selecting_seat, 2 gives
     * selecting_seats. The request itself always carries the whole selectedSeats map.
     */
    private void sendBookingRequest(int count) {
        // The dialog is kept in a field so onSeatsBooked and onBookingFailed can dismiss it when
        // the task answers. It is not cancelable, so the user cannot book twice while waiting.
        loadingDialog = new MessageDialog(getActivity());
        if (count == 1) {
            loadingDialog.setDialogTitle(getContext().getString(R.string.selecting_seat));
        } else {
            loadingDialog.setDialogTitle(getContext().getString(R.string.selecting_seats));
        }
        loadingDialog.setDialogMessage(getContext().getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
        new BookSeatTask(this, this.sessionId, selectedSeats).execute();
    }


    /**
     * Rebuilds airplaneLayout for selectedLeg. From left to right it adds wings, left doors,
     * seats, right doors and wings, with one seat row per list in getSeats. The door and wing
     * columns loop over getNumOfRows with per-row heights matching the seat rows, so they line up
     * beside the seats.
     */
    private void drawAirplane() {
        // A task callback can arrive after the fragment is detached, when getActivity is null and
        // no views can be created.
        if (getActivity() == null) {
            return;
        }
        boolean hasData = selectedLeg != null && selectedLeg.getSeats() != null && !selectedLeg.getSeats().isEmpty();

        // With no seats the old map is cleared instead of left on screen for a different leg.
        if (!hasData) {
            airplaneLayout.removeAllViews();
            return;
        }

        final int numOfRows = selectedLeg.getNumOfRows();

        final LinearLayout seatsLayout = new LinearLayout(getActivity());
        seatsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seatsLayout.setOrientation(LinearLayout.VERTICAL);
        seatsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        seatsLayout.setBackgroundResource(R.drawable.seats_border);

        int curSeatSize = seatSize;

        int rowCount = 0;
        for (ArrayList<TPLegSeatsModel.TPSeat> rows : selectedLeg.getSeats()) {
            // An empty row adds no view but still advances rowCount. This keeps rowCount equal to
            // the row's index, which the first and last row margin checks use.
            if (rows == null || rows.isEmpty()) {
                rowCount += 1;
                continue;
            }

            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < rows.size(); j += 1) {
                final TPLegSeatsModel.TPSeat seat = rows.get(j);

                ImageView seatImage = new ImageView(getActivity());
                seatImage.setLayoutParams(new RelativeLayout.LayoutParams(curSeatSize, curSeatSize));

                TextView labelText = new TextView(getActivity());
                labelText.setLayoutParams(new RelativeLayout.LayoutParams(curSeatSize, curSeatSize));
                labelText.setText(seat.getLabel());
                labelText.setTextColor(Color.WHITE);
                labelText.setGravity(Gravity.CENTER);
                labelText.setPadding(0, 0, 0, curSeatSize / 4);
                labelText.setTypeface(blackFont);
                labelText.setTextSize(12f);

                RelativeLayout seatLayout = new RelativeLayout(getActivity());
                LinearLayout.LayoutParams seatLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Middle rows get a 15dp gap below and none above. The first row also gets 5dp on
                // top, and the last row ends with only 5dp below. The door and wing columns repeat
                // these same margins.
                seatLayoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);

                if (rowCount == 0) {
                    seatLayoutParams.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
                } else if (rowCount == numOfRows - 1) {
                    seatLayoutParams.setMargins(sideMargin, 0, sideMargin, topMargin);
                }
                seatLayout.setLayoutParams(seatLayoutParams);
                seatLayout.addView(seatImage);
                seatLayout.addView(labelText);

                // The leg's chosen seat is matched by label, not by object. Preselected and booked
                // entries are new TPSeat objects that hold only a label.
                if (seat.isSeat()) {
                    if (selectedSeats.get(selectedLeg.getLegId()) != null
                            && selectedSeats.get(selectedLeg.getLegId()).getLabel().equals(seat.getLabel())) {
                        seatImage.setBackgroundResource(R.drawable.seat_selected);
                        // Remembers the drawn image of the chosen seat so a later tap can turn it
                        // back to available.
                        selectedSeatView = seatImage;
                    } else if (seat.isAvailable()) {
                        seatImage.setBackgroundResource(R.drawable.seat_available);
                    } else {
                        seatImage.setBackgroundResource(R.drawable.seat_unavailable);
                    }

                } else {
                    // Non-seat cells keep their slot but show no label or image. Aisles are half
                    // width, other non-seats are full width.
                    labelText.setText("");
                    seatImage.setBackgroundColor(Color.TRANSPARENT);

                    // Aisles take half the width of a seat
                    if (seat.isAisle()) {
                        labelText.setLayoutParams(new RelativeLayout.LayoutParams(curSeatSize / 2, curSeatSize));
                        seatImage.setLayoutParams(new RelativeLayout.LayoutParams(curSeatSize / 2, curSeatSize));
                    }
                }

                seatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unavailable seats and non-seat cells ignore taps. An accepted tap resets
                        // the old highlight, writes "Seat" and the label into the leg button, and
                        // stores the seat for this leg.
                        if (seat.isAvailable()) {
                            seatChanged = true;
                            if (selectedSeatView != null) {
                                selectedSeatView.setBackgroundResource(R.drawable.seat_available);
                            }

                            LinearLayout viewLegLayout = legViews.get(selectedLeg.getLegId());

                            // Index 1 of the leg button is seatLine from buildLegButtons. Inside
                            // it, index 0 is numberText, index 1 is the spacer and index 2 is
                            // seatNumber. Changing that child order breaks this lookup.
                            LinearLayout ll = (LinearLayout) viewLegLayout.getChildAt(1);
                            TextView seatTextView = (TextView) ll.getChildAt(0);
                            TextView seatLabel = (TextView) ll.getChildAt(2);

                            seatTextView.setText(getActivity().getString(R.string.seat));
                            seatLabel.setText(seat.getLabel());

                            seatImage.setBackgroundResource(R.drawable.seat_selected);
                            selectedSeatView = seatImage;
                            selectedSeats.put(selectedLeg.getLegId(), seat);
                        }
                    }
                });

                rowLayout.addView(seatLayout);
            }
            seatsLayout.addView(rowLayout);
            rowCount += 1;
        }

        LinearLayout emergencyLeft = new LinearLayout(getActivity());
        emergencyLeft.setLayoutParams(new ViewGroup.LayoutParams(emergencyDoorWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        emergencyLeft.setOrientation(LinearLayout.VERTICAL);
        ArrayList<Integer> leftArr = selectedLeg.getLeftEmergencyDoors();
        boolean hasLeftEmergency = leftArr != null && !leftArr.isEmpty();

        // One door cell per row, each as tall as a seat and with the same margins, so a door sits
        // level with its row. contains(i) boxes i to Integer, so the list holds row indexes.
        for (int i = 0; i < numOfRows; i += 1) {
            ImageView doorView = new ImageView(getActivity());
            LinearLayout.LayoutParams renderImageLayoutParams = new LinearLayout.LayoutParams(emergencyDoorWidth, curSeatSize);
            renderImageLayoutParams.setMargins(0, 0, 0, bottomMargin);

            if (i == 0) {
                renderImageLayoutParams.setMargins(0, topMargin, 0, bottomMargin);
            } else if (i == numOfRows - 1) {
                renderImageLayoutParams.setMargins(0, 0, 0, topMargin);
            }
            doorView.setLayoutParams(renderImageLayoutParams);
            doorView.setBackgroundColor(Color.TRANSPARENT);

            if (hasLeftEmergency && leftArr.contains(i)) {
                doorView.setBackgroundResource(R.drawable.emergency_exit);
            }
            emergencyLeft.addView(doorView);
        }

        LinearLayout emergencyRight = new LinearLayout(getActivity());
        emergencyRight.setLayoutParams(new ViewGroup.LayoutParams(emergencyDoorWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        emergencyRight.setOrientation(LinearLayout.VERTICAL);

        ArrayList<Integer> rightArr = selectedLeg.getRightEmergencyDoors();
        boolean hasRightEmergency = rightArr != null && !rightArr.isEmpty();

        for (int i = 0; i < numOfRows; i += 1) {
            ImageView doorView = new ImageView(getActivity());
            LinearLayout.LayoutParams renderImageLayoutParams = new LinearLayout.LayoutParams(emergencyDoorWidth, curSeatSize);
            renderImageLayoutParams.setMargins(0, 0, 0, bottomMargin);

            if (i == 0) {
                renderImageLayoutParams.setMargins(0, topMargin, 0, bottomMargin);
            } else if (i == numOfRows - 1) {
                renderImageLayoutParams.setMargins(0, 0, 0, topMargin);
            }
            doorView.setLayoutParams(renderImageLayoutParams);
            doorView.setBackgroundColor(Color.TRANSPARENT);

            if (hasRightEmergency && rightArr.contains(i)) {
                doorView.setBackgroundResource(R.drawable.emergency_exit);
            }
            emergencyRight.addView(doorView);
        }

        LinearLayout wingsLeft = new LinearLayout(getActivity());
        wingsLeft.setLayoutParams(new ViewGroup.LayoutParams(wingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        wingsLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout wingsRight = new LinearLayout(getActivity());
        wingsRight.setLayoutParams(new ViewGroup.LayoutParams(wingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        wingsRight.setOrientation(LinearLayout.VERTICAL);

        TPLegSeatsModel.TPWingIndex wingInfo = selectedLeg.getWingIndex();
        if (wingInfo != null && wingInfo.getSize() > 0) {
            int start = wingInfo.getStart();
            int size = wingInfo.getSize();

            // Wing cells have no margins. Their height instead includes the row's margins so they
            // fill the same height as a seat row: 40+5+15 = 60dp for the first row, 55dp for
            // middle rows and 45dp for the last.
            for (int i = 0; i < numOfRows; i += 1) {
                ImageView wingLeft = new ImageView(getActivity());
                LinearLayout.LayoutParams wingLeftRenderImageLayoutParams;
                wingLeftRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + bottomMargin);

                if (i == 0) {
                    wingLeftRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + topMargin + bottomMargin);
                } else if (i == numOfRows - 1) {
                    wingLeftRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + topMargin);
                }
                wingLeft.setLayoutParams(wingLeftRenderImageLayoutParams);
                wingLeft.setBackgroundColor(Color.TRANSPARENT);


                ImageView wingRight = new ImageView(getActivity());
                LinearLayout.LayoutParams wingRightRenderImageLayoutParams;
                wingRightRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + bottomMargin);

                if (i == 0) {
                    wingRightRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + topMargin + bottomMargin);
                } else if (i == numOfRows - 1) {
                    wingRightRenderImageLayoutParams = new LinearLayout.LayoutParams(wingWidth, curSeatSize + topMargin);
                }
                wingRight.setLayoutParams(wingRightRenderImageLayoutParams);
                wingRight.setBackgroundColor(Color.TRANSPARENT);

                // Rows start to start+size-1 show a wing. The first of them uses the start image
                // and the others use the middle image. For example, start 3 and size 4 puts the
                // start image on row 3 and the middle image on rows 4 to 6.
                if (i >= start && i < start + size) {
                    if (i == start) {
                        wingLeft.setBackgroundResource(R.drawable.left_wing_start);
                        wingRight.setBackgroundResource(R.drawable.right_wing_start);
                    } else {
                        wingLeft.setBackgroundResource(R.drawable.left_wing_middle);
                        wingRight.setBackgroundResource(R.drawable.right_wing_middle);
                    }
                }
                wingsLeft.addView(wingLeft);
                wingsRight.addView(wingRight);
            }
        }

        // Old views are removed right before adding the new ones. Switching legs therefore
        // replaces the map instead of stacking a second one.
        airplaneLayout.removeAllViews();
        airplaneLayout.addView(wingsLeft);
        airplaneLayout.addView(emergencyLeft);
        airplaneLayout.addView(seatsLayout);
        airplaneLayout.addView(emergencyRight);
        airplaneLayout.addView(wingsRight);

        // The width is only known after layout, hence post. Below 220dp the seat block is padded
        // evenly. For example, a 180dp block gets 20dp of padding on each side, and the info
        // layout is always at least 220dp wide.
        seatsLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
                int width = seatsLayout.getWidth();
                if (width >= minLayoutWidth) {
                    params.width = width;
                } else {
                    params.width = minLayoutWidth;
                    int padding = (minLayoutWidth - width) / 2;
                    seatsLayout.setPadding(padding, 0, padding, 0);
                }
                infoLayout.setLayoutParams(params);
                infoLayout.setVisibility(View.VISIBLE);
            }
        });

        // Restore the last scroll position of this leg, otherwise center horizontally
        if (scrollYByLeg.get(selectedLeg.getLegId()) != null &&
                scrollXByLeg.get(selectedLeg.getLegId()) != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(scrollXByLeg.get(selectedLeg.getLegId()),
                            scrollYByLeg.get(selectedLeg.getLegId()));
                }
            });
        } else {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Centers wide maps. For example, a 1400px child on a 1080px screen scrolls to
                    // x = (1400 - 1080) / 2 = 160. A narrower child stays at 0.
                    int widthPixels = dimens.getWidthPixels();
                    int childWidth = scrollView.getChildAt(0).getWidth();

                    int scrollX = 0;

                    if (childWidth > widthPixels) {
                        scrollX = (childWidth - widthPixels) / 2;
                    }

                    scrollView.scrollTo(scrollX, 0);
                }
            });
        }
    }

    // Preselects the preferred seat on every leg where it is available
    private void restoreSelectedSeats() {
        String seat = AppPreferences.getPreferredSeat();
        if (seat == null || seat.length() == 0) {
            return;
        }
        HashMap<String, String> seats = null;
        boolean changed = false;
        if (rebookSessionInfo != null && rebookSessionInfo.getBookedSeats() != null) {
            seats = rebookSessionInfo.getBookedSeats();
        } else if (rebookInfo != null && rebookInfo.getBookedSeats() != null) {
            seats = rebookInfo.getBookedSeats();
        }

        for (TPLegSeatsModel leg : legs) {
            if (leg.getSeats() == null) {
                continue;
            }
            for (ArrayList<TPLegSeatsModel.TPSeat> rowList : leg.getSeats()) {
                if (rowList == null) {
                    continue;
                }
                for (TPLegSeatsModel.TPSeat rowSeat : rowList) {
                    if (seat.equals(rowSeat.getLabel()) && rowSeat.isAvailable()) {
                        // TPSeat is an inner class, so a throwaway outer model is needed to create
                        // it. The new seat carries only the label.
                        TPLegSeatsModel.TPSeat newSeat = new TPLegSeatsModel().new TPSeat();
                        newSeat.setLabel(seat);
                        selectedSeats.put(leg.getLegId(), newSeat);
                        // changed becomes true only when a booked-seat map exists and has no seat
                        // for this leg. Without any booked map the preselection does not mark the
                        // screen as changed.
                        if (seats != null) {
                            String s = seats.get(leg.getLegId());
                            if (s == null || s.length() == 0) {
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        if (changed) {
            seatChanged = true;
        }
    }

    /**
     * First merges already booked seats into selectedSeats, then builds one button per leg. Each
     * button shows the route and, once a seat is known, "Seat" with its label. selectedLeg must
     * already be set, because each button is compared against it.
     */
    private void buildLegButtons() {
        if (getActivity() == null) {
            return;
        }
        legsButtonLayout.removeAllViews();

        HashMap<String, String> seats = null;

        if (rebookSessionInfo != null && rebookSessionInfo.getBookedSeats() != null) {
            seats = rebookSessionInfo.getBookedSeats();
        } else if (rebookInfo != null && rebookInfo.getBookedSeats() != null) {
            seats = rebookInfo.getBookedSeats();
        }
        if (seats != null) {
            for (Map.Entry<String, String> entry : seats.entrySet()) {
                // Only non-empty booked labels replace the current entry, so an empty booked value
                // leaves the preselected or empty seat in place.
                if (entry.getValue().length() > 0) {
                    TPLegSeatsModel.TPSeat newSeat = new TPLegSeatsModel().new TPSeat();
                    newSeat.setLabel(entry.getValue());
                    selectedSeats.put(entry.getKey(), newSeat);
                }
            }
        }
        if (legs == null || legs.isEmpty()) {
            return;
        }

        legViews = new HashMap<>();

        LinearLayout fillView = new LinearLayout(getActivity());
        fillView.setLayoutParams(new LinearLayout.LayoutParams(legLayoutWidth, 1));
        fillView.setBackgroundColor(Color.TRANSPARENT);

        legsButtonLayout.addView(fillView);
        int margin = dimens.dpToPx(5.0F);

        for (final TPLegSeatsModel leg : legs) {

            final LinearLayout legButton = new LinearLayout(getActivity());
            legButton.setOrientation(LinearLayout.VERTICAL);
            legButton.setGravity(Gravity.CENTER);
            legButton.setPadding(legPadding, 0, legPadding, 0);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 0, legRightMargin, 0);
            legButton.setLayoutParams(linearLayoutParams);

            legButton.setBackgroundResource(R.drawable.leg_bookseat_button);


            TextView desc = new TextView(getActivity());
            desc.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            desc.setText(leg.getOrg() + " - " + leg.getDest());
            desc.setTypeface(boldFont);
            desc.setTextColor(Color.WHITE);

            LinearLayout seatLine = new LinearLayout(getActivity());
            seatLine.setOrientation(LinearLayout.HORIZONTAL);
            seatLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView numberText = new TextView(getActivity());
            numberText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            numberText.setTypeface(regularFont);
            numberText.setTextColor(Color.WHITE);
            seatLine.addView(numberText);

            LinearLayout seatSpacer = new LinearLayout(getActivity());
            seatSpacer.setLayoutParams(new LinearLayout.LayoutParams(margin, 1));
            seatSpacer.setBackgroundColor(Color.TRANSPARENT);

            seatLine.addView(seatSpacer);

            TextView seatNumber = new TextView(getActivity());
            seatNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            seatNumber.setTypeface(boldFont);
            seatNumber.setTextColor(Color.WHITE);

            seatLine.addView(seatNumber);

            legButton.addView(desc);
            legButton.addView(seatLine);

            // Marks the button of the leg drawn first. Leg taps rely on selectedLegView being set
            // here.
            if (selectedLeg.getLegId().equals(leg.getLegId())) {
                legButton.setSelected(true);
                selectedLegView = legButton;
            }
            legsButtonLayout.addView(legButton);
            legViews.put(leg.getLegId(), legButton);

            TPLegSeatsModel.TPSeat seat = selectedSeats.get(leg.getLegId());
            String seatLabel = null;
            if (seat != null) {
                seatLabel = seat.getLabel();
            }
            if (seatLabel != null && seatLabel.length() > 0) {
                numberText.setText(getActivity().getString(R.string.seat));
                seatNumber.setText(seatLabel);
            }

            // Saves the outgoing leg's scroll offsets before switching, so drawAirplane can
            // restore them when the user returns to that leg.
            legButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLegView.setSelected(false);
                    legButton.setSelected(true);
                    selectedLegView = legButton;

                    scrollXByLeg.put(selectedLeg.getLegId(), scrollView.getScrollX());
                    scrollYByLeg.put(selectedLeg.getLegId(), scrollView.getScrollY());

                    selectedLeg = leg;
                    drawAirplane();
                }
            });
        }

        // The shadow is shown 100 ms later rather than right away, once the newly added buttons
        // have had a chance to lay out.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomShadow.setVisibility(View.VISIBLE);
            }
        }, 100);
    }


    /**
     * Shown for errors with a server message. Its only button calls showLoginScreen, so the user
     * cannot stay on the screen after an error.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getContext().getString(R.string.oops))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginScreen();
                    }
                }).create().show();
    }

    /**
     * Writes both models back into the parent screen's arguments under the factory keys, so the
     * parent can read the updated booked seats. Either value may be null.
     */
    private void passRebookInfoToParent() {
        BaseFragment parentScreen = this.getParentScreen();
        if (parentScreen != null && parentScreen.getArguments() != null) {
            parentScreen.getArguments().putParcelable("rebookSessionInfo", rebookSessionInfo);
            parentScreen.getArguments().putParcelable("rebookInfo", rebookInfo);
        }
    }

    @Override
    public void onSeatMaps(List<TPLegSeatsModel> legs, String sessionId) {
        dismissMessage("TpBookSeatFragment");
        this.sessionId = sessionId;
        if (legs != null && !legs.isEmpty()) {
            this.legs = legs;
            selectedLeg = legs.get(0);
            for (TPLegSeatsModel leg : legs) {
                TPLegSeatsModel.TPSeat seat = new TPLegSeatsModel().new TPSeat();
                seat.setLabel("");
                selectedSeats.put(leg.getLegId(), seat);
            }
            restoreSelectedSeats();
            buildLegButtons();
            drawAirplane();
        }
    }

    @Override
    public void onError(boolean noConnection, String message) {
        dismissMessage("TpBookSeatFragment");
        if (noConnection) {
            showActionMessage(R.string.no_connection, "TpBookSeatFragment", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScreenMessage(R.string.searching_for_seats, "TpBookSeatFragment");
                    TpSeatMapTask seatMapTask = new TpSeatMapTask(TpBookSeatFragment.this);
                    if (rebookSessionInfo != null) {
                        seatMapTask.setSessionInfo(rebookSessionInfo);
                    } else {
                        seatMapTask.setRebookInfo(rebookInfo);
                    }
                    seatMapTask.execute();
                }
            });
        } else {
            showErrorDialog(message);
        }
    }

    @Override
    public void onSeatsBooked(ArrayList<TpBookedSeat> bookedSeats, String message) {
        sessionLoaded = true;
        if (rebookInfo != null) {
            rebookInfo.setBookedSeats(bookedSeats);
            BookingController.getInstance().putTpRebookInfo(rebookInfo);
        } else if (rebookSessionInfo != null) {
            rebookSessionInfo.setBookedSeats(bookedSeats);
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // A warning message means the user must confirm before leaving, and loadComplete stays
        // false. With no message and the screen hidden, the exit waits for onScreenReady.
        if (!TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.warning))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showLoginScreen();
                            passRebookInfoToParent();
                        }
                    }).create().show();
        } else {
            loadComplete = true;
            if (!isPaused) {
                showLoginScreen();
                passRebookInfoToParent();
            }
        }
    }

    @Override
    public void onBookingFailed(boolean noConnection, String message, boolean invalidSession) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (invalidSession) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getContext().getString(R.string.tp_session_error_dialog_title))
                    .setMessage(getContext().getString(R.string.tp_session_error_dialog_text))
                    .setCancelable(false)
                    .setPositiveButton(getContext().getString(R.string.okay_no_problem), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showLoginScreen();
                        }
                    }).create().show();
        } else {
            if (noConnection) {
                showActionMessage(R.string.no_connection, "TpBookSeatFragment", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSelection();
                    }
                });
            } else {
                showErrorDialog(message);
            }
        }
    }

    @Override
    public String getScreenName2() {
        return "TpBookSeatFragment";
    }
}
