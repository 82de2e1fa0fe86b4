/*
 * Drives the sign-in screen. It validates the email and password fields, builds a login request
 * that also asks for balance and modules, and runs it through LoginTask; processResult then routes
 * the outcome to onResultSuccess or to the error handlers. A remembered username is kept in
 * AppPrefs and shown masked in a disabled email field, so both submit paths read the real username
 * from preferences whenever that field is disabled. processResult, showError and handleStatusError
 * all clear the password field, and the status-error path also logs the app out.
 */
package com.elledor.mobile.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.OnCompleteListener;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.services.BillPayInitService;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.AlertDialogBuilder;
import com.elledor.mobile.android.ui.util.ErrorDialogPresenter;
import com.elledor.mobile.android.ui.util.FieldValidator;
import com.elledor.mobile.rest.bean.CustomerMessageBean;
import com.elledor.mobile.rest.bean.LinkBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.LoginRequestBean;
import com.elledor.mobile.rest.bean.result.LoginResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;
import com.elledor.mobile.rest.bean.result.StatusBean;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	static final HttpMethod httpMethod = HttpMethod.POST;
	/**
	 * Application singleton, assigned in onCreate and used later for the unique id, the login
	 * result and logout; the methods that use it rely on onCreate having run first.
	 */
	App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		app = App.getInstance();
		// Runs on every creation of this screen, before the remembered username is restored into
		// the fields.
		app.clearSession();

		final EditText emailField = findEmailField();
		final EditText passwordField = findPasswordField();
        final CheckBox rememberMeBox = findRememberMeBox();

        // Ticks the box and shows the stored username masked when one exists; otherwise the box is
        // unticked and the email field stays editable.
        restoreRememberMe(emailField, rememberMeBox);

		// Ticking fills an empty email field with the stored username, masked and disabled.
		// Unticking only acts when the field is disabled, meaning it shows a masked name: it then
		// empties and re-enables the field and deletes the stored username, so it cannot be
		// submitted later.
		rememberMeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {   
				
				trackEvent("Login", "Remember Me", isChecked ? "Checked" : "Unchecked");
								
				if (isChecked) {
					String username = AppPrefs.getRememberMe(getBaseContext());
					
					if (username != null) {
						if (emailField.getText().length() == 0)
							setMaskedEmail(emailField, username);
					}
				} else {
					if (!emailField.isEnabled()) {
						clearEmail();
						setFieldEnabled(emailField, true);
						AppPrefs.clearRememberMe(getBaseContext());
					}
				}
			}	
		});
		
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				trackClick("Login", "Login");
				
                boolean rememberMe = rememberMeBox.isChecked();
                boolean isValid = true;
                FieldValidator fieldValidator = new FieldValidator(getResources());
                // Only looked up when the box is ticked; a null here means nothing is stored, so
                // the typed email must be validated.
                String persistedUsername = rememberMe ? AppPrefs.getRememberMe(LoginActivity.this) : null;                
                String inputUsername = emailField.getText().toString().trim();

				if (persistedUsername == null || emailField.isEnabled()) {
					if (!FieldValidator.isNotBlank(inputUsername)) {
						ActionBarHelper.showError(emailField, getResources().getString(R.string.error_required));
						isValid = false;
					} else if (!fieldValidator.isValidEmail(inputUsername)) {
						ActionBarHelper.showError(emailField, getResources().getString(R.string.error_not_email));
						isValid = false;
					}
				}
				
				// The password is always required. isValid is only ever set to false and never
				// returns early, so email and password errors can all be shown at once.
				if (!FieldValidator.isNotBlank(passwordField.getText().toString().trim())) {
					ActionBarHelper.showError(passwordField, getResources().getString(R.string.error_required));
					isValid = false;
				}
				
				if (isValid) {
                    // get application request
                    ApplicationRequestBean appRequest = new ApplicationRequestBean.Builder()
                            .setNeedBalance(true)
                            .setNeedModules(true)
                            .create();
                    // get request
                    String username = (rememberMe && !emailField.isEnabled()) ?
                            AppPrefs.getRememberMe(LoginActivity.this) :
                            emailField.getText().toString().trim();
					// The username comes from preferences when the box is ticked and the field is
					// disabled, since the field then shows only masked text; otherwise the trimmed
					// typed text is sent. The password is trimmed as well, so leading or trailing
					// spaces are never sent.
					LoginRequestBean loginRequest = new LoginRequestBean.Builder()
							.setUsername(username)
							.setPassword(passwordField.getText().toString().trim())
							.setUid(app.getUniqueId())
							.setApplication(appRequest)
							.create();
					// call task to make request
					LoginTask loginTask = new LoginTask(LoginActivity.this,
							loginRequest);
					// Runs the login asynchronously with no extra parameters; nothing after this
					// in the handler waits for it.
					loginTask.execute(NO_PARAMS);
				}
			}
		});

		// Enter on the password field repeats the login button's validation and request-building
		// steps, so any change to one path must be made in the other too.
		passwordField.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Submit when the "enter" key is released
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() != KeyEvent.ACTION_DOWN)) {
					trackEvent("Login", "Login", "Enter");

                    boolean rememberMe = rememberMeBox.isChecked();
                    boolean isValid = true;
                    FieldValidator fieldValidator = new FieldValidator(getResources());
                    String persistedUsername = rememberMe ? AppPrefs.getRememberMe(LoginActivity.this) : null;
                    String inputUsername = emailField.getText().toString().trim();

					if (persistedUsername == null || emailField.isEnabled()) {
						if (!FieldValidator.isNotBlank(inputUsername)) {
							ActionBarHelper.showError(emailField, getResources().getString(R.string.error_required));
							isValid = false;
						} else if (!fieldValidator.isValidEmail(inputUsername)) {
							ActionBarHelper.showError(emailField, getResources().getString(R.string.error_not_email));
							isValid = false;
						}
					}					

					if (!FieldValidator.isNotBlank(passwordField.getText().toString().trim())) {
						ActionBarHelper.showError(passwordField, getResources().getString(R.string.error_required));
						isValid = false;
					}
					
					if (isValid) {
                        // get application request
                        ApplicationRequestBean appRequest = new ApplicationRequestBean.Builder()
                                .setNeedBalance(true)
                                .setNeedModules(true)
                                .create();
                        // get request
                        String username = (rememberMe && !emailField.isEnabled()) ?
                                AppPrefs.getRememberMe(LoginActivity.this) :
                                emailField.getText().toString().trim();
                        // Same username choice as the button path: the stored value when the
                        // masked field is disabled, the typed value otherwise.
                        LoginRequestBean loginRequest = new LoginRequestBean.Builder()
	    					.setUsername(username)
	    					.setPassword(passwordField.getText().toString().trim())
	    					.setUid(app.getUniqueId())
	    					.setApplication(appRequest)
	    					.create();
						// call task to make request
						LoginTask loginTask = new LoginTask(LoginActivity.this,
								loginRequest);
						loginTask.execute(NO_PARAMS);
					}
                    // Only the release is consumed; the Enter press itself (ACTION_DOWN) and every
                    // other key return false and go on to default handling.
                    return true;
                }
                return false;				
			}
		});

		// Hide the footer when soft keyboard shows up
		final View footerView = findViewById(R.id.login_footer);
		final View mainView = findViewById(R.id.login_main);
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        // The root view spans the whole window while mainView shrinks if the window is
		        // resized for the soft keyboard, so the difference grows. Example: root 1920 px
		        // and mainView 1100 px give 820, which is above 100, so the footer is hidden; with
		        // no keyboard the difference stays small and the footer is shown.
		        int heightDiff = mainView.getRootView().getHeight() - mainView.getHeight();
		        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
		        	footerView.setVisibility(View.INVISIBLE);
		        }
		        else{
		        	footerView.setVisibility(View.VISIBLE);
		        }
		    }
		});
		
		// The footer's positive button is reused as the privacy-statement link, with its label set
		// here in code.
		Button btnPrivacy = (Button) footerView.findViewById(R.id.btn_positive);
		btnPrivacy.setText(getResources().getString(R.string.privacy_statement));
		btnPrivacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),
						PrivacyStatementActivity.class);
				startActivity(i);
			}
		});
	}
	
	
	
	@Override
	protected final boolean shouldShowMenu() {
		return false;
	}

	/**
	 * Does nothing.
	 */
	@Override
	protected final void handleResultCode(int code) {
		// Does nothing
	}

	/**
	 * Do nothing here.
	 */
	@Override
	protected final void checkSession() {
	}
	
	@Override
	protected void onResume() {
		// The page view is recorded before the base class's resume logic runs.
		AnalyticsTracker.getInstance(this).trackPageView("/Login");
		super.onResume();	
	}	
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args){
		Dialog dialog = null;
		
		switch (id) {

		// Generic notice dialog. It needs a non-null args bundle carrying the text under the key
		// "Message", and it offers only a close button.
		case -1:
	    	AlertDialogBuilder builderAlert = new AlertDialogBuilder(this);
	        builderAlert.setTitle(R.string.title_attention);
	        builderAlert.setMessage(args.getString("Message"));
	        builderAlert.setNegativeButton(R.string.btn_close, null);
	        
	        dialog = builderAlert.create();

	    	break;
		default:
		    // Any other id falls back to the base class's dialogs.
		    dialog = super.onCreateDialog(id, args);
		    break;
		}
		
		return dialog;				
	}

	/*
	 * Private Methods
	 */

	private static void setFieldEnabled(EditText field, boolean state) {
		// Disabled fields also lose touch focus and switch to a monospace typeface, so a masked
		// username is shown in monospace; re-enabling restores focus and the default typeface.
		field.setEnabled(state);
		field.setFocusableInTouchMode(state);
		field.setTypeface(state ? Typeface.DEFAULT : Typeface.MONOSPACE);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Both fields are emptied before the remembered username is restored, so returning to this
		// screen never shows a previous password or a stale typed email.
		clearEmail();
		clearPassword();

        restoreRememberMe(findEmailField(), findRememberMeBox());
	}

    private void restoreRememberMe(EditText emailField, CheckBox rememberMeBox) {
        String username = AppPrefs.getRememberMe(this);

        // A null value and an empty stored value both count as nothing remembered.
        if (username != null && username.length() > 0) {
            rememberMeBox.setChecked(true);
            setMaskedEmail(emailField, username);
        } else
            rememberMeBox.setChecked(false);
    }

	private static void setMaskedEmail(EditText emailField, String username) {
		// Mask the email				
		int usernameLength = username.length();
		String maskedUsername = username;
		if(usernameLength > 3){
			maskedUsername = username.substring(0, 3) + username.replaceAll(".", "\u2022").substring(3, usernameLength);
		}
		emailField.setText(maskedUsername);

		// Set it to uneditable
		setFieldEnabled(emailField, false);
	}
	
	private EditText findEmailField() {
		return (EditText) findViewById(R.id.txt_email);
	}

	private EditText findPasswordField() {
		return (EditText)findViewById(R.id.txt_password);
	}
	
	private CheckBox findRememberMeBox() {
		return (CheckBox) findViewById(R.id.chk_remember_me);
	}
	
	/**
	 * Package-private and final, unlike the other helpers; it re-finds the view on each call
	 * instead of holding a reference.
	 */
	final void clearEmail() {
		EditText field = findEmailField();
		field.setText("");
	}

	private void clearPassword() {
		EditText field = findPasswordField();
		field.setText("");
	}

	/**
	 * Handles the login task's result. On success it first updates the remembered username, then
	 * routes by authentication: an unauthenticated result with a customer message goes on to
	 * onResultSuccess, and one without a message becomes a status error. Authenticated users see
	 * any warnings before onResultSuccess runs. A failed status goes straight to
	 * handleStatusError.
	 */
	@Override
	protected final void processResult(final ResultBean result) {
		StatusBean status = result.getStatus();

		if (status.isSuccess()) {
			// The cast assumes every successful result delivered here is a LoginResultBean.
			LoginResultBean loginResult = (LoginResultBean) result;
			loginResult.getCipStatus();
			CustomerMessageBean customerMessage = loginResult.getCustomerMessage();			

			CheckBox rememberBox = findRememberMeBox();
			EditText emailField = findEmailField();
			
			// A typed username is saved only when the field is enabled, because a disabled field
			// already shows a stored name. Saving and then calling restoreRememberMe masks and
			// locks the field at once. With the box unticked, the email field is emptied instead.
			if (rememberBox.isChecked()) {
				if (emailField.isEnabled()) {
					AppPrefs.setRememberMe(this, emailField.getText().toString().trim());			
					
					// Mask username.
					restoreRememberMe(emailField, rememberBox);
				}
			}
			else
				clearEmail();	
			
			
			if (!status.isAuthenticated()) {
				// Handle unsuccessful CIP Login
				if (customerMessage == null) {
					handleStatusError(status);
				} else {
					onResultSuccess(result);
				}
			} else {
				// User is authenticated; check if warnings exist		
				ArrayList<String> warnings = status.getWarnings();
				if (warnings != null) {
					// onResultSuccess is passed as the presenter's completion listener, so on this
					// path it runs from there rather than directly.
					ErrorDialogPresenter errorPres = new ErrorDialogPresenter(
							this, warnings);
					errorPres
							.setListener(new OnCompleteListener() {
								@Override
								public void onComplete() {
									onResultSuccess(result);
								}
							});
					errorPres.load();
				} else {
					onResultSuccess(result);
				}
			}
		} else {
			// something went wrong - display the errors
			handleStatusError(status);
		}
		
	
		// Runs right after the branches above, even when onResultSuccess is still waiting on the
		// warnings dialog.
		clearPassword();
	}

	@Override
	protected final boolean isLoggedIn() {
		return true;
	}

	/**
	 * Unauthenticated results open the CIP screen with the customer message's title, links and
	 * messages, all of which are null when there is no message. For authenticated results,
	 * app.applyLoginResult runs before the user session's terms flag is read. After that, either
	 * TermsActivity is started, or RecentActivityActivity is started, followed by the CIP screen
	 * when a message exists.
	 */
	@Override
	public final void onResultSuccess(ResultBean result) {
		CustomerMessageBean customerMessage;
		String message;
		ArrayList<LinkBean> links;
		HashMap<String,String> messages = null;
		
		((LoginResultBean)result).getCipStatus();
		customerMessage = ((LoginResultBean)result).getCustomerMessage();
		if(customerMessage != null){
			message = customerMessage.getTitle();
			links = customerMessage.getLinks();
			messages = customerMessage.getMessages();
		}else{
			message = null;
			links = null;
		}
		if (!result.getStatus().isAuthenticated()) {
			openCipActivity(message, links, messages);
		} else {
			app.applyLoginResult((LoginResultBean) result);
			
			// If the terms have expired, show the terms screen
            if (app.getUserSession().isShowTerms()) {
                Intent incompleteTermsIntent = new Intent(this, TermsActivity.class);

                startActivity(incompleteTermsIntent);
            } else {
				Intent i = new Intent(this, RecentActivityActivity.class);
				startActivity(i);				
                if(customerMessage != null){
                	openCipActivity(message, links, messages);
                }
			}

            // Runs after either screen is started, so the bank partner id is saved and
            // BillPayInitService started for terms and non-terms logins alike.
            AppPrefs.setBankPartnerId(this, String.valueOf(((LoginResultBean)result).getBankPartnerID()));
			// start up the init service for bill pay
			Intent i = new Intent(getBaseContext(), BillPayInitService.class);
			startService(i);
		}

	}

	@Override
	protected final void showError(Exception e) {
		// The password is cleared before the base class shows the error.
		clearPassword();
		super.showError(e);
	}
	
	@Override
	protected final void handleStatusError(StatusBean status) {
		// Every status error logs the app out and clears the password before the base class shows
		// the error.
		app.logout();
		clearPassword();
		super.handleStatusError(status);
	}

	@Override
	protected final void handleSessionExpired(StatusBean status) {
		// Session expiry during login is handled as an ordinary status error, so it also logs the
		// app out.
		handleStatusError(status);
	}

}
