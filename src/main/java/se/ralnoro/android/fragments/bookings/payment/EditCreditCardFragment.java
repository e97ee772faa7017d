/*
 * Edits one stored card that arrives through the arguments. It fills in the expiry, name, label,
 * number, image and default flag, then sends either an edit request or a delete request. The
 * expiry field takes up to five characters in MM/YY form: the slash is inserted while typing and
 * removed again before the edit request is sent. updateCard and removeCard each start a request
 * and show a shared blocking progress dialog. Both sets of callbacks hide the dialog, then go back
 * on success or show the server's message or a generic one on failure. The dialog is created on
 * first use and dropped in onDestroyView.
 */
package se.ralnoro.android.fragments.bookings.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.squareup.picasso.Picasso;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.SimpleTextWatcher;
import se.ralnoro.android.net.requests.CardRequestTask;
import se.ralnoro.android.databinding2.EditCreditCardBase;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.D360StoredCreditCardModel;
import se.ralnoro.android.models.EditCardRequestModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.views.generic.MessageDialog;

public class EditCreditCardFragment extends BaseFragment {
    /**
     * Read from the arguments in onViewCreated. Its id identifies the card in both requests, and
     * the checkbox may change its default flag.
     */
    private D360StoredCreditCardModel card;
    private se.ralnoro.android.databinding2.EditCreditCardBase binding;
    /**
     * Created on first use by showProgress and reused until the view is destroyed.
     */
    private MessageDialog progressDialog;

    public static EditCreditCardFragment newInstance(D360StoredCreditCardModel card) {
        EditCreditCardFragment fragment = new EditCreditCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_BUNDLE", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EditCreditCardBase.inflate(inflater);
        return binding.getRoot();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

        card = getArguments().getParcelable("EXTRA_BUNDLE");
        String expiryDate = card.getExpiryDate();

        binding.firstInputField.titleText.setText(R.string.expire_date);
        if(!TextUtils.isEmpty(expiryDate)) {
            // The stored expiry is read as two month digits followed by the year, so "1225" is
            // shown as "12/25".
            String month = expiryDate.substring(0, 2);
            String year = expiryDate.substring(2, expiryDate.length());
            binding.firstInputField.editText.setText(month + "/" + year);
        }
        InputFilter[] fArray = new InputFilter[1];
        // Five characters fit MM/YY exactly.
        fArray[0] = new InputFilter.LengthFilter(5);
        binding.firstInputField.editText.setFilters(fArray);
        binding.firstInputField.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Adds the slash after the month while the user types forward
        binding.firstInputField.editText.addTextChangedListener(new SimpleTextWatcher() {
            // Text length before the current edit, so the watcher can tell typing forward from
            // deleting.
            int previousLength = 0;

            @Override public void afterTextChanged(Editable editable) {
                String input = binding.firstInputField.editText.getText().toString();
                // Typing "1" then "2" goes from length 1 to 2 and gives "12/". Deleting the slash
                // from "12/" goes from length 3 to 2 and adds nothing, so backspace is not undone.
                // The append itself re-enters this method at length 3, which adds nothing more.
                if (input.length() == 2 && previousLength < input.length())
                    binding.firstInputField.editText.append("/");
            }

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousLength = binding.firstInputField.editText.getText().toString().length();
            }
        });

        binding.secondInputField.titleText.setText(R.string.name_on_card);
        binding.secondInputField.editText.setText(card.getNameOnCard());

        binding.thirdInputField.titleText.setText(R.string.card_label);
        binding.thirdInputField.editText.setText(card.getNickname());
        binding.cardNumber.setText(card.getNumber());
        Picasso.with(getContext()).load(card.getImageUrl()).into(binding.cardImage);

        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                updateCard();
            }
        });

        binding.deleteCardButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                removeCard();
            }
        });

        binding.defaultCardCheckBox.setChecked(card.isDefault());
        if (card.isDefault()) {
            // The current default card cannot be unchecked here, so the checkbox is locked.
            binding.defaultCardCheckBox.setEnabled(false);
        } else {
            binding.defaultCardCheckBox.setEnabled(true);
            binding.defaultCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Keeps the model in step with the box; updateCard reads the checkbox state
                    // directly.
                    card.setDefault(b);
                }
            });
        }
    }

    private void updateCard() {
        String nameOnCard = binding.secondInputField.editText.getText().toString();
        String nickName = binding.thirdInputField.editText.getText().toString();
        String expiryDate = binding.firstInputField.editText.getText().toString();
        // Only a value longer than four characters loses its slash, so "12/25" becomes "1225". A
        // four-character entry such as "1225" or "12/2" is sent unchanged.
        if (expiryDate.length() > 4)
            expiryDate = expiryDate.replace("/", "");

        String currencyCode = SharedPreferenceHelper.getInstance().getCurrency();
        boolean defaultCard = binding.defaultCardCheckBox.isChecked();
        CardRequestTask.editCard(new EditCardRequestModel(nameOnCard, nickName, expiryDate, currencyCode, card.getId(), defaultCard),
                new CardRequestTask.CardListener() {

                    @Override public void onSuccess() {
                        // Skips the UI work when the answer arrives after the fragment is
                        // detached.
                        if (isAdded()) {
                            hideProgress();
                            // Going back returns to the previous screen after a successful save.
                            getActivity().onBackPressed();
                        }
                    }

                    @Override public void onError(NetworkErrorModel model, boolean retryLogin) {
                        if (isAdded()) {
                            hideProgress();
                            // The server's title and message are used only when the message is
                            // non-empty; otherwise a local failure text is shown.
                            if (model == null || model.getUserMessage() == null || model.getUserMessage().isEmpty()) {
                                showAlertDialog(getResources().getString(R.string.failed_to_update_card), getResources().getString(R.string.generic_error_message), getResources().getString(R.string.ok), null);
                            } else {
                                showAlertDialog(model.getUserMessageTitle(), model.getUserMessage(), getResources().getString(R.string.ok), null);
                            }
                        }
                    }
                }).load();
        // The dialog cannot be cancelled, so the user waits until one of the callbacks hides it.
        showProgress();
    }

    private void removeCard() {
        // Deletes by card id alone. The callbacks mirror those in updateCard, with a
        // remove-specific fallback title.
        CardRequestTask.deleteCard(card.getId(), new CardRequestTask.CardListener() {

            @Override public void onSuccess() {
                if (isAdded()) {
                    hideProgress();
                    getActivity().onBackPressed();
                }
            }

            @Override public void onError(NetworkErrorModel model, boolean retryLogin) {
                if (isAdded()) {
                    hideProgress();
                    if (model == null || model.getUserMessage() == null || model.getUserMessage().isEmpty()) {
                        showAlertDialog(getResources().getString(R.string.failed_to_remove_card), getResources().getString(R.string.generic_error_message), getResources().getString(R.string.ok), null);
                    } else {
                        showAlertDialog(model.getUserMessageTitle(), model.getUserMessage(), getResources().getString(R.string.ok), null);
                    }
                }
            }
        }).load();
        showProgress();
    }

    @Override public String getTitle2() { return SASApplication.getInstance().getString(R.string.credit_card); }

    private void hideProgress() {
        // Only dismisses the dialog; the instance is kept so showProgress can show it again.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MessageDialog(getContext());
            progressDialog.setDialogTitle(getResources().getString(R.string.please_wait));
            progressDialog.setDialogMessage(getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }

        // Avoids calling show a second time when another request starts while the first is still
        // running.
        if (progressDialog.isShowing() == false)
            progressDialog.show();
    }

    @Override public void onScreenHidden() { }
    @Override public String getScreenName2() { return "EditCreditCardFragment"; }
    @Override public void onScreenReady() { }

    @Override public void onDestroyView() {
        // Dismisses the dialog before dropping the reference. Setting it to null makes a recreated
        // view build a new dialog for its own context.
        hideProgress();
        progressDialog = null;
        super.onDestroyView();
    }
}
