/*
 * Provides a reading-options popup in which the user changes font size, line spacing and the
 * colour template, with every change stored straight in ADRPreferencesManager. Builder.create
 * inflates the panel, styles it from the design parameter, connects the four step buttons and up
 * to three template buttons, and places the window at the given x and y from the top-start corner.
 * The template buttons share three parallel lists: buttons, selected drawables and unselected
 * drawables, with the current template index choosing which drawable each button gets. Touches
 * outside the window dismiss the dialog, and a downward fling on the panel hides it through a
 * gesture detector with the dialog as listener. setSize sets the window's width and height on its
 * own and is not called by create.
 */
package com.tornemex.adr.view.article;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.view.GestureDetectorCompat;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.preference.ADRColorTemplate;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.utils.Customizer;

import java.util.ArrayList;

/**
 * Dialog with reading options (font size, line spacing and color template)
 */
public class ADROptionDialog extends Dialog implements GestureDetector.OnGestureListener, View.OnClickListener {

    /**
     * Holds the three template buttons in index order, so position i stands for template index i.
     */
    private ArrayList<Button> colorButtons;

    /**
     * Parallel to colorButtons: for each template, the selected drawable has a fully opaque stroke
     * and the unselected one a translucent stroke.
     */
    private ArrayList<GradientDrawable> selectedDrawables;
    private ArrayList<GradientDrawable> unselectedDrawables;

    /**
     * Defaults to 1 and is replaced by the value given to create; it is the step passed to every
     * font-ratio call.
     */
    private int fontSizeStep = 1;

    public ADROptionDialog(Context context) {
        super(context);
    }

    public ADROptionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ADROptionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Gives each button its selected drawable when its position equals the stored template index,
     * and its unselected drawable otherwise.
     */
    private void updateColorButtons() {
        for (int i = 0; i < colorButtons.size(); i++) {
            if (selectedDrawables.get(i) == null)
                continue;
            if (ADRPreferencesManager.Singleton.get().getCurrentTemplateIndex() == i)
                colorButtons.get(i).setBackground(selectedDrawables.get(i));
            else
                colorButtons.get(i).setBackground(unselectedDrawables.get(i));

        }
    }

    /**
     * Assembles a fully wired dialog; a Builder holds the dialog and the buttons it built last, so
     * each create call replaces them.
     */
    public static class Builder {
        ImageButton fontLessButton;
        ImageButton fontMoreButton;
        ImageButton lineSpacingLessButton;
        ImageButton lineSpacingMoreButton;

        private final Context context;

        /**
         * Kept as a field so the touch listener can reach it after create returns.
         */
        private GestureDetectorCompat gestureDetector;

        private ADROptionDialog dialog;

        private ADRDesignParameter designParameter;

        public Builder(final Context context) {
            this.context = context;
        }

        /**
         * posX and posY become window offsets from the top-start corner, and fontSizeStep sets how
         * far each font button moves the ratio.
         */
        public ADROptionDialog create(final int posX, final int posY, int fontSizeStep) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new ADROptionDialog(context, R.style.adaptive_adr_dialog_light);
            // Set before the buttons are wired, because their enabled state and click handlers
            // read it.
            dialog.fontSizeStep = fontSizeStep;
            // The title feature is turned off before any content is added, as Android requires
            // window features to be requested before content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.adaptive_adr_article_option_panel,
                    null, false);

            ADRDesignParameter designParameter = ADRManager.Singleton.get().getDesignParameter();

            layout.setBackgroundColor(Customizer.getPreferencesBackgroundColor(designParameter));
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            //Initialize the array that contains all the colures buttons
            dialog.colorButtons = new ArrayList<>();

            layout.findViewById(R.id.sep1).setBackgroundColor(Customizer.getPreferencesSeparatorsColor(designParameter));
            layout.findViewById(R.id.sep2).setBackgroundColor(Customizer.getPreferencesSeparatorsColor(designParameter));
            layout.findViewById(R.id.sep3).setBackgroundColor(Customizer.getPreferencesSeparatorsColor(designParameter));


            fontLessButton = (ImageButton) layout.findViewById(R.id.font_less_button);
            fontMoreButton = (ImageButton) layout.findViewById(R.id.font_more_button);
            lineSpacingLessButton = (ImageButton) layout.findViewById(R.id.line_spacing_less_button);
            lineSpacingMoreButton = (ImageButton) layout.findViewById(R.id.line_spacing_more_button);

            dialog.colorButtons.add((Button) layout.findViewById(R.id.background_color_button1));
            dialog.colorButtons.add((Button) layout.findViewById(R.id.background_color_button2));
            dialog.colorButtons.add((Button) layout.findViewById(R.id.background_color_button3));

            this.designParameter = ADRManager.Singleton.get().getDesignParameter();
            this.fontLessButton.setImageDrawable(Customizer.getPreferencesFontSizeDownDrawable(this.designParameter, context));
            this.fontMoreButton.setImageDrawable(Customizer.getPreferencesFontSizeUpDrawable(this.designParameter, context));
            this.lineSpacingLessButton.setImageDrawable(Customizer.getPreferencesLineHeightDownDrawable(this.designParameter, context));
            this.lineSpacingMoreButton.setImageDrawable(Customizer.getPreferencesLineHeightUpDrawable(this.designParameter, context));

            this.fontLessButton.setBackground(Customizer.getSettingsButtonBackground(this.designParameter));
            this.fontMoreButton.setBackground(Customizer.getSettingsButtonBackground(this.designParameter));
            this.lineSpacingLessButton.setBackground(Customizer.getSettingsButtonBackground(this.designParameter));
            this.lineSpacingMoreButton.setBackground(Customizer.getSettingsButtonBackground(this.designParameter));

            // The starting enabled state reflects the stored limits: a button that would pass the
            // minimum or maximum starts disabled.
            fontLessButton.setEnabled(!ADRPreferencesManager.Singleton.get().isFontRatioMin(fontSizeStep));
            fontMoreButton.setEnabled(!ADRPreferencesManager.Singleton.get().isFontRatioMax(fontSizeStep));
            lineSpacingLessButton.setEnabled(!ADRPreferencesManager.Singleton.get().isLineSpacingMin());
            lineSpacingMoreButton.setEnabled(!ADRPreferencesManager.Singleton.get().isLineSpacingMax());

            //Create a Drawable for every color templates
            dialog.selectedDrawables = new ArrayList<>();
            dialog.unselectedDrawables = new ArrayList<>();

            ArrayList<ADRColorTemplate> availableTemplates = ADRPreferencesManager.Singleton.get().getAvailableTemplates();
            // Fixed at the three layout buttons; a missing or null template leaves its button
            // without drawables, text colour or click listener.
            for (int i = 0; i < 3; i++) {
                //Make sure number of template is not out of range
                if (i < availableTemplates.size() && availableTemplates.get(i) != null) {

                    ADRDesignParameter buttonDesignParameter = ADRManager.Singleton.get().getDesignParameter();
                    GradientDrawable unselectedDrawable = new GradientDrawable();
                    unselectedDrawable.setShape(GradientDrawable.OVAL);
                    unselectedDrawable.setColor(availableTemplates.get(i).getBackgroundColor());
                    unselectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_option_dialog_color_stroke_w),
                            Customizer.getThirdColor(buttonDesignParameter) & 0xffffff | 0x66000000);
                    GradientDrawable selectedDrawable = new GradientDrawable();
                    selectedDrawable.setShape(GradientDrawable.OVAL);
                    selectedDrawable.setColor(availableTemplates.get(i).getBackgroundColor());
                    selectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_option_dialog_color_stroke_w),
                            Customizer.getThirdColor(buttonDesignParameter));
                    // Both drawables are appended together, so the two lists always have the same
                    // length.
                    dialog.selectedDrawables.add(selectedDrawable);
                    dialog.unselectedDrawables.add(unselectedDrawable);

                    // Each button shows its label in the text colour of the template it selects,
                    // over that template's background.
                    dialog.colorButtons.get(i).setTextColor(availableTemplates.get(i).getTextColor());

                    //Add on click listener to this button
                    dialog.colorButtons.get(i).setOnClickListener(dialog);

                    dialog.colorButtons.get(i).setTypeface(Customizer.getDefaultFont(buttonDesignParameter));

                } else {
                    dialog.selectedDrawables.add(null);
                    dialog.unselectedDrawables.add(null);
                }
            }

            // Marks the stored template before the dialog is shown.
            dialog.updateColorButtons();

            fontLessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decreaseFont(dialog);
                    // After a step down, the pressed button is disabled if the minimum is now
                    // reached, and the opposite button is enabled again.
                    updateButtonStates(Builder.this, fontLessButton, fontMoreButton, ADRPreferencesManager.Singleton.get().isFontRatioMin(dialog.fontSizeStep));
                }
            });
            fontMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    increaseFont(dialog);
                    // Mirrors the decrease handler: the pressed button goes first, the flag is the
                    // maximum check, and the font-down button is re-enabled.
                    updateButtonStates(Builder.this, fontMoreButton, fontLessButton, ADRPreferencesManager.Singleton.get().isFontRatioMax(dialog.fontSizeStep));
                }
            });

            lineSpacingLessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Line spacing moves one step in the preferences; the argument is the constant
                    // DEFAULT_VALUE.
                    dialog.decreaseLineSpace(DEFAULT_VALUE);
                    updateButtonStates(Builder.this, lineSpacingLessButton, lineSpacingMoreButton, ADRPreferencesManager.Singleton.get().isLineSpacingMin());
                }
            });
            lineSpacingMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.increaseLineSpace(DEFAULT_VALUE);
                    updateButtonStates(Builder.this, lineSpacingMoreButton, lineSpacingLessButton, ADRPreferencesManager.Singleton.get().isLineSpacingMax());
                }
            });

            // The dialog itself receives the gesture callbacks, so only its onFling does anything.
            gestureDetector = new GestureDetectorCompat(context, dialog);
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    // Returning true consumes every touch on the panel, so the detector sees each
                    // full gesture, including the flings that hide the dialog.
                    return true;
                }
            });

            dialog.setContentView(layout);

            // The live attributes object is changed in place; TOP and START gravity make x and y
            // offsets from that corner.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.START;
            wmlp.x = posX;
            wmlp.y = posY;

            return dialog;
        }

        /**
         * The first button is the one pressed and is disabled only when the flag is true; the
         * second is always re-enabled. For example, reaching the maximum font disables font-up and
         * enables font-down.
         */
        static void updateButtonStates(Builder builder, ImageButton lessB, ImageButton moreB, boolean isMin) {
            if (isMin)
                lessB.setEnabled(!isMin);
            moreB.setEnabled(true);
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses the decor view's hit rectangle as the dialog bounds and compares it with the
        // event's coordinates cast to int.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);

        // The event is still passed to the dialog after dismiss, so the normal touch handling runs
        // as well.
        if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            // Tapping outside the dialog will dismiss it
            dismiss();
        }
        return super.dispatchTouchEvent(event);
    }

    // When using the @link GestureDetector, we have to implement
    // ALL of the events in @link GestureDetector.OnGestureListener,
    // not just the ones we need (in this case, onFling(...))

    @Override
    public boolean onDown(MotionEvent event) {
        // None of these callbacks consume the event, so the panel behaves as if no gesture were
        // handled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    // The "velocity" of the fling tells us how fast the fling was
    // We want to make certains dimensions are greater than others to avoid
    // incorrectly detecting flings
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Counts as a downward fling only when vertical speed is larger than horizontal and
        // velocityY is positive; for example vx 200 and vy 900 hides it, and vy -900 does not.
        if(Math.abs(velocityX) < Math.abs(velocityY) && velocityY > 0) { // Moving down
            // hide() keeps the dialog instance for showing again, unlike the dismiss used for
            // outside touches.
            this.hide();
        }

        return false;
    }

    /**
     * Copies the current window attributes, sets a fixed size from dimension resources, and
     * applies them back to the window.
     */
    public void setSize() {
        Rect gr = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(gr);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        // getDimension returns pixels as a float, and the int cast drops the fraction, so 120.7
        // becomes 120.
        int w = (int) this.getContext().getResources().getDimension(R.dimen.adaptive_adr_option_dialog_w);
        int h = (int) this.getContext().getResources().getDimension(R.dimen.adaptive_adr_option_dialog_h);
        layoutParams.width = w;
        layoutParams.height = h;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Maps the three layout buttons to template indexes 0 to 2; any other id changes nothing
        // but still refreshes the buttons.
        if (view.getId() == R.id.background_color_button1) {

            ADRPreferencesManager.Singleton.get().setTemplateIndex(0);
        } else if (view.getId() == R.id.background_color_button2) {

            ADRPreferencesManager.Singleton.get().setTemplateIndex(1);
        } else if (view.getId() == R.id.background_color_button3) {

            ADRPreferencesManager.Singleton.get().setTemplateIndex(2);
        }
        updateColorButtons();
    }

    /**
     * Passed as the argument of the line-spacing step methods.
     */
    static public final int DEFAULT_VALUE = 0;

    /**
     * The dialog's step size goes to the preferences, which hold the actual ratio and its limits.
     */
    static void increaseFont(ADROptionDialog dialog) {
        ADRPreferencesManager.Singleton.get().increaseFontRatio(dialog.fontSizeStep);
    }

    static void decreaseFont(ADROptionDialog dialog) {
        ADRPreferencesManager.Singleton.get().decreaseFontRatio(dialog.fontSizeStep);
    }

    /**
     * The step size and limits live in ADRPreferencesManager; this only triggers one step.
     */
    private void decreaseLineSpace(int unusedParameter) {
        ADRPreferencesManager.Singleton.get().decreaseLineSpace();
    }

    private void increaseLineSpace(int unusedParameter) {
        ADRPreferencesManager.Singleton.get().increaseLineSpace();
    }

}
