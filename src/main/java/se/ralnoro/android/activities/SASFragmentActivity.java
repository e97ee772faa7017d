package se.ralnoro.android.activities;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;

import se.ralnoro.android.resources.R;

/**
 * Superclass for activities with fragments.
 * Provides convinience methods for displaying loading indicator and centralizes settings for toolbar.
 * A loading indicator with labels can be shown while performing background operations. Multiple messages can
 * be queued, then each takes its turn being visible one at a time until no more messages are queued. If several loading
 * messages should be shown at the same time, the same view can be reused, and updated with the correct message as the
 * operations complete.
 *
 */
public class SASFragmentActivity extends AppCompatActivity {

    /**
     * One queued loading message. Equality uses only the key, so entries with the same key but
     * different text are equal. equals needs a non-null key.
     */
    private static class LoadingMessage {
        private String key;
        private CharSequence message;

        public LoadingMessage(final String key, final CharSequence message) {
            this.key = key;
            this.message = message;
        }

        public String getKey() {
            return key;
        }

        public CharSequence getMessage() {
            return message;
        }

        public void setMessage(final CharSequence message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoadingMessage)) {
                return false;
            }

            LoadingMessage that = (LoadingMessage) o;

            return key.equals(that.key);

        }

    }

    /**
     * Messages in order of showing. The last element is the one on screen. Duplicate keys are
     * allowed, since add does not check for them.
     */
    private LinkedList<LoadingMessage> loadingMessages = new LinkedList<>();
    /**
     * elapsedRealtime of the latest show call. It is used to keep the indicator up for at least
     * 200 ms.
     */
    private long lastShowTime;
    private View loadingIndicatorContainer;
    private TextView loadingText;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ProgressBar progressBar;
    private View loadingIndicator;
    /**
     * Set by every show call and cleared when hideLoadingMessage empties the queue. It turns false
     * before the slide-out actually starts.
     */
    private boolean loadingVisible;
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Message 100 is the delayed hide posted by hideLoadingMessage. It slides out only if
            // no show call came in since and the container is still visible.
            if (msg.what == 100 &&                // magic timer value
                    !loadingVisible &&
                    loadingIndicatorContainer.getVisibility() == View.VISIBLE) {
                loadingIndicator.startAnimation(slideOutAnimation);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TaskDescription with icon and colour exists only from Lollipop (API 21).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            String appName = getString(R.string.app_name);
            setTaskDescription(new ActivityManager.TaskDescription(appName, appIcon,
                                                                   ContextCompat.getColor(this, R.color.blue_medium_sas)));
        }
    }

    public void setupToolbar(final Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The title is shown by this custom view. setActionBarTitle keeps its text in sync
            // with the action bar title.
            View customTitleView = getLayoutInflater().inflate(R.layout.actionbar_title_view,
                                                               null);
            actionBar.setCustomView(customTitleView);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setHomeButtonEnabled(true);
            Drawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this,
                                                                                             android.R.color.transparent));
            actionBar.setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Helper method for changing the title of the toolbar title.
     *
     * @param title new title to show in toolbar
     */
    public void setActionBarTitle(final String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Both the action bar title and the custom view text are set, so whichever is
            // displayed shows the new title.
            actionBar.setTitle(title);
            if (actionBar.getCustomView() != null) {
                TextView txtTitle = (TextView)actionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
                if (txtTitle != null) {
                    txtTitle.setText(title);
                }
            }
        }
    }

    public void dismissLoading() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Display the loading view with a message.
     *
     * @param key       a key that identifies this loading message
     * @param messageId the message to show
     */
    public void showLoadingMessage(final String key, final int messageId) {
        showLoadingMessage(key, (CharSequence) getString(messageId));
    }

    /**
     * Display the loading view with a message.
     *
     * @param key     a key that identifies this loading message
     * @param message the message to show
     */
    public void showLoadingMessage(final String key, final CharSequence message) {

        // initLoadingViews must have found the loading container first. Otherwise these view
        // fields are null and this throws NullPointerException.
        progressBar.setVisibility(View.VISIBLE);
        loadingIndicatorContainer.setOnClickListener(null);
        // Cancels a pending slide-out, so a message arriving during the hide delay keeps the
        // indicator on screen.
        hideHandler.removeMessages(100); // magic timer value!

        LoadingMessage loadingMessage = new LoadingMessage(key, message);
        loadingMessages.add(loadingMessage);
        // The newest message is always the one displayed.
        loadingText.setText(loadingMessage.getMessage());

        long diff = SystemClock.elapsedRealtime() - lastShowTime;
        // Example: show at 0 ms and hide at 50 ms posts a slide-out for 200 ms. A new show at 100
        // ms cancels it. The container never left, so diff 100 < 200 correctly skips the slide-in.
        if (!loadingVisible && diff >= 200) { // magic timer value!
            loadingIndicatorContainer.bringToFront();
            loadingIndicatorContainer.setVisibility(View.VISIBLE);
            loadingIndicator.startAnimation(slideInAnimation);
        }
        loadingVisible = true;
        // Updated even when no animation runs, so rapid repeated shows keep moving the 200 ms
        // window forward.
        lastShowTime = SystemClock.elapsedRealtime();
    }

    /**
     * Display the loading view with a message.
     *
     * @param key     a key that identifies this loading message
     * @param message the message to show
     */
    public void showLoadingMessageWithAction(final String key, final CharSequence message,
                                             final View.OnClickListener listener) {

        // The action variant hides the progress bar. The next showLoadingMessage turns it back on.
        progressBar.setVisibility(View.GONE);
        hideHandler.removeMessages(100); // magic timer value!

        LoadingMessage loadingMessage = new LoadingMessage(key, message);
        loadingMessages.add(loadingMessage);
        loadingText.setText(loadingMessage.getMessage());

        long diff = SystemClock.elapsedRealtime() - lastShowTime;
        if (!loadingVisible && diff >= 200) { // magic timer value!
            loadingIndicatorContainer.bringToFront();
            loadingIndicatorContainer.setVisibility(View.VISIBLE);
            loadingIndicator.startAnimation(slideInAnimation);
        }
        loadingVisible = true;
        lastShowTime = SystemClock.elapsedRealtime();

        // Only this variant sets a click listener. showLoadingMessage clears any listener set
        // before.
        loadingIndicatorContainer.setOnClickListener(listener);
    }

    /**
     * Display the loading view with a message and an action, and hide it again after the given number of seconds.
     */
    public void showLoadingMessageForSeconds(final String message, final String key,
                                             final View.OnClickListener listener, final int seconds) {
        showLoadingMessageWithAction(key, message, listener);
        // Posted on the calling thread's looper and never cancelled by later calls. When it fires,
        // it removes the newest entry with this key. For example, seconds 3 gives 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingMessage(key);
            }
        }, seconds * 1000);
    }

    /**
     * Remove the message with given key from the loading overlay. If no other loading message is queued the overlay will
     * be removed, otherwise next loading message will be displayed.
     *
     * @param key a key that identifies this loading message
     */
    public void hideLoadingMessage(final String key) {
        // Searches from the end, so the newest entry with this key goes. Only one entry goes per
        // call, so a key added twice needs two hides. An unknown key removes nothing but still
        // runs the logic below.
        for (int i = loadingMessages.size() - 1; i >= 0; i--) {
            if (loadingMessages.get(i).getKey().equals(key)) {
                loadingMessages.remove(i);
                break;
            }
        }
        long diff = SystemClock.elapsedRealtime() - lastShowTime;
        if (loadingMessages.size() == 0) {
            if (loadingVisible) {
                // Keeps the indicator up at least 200 ms after the last show. A hide 50 ms after
                // showing waits 150 ms, and one 500 ms after waits 20 ms.
                long delay = diff < 200 ? (200 - diff) : 20; // magic timer values!
                hideHandler.sendEmptyMessageDelayed(100, delay); // magic timer value!
                loadingVisible = false;
            }
        } else {
            // The newest remaining message is put back on screen.
            LoadingMessage loadingMessage = loadingMessages.getLast();
            loadingText.setText(loadingMessage.getMessage());
        }
    }

    /**
     * Initialize views for loading indicator and hide them.
     */
    public void initLoadingViews() {
        try {
            // Layouts without loading_indicator_container leave every loading field null.
            // Exceptions here are only printed.
            loadingIndicatorContainer = findViewById(R.id.loading_indicator_container);

            if (loadingIndicatorContainer == null) {
                return;
            }

            loadingIndicator = loadingIndicatorContainer.findViewById(R.id.loading_indicator);

            progressBar = (ProgressBar) loadingIndicatorContainer.findViewById(R.id.loading_indicator_progressbar);

            loadingText = (TextView) loadingIndicatorContainer.findViewById(R.id.loading_indicator_text);

            // Moves from one full view height above into place. The slide-out below is its mirror,
            // and both take 300 ms.
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                      Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideInAnimation.setDuration(300); // magic timer value!
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                                       Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            slideOutAnimation.setDuration(300); // magic timer value!

            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The container is hidden only when the slide-out ends. That is why the hide
                    // handler also checks its visibility.
                    loadingIndicatorContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            loadingIndicatorContainer.setVisibility(View.GONE);
            loadingVisible = false;

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Changes the newest entry with this key and puts its text on screen even if a newer message
     * was showing. An unknown key changes nothing.
     */
    public void updateLoadingMessage(final String key, final String newMessage) {
        for (int i = loadingMessages.size() - 1; i >= 0; i--) {
            LoadingMessage loadingMessage = loadingMessages.get(i);
            if (loadingMessage.getKey().equals(key)) {
                loadingMessage.setMessage(newMessage);
                loadingText.setText(newMessage);
                break;
            }
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so subclasses that call setContentView after super.onCreate, as
        // InsertPinActivity does, have their views found.
        initLoadingViews();
    }

}
