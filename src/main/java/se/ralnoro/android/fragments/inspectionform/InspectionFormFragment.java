/*
 * Shows one inspection form and handles submitting or deleting it. onCreate reads the form from
 * the arguments and builds a SaveInspectionFormModel from it. onViewCreated adds one category row
 * per category and hides the controls once the form is submitted. The confirm button checks the
 * network, then whether the form can be submitted, then asks for confirmation before saveForm
 * sends a SaveInspectionFormRequest. Whenever the screen is hidden or paused, any pending request
 * is cancelled and an unsubmitted form is stored per user in shared preferences. Saving or
 * deleting removes that stored copy and returns to the login screen.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.InspectionFormScrollViewBinding;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.inspectionform.SaveInspectionFormRequest;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.models.inspectionform.InspectionFormCategoryModel;
import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.inspectionform.SaveInspectionFormModel;
import se.ralnoro.android.views.CategoryTapListener;
import se.ralnoro.android.views.InspectionFormCategoryRow;

public class InspectionFormFragment extends BaseFragment implements SaveInspectionFormRequest.SaveInspectionFormListener {

    /**
     * Deleting sets this to null, which makes onScreenHidden skip storing the form again.
     */
    private InspectionFormModel form;
    /**
     * Answers are copied into this model just before each save, not when it is built.
     */
    private SaveInspectionFormModel saveModel;
    /**
     * At most one save request is kept here; it is cancelled when the screen is hidden and before
     * a new save starts.
     */
    private SaveInspectionFormRequest presenter;
    private InspectionFormScrollViewBinding binding;

    public static BaseFragment newInstance(InspectionFormModel model) {
        InspectionFormFragment fragment = new InspectionFormFragment();
        Bundle args = new Bundle();
        // onCreate reads the form back from the "model" key, so that key must match in both
        // places.
        args.putParcelable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    private void setForm(InspectionFormModel form) {
        this.saveModel = new SaveInspectionFormModel(form);
        this.form = form;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the arguments bundle that newInstance sets. It must run before
        // onViewCreated, which reads form and saveModel.
        setForm((InspectionFormModel) getArguments().getParcelable("model"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = InspectionFormScrollViewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onScreenHidden() {
        cancelPresenter();
        // form is null after a delete, and the stored copy must then stay removed.
        if (form != null) {
            saveFormIfNotSubmitted();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.header.setTitle(formatTitle(form, getContext()));

        // FOR EACH CATEGORY IN THE FORM
        for (InspectionFormCategoryModel categoryModel : form.getCategories()) {
            // Each category is initialised with the submitted state before its row binds to it.
            categoryModel.init(form.isSubmitted());
            // Every row gets the same tap listener, which only shows a message that the report
            // cannot be changed.
            InspectionFormCategoryRow categoryRow = new InspectionFormCategoryRow(getContext(), new CategoryTapListener() {
                @Override
                public void onCellTapped() {
                    showDelayedActionMessage(getString(R.string.sas_fragment_inspection_report_cannot_be_changed), "InspectionFormFragment", null, 1);
                }
            });
            categoryRow.bind(categoryModel);

            /* add category to scrollview */
            binding.categoryContainer.addView(categoryRow);
        }

        // A submitted form hides the parts of the layout bound to the hidden flag.
        binding.setHidden(form.isSubmitted());

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so an offline user never sees the not-submittable
                // message.
                if (isNetworkAvailable()) {
                    if (form.isSubmittableForm()) {
                        showSubmitConfirmation();
                    } else {
                        showNotSubmittableMessage();
                    }
                } else {
                    showOfflineDialog();
                }
            }
        });
    }

    private void showOfflineDialog() {
        onFragmentRequested(AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.offline))
                .setTitle(getString(R.string.sas_inspection_form_no_internet))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK on the offline dialog leaves this screen for the login
                        // screen.
                        showLoginScreen();
                    }
                }));
    }


    private void showNotSubmittableMessage() {
        showDelayedActionMessage(getString(R.string.sas_inspection_report_not_submittable), "InspectionFormFragment", null, 2);
    }

    private void showSubmitConfirmation() {
        onFragmentRequested(AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.confirm_sas_traveler))
                .setTitle(getString(R.string.sas_inspection_form_submission_caution))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only when the positive button is pressed; Cancel
                        // just closes the dialog.
                        saveForm();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null));
    }

    @Override
    public String getTitle2() {
        return SASApplication.getAppContext().getString(R.string.sas_fragment_title_inspection_form_title);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing goes through onScreenHidden, so leaving the screen both cancels the request and
        // stores an unsubmitted form.
        onScreenHidden();
    }

    private void saveFormIfNotSubmitted() {
        // Submitted forms are never stored. Stored forms are keyed by the current user name.
        if (!form.isSubmitted()) {
            SharedPreferenceHelper.getInstance().setInspectionForm(UserController.getInstance().getUserName(), form);
        }
    }

    @Override
    public boolean isPublicScreen() {
        return super.isPublicScreen();
    }

    private void cancelPresenter() {
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    public void saveForm() {
        // cancelPresenter clears the field, so the check that follows passes. Each call therefore
        // replaces any pending request with a new one.
        cancelPresenter();
        if (presenter == null) {
            // Answers are taken from the categories at send time, so any change made after the
            // screen opened is included.
            saveModel.setAnswers(form.getCategories());
            presenter = new SaveInspectionFormRequest(saveModel, this);
            // The result comes back through onSaved or onError.
            presenter.load();
        }
    }

    @Override
    public void onScreenReady() {

    }

    /**
     * Builds a title such as "Central (ABC) - <formatted date> - AB123" from airport code "ABC",
     * flight "ab123" and an airport named "Central". An exception on any step, such as an unknown
     * airport or a missing flight, gives an empty title.
     */
    public static String formatTitle(InspectionFormModel form, Context context) {
        try {
            String airportCode = form.getAirportCode();
            AirportModel airport = AirportsController.getInstance().getAirport(airportCode);
            String date = DateUtils.formatSlashOrDashDate(form.getFlightDate(), context);
            String flightNr = form.getFlight().toUpperCase();
            return airport.getName() + " (" + airportCode + ") - " + date + " - " + flightNr;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onError(NetworkErrorModel errorModel, boolean isLoginFailed) {
        // Both buttons close the dialog: "try later" goes to the login screen, and Cancel stays on
        // the form with its answers unchanged.
        onFragmentRequested(AlertDialogFragment.newInstance()
                .setMessage(getString(R.string.failed))
                .setTitle(getContext().getString(R.string.inspection_form_fragment_failed_save))
                .setPositiveButton(getString(R.string.try_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoginScreen();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null));
    }

    @Override
    public void onSaved() {
        // The form is marked submitted first, so the onPause that follows leaving the screen does
        // not store it again.
        form.setSubmitted(true);
        SharedPreferenceHelper.getInstance().removeInspectionForm(UserController.getInstance().getUserName(), form.getKey());
        showLoginScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_inspection_form_fragment_menu, menu);
        // Delete is offered only for forms that have not been submitted.
        menu.findItem(R.id.action_delete).setVisible(!form.isSubmitted());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            showDeleteConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteConfirmation() {
        onFragmentRequested(AlertDialogFragment.newInstance()
                .setTitle(getString(R.string.inspection_form_delete_message))
                .setMessage(getString(R.string.delete))
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored copy is removed before form is cleared, since the removal
                        // needs the form's key.
                        SharedPreferenceHelper.getInstance().removeInspectionForm(UserController.getInstance().getUserName(), form.getKey());
                        // With form null, the onScreenHidden run from onPause skips storing the
                        // form again.
                        form = null;
                        showLoginScreen();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null));
    }

    @Override
    public String getScreenName2() {
        return "InspectionFormFragment";
    }
}
