/*
 * Edits contact and invoice details as a form. Every TpFormItemView found directly inside the two
 * containers is collected, filled from the model and checked against the model's rules. The model
 * comes from the arguments on first creation and from saved state afterwards, and is written back
 * on each state save. When the screen is left through isPublicScreen, the field values are copied
 * into the model and stored per user name. An invoice that fails the length check opens a dialog
 * instead of proceeding.
 */
package se.ralnoro.android.fragments.tp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.tp.TpContactAndInvoiceModel;
import se.ralnoro.android.views.tp.TpFormItemView;

public class TpContactAndInvoiceFragment extends BaseFragment implements TpFormItemView.Validator {
	private TpContactAndInvoiceModel contactAndInvoice;
	/**
	 * Holds the fields in screen order, contact items first and then invoice items; cleared and
	 * refilled on each onViewCreated.
	 */
	private ArrayList<TpFormItemView> formItems = new ArrayList<>();

	/**
	 * Called on an existing instance, it returns a separate fragment whose arguments hold the
	 * model under "model", the key onCreate reads.
	 */
	public final TpContactAndInvoiceFragment newInstance(TpContactAndInvoiceModel model) {
		TpContactAndInvoiceFragment frag = new TpContactAndInvoiceFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public void onScreenReady() {
	}

	@Override
	public void onScreenHidden() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the arguments, so edits already copied into the model
		// survive recreation.
		if (savedInstanceState != null) {
			contactAndInvoice = (TpContactAndInvoiceModel) savedInstanceState.getSerializable("model");
		} else {
			contactAndInvoice = (TpContactAndInvoiceModel) getArguments().getSerializable("model");
		}

		refreshActionBar();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("model", contactAndInvoice);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_tp_contact_and_invoice, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LinearLayout contactContainer = (LinearLayout) view.findViewById(R.id.contact_items_container);
		LinearLayout invoiceContainer = (LinearLayout) view.findViewById(R.id.invoice_items_container);

		formItems.clear();
		// Only direct children are scanned, so a form item nested inside another layout is not
		// collected. Each collected item gets this fragment as validator, which passes the check
		// on to the model.
		for (int i = 0; i < contactContainer.getChildCount(); i++) {
			View itemView = contactContainer.getChildAt(i);

			if (itemView instanceof TpFormItemView) {
				formItems.add((TpFormItemView) itemView);
				((TpFormItemView) itemView).setValidator(this);
			}
		}

		for (int i = 0; i < invoiceContainer.getChildCount(); i++) {
			View itemView = invoiceContainer.getChildAt(i);

			if (itemView instanceof TpFormItemView) {
				formItems.add((TpFormItemView) itemView);
				((TpFormItemView) itemView).setValidator(this);
			}
		}

		// Values are filled before validation so the first error marks reflect the stored data;
		// fields whose key is missing from the model keep their own value.
		fillValues();
		validateFields();
	}

	private void fillValues() {
		for (TpFormItemView item : formItems) {
			if (contactAndInvoice.containsKey(item.getKey())) {
				item.setValue(contactAndInvoice.get(item.getKey()));
			}
		}
	}

	private void validateFields() {
		for (TpFormItemView item : formItems) {
			// Each field is marked as an error exactly when the model rejects its current value.
			item.setError(!contactAndInvoice.validate(item.getKey(), item.getValue()));
		}
	}

	@Override
	public String getScreenName2() {
		return "TpContactAndInvoiceFragment";
	}

	@Override
	public boolean isPublicScreen() {
		for (TpFormItemView item : formItems) {
			// Copies every field into the model and stores it under the current user name before
			// the invoice length check, so the values are kept even when the dialog stops the
			// screen from being left.
			contactAndInvoice.setValue(item.getKey(), item.getValue());
		}

		SharedPreferenceHelper.getInstance().setTpContactDetails(contactAndInvoice, UserController.getInstance().getUserName());

		// After showing the dialog the method returns true itself; only a valid invoice length
		// lets the base class decide.
		if (! contactAndInvoice.validateInvoiceLength()) {
			showInvoiceLimitDialog(true);
			return true;
		}

		return super.isPublicScreen();
	}

	@Override
	public String getTitle2() {
		return SASApplication.getInstance().getString(R.string.contact_and_invoice);
	}

	@Override
	public boolean validate(String key, String value) {
		return contactAndInvoice.validate(key, value);
	}

	private void showInvoiceLimitDialog(final boolean closeOnConfirm) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg
			.setTitle(getResources().getString(R.string.invoice_details_limit_title))
			.setMessage(getResources().getString(R.string.invoice_details_limit_message))
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The only caller passes true, so OK hides the keyboard and opens the login
					// screen; Cancel just dismisses the dialog.
					if (closeOnConfirm) {
						hideKeyboard();
						showLoginScreen();
					}
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel), null);
		dlg.create().show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_sas_done_button, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_done) {
			// Done calls ensureLoggedIn and still passes the item on to the base class.
			ensureLoggedIn();
		}

		return super.onOptionsItemSelected(item);
	}
}
