/*
 * Collapsible panel with two switches for outgoing and incoming flight-status sharing with one
 * connection. setConnection fills both switches and their detail texts from the connection's
 * "FlightEvent" direction models, and user toggles go out through SharingCallback. A dropdown
 * button animates the options layout between 0 and expandedHeight. A one-shot global layout
 * listener first records expandedHeight, and onSizeChanged refreshes it while the panel is
 * expanded. setCallback must be called before the user can interact, because the click and switch
 * handlers call it directly. showLoadingState, showContentState and hideAllStates switch both data
 * sections between a spinner and their content.
 */
package se.ralnoro.android.views.connections;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseSharingOptionsBinding;
import se.ralnoro.android.models.connection.ConnectionDirectionModel;
import se.ralnoro.android.models.connection.ConnectionEventModel;
import se.ralnoro.android.models.connection.ConnectionModel;

public class ConnectionSharingOptionsView extends LinearLayout {

    private BaseSharingOptionsBinding binding;
    /**
     * Length in milliseconds of each expand or collapse animation, passed to
     * ValueAnimator.setDuration.
     */
    private final long animationDuration = 500;
    private SharingCallback callback;
    private ConnectionModel connection;
    private boolean expanded;
    /**
     * Full height in pixels of the options layout. A value of 0 means it has not been measured
     * yet; expand and the switch handlers check for this before forcing WRAP_CONTENT.
     */
    private int expandedHeight;
    /**
     * True while a height animation runs. Taps during that time are ignored, so two animators
     * never resize the layout at once.
     */
    private boolean animating = false;


    public ConnectionSharingOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.connection_details_sharing_options, this, true);

        binding.optionsDropdownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animating) {
                    return;
                }

                // The state flips and the callback hears the new value before the animation
                // starts.
                expanded = !expanded;
                callback.onExpandedChanged(expanded);

                if (expanded) {
                    // The arrow sits at rotation 0 when expanded and -90 degrees when collapsed;
                    // expand and collapse use the same two values.
                    binding.optionsArrow.setRotation(0);
                } else {
                    binding.optionsArrow.setRotation(-90);
                }
                // The animation runs from the current measured height to the target; for example,
                // collapsing from 240 px goes from 240 to 0, and expanding goes from 0 to
                // expandedHeight.
                int expandedHeight = expanded ? ConnectionSharingOptionsView.this.expandedHeight : 0;
                final ValueAnimator valueAnimator = ValueAnimator.ofInt(binding.sharingOptionsLayout.getMeasuredHeight(), expandedHeight);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated integer as the layout's fixed height.
                        Integer value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = binding.sharingOptionsLayout.getLayoutParams();
                        layoutParams.height = value;
                        binding.sharingOptionsLayout.setLayoutParams(layoutParams);
                    }
                });

                valueAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewGroup.LayoutParams layoutParams = binding.sharingOptionsLayout.getLayoutParams();
                        // At the end, an expanded layout switches to WRAP_CONTENT so later content
                        // changes can resize it, while a collapsed layout stays at 0.
                        layoutParams.height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                        binding.sharingOptionsLayout.requestLayout();
                        animating = false;
                    }
                });

                valueAnimator.setDuration(animationDuration);
                // Set just before start, so the guard at the top of onClick blocks further taps
                // until onAnimationEnd clears it.
                animating = true;
                valueAnimator.start();
            }
        });

        // Measure the full options height once, then collapse it unless expanded
        binding.sharingOptionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height measured at this first layout becomes expandedHeight; later changes
                // arrive only through onSizeChanged.
                expandedHeight = binding.sharingOptionsLayout.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = binding.sharingOptionsLayout.getLayoutParams();
                layoutParams.height = expanded ? expandedHeight : 0;
                binding.sharingOptionsLayout.requestLayout();

                // Before API 16 only the older removeGlobalOnLayoutListener exists. Removal makes
                // this run once: a later pass would measure a collapsed layout as 0 and overwrite
                // expandedHeight.
                if (Build.VERSION.SDK_INT < 16) {
                    binding.sharingOptionsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    binding.sharingOptionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setConnection(ConnectionModel connection) {
        // Each call re-reads the first name and the direction models and rebinds both switches;
        // the change listeners are detached first, so nothing is reported through the callback.
        this.connection = connection;

        updateIncoming();
        updateOutgoing();
    }

    public void expand() {
        expanded = true;
        binding.optionsArrow.setRotation(0);
        // Before the first measurement expandedHeight is 0, so only the flag and the arrow change,
        // and the global layout listener then applies the expanded height.
        if (expandedHeight != 0) {
            binding.sharingOptionsLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.sharingOptionsLayout.requestLayout();
        }
    }

    /**
     * Only the flag and the arrow change; the options layout keeps whatever height it has.
     */
    public void collapse() {
        expanded = false;
        binding.optionsArrow.setRotation(-90);
    }

    public void setCallback(SharingCallback callback) {
        this.callback = callback;
    }

    private void updateOutgoing() {
        // Removing the listener first keeps setChecked below, which mirrors the model, from
        // sending a change back through the callback.
        binding.sharingFlightStatusToSwitch.setOnCheckedChangeListener(null);
        binding.sharingFlightStatusToTitle.setText(String.format(getContext().getString(R.string.sas_connections_to), connection.getFirstName()));
        ConnectionDirectionModel connectionDirectionOutgoingModel = connection.getOutgoingConnectionDirectionModel("FlightEvent");
        if (connectionDirectionOutgoingModel != null) {
            binding.sharingFlightStatusToSwitch.setChecked(connectionDirectionOutgoingModel.isEnabled());
            binding.sharingFlightStatusToSwitch.setEnabled(connectionDirectionOutgoingModel.isPossible());

            // When sharing is disabled, an explanation is shown. When it is enabled, the last
            // event is shown only if it has both a date and non-empty details; otherwise the
            // detail line is hidden.
            if (!connectionDirectionOutgoingModel.isEnabled()) {
                binding.sharingFlightStatusToDetailText.setVisibility(VISIBLE);
                binding.sharingFlightStatusToDetailText.setText(String.format(getContext().getString(R.string.sas_connections_to_disabled_text), connection.getFirstName()));
            } else {
                ConnectionEventModel lastEvent = connectionDirectionOutgoingModel.getLastEvent();
                if (lastEvent != null && lastEvent.getDate() != null && !TextUtils.isEmpty(lastEvent.getEventDetails())) {
                    binding.sharingFlightStatusToDetailText.setVisibility(VISIBLE);

                    // The pattern gives the day, the short English month name, the year and a
                    // 24-hour time, in the same language on every device.
                    SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.ENGLISH);

                    binding.sharingFlightStatusToDetailText.setText(String.format(getContext().getString(R.string.sas_connections_to_last_event), df.format(lastEvent.getDate()), lastEvent.getEventDetails()));
                } else {
                    binding.sharingFlightStatusToDetailText.setVisibility(GONE);
                }
            }
        } else {
            // With no "FlightEvent" direction model, the switch is shown off and cannot be
            // toggled.
            binding.sharingFlightStatusToSwitch.setChecked(false);
            binding.sharingFlightStatusToSwitch.setEnabled(false);

            binding.sharingFlightStatusToDetailText.setVisibility(GONE);
        }

        binding.sharingFlightStatusToSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.onOutgoingSharingChanged(isChecked);
                // Once measured, the options layout goes back to WRAP_CONTENT and is laid out
                // again after each toggle, so it sizes to its content rather than a fixed pixel
                // height.
                if (expandedHeight != 0) {
                    binding.sharingOptionsLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.sharingOptionsLayout.requestLayout();
                }
            }
        });
    }

    private void updateIncoming() {
        binding.sharingFlightStatusFromSwitch.setOnCheckedChangeListener(null);

        binding.sharingFlightStatusFromTitle.setText(String.format(getContext().getString(R.string.sas_connections_from), connection.getFirstName()));

        ConnectionDirectionModel connectionDirectionIncomingModel = connection.getIncomingConnectionDirectionModel("FlightEvent");
        if (connectionDirectionIncomingModel != null) {
            binding.sharingFlightStatusFromSwitch.setChecked(connectionDirectionIncomingModel.isEnabled());
            binding.sharingFlightStatusFromSwitch.setEnabled(connectionDirectionIncomingModel.isPossible());

            // "Not possible" takes precedence over "disabled": a direction that is neither
            // possible nor enabled shows the not-possible text.
            if (!connectionDirectionIncomingModel.isPossible()) {
                binding.sharingFlightStatusFromDetailText.setVisibility(VISIBLE);
                binding.sharingFlightStatusFromDetailText.setText(String.format(getContext().getString(R.string.sas_connections_from_not_possible_text), connection.getFirstName()));
            } else if (!connectionDirectionIncomingModel.isEnabled()) {
                binding.sharingFlightStatusFromDetailText.setVisibility(VISIBLE);
                String senderNamePosessive;
                // Builds the possessive form: a name ending in lower-case "s" gets only an
                // apostrophe, and any other name gets "'s".
                if (connection.getFirstName().endsWith("s")) {
                    senderNamePosessive = connection.getFirstName() + "'";
                } else {
                    senderNamePosessive = connection.getFirstName() + "'s";
                }
                // The same possessive string is passed as both format arguments.
                binding.sharingFlightStatusFromDetailText.setText(String.format(getContext().getString(R.string.sas_connections_from_disabled_text), senderNamePosessive, senderNamePosessive));
            } else {
                binding.sharingFlightStatusFromDetailText.setVisibility(GONE);
            }
        } else {
            binding.sharingFlightStatusFromSwitch.setChecked(false);
            binding.sharingFlightStatusFromSwitch.setEnabled(false);

            binding.sharingFlightStatusFromDetailText.setVisibility(GONE);
        }

        binding.sharingFlightStatusFromSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.onIncomingSharingChanged(isChecked);
                if (expandedHeight != 0) {
                    binding.sharingOptionsLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.sharingOptionsLayout.requestLayout();
                }
            }
        });
    }

    /**
     * Both spinners are shown, and both data containers are hidden with INVISIBLE, so they keep
     * their space.
     */
    public void showLoadingState() {
        binding.sharingDetailLoadingFromIndicator.setVisibility(VISIBLE);
        binding.sharingDetailLoadingToIndicator.setVisibility(VISIBLE);

        binding.sharingDetailFlightEventsFromDataContainer.setVisibility(INVISIBLE);
        binding.sharingDetailFlightEventsToDataContainer.setVisibility(INVISIBLE);
    }

    public void showContentState() {
        binding.sharingDetailLoadingFromIndicator.setVisibility(INVISIBLE);
        binding.sharingDetailLoadingToIndicator.setVisibility(INVISIBLE);

        binding.sharingDetailFlightEventsFromDataContainer.setVisibility(VISIBLE);
        binding.sharingDetailFlightEventsToDataContainer.setVisibility(VISIBLE);
    }

    /**
     * Hides both spinners and both data containers while keeping their space in the layout.
     */
    public void hideAllStates() {
        binding.sharingDetailLoadingFromIndicator.setVisibility(INVISIBLE);
        binding.sharingDetailLoadingToIndicator.setVisibility(INVISIBLE);

        binding.sharingDetailFlightEventsFromDataContainer.setVisibility(INVISIBLE);
        binding.sharingDetailFlightEventsToDataContainer.setVisibility(INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // expandedHeight is updated only while expanded, because a collapsed layout would report 0
        // and overwrite the stored full height.
        if (expanded) {
            expandedHeight = binding.sharingOptionsLayout.getMeasuredHeight();
        }
    }

    /**
     * Receives user-driven changes: each switch toggle with its new value and each dropdown tap
     * with the new expanded state. Switch states set from code in setConnection are not reported.
     */
    public interface SharingCallback {
        void onOutgoingSharingChanged(boolean enabled);

        void onIncomingSharingChanged(boolean enabled);
        void onExpandedChanged(boolean expanded);
    }
}
