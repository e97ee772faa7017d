/*
 * Binds a StatusModel to the status row. setStatus, or setVariable with id 4, stores the model,
 * sets a dirty bit and requests a rebind. executeBindings then reads the model once, builds the
 * four labelled strings and the title, and picks a red, yellow or green circle for the icon. All
 * six views are written in a single step, and only when the status changed or the whole binding
 * was invalidated. Bits above 0x2 are set only on the local copy of the flags, to record which
 * branch was taken; they never reach mDirtyFlags.
 */
package se.ralnoro.android.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.StatusModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class StatusBindingImpl extends StatusBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found through the layout's own binding tags, not by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;

    private final ScandinavianBlackTextView titleText;
    private final ScandinavianRegularTextView errorRateText;
    private final ScandinavianRegularTextView averageTimeText;
    private final ScandinavianRegularTextView timeRangeText;
    private final ScandinavianRegularTextView numExecutionsText;
    /**
     * Bit 0x1 means the status was set and 0x2 means the whole binding was invalidated; -1L marks
     * everything dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public StatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0, the icon at 1 and the five text views at 2 to 6, in the
        // order the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (ScandinavianBlackTextView) bindings[2];
        this.titleText.setTag(null);
        this.errorRateText = (ScandinavianRegularTextView) bindings[3];
        this.errorRateText.setTag(null);
        this.averageTimeText = (ScandinavianRegularTextView) bindings[4];
        this.averageTimeText.setTag(null);
        this.timeRangeText = (ScandinavianRegularTextView) bindings[5];
        this.timeRangeText.setTag(null);
        this.numExecutionsText = (ScandinavianRegularTextView) bindings[6];
        this.numExecutionsText.setTag(null);
        // The icon's tag is cleared here because the superclass constructor, not this one,
        // assigned the field.
        this.statusIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces the next executeBindings to rewrite every view even if no status was
                // ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this binding has no such variable; a
        // value of the wrong type makes the cast throw.
        if (4 == variableId) {
            setStatus((StatusModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(StatusModel Status) {
        // The model is stored before the dirty bit is set so the rebind it triggers reads the new
        // value.
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 4 before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setStatus during this pass sets
            // 0x1 again and causes one more rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatusModel status1 = status;
        // Non-zero when the status was set (0x1) or everything was invalidated (0x2); both cases
        // recompute every value.
        long statusChanged = dirtyFlags & 0x3L;
        int statusCode;
        Object averageTimeMs;
        Integer timeRangeMs;
        Object errorRate;
        Integer numberOfExecutions;
        boolean statusIsRed;
        boolean averageTimeMsIsNull;
        boolean timeRangeMsIsNull;
        boolean errorRateIsNull;
        boolean numberOfExecutionsIsNull;
        String titleText1;
        if (statusChanged != 0) {
            // With a null status every value becomes null and the code becomes 0, so the row shows
            // a green icon, an empty title, "-" for time and rate, and 0 for executions and range.
            if (status1 != null) {
                statusCode = status1.getStatus();
                averageTimeMs = status1.getAverageTimeMs();
                timeRangeMs = status1.getTimeRangeMs();
                errorRate = status1.getErrorRate();
                titleText1 = status1.getTitle();
                numberOfExecutions = status1.getNumberOfExecutions();
            } else {
                numberOfExecutions = null;
                statusCode = 0;
                averageTimeMs = null;
                timeRangeMs = null;
                errorRate = null;
                titleText1 = null;
            }
            // status 2 shows the red icon, 1 the yellow one, anything else the green one
            statusIsRed = statusCode == 2;
            averageTimeMsIsNull = averageTimeMs == null;
            timeRangeMsIsNull = timeRangeMs == null;
            errorRateIsNull = errorRate == null;
            numberOfExecutionsIsNull = numberOfExecutions == null;
            // These branch bits only record which icon path was chosen; 0x10 is read below to
            // decide whether the yellow or green drawable is needed.
            if (statusChanged != 0) {
                if (statusIsRed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(averageTimeMsIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(timeRangeMsIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(errorRateIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(numberOfExecutionsIsNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        else {
            numberOfExecutions = null;
            statusCode = 0;
            averageTimeMs = null;
            statusIsRed = false;
            titleText1 = null;
            timeRangeMs = null;
            errorRate = null;
            averageTimeMsIsNull = false;
            timeRangeMsIsNull = false;
            errorRateIsNull = false;
            numberOfExecutionsIsNull = false;
        }
        String averageTimeText1;
        String numExecutionsText1;
        String errorRateText1;
        String timeRangeText1;
        if((dirtyFlags & 0x3L) != 0) {
            // A null range binds as 0 minutes instead of failing on intValue.
            int timeRange = timeRangeMsIsNull ? 0 : timeRangeMs.intValue();
            // Unlike the counts, a missing average time or error rate shows "-". Present values
            // are shown through String.valueOf, so their formatting comes from the object's
            // toString.
            Object averageTime = averageTimeMsIsNull ? "-" : averageTimeMs;
            int executions = numberOfExecutionsIsNull ? 0 : numberOfExecutions.intValue();
            Object rate = errorRateIsNull ? "-" : errorRate;
            // Integer division truncates: 150000 ms gives 2 and 59999 ms gives 0, shown as "Time
            // range (min): 2" and "Time range (min): 0".
            int timeRangeMinutes = timeRange / 60000;
            String averageTimeString = String.valueOf(averageTime);
            String executionsString = String.valueOf(executions);
            String rateString = String.valueOf(rate);
            String timeRangeMinutesString = String.valueOf(timeRangeMinutes);
            averageTimeText1 = "Average time (ms): " + averageTimeString;
            numExecutionsText1 = "Num of executions: " + executionsString;
            errorRateText1 = "Error rate: " + rateString;
            timeRangeText1 = "Time range (min): " + timeRangeMinutesString;
        }
        else {
            numExecutionsText1 = null;
            timeRangeText1 = null;
            averageTimeText1 = null;
            errorRateText1 = null;
        }

        // Bit 0x10 was set only when the status changed and the code is not 2, so the yellow or
        // green drawable is looked up only then.
        long notRed = 0x10L & dirtyFlags;
        Drawable notRedIcon;
        if (notRed != 0) {
            boolean statusIsYellow = statusCode == 1;
            if (notRed != 0) {
                if(statusIsYellow) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
            }
            ImageView icon;
            int iconResource;
            if (statusIsYellow) {
                    icon = this.statusIcon;
                    iconResource = R.drawable.yellow_circle;
            } else {
                    icon = this.statusIcon;
                    iconResource = R.drawable.green_circle;
            }
            // getDrawableFromResource loads the circle through the icon view's context.
            notRedIcon = getDrawableFromResource(icon, iconResource);
        }
        else {
            notRedIcon = null;
        }
        long bindingsChanged = dirtyFlags & 0x3L;
        // Code 2 takes the red circle; any other code takes the drawable picked above. Null is
        // only a placeholder, because nothing is applied when no bits are set.
        Drawable statusIconDrawable = bindingsChanged != 0 ? statusIsRed ? getDrawableFromResource(this.statusIcon, R.drawable.red_circle) : notRedIcon : null;
        if (bindingsChanged != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleText1);
            TextViewBindingAdapter.setText(this.errorRateText, errorRateText1);
            TextViewBindingAdapter.setText(this.averageTimeText, averageTimeText1);
            TextViewBindingAdapter.setText(this.timeRangeText, timeRangeText1);
            TextViewBindingAdapter.setText(this.numExecutionsText, numExecutionsText1);
            // All six views are written together, so a partial status update still refreshes the
            // whole row.
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
        }
    }
}
