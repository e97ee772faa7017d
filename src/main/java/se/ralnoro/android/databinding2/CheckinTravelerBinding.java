/*
 * Declares the views of a check-in traveler layout: four CepRowView rows in a row container, five
 * dividers, an icon, a footer text and a CheckinTravelerListView. It also declares one
 * CheckinTravelerViewState variable. A subclass supplies each view through the constructor and
 * implements setTraveler, and no inflate helper is declared here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.checkin.traveler.CheckinTravelerViewState;
import se.ralnoro.android.ui.checkin.views.CheckinTravelerListView;
import se.ralnoro.android.views.cep.CepRowView;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class CheckinTravelerBinding extends ViewDataBinding {
    public final CepRowView cepRow1;
    public final LinearLayout rowContainer;
    public final AppCompatImageView icon;
    public final View divider1;
    public final CepRowView cepRow2;
    public final View divider2;
    public final CepRowView cepRow3;
    public final View divider3;
    public final CepRowView cepRow4;
    public final ScandinavianBlackTextView footerText;
    public final View divider4;
    public final CheckinTravelerListView travelerList;
    public final View divider5;
    /**
     * Protected state for the traveler variable; nothing here writes it, so it stays null until a
     * subclass does.
     */
    protected CheckinTravelerViewState mTraveler;

    protected CheckinTravelerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CepRowView cepRow1
        , LinearLayout rowContainer
        , AppCompatImageView icon
        , View divider1
        , CepRowView cepRow2
        , View divider2
        , CepRowView cepRow3
        , View divider3
        , CepRowView cepRow4
        , ScandinavianBlackTextView footerText
        , View divider4
        , CheckinTravelerListView travelerList
        , View divider5
        ) {
        // The local field count goes straight to the base class, which uses it to size its set of
        // observed fields; every view argument is stored unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.cepRow1 = cepRow1;
        this.rowContainer = rowContainer;
        this.icon = icon;
        this.divider1 = divider1;
        this.cepRow2 = cepRow2;
        this.divider2 = divider2;
        this.cepRow3 = cepRow3;
        this.divider3 = divider3;
        this.cepRow4 = cepRow4;
        this.footerText = footerText;
        this.divider4 = divider4;
        this.travelerList = travelerList;
        this.divider5 = divider5;
    }
    /**
     * Abstract setter for the traveler variable; when and how the views change depends on the
     * implementing subclass.
     */
    public abstract void setTraveler(CheckinTravelerViewState Traveler);
}
