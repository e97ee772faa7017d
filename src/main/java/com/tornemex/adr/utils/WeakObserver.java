/*
 * An observer that holds the real observer (a view or an activity) weakly, so registering it with
 * a long-lived observable (a page, the document manager) keeps nothing alive. Once the real
 * observer is gone, the next event removes this one from the observable.
 */
package com.tornemex.adr.utils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class WeakObserver implements Observer {
    private final WeakReference<Observer> observer;
    private final WeakReference<Observable> observable;

    public WeakObserver(Observer observer, Observable observable) {
        this.observer = new WeakReference<>(observer);
        this.observable = new WeakReference<>(observable);
    }

    @Override
    public void update(Observable o, Object arg) {
        Observer target = observer.get();
        if (target != null) {
            target.update(o, arg);
        } else {
            Observable source = observable.get();
            (source != null ? source : o).deleteObserver(this);
        }
    }
}
