/*
 * Replacement of Firebase JobDispatcher's triggers: a job runs between windowStart and windowEnd
 * seconds after it is scheduled.
 */
package com.firebase.jobdispatcher;

public final class Trigger {
    public static final JobTrigger NOW = new JobTrigger(0, 0);

    private Trigger() {
    }

    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Bad execution window");
        }
        return new JobTrigger(windowStart, windowEnd);
    }

    public static final class JobTrigger {
        final int windowStart;
        /**
         * Unused by this stub's dispatcher, which starts jobs at windowStart, not anywhere within
         * the window.
         */
        final int windowEnd;

        JobTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }
    }
}
