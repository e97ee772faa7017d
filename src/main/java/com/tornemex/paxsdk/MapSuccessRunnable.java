/*
 * Captures an ItemGroupsByCategoryHandler and a map by reference, deferring the call of the
 * handler's function with that map until this Runnable runs.
 */
package com.tornemex.paxsdk;


import java.util.Map;

final class MapSuccessRunnable implements Runnable {
        final ItemGroupsByCategoryHandler callback;
        final Map map;

                MapSuccessRunnable(ItemGroupsByCategoryHandler callback, Map map) {
            this.callback = callback;
            this.map = map;
        }

        @Override
        public final void run() {
            callback.function.invoke(map);
        }

    }
