/*
 * A spinner that starts with no item selected and shows its prompt text in that state. setAdapter
 * wraps the given adapter in a dynamic proxy, then forces the spinner's selected and next-selected
 * positions to -1 through reflection on AdapterView. When the spinner asks the proxy for the view
 * at a negative position, SpinnerAdapterHandler builds a text item holding the prompt; every other
 * call goes to the wrapped adapter.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Spinner that shows its prompt instead of a selected item until the user picks one.
 */
public class NoDefaultSpinner extends Spinner {
    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        super.setAdapter(wrapAdapter(orig));

        // The positions are set after super.setAdapter, so they override whatever selection that
        // call made; a reflection failure is rethrown unchecked.
        try {
            Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);

            m = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, -1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected SpinnerAdapter wrapAdapter(SpinnerAdapter orig) {
        return (SpinnerAdapter) Proxy.newProxyInstance(orig.getClass().getClassLoader(), new Class[]{SpinnerAdapter.class}, new SpinnerAdapterHandler(orig));
    }

    protected class SpinnerAdapterHandler implements InvocationHandler {
        protected SpinnerAdapter adapter;

        protected Method getViewMethod;

        protected SpinnerAdapterHandler(SpinnerAdapter adapter) {
            this.adapter = adapter;

            try {
                // Looked up once, so invoke can recognise getView calls by comparing Method
                // objects.
                getViewMethod = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // For example getView(-1, ...) returns the prompt view, while getView(2, ...) or
                // getCount() go to the wrapped adapter.
                return method.equals(getViewMethod) && (Integer) args[0] < 0 ? getView((Integer) args[0], (View) args[1], (ViewGroup) args[2]) : method.invoke(adapter, args);
            } catch (InvocationTargetException e) {
                // Unwraps the adapter's own exception so callers see it rather than the reflection
                // wrapper.
                throw e.getTargetException();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            if (position < 0) {
                // Inflates a fresh platform spinner item on each call, ignoring convertView, and
                // fills it with the spinner's prompt.
                final TextView v = (TextView) ((LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(android.R.layout.simple_spinner_item, parent, false);
                v.setText(getPrompt());
                return v;
            }

            return adapter.getView(position, convertView, parent);
        }

    }

}
