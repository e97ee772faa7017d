/*
 * Replacement of Firebase JobDispatcher's retry strategies: the delay before retry n (from 0) is
 * initial * 2^n (exponential) or initial * (n + 1) (linear), at most maximum seconds.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final int RETRY_POLICY_EXPONENTIAL = 1;
    public static final int RETRY_POLICY_LINEAR = 2;
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30, 3600);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(RETRY_POLICY_LINEAR, 30, 3600);

    private final int policy;
    private final int initialBackoff;
    private final int maximumBackoff;

    RetryStrategy(int policy, int initialBackoff, int maximumBackoff) {
        this.policy = policy;
        this.initialBackoff = initialBackoff;
        this.maximumBackoff = maximumBackoff;
    }

    public int getPolicy() {
        return policy;
    }

    /**
     * Seconds to wait before the given retry (0 = first retry).
     */
    public int getBackoffSeconds(int retry) {
        long delay = policy == RETRY_POLICY_EXPONENTIAL ? (long) initialBackoff << Math.min(retry, 20) : (long) initialBackoff * (retry + 1);
        return (int) Math.min(delay, maximumBackoff);
    }
}
