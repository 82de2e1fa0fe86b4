/*
 * Follows the account's life cycle: login checks, remember-me, terms, the customer message, the
 * menu, log out, session expiry, the About screen and device profiling. The h1200dp qualifier
 * gives a tall screen, so more of each screen is laid out at once. The helper user finds a server
 * record by email and returns it as an ObjectNode that tests can change before signing in.
 * assertOn compares the current activity's class and uses the screen text as the failure message.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elledor.mobile.android.AccountType;
import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.UserSession;
import com.elledor.mobile.android.common.TrustDefenderProfiler;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, terms, customer message, menu, log out, session timeout, About and device profiling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SignInTest {
	private final Device device = new Device();

	private String text(int id) {
		return device.app.getString(id);
	}

	private void type(int id, String text) {
		((EditText) device.current().findViewById(id)).setText(text);
	}

	/**
	 * Linear search through the users array; an unknown email throws IllegalArgumentException
	 * carrying the email.
	 */
	private static ObjectNode user(String email) {
		for (org.codehaus.jackson.JsonNode u : Device.server().data().path("users")) {
			if (u.path("email").asText().equals(email)) return (ObjectNode) u;
		}
		throw new IllegalArgumentException(email);
	}

	private void assertOn(Class<?> screen) {
		assertEquals(device.screen(), screen, device.current().getClass());
	}

	@Test
	public void logInOpensHomeWithTheSession() {
		SignIn.as(device, "alex@example.com");
		assertOn(RecentActivityActivity.class);
		UserSession s = App.getInstance().getUserSession();
		// Session values must match the user's server record: id, account type, non-empty token,
		// formatted balance, features and modules.
		assertEquals(1001, s.getUserId());
		assertEquals(AccountType.ONEACCOUNT, s.getAccountType());
		assertFalse(s.getToken().isEmpty());
		assertEquals("$1,534.27", s.getBalance());
		assertTrue(s.hasFeature("billpay"));
		assertTrue(s.isModuleEnabled("moneypak"));
		assertTrue(device.screen(), device.screen().contains("$1,534.27"));
	}

	@Test
	public void loginChecksItsFields() {
		device.launch();
		device.click(R.id.btn_login);
		EditText email = (EditText) device.current().findViewById(R.id.txt_email);
		// String.valueOf turns a missing error into "null", so the assertion fails with a message
		// instead of a NullPointerException.
		assertEquals(text(R.string.error_required), String.valueOf(email.getError()));
		// An address without an @ gets error_not_email, and the app stays on the login screen.
		type(R.id.txt_email, "alex");
		type(R.id.txt_password, SignIn.PASSWORD);
		device.click(R.id.btn_login);
		assertEquals(text(R.string.error_not_email), String.valueOf(email.getError()));
		assertOn(LoginActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheErrorAndNoSession() {
		device.launch();
		type(R.id.txt_email, "alex@example.com");
		type(R.id.txt_password, "wrong");
		device.click(R.id.btn_login);
		assertOn(LoginActivity.class);
		// The expected text comes from the server data's errors.login, so the screen must show the
		// server's own message.
		assertTrue(device.screen(), device.screen().contains(Device.server().data().path("errors").path("login").asText()));
		assertFalse(App.getInstance().getSessionTimer().isValid());
	}

	@Test
	public void rememberMeLogsInWithTheStoredEmailNextTime() {
		device.launch();
		((CheckBox) device.current().findViewById(R.id.chk_remember_me)).setChecked(true);
		type(R.id.txt_email, "alex@example.com");
		type(R.id.txt_password, SignIn.PASSWORD);
		device.click(R.id.btn_login);
		device.launch();
		EditText email = (EditText) device.current().findViewById(R.id.txt_email);
		// On the next launch the stored email is masked: the first 3 characters stay, then 13
		// U+2022 bullets. The 16-character address used here gives 3 plus 13, and the field is
		// locked.
		assertTrue(email.getText().toString(), email.getText().toString().matches("ale\u2022{13}"));
		assertFalse(email.isEnabled());
		type(R.id.txt_password, SignIn.PASSWORD);
		device.click(R.id.btn_login);
		assertOn(RecentActivityActivity.class);
	}

	@Test
	public void termsToAcceptOpenBeforeHomeAndAcceptingIsRecorded() {
		SignIn.as(device, "blair@example.com");
		assertOn(TermsActivity.class);
		assertTrue(device.screen(), device.screen().contains("Elledor Bank Mobile Banking Terms and Conditions"));
		device.click(R.id.btn_logo);
		device.click(R.id.btn_positive);
		// Accepting the terms leads to the customer message (CIPActivity). Closing it with
		// btn_negative reaches home, and the server record must hold a termsAccepted value.
		assertOn(CIPActivity.class);
		device.click(R.id.btn_negative);
		assertOn(RecentActivityActivity.class);
		assertFalse(user("blair@example.com").path("termsAccepted").isNull());
	}

	@Test
	public void decliningTheTermsLogsOut() {
		SignIn.as(device, "blair@example.com");
		// Declining the terms returns to login with no valid session.
		device.click(R.id.btn_negative);
		assertOn(LoginActivity.class);
		assertFalse(App.getInstance().getSessionTimer().isValid());
	}

	@Test
	public void termsFromTheMenuAreReadOnly() {
		SignIn.as(device, "alex@example.com");
		device.click(R.id.btn_logo);
		device.tap(text(R.string.title_terms));
		assertOn(TermsActivity.class);
		// When the terms are opened from the menu they are for reading only, so the accept and
		// decline bar is hidden.
		assertFalse(device.current().findViewById(R.id.button_bar).isShown());
	}

	@Test
	public void termsCutOffInTheDownloadAreNotShown() {
		// Setting dropAfter for /terms to 120 in the server data cuts the terms download short.
		// Instead of partial terms, the app must show its fallback text.
		Device.server().data().putObject("dropAfter").put("/terms", 120);
		SignIn.as(device, "blair@example.com");
		assertOn(TermsActivity.class);
		assertTrue(device.screen(), device.screen().contains("asks you to accept them again."));
	}

	@Test
	public void customerMessageShowsOverHomeAndCloses() {
		// Marking the terms accepted in the server record before sign-in skips the terms screen,
		// so the customer message shows first.
		user("blair@example.com").put("termsAccepted", "+0");
		SignIn.as(device, "blair@example.com");
		assertOn(CIPActivity.class);
		String screen = device.screen();
		assertTrue(screen, screen.contains("Please check your mailing address"));
		assertTrue(screen, screen.contains("Mail we sent to your address came back."));
		assertTrue(screen, screen.contains("Update your address so that you keep receiving statements."));
		assertTrue(screen, screen.contains("How to update your address"));
		device.click(R.id.btn_negative);
		assertOn(RecentActivityActivity.class);
	}

	@Test
	public void menuListsTheUsersFeaturesAndOpensOne() {
		SignIn.as(device, "alex@example.com");
		device.click(R.id.btn_logo);
		String screen = device.screen();
		for (int title : new int[] {R.string.title_feature, R.string.title_move_money, R.string.title_utility,
				R.string.title_atm_locator, R.string.title_bill_pay, R.string.title_privacy}) {
			assertTrue(screen, screen.contains(text(title)));
		}
		device.tap(text(R.string.title_atm_locator));
		assertOn(AtmLocatorActivity.class);
	}

	@Test
	public void unavailableFeatureShowsItsMessage() {
		String message = "ATMs are being updated.";
		((ObjectNode) user("alex@example.com").path("unavailable")).put("atmlocator", message);
		SignIn.as(device, "alex@example.com");
		device.click(R.id.btn_logo);
		device.tap(text(R.string.title_atm_locator));
		assertOn(RecentActivityActivity.class);
		assertTrue(device.screen(), device.screen().contains(message));
	}

	@Test
	public void logOutConfirmsEndsTheSessionAndReturnsToLogin() {
		SignIn.as(device, "alex@example.com");
		// The token is read before logging out so the test can check that the server no longer
		// holds it.
		String token = App.getInstance().getUserSession().getToken();
		device.click(R.id.btn_logo);
		// Back with the menu open asks for confirmation, and No dismisses it. The menu's log-out
		// button then confirms with Yes.
		device.back();
		assertTrue(device.screen(), device.screen().contains(text(R.string.message_log_out_confirm)));
		device.tap(text(R.string.btn_no));
		device.click(R.id.btn_logout);
		device.tap(text(R.string.btn_yes));
		assertOn(LoginActivity.class);
		assertFalse(Device.server().holds(token));
		assertFalse(App.getInstance().getSessionTimer().isValid());
	}

	@Test
	public void sessionTimeoutReturnsToLogin() {
		SignIn.as(device, "alex@example.com");
		// Moves the clock 901000 ms (15 min 1 s) ahead; the session must have expired and the app
		// must be back at login with a toast.
		device.advance(901000);
		assertOn(LoginActivity.class);
		assertEquals(text(R.string.message_session_expired), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notAuthenticatedAnswerReturnsToLogin() {
		SignIn.as(device, "alex@example.com");
		// Resetting the server drops its sessions, so the next request is answered as not
		// authenticated and the app returns to login.
		Device.server().reset();
		device.click(R.id.btn_logo);
		device.tap(text(R.string.title_atm_locator));
		assertOn(LoginActivity.class);
		assertEquals(text(R.string.message_session_expired), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndCloses() {
		device.launch(new Intent(device.app, AboutActivity.class));
		assertEquals(App.getInstance().getAppVersion().getVersionName(),
				((TextView) device.current().findViewById(R.id.app_version)).getText().toString());
		device.click(R.id.btn_negative);
		// Closing About finishes the only activity, so none is current.
		assertNull(device.current());
	}

	@Test
	public void profilingRunsWhileLoggedIn() throws Exception {
		SignIn.as(device, "alex@example.com");
		// The profiler's session id is set while logged in and cleared by log out.
		assertNotNull(TrustDefenderProfiler.getSessionId());
		device.click(R.id.btn_logo);
		device.click(R.id.btn_logout);
		device.tap(text(R.string.btn_yes));
		assertNull(TrustDefenderProfiler.getSessionId());
	}
}
