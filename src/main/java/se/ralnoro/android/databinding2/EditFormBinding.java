/*
 * Holds typed references to the views of a login-style form: two text inputs, each inside its own
 * layout wrapper, a submit and a cancel button in a shared container, and a title and a subtitle
 * text. The constructor forwards the component, root view and observed-field count to
 * ViewDataBinding, then stores each view argument in a public final field. A concrete subclass
 * must locate these views and pass them in, since no binding logic lives here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class EditFormBinding extends ViewDataBinding {

// @formatter:off
    public final Button submitButton;
    public final ScandinavianRegularTextInputEditText usernameInput;
    public final ScandinavianRegularTextInputEditText passwordInput;
    public final EditTextInputLayout usernameLayout;
    public final EditTextInputLayout passwordLayout;
    public final Button cancelButton;
    public final LinearLayout buttonContainer;
    public final ScandinavianRegularTextView titleText;
    public final ScandinavianRegularTextView subtitleText;

// @formatter:on

	protected EditFormBinding(final DataBindingComponent component, final View view, final int fields, Button submitButton, ScandinavianRegularTextInputEditText username, ScandinavianRegularTextInputEditText password, EditTextInputLayout usernameLayout,
	                          EditTextInputLayout passwordLayout, Button cancelButton, LinearLayout buttonContainer,  ScandinavianRegularTextView titleText,  ScandinavianRegularTextView subtitleText) {
		
		// The fields count sets how many observed objects the base class can track for this
		// binding, and the views are assigned only after that call.
		super(component, view, fields);
		this.submitButton = submitButton;
		// Constructor parameters username and password land in usernameInput and passwordInput, so
		// keep that pairing when adding or reordering parameters.
		this.usernameInput = username;
		this.passwordInput = password;
		this.usernameLayout = usernameLayout;
		this.passwordLayout = passwordLayout;
		this.cancelButton = cancelButton;
		this.buttonContainer = buttonContainer;
		this.titleText = titleText;
		this.subtitleText = subtitleText;

	}
}
