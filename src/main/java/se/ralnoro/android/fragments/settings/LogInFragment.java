/*
 * Signs a user in from a login form that also links to sign-up and password reset. The login
 * button runs logIn, which checks connectivity, shows a blocking progress dialog and starts a
 * LoginTask. The task's callbacks either record the login in UserController and may start PIN
 * setup, or write an error onto the form. onStop runs onScreenHidden, which removes the
 * no-connection message and the progress dialog and cancels any running task. An instance made by
 * newInstance also shows a login-failure dialog once, when its view is first set up.
 */
package se.ralnoro.android.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.activities.InsertPinActivity;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.fragments.password.ResetPasswordFragment;
import se.ralnoro.android.fragments.signup.SignUpFragment;
import se.ralnoro.android.helpers.ConnectivityHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.LoginModel;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.net.requests.LoginTask;
import se.ralnoro.android.views.LogInView;
import se.ralnoro.android.views.generic.MessageDialog;

public class LogInFragment extends BaseFragment 
{
	private LogInView logInView;
	private MessageDialog progressDialog;

	/**
	 * True only for instances created by newInstance; cleared once the dialog has been shown, so a
	 * later view of the same instance does not show it again.
	 */
	private boolean pendingLoginError;
	private LoginTask loginTask;
	
	public static LogInFragment newInstance() {
		LogInFragment fragment = new LogInFragment();

		fragment.pendingLoginError = true;
		
		return fragment;
	}
	
	@Override
	public String getScreenName2() 
	{
		return "LogInFragment";
	}
	
	@Override
	public void onScreenReady() {
		// Turns the drawer off only when a user is already logged in; nothing here turns it back
		// on.
		if(UserController.getInstance().isLoggedIn()) {
			setDrawerEnabled(false);
		}
	}

	@Override
	public void onScreenHidden() {
		// The tag matches the one showNoConnectionMessage uses, so that message is removed here.
		dismissMessage("LogInFragment");
		dismissProgress();
		
		// Because onStop calls this method, leaving the screen cancels a login that is still
		// running.
		cancelLoginTask();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.log_in_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setupViews(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		onScreenReady();
	}
	
	private void showLoginFailureDialog(){
		AlertDialogFragment alertDialog = AlertDialogFragment.newInstance()
				.setMessage(SASApplication.getInstance().getString(R.string.login_failure))
				.setTitle(SASApplication.getInstance().getString(R.string.signup_but_login_failure))
				.withCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),null);
		showDialogFragment(alertDialog);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		onScreenHidden();
	}

	private void cancelLoginTask() {
		if (loginTask != null) {
			loginTask.cancel();
			loginTask = null;
		}
	}
	
	private void setupViews(View view) 
	{
		logInView = (LogInView) view.findViewById(R.id.log_in_view);
		
		logInView.setUsername(UserController.getInstance().getUserName());
		
		logInView.setOnLogInButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login goes ahead only when validateInputs returns false, and any earlier
				// error text is hidden first.
				if (!logInView.validateInputs()) {
					logInView.hideErrorText();
					
					logIn();
				}
			}
		});
		
		logInView.setOnRegisterButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFragmentRequested(SignUpFragment.newInstance());
			}
		});
		
		logInView.setOnForgottenPasswordClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFragmentRequested(new ResetPasswordFragment());
			}
		});
		
		logInView.setOnInfoClickListener(v -> showInfoAlert(v));

		if(pendingLoginError){
			showLoginFailureDialog();
			pendingLoginError=false;
		}
	}
	
	private void showInfoAlert(View view)
	{
		showAlertDialog("", getString(R.string.log_in_info_alert_description), getString(R.string.ok), null);
	}
	
	public void logIn() {
		
		// Without a network no request is made; an action message with a retry is shown instead.
		if (ConnectivityHelper.isNetworkAvailable()) {
			showProgress(getString(R.string.signing_in));
			
			loginTask = new LoginTask(logInView.getUsername(), logInView.getPassword(), new LoginTask.LoginListener() {
				@Override
				public void onLoggedIn(LoginModel loginModel) {
					// The controller is updated first, because the state check below reads the
					// state this call has just set.
					UserController.getInstance().onLoggedIn(loginModel);
					dismissProgress();
					// PIN setup is started only when the login
					// state is LOGGED_IN_TO_SSO.
					if (UserController.getInstance().getLoginState() == UserController.LoginState.LOGGED_IN_TO_SSO) {
						// The temporary-password flag is stored before the PIN activity starts.
						SharedPreferenceHelper.getInstance().setTempPassword(loginModel.isTemporaryPassword());
						Intent intent =  new Intent(getActivity(), InsertPinActivity.class).putExtra("PIN_SETUP_EXTRA", true);
						startActivity(intent);
					}
				}

				@Override
				public void onError(NetworkErrorModel networkError, boolean networkFailed) {
					// The progress dialog is closed on both the success path and the error path.
					dismissProgress();
					
					// A transport failure shows the network message. Otherwise the server's user
					// message is shown, or the generic login failure text when that message is
					// missing or empty.
					if (networkFailed) {
						logInView.setErrorText(SASApplication.getInstance().getString(R.string.network_failure));
					}
					else {
						String errorText = networkError != null && !networkError.isEmptyMessage() ?  networkError.getUserMessage() : SASApplication.getInstance().getString(R.string.login_failure);
						logInView.setErrorText(errorText);
					}
				}
			});
			
			loginTask.load();
		}
		else {
			showNoConnectionMessage();
		}
	}
	
	private void showNoConnectionMessage() {
		showActionMessage(R.string.no_connection, "LogInFragment", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMessage("LogInFragment");
				
				// The retry waits 500 ms after the message is dismissed and then calls logIn
				// again, which checks connectivity once more and may show the message again.
				int delay = 500;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						logIn();
					}
				}, delay);
			}
		});
	}
	
	private void showProgress(String text) {
		// When the fragment is detached no dialog is created, and progressDialog keeps whatever
		// instance it held before.
		if (getActivity() != null) {
			progressDialog = new MessageDialog(getActivity());
			progressDialog.setDialogMessage(text);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	}
	
	private void dismissProgress() {
		// Does nothing when no dialog was created or it is no longer showing, so it can be called
		// on every path.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
		@Override
		public String getTitle2() {
			return SASApplication.getInstance().getString(R.string.login);
		}
}
