/*
 * Pairs an ItemGroupsFetchHandler with a list, held by reference, and invokes the handler's
 * function with that list only when run is called.
 */
package com.tornemex.paxsdk;


import java.util.List;

final class ListCompleteRunnable implements Runnable {
        final ItemGroupsFetchHandler callback;
        final List list;

                ListCompleteRunnable(ItemGroupsFetchHandler callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public final void run() {
            callback.function.invoke(list);
        }

}
