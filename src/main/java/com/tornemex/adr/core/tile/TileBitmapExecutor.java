/*
 * Runs tile decoding and thumbnail tasks on a fixed pool of minimum-priority threads whose queue
 * is a PriorityBlockingQueue, so waiting tasks are taken in their natural ordering and must be
 * Comparable. beforeExecute and afterExecute call an ADRTile's start and failure hooks around its
 * run. queue and cancel move a tile through its IDLE, QUEUED and DECODING states.
 */
package com.tornemex.adr.core.tile;

import com.tornemex.adr.view.page.tile.TiledRenderingView;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileBitmapExecutor extends ThreadPoolExecutor {

    public enum State {
        IDLE, QUEUED, DECODING
    }

    public interface ADRPriorizable { int getPriority(); }

    public TileBitmapExecutor() {
        // Uses half the processors, at least one: 8 cores give 4 threads, and 1 core gives 0,
        // raised to 1.
        this(Math.max(1, Runtime.getRuntime().availableProcessors() / 2));
    }


    public TileBitmapExecutor(final int poolSize) {
        super(poolSize, poolSize, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setPriority(Thread.MIN_PRIORITY);
                        return thread;
                    }
                });
    }


    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        // Locking the executor keeps the start and failure hooks of different workers from
        // interleaving; t is non-null only when run threw.
        synchronized (this) {
            super.afterExecute(r, t);
            if (t != null) {
                // If the task failed for any reason (or an error) the manageFailOfTask method is called
                if (r instanceof ADRTile) {
                    ((ADRTile) r).manageFailOfTask();
                }
            }
        }
    }

    @Override
    protected void beforeExecute(Thread t, final Runnable r) {
        synchronized (this) {
            if (r instanceof ADRTile) {
                // Once the tile is going to be processed, the process is started
                ((ADRTile) r).manageStartOfTask();
            }
            super.beforeExecute(t, r);
        }
    }

    public void cancel(final ADRTile tile) {
        // If the tile is still waiting on the executor queue, it is removed
        this.remove(tile);
        // And the task is cancelled
        tile.cancel();
    }

    public void queue(final ADRTile task, final int priority, final TiledRenderingView bitmapReference) {
        // Only an IDLE tile is submitted, and manageQueuing runs before execute, so the tile is
        // updated before any worker can take it.
        if (task.getState() == State.IDLE && !(isShutdown() || isTerminating() || isTerminated())) {
            task.manageQueuing(priority, bitmapReference);
            this.execute(task);
        }
    }

    public void queue(final ADRTilePage page, int priority, int sW, ADRThumbRunnable.Listener listener ) {
        // There is no shutdown check here, so after shutdown the default rejection policy throws
        // RejectedExecutionException.
        this.execute(new ADRThumbRunnable(page, priority, sW, listener));
    }
}
