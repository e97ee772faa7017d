/*
 * Builds a vertical form for one traveler's advance passenger fields. Each constructor inflates
 * the layout, reads the country list from MiscDataHelper and derives two name lists from it.
 * setViewModel then fills fieldsContainer with one editor per typed field of an
 * ApisTravelerInfoModel, choosing the editor class by CheckinFieldType: a date picker for birth
 * and expiry dates, a spinner for gender, the three country fields and destination state, and a
 * text editor for everything else. Spinners are fed from the genders string array or the prepared
 * name lists. Every editor receives the shared CheckinCallback, so onTravelerEditedListener must
 * be set before setViewModel builds any typed field.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ConsentFormBaseBinding;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.checkin.ApisTravelerInfoModel;
import se.ralnoro.android.models.checkin.CheckinFieldType;
import se.ralnoro.android.models.checkin.TravelerFieldModel;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.models.profile.CountryModel;
import se.ralnoro.android.models.profile.CountyState;
import se.ralnoro.android.ui.checkin.CheckinCallback;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * The country data is loaded once, in the constructor, and this class never clears or reloads it,
 * so the lists reflect the country source at the moment the view was created.
 */
public final class CheckinEditApisView extends LinearLayout {
    /**
     * Binding for fragment_apis_info_details, already attached to this view; title, mandatory and
     * fieldsContainer are the children this class uses.
     */
    @NotNull
    private final ConsentFormBaseBinding binding;
    /**
     * Public and mutable, but normally read through the getter below, which throws while it is
     * unset; only the constructor that takes a callback and the setter assign it.
     */
    @NotNull
    public CheckinCallback onTravelerEditedListener;
    /**
     * Country models in the order the source returns them; index i here lines up with index i in
     * countryNames because both are filled in the same pass.
     */
    @NotNull
    private final List<CountryModel> countries;
    /**
     * Display names handed to the nationality, issuing-country and country-of-residence spinners.
     */
    @NotNull
    private final List<String> countryNames;
    /**
     * State names of the country whose code is "US"; stays empty when no such country is in the
     * source, and destination-state spinners then get no items from this view.
     */
    @NotNull
    private final List<String> countyStates;
    /**
     * Last model given to setViewModel or setModel; null until one of them is called.
     */
    private ApisTravelerInfoModel model;

    @NotNull
    public final ConsentFormBaseBinding getBinding() {
        return binding;
    }

    /**
     * Throws UninitializedPropertyAccessException rather than returning null when no callback has
     * been set yet.
     */
    @NotNull
    public final CheckinCallback getOnTravelerEditedListener() {
        CheckinCallback checkinCallback = onTravelerEditedListener;
        if (checkinCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
        }
        return checkinCallback;
    }

    public final void setOnTravelerEditedListener(@NotNull CheckinCallback checkinCallback) {
        Intrinsics.checkParameterIsNotNull(checkinCallback, "<set-?>");
        this.onTravelerEditedListener = checkinCallback;
    }

    /**
     * Code constructor that leaves the listener unset; call setOnTravelerEditedListener before
     * setViewModel adds any typed field, or that call throws.
     */
    public CheckinEditApisView(@NotNull Context context) {
        super(context);
        countries = new ArrayList<>();
        countryNames = new ArrayList<>();
        countyStates = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The inflated form stacks top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the inflated layout is already a child of this LinearLayout and
        // needs no separate addView.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_apis_info_details, this, true);
        // Throws at once if inflation yields no binding, which lets the final binding field be
        // treated as non-null everywhere else.
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…info_details, this, true)");
        binding = (ConsentFormBaseBinding) inflated;
        // The country list is read synchronously during construction, and every new instance
        // repeats this work.
        CountriesResponse countries = MiscDataHelper.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countries, "SASServicesUtils.getCountries()");
        List countryList = countries.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countryList, "SASServicesUtils.getCountries().countries");
        this.countries.addAll(countryList);
        // One pass fills both name lists; names are appended in country order, so
        // countryNames.get(i) equals countries.get(i).getName().
        for (CountryModel countryModel : this.countries) {
            List list = this.countryNames;
            String name = countryModel.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "country.name");
            list.add(name);
            // Only a country with code "US" contributes states; "US".equals tolerates a null code,
            // and if the source held two such entries, both sets of states would be appended.
            if ("US".equals(countryModel.getCode())) {
                List<CountyState> countyStates = countryModel.getCountyStates();
                Intrinsics.checkExpressionValueIsNotNull(countyStates, "country.countyStates");
                for (CountyState countyState : countyStates) {
                    List stateNames = this.countyStates;
                    Intrinsics.checkExpressionValueIsNotNull(countyState, "countyState");
                    String stateName = countyState.getName();
                    Intrinsics.checkExpressionValueIsNotNull(stateName, "countyState.name");
                    stateNames.add(stateName);
                }
            }
        }
    }

    /**
     * XML inflation constructor with the same setup as the code constructor; it also leaves the
     * listener unset.
     */
    public CheckinEditApisView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        countries = new ArrayList<>();
        countryNames = new ArrayList<>();
        countyStates = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_apis_info_details, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…info_details, this, true)");
        binding = (ConsentFormBaseBinding) inflated;
        CountriesResponse countries = MiscDataHelper.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countries, "SASServicesUtils.getCountries()");
        List countryList = countries.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countryList, "SASServicesUtils.getCountries().countries");
        this.countries.addAll(countryList);
        for (CountryModel countryModel : this.countries) {
            List list = this.countryNames;
            String name = countryModel.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "country.name");
            list.add(name);
            if ("US".equals(countryModel.getCode())) {
                List<CountyState> countyStates = countryModel.getCountyStates();
                Intrinsics.checkExpressionValueIsNotNull(countyStates, "country.countyStates");
                for (CountyState countyState : countyStates) {
                    List stateNames = this.countyStates;
                    Intrinsics.checkExpressionValueIsNotNull(countyState, "countyState");
                    String stateName = countyState.getName();
                    Intrinsics.checkExpressionValueIsNotNull(stateName, "countyState.name");
                    stateNames.add(stateName);
                }
            }
        }
    }

    /**
     * Style-aware XML constructor; setup is identical and the listener is still unset afterwards.
     */
    public CheckinEditApisView(@NotNull Context context, @NotNull AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        countries = new ArrayList<>();
        countryNames = new ArrayList<>();
        countyStates = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_apis_info_details, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…info_details, this, true)");
        binding = (ConsentFormBaseBinding) inflated;
        CountriesResponse countries = MiscDataHelper.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countries, "SASServicesUtils.getCountries()");
        List countryList = countries.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countryList, "SASServicesUtils.getCountries().countries");
        this.countries.addAll(countryList);
        for (CountryModel countryModel : this.countries) {
            List list = this.countryNames;
            String name = countryModel.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "country.name");
            list.add(name);
            if ("US".equals(countryModel.getCode())) {
                List<CountyState> countyStates = countryModel.getCountyStates();
                Intrinsics.checkExpressionValueIsNotNull(countyStates, "country.countyStates");
                for (CountyState countyState : countyStates) {
                    List stateNames = this.countyStates;
                    Intrinsics.checkExpressionValueIsNotNull(countyState, "countyState");
                    String stateName = countyState.getName();
                    Intrinsics.checkExpressionValueIsNotNull(stateName, "countyState.name");
                    stateNames.add(stateName);
                }
            }
        }
    }

    /**
     * Code constructor that also stores the callback and writes the title, so a view built this
     * way can go straight to setViewModel.
     */
    public CheckinEditApisView(@NotNull Context context, @NotNull CheckinCallback checkinCallback, @NotNull String title) {
        super(context);
        countries = new ArrayList<>();
        countryNames = new ArrayList<>();
        countyStates = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(checkinCallback, "onTravelerEditedListener");
        Intrinsics.checkParameterIsNotNull(title, "title");
        setOrientation(LinearLayout.VERTICAL);
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_apis_info_details, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(…info_details, this, true)");
        binding = (ConsentFormBaseBinding) inflated;
        CountriesResponse countries = MiscDataHelper.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countries, "SASServicesUtils.getCountries()");
        List countryList = countries.getCountries();
        Intrinsics.checkExpressionValueIsNotNull(countryList, "SASServicesUtils.getCountries().countries");
        this.countries.addAll(countryList);
        for (CountryModel countryModel : this.countries) {
            List list = this.countryNames;
            String name = countryModel.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "country.name");
            list.add(name);
            if ("US".equals(countryModel.getCode())) {
                List<CountyState> countyStates = countryModel.getCountyStates();
                Intrinsics.checkExpressionValueIsNotNull(countyStates, "country.countyStates");
                for (CountyState countyState : countyStates) {
                    List stateNames = this.countyStates;
                    Intrinsics.checkExpressionValueIsNotNull(countyState, "countyState");
                    String stateName = countyState.getName();
                    Intrinsics.checkExpressionValueIsNotNull(stateName, "countyState.name");
                    stateNames.add(stateName);
                }
            }
        }
        // Assigned only after the shared setup, which never reads the listener, so the order is
        // harmless.
        this.onTravelerEditedListener = checkinCallback;
        // The title text shown above the fields comes only from this constructor; the other
        // constructors leave whatever the layout holds.
        ScandinavianBlackTextView scandinavianBlackTextView = this.binding.title;
        Intrinsics.checkExpressionValueIsNotNull(scandinavianBlackTextView, "binding.title");
        scandinavianBlackTextView.setText(title);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    @NotNull
    public final List<CountryModel> getCountries() {
        return this.countries;
    }

    @NotNull
    public final List<String> getCountryNames() {
        // The same live list setViewModel passes to country spinners, so edits made through this
        // getter change what later setViewModel calls offer.
        return this.countryNames;
    }

    @NotNull
    public final List<String> getCountyStates() {
        // Live list handed to destination-state spinners; an empty list means those spinners
        // receive no items.
        return this.countyStates;
    }

    @Nullable
    public final ApisTravelerInfoModel getModel() {
        return this.model;
    }

    /**
     * Replaces the stored model without rebuilding the editors; call setViewModel to redraw the
     * fields.
     */
    public final void setModel(@Nullable ApisTravelerInfoModel apisTravelerInfoModel) {
        this.model = apisTravelerInfoModel;
    }

    /**
     * Rebuilds every editor from scratch; a null model or a null field list leaves the form empty,
     * and fields whose type is null are skipped entirely.
     */
    public final void setViewModel(@Nullable ApisTravelerInfoModel apisTravelerInfoModel) {
        // Clearing first makes repeated calls replace the editors rather than append, and makes a
        // null model empty the form.
        this.binding.fieldsContainer.removeAllViews();
        this.model = apisTravelerInfoModel;
        ApisTravelerInfoModel currentModel = this.model;
        if (currentModel != null) {
            List<TravelerFieldModel> fieldModels = currentModel.getFieldModels();
            if (fieldModels != null) {
                Iterator it = fieldModels.iterator();
                while (it.hasNext()) {
                    TravelerFieldModel travelerFieldModel = (TravelerFieldModel) it.next();
                    // A field without a type gets no editor and is not shown at all.
                    if (travelerFieldModel.getType() != null) {
                        TravelerInfoView editorView = null;
                        CheckinFieldType type = travelerFieldModel.getType();
                        if (type != null) {
                            // The switch only picks the editor class; spinner items and the
                            // default date are applied after it, once the editor exists.
                            switch (type) {
                                // Both date types share the date picker class; only DATE_OF_BIRTH
                                // gets a default date further down.
                                case DATE_OF_BIRTH:
                                case EXPIRY_DATE:
                                    Context context = getContext();
                                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                                    CheckinCallback checkinCallback = this.onTravelerEditedListener;
                                    // Throws when no callback was set, leaving the container
                                    // cleared and holding only the editors added before this
                                    // field.
                                    if (checkinCallback == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
                                    }
                                    editorView = new TravelerDatePickerView(context, checkinCallback);
                                    break;
                                // These five types pick from a list, so they get a spinner whose
                                // items are chosen after the switch.
                                case GENDER:
                                case NATIONALITY:
                                case ISSUING_COUNTRY:
                                case COUNTRY_OF_RESIDENCE:
                                case DESTINATION_STATE:
                                    Context spinnerContext = getContext();
                                    Intrinsics.checkExpressionValueIsNotNull(spinnerContext, "context");
                                    CheckinCallback spinnerCallback = this.onTravelerEditedListener;
                                    if (spinnerCallback == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
                                    }
                                    editorView = new TravelerSpinnerView(spinnerContext, spinnerCallback);
                                    break;
                                // Types not listed above leave editorView null and fall through to
                                // the text editor below.
                                default:
                                    break;
                            }
                        }
                        // Any other field type is edited as plain text.
                        if (editorView == null) {
                            // The text editor also covers any CheckinFieldType value not handled
                            // by the switch.
                            Context editTextContext = getContext();
                            Intrinsics.checkExpressionValueIsNotNull(editTextContext, "context");
                            CheckinCallback editTextCallback = this.onTravelerEditedListener;
                            if (editTextCallback == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("onTravelerEditedListener");
                            }
                            editorView = new TravelerEditTextView(editTextContext, editTextCallback);
                        }
                        // The casts in this chain hold because the switch built a spinner for each
                        // spinner type checked here and a date picker for DATE_OF_BIRTH.
                        if (CheckinFieldType.GENDER.equals(travelerFieldModel.getType())) {
                            ((TravelerSpinnerView) editorView).setItems(ArraysKt.toList(getResources().getStringArray(R.array.genders)));
                        } else if (CheckinFieldType.NATIONALITY.equals(travelerFieldModel.getType()) || CheckinFieldType.ISSUING_COUNTRY.equals(travelerFieldModel.getType()) || CheckinFieldType.COUNTRY_OF_RESIDENCE.equals(travelerFieldModel.getType())) {
                            // An empty name list skips setItems, so the spinner keeps whatever
                            // items it starts with.
                            if (!this.countryNames.isEmpty()) {
                                ((TravelerSpinnerView) editorView).setItems(this.countryNames);
                            }
                        } else if (CheckinFieldType.DESTINATION_STATE.equals(travelerFieldModel.getType())) {
                            // Empty when the source has no "US" country; the state spinner then
                            // gets no items from here.
                            if (!this.countyStates.isEmpty()) {
                                ((TravelerSpinnerView) editorView).setItems(this.countyStates);
                            }
                        } else if (CheckinFieldType.DATE_OF_BIRTH.equals(travelerFieldModel.getType())) {
                            // Default is today minus twenty years; minusYears clamps an invalid
                            // day, so 29 February becomes 28 February when the target year is not
                            // a leap year.
                            LocalDate defaultDateOfBirth = LocalDate.now().minusYears(20);
                            TravelerDatePickerView datePickerView = (TravelerDatePickerView) editorView;
                            Intrinsics.checkExpressionValueIsNotNull(defaultDateOfBirth, "defaultDoB");
                            datePickerView.setDefaultDate(defaultDateOfBirth);
                        }
                        // Attached last, after the spinner items and default date are already in
                        // place on the editor.
                        editorView.setFieldModel(travelerFieldModel);
                        // Editors are added in loop order, so the on-screen order follows the
                        // order of getFieldModels.
                        this.binding.fieldsContainer.addView(editorView);
                    }
                }
            }
        }
    }

    /**
     * GONE also frees the text's space in the layout.
     */
    public final void setMandatoryVisible(boolean visible) {
        // mandatory is a text view from the inflated layout; passing true shows it and false hides
        // it.
        ScandinavianRegularTextView scandinavianRegularTextView = this.binding.mandatory;
        Intrinsics.checkExpressionValueIsNotNull(scandinavianRegularTextView, "binding.mandatory");
        scandinavianRegularTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
