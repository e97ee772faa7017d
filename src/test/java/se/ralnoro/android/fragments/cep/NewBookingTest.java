package se.ralnoro.android.fragments.cep;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.ralnoro.android.AppStart;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;

@RunWith(RobolectricTestRunner.class)
public class NewBookingTest {
    @After
    public void stop() {
        AppStart.stop();
    }

    static void dump(View v, String indent) {
        if (v instanceof se.ralnoro.android.views.calendar.CalendarDateView) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static void find(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    static void days(View v, java.util.List<View> out) {
        if (v instanceof se.ralnoro.android.views.calendar.CalendarDateView && v.getVisibility() == View.VISIBLE && v.isEnabled()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) days(((ViewGroup) v).getChildAt(i), out);
    }

    static View clickableDay(View v) {
        if (v instanceof se.ralnoro.android.views.calendar.CalendarDateView && v.getVisibility() == View.VISIBLE && v.isEnabled()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View d = clickableDay(((ViewGroup) v).getChildAt(i)); if (d != null) return d; }
        return null;
    }

    static void pick(Main main, String code) throws Exception {
        ListView list = AppStart.shown(main).getView().findViewById(R.id.booking_airport_list_view);
        ((android.widget.EditText) AppStart.shown(main).getView().findViewById(R.id.filter_text_input)).setText(code);
        se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            System.out.println("ROW " + i + " " + item);
            if (item instanceof se.ralnoro.android.models.AirportModel && ((se.ralnoro.android.models.AirportModel) item).getCode().equals(code)) {
                list.performItemClick(null, i, i);
                AppStart.idle();
                return;
            }
        }
    }

    static void step(String name, Main main, Runnable r) {
        try { r.run(); } catch (Throwable t) { System.out.println("FAILED " + name); t.printStackTrace(System.out); }
        AppStart.idle();
        System.out.println("== after " + name + ": SHOWN " + AppStart.shown(main));
        if (AppStart.shown(main) != null && AppStart.shown(main).getView() != null) dump(AppStart.shown(main).getView(), "");
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Main main = AppStart.launch();
        AppStart.tapMenu(main, 1);
        step("from", main, () -> { AppStart.shown(main).getView().findViewById(R.id.from_row).performClick(); AppStart.idle(); try { pick(main, "ARN"); } catch (Exception e) { throw new RuntimeException(e); } });
        step("to", main, () -> { AppStart.shown(main).getView().findViewById(R.id.to_row).performClick(); AppStart.idle(); try { pick(main, "OSL"); } catch (Exception e) { throw new RuntimeException(e); } });
        step("when", main, () -> { AppStart.shown(main).getView().findViewById(R.id.when_row).performClick(); AppStart.idle(); });
        step("day", main, () -> { java.util.List<View> d = new java.util.ArrayList<>(); days(AppStart.shown(main).getView(), d); d.get(2).performClick(); AppStart.idle(); d.clear(); days(AppStart.shown(main).getView(), d); d.get(5).performClick(); });
        step("done", main, () -> { main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)); });
        step("passengers", main, () -> { AppStart.shown(main).getView().findViewById(R.id.passengers_row).performClick(); });
        step("pdone", main, () -> { main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)); });
        step("search", main, () -> { AppStart.shown(main).getView().findViewById(R.id.search_button).performClick(); });
        step("wait", main, () -> { try { se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(() -> ((ListView) AppStart.shown(main).getView().findViewById(R.id.flights_list)).getCount() > 1); } catch (Exception e) { throw new RuntimeException(e); } });
        step("expand", main, () -> { ListView l = AppStart.shown(main).getView().findViewById(R.id.flights_list); l.performItemClick(null, 1, 1); });
        step("fare", main, () -> { ListView l = AppStart.shown(main).getView().findViewById(R.id.flights_list);
            java.util.List<View> b = new java.util.ArrayList<>(); find(l, R.id.product_button, b); System.out.println("BUTTONS " + b.size()); b.get(0).performClick(); });
        step("inbound", main, () -> { ListView l = AppStart.shown(main).getView().findViewById(R.id.flights_list);
            java.util.List<View> b = new java.util.ArrayList<>(); find(l, R.id.product_button, b); System.out.println("BUTTONS " + b.size()); b.get(0).performClick(); });
        step("recap", main, () -> { try { se.ralnoro.android.fragments.eurobonus.TestSession.awaitMain(() -> !(AppStart.shown(main) instanceof se.ralnoro.android.fragments.bookings.payment.AvailabilityFragment)); } catch (Exception e) { throw new RuntimeException(e); } });
        step("recap2", main, () -> { try { Thread.sleep(2000); } catch (Exception e) {} });
        step("travellers", main, () -> { AppStart.shown(main).getView().findViewById(R.id.travelers_row).performClick(); });
        step("fill", main, () -> { View v = AppStart.shown(main).getView();
            java.util.List<View> e = new java.util.ArrayList<>(); find(v, R.id.edit_text, e);
            ((TextView) e.get(0)).setText("Anna"); ((TextView) e.get(1)).setText("Lind"); ((TextView) e.get(2)).setText("anna@example.com"); ((TextView) e.get(3)).setText("+46701234567");
            java.util.List<View> sp = new java.util.ArrayList<>(); find(v, R.id.spinner, sp); ((se.ralnoro.android.views.generic.SasSpinner) sp.get(0)).onClick((android.content.DialogInterface) null, 0);
            main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)); });
        step("recap3", main, () -> { try { Thread.sleep(2000); } catch (Exception e) {} });
        step("confirm", main, () -> { View v = AppStart.shown(main).getView(); v.findViewById(R.id.terms_and_conditions_check_box).performClick(); v.findViewById(R.id.confirm_button).performClick(); });
        step("paid", main, () -> { try { Thread.sleep(3000); } catch (Exception e) {} });
        step("pay", main, () -> { android.webkit.WebView w = AppStart.shown(main).getView().findViewById(R.id.web_view);
            System.out.println("URL " + org.robolectric.Shadows.shadowOf(w).getLastLoadedUrl());
            org.robolectric.Shadows.shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "sasmobileappapi://book?action=book&dcpid=DCP-1"); });
        step("confirmation", main, () -> { try { Thread.sleep(3000); } catch (Exception e) {} });
    }
}
