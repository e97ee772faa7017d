/*
 * Holds an ItemGroupsDispatcher and a list by reference so that calling the dispatcher's function
 * with that list happens whenever this Runnable is run.
 */
package com.tornemex.paxsdk;


import java.util.List;

final class ListSuccessRunnable implements Runnable {
        final ItemGroupsDispatcher callback;
        final List list;

                ListSuccessRunnable(ItemGroupsDispatcher callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public final void run() {
            callback.function.invoke(list);
        }

}
