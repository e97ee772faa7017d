/*
 * Shows a form for adding travelers as a recycler list with three row kinds: a traveler's name
 * form, a group of action buttons and a text title. createItemViewHolder picks the holder and
 * layout from the view type. Each holder's bind fills the row from its RecyclerViewModel. Edits to
 * the name fields are written straight back into the bound AddTravelerItemModel. Add, remove and
 * submit clicks are passed to the TravelerActionListener given to the constructor, which is handed
 * to every traveler and button holder.
 */
package se.ralnoro.android.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ActionButtonBinding;
import se.ralnoro.android.databinding2.EditFormBinding;
import se.ralnoro.android.databinding2.TitleBinding;
import se.ralnoro.android.models.TextWidgetViewModel;
import se.ralnoro.android.models.booking.AddTravelerItemModel;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

/**
 * Adds traveler-specific view holders on top of RecyclerViewModelAdapter, which receives the model
 * list.
 */
public class AddTravelerAdapter extends RecyclerViewModelAdapter {

    /**
     * Receives the add, remove and submit actions from the rows; it is passed into each holder at
     * creation.
     */
    private TravelerActionListener listener;

    public AddTravelerAdapter(List<RecyclerViewModel> viewModels, TravelerActionListener listener )
    {
        super(viewModels);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 19 uses the traveler form, 21 the button group and 20 the text title, and any
        // other value throws IllegalArgumentException. The view model at that position must match
        // the holder, because each bind casts it.
        switch (viewType) {
            case 19:
                return new TravelerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.add_traveler_view, parent, false), listener);

            case 21:
                return new ButtonGroupViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.add_traveler_button_group_view, parent, false),
                        listener);

            case 20:
                return new TextViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_text, parent, false));

            default:
                throw new IllegalArgumentException("no such type");
        }
    }

    /**
     * Holds one traveler's edit row and keeps the model it last bound in traveler, which the
     * watchers and validators read.
     */
    private class TravelerViewHolder extends BaseViewHolder {
        private AddTravelerItemModel traveler;

        private TravelerActionListener listener;

        public TravelerViewHolder(View itemView, TravelerActionListener listener) {
            super(itemView);
            this.listener = listener;
        }

        @Override
        public void bind(RecyclerViewModel viewModel) {
            // The watchers and focus handlers read this field when they run, so a recycled holder
            // writes edits into whichever model it was bound to last.
            traveler = (AddTravelerItemModel) viewModel;
            EditFormBinding binding = DataBindingUtil.bind(this.itemView);
            // The text is set before the watchers are re-added, so on a first bind these calls do
            // not write back into the model.
            binding.usernameInput.setText(traveler.getFirstName());
            binding.passwordInput.setText(traveler.getLastName());
            // Removing before adding keeps each field at one watcher, because the same watcher
            // instance would otherwise be added again on every rebind.
            binding.usernameInput.removeTextChangedListener(firstNameWatcher);
            binding.usernameInput.addTextChangedListener(firstNameWatcher);
            binding.usernameInput.setOnFocusChangeListener(
                    ((v, hasFocus) -> validateFirstName(binding, v, hasFocus)));
            binding.passwordInput.removeTextChangedListener(lastNameWatcher);
            binding.passwordInput.addTextChangedListener(lastNameWatcher);
            binding.passwordInput.setOnFocusChangeListener(
                    ((v, hasFocus) -> validateLastName(binding, v, hasFocus)));

            binding.cancelButton.setVisibility(traveler.isRemovable() ? View.VISIBLE : View.GONE);
            binding.cancelButton.setOnClickListener(v -> onRemoveClicked(v));

            // The submit button is shown only when getAdapterPosition() returns 1.
            binding.submitButton.setVisibility(getAdapterPosition() != 1 ? View.GONE : View.VISIBLE);
            binding.submitButton.setOnClickListener(v -> onAddClicked(v));
        }

        /**
         * Copies the first-name field into the bound model after each edit, so the model holds the
         * typed text without any separate save step.
         */
        TextWatcher firstNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                traveler.setFirstName(s.toString()); }
        };

        /**
         * Copies the last-name field into the bound model after each edit.
         */
        TextWatcher lastNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) { traveler.setLastName(s.toString()); }
        };


        /**
         * Runs the model's first-name validation when the field loses focus and clears any shown
         * error when it gains focus, so an error only appears after the user leaves the field.
         */
        private void validateFirstName(EditFormBinding binding, View v, boolean hasFocus) {
            if(!hasFocus) {
                binding.usernameLayout.validateFields(traveler.getValidationModelFirstName());
            } else {
                binding.usernameLayout.setError(null);
            }
        }

        /**
         * Does the same as validateFirstName for the last-name field and its layout.
         */
        private void validateLastName(EditFormBinding binding, View v, boolean hasFocus) {
            if(!hasFocus) {
                binding.passwordLayout.validateFields(traveler.getValidationModelLastName());
            } else {
                binding.passwordLayout.setError(null);
            }
        }


        private void onRemoveClicked(View v) {
            // The value of getAdapterPosition() is passed as the index of the traveler to remove.
            listener.onRemoveTraveler(getAdapterPosition());
        }

        private void onAddClicked(View v) {
            listener.onAddTraveler();
        }
    }

    /**
     * Binds the shared action button, whose click asks the listener to submit all travelers.
     */
    private class ButtonGroupViewHolder extends BaseViewHolder {
        private final TravelerActionListener listener;

        public ButtonGroupViewHolder(View view, TravelerActionListener listener) {
            super(view);
            this.listener = listener;
        }

        @Override
        public void bind(RecyclerViewModel viewModel) {
            ActionButtonBinding binding = DataBindingUtil.bind(itemView);
            binding.actionButton.setOnClickListener((v)->onAddButtonClicked(v));
        }

        private void onAddButtonClicked(View view) {
            listener.onSubmitTravelers();
        }
    }

    /**
     * Shows the text of a TextWidgetViewModel as a title, so that the model type must be at any
     * position whose view type is 20.
     */
    private class TextViewHolder extends BaseViewHolder {
        public TextViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(RecyclerViewModel viewModel) {
            TextWidgetViewModel titleViewModel = (TextWidgetViewModel) viewModel;
            TitleBinding binding = DataBindingUtil.bind(itemView);
            binding.title.setText(titleViewModel.getText());
        }
    }

    /**
     * Implemented by the screen hosting the list; onRemoveTraveler receives the adapter position
     * of the row that was clicked.
     */
    public interface TravelerActionListener {
        void onSubmitTravelers();
        void onAddTraveler();
        void onRemoveTraveler(int index);
    }
}
