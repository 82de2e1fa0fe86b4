/*
 * Drives the bill-pay screens end to end under Robolectric. Each test signs a user in on its own
 * Device and reaches bill pay through the menu. It then taps and types as a user would and checks
 * both the text on screen and the server's JSON data. The helpers all work on the current activity
 * of the one Device field, so they only make sense after sign-in. Payments go through
 * enterPayment, which stops at the confirm screen so each test can finish it differently. Two
 * tests stall a WebView page on purpose and poll in real time until the screen's own timeout
 * writes its error into the page.
 */
package com.elledor.mobile.android.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.TrustDefenderProfiler;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bill pay from the menu: landing page, pending payments, recipients (add, edit, delete, tips), pay a bill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for the whole menu
public class BillPayTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Device.
	 */
	private final Device device = new Device();

	private void openBillPay(String email) {
		SignIn.as(device, email);
		device.tap("Menu");
		// Taps the label taken from the app's string resources, so the test follows the menu's
		// real text.
		device.tap(device.app.getString(R.string.title_bill_pay));
	}

	/** Fills the recipient form's name and address (state NY) with the ZIP given. */
	private void fillRecipient(String zip) {
		field(R.id.txt_bill_pay_recipient_name).setText("Sam Lee");
		field(R.id.txt_bill_pay_address1).setText("9 Elm St");
		field(R.id.txt_bill_pay_city).setText("Albany");
		field(R.id.txt_bill_pay_zipcode).setText(zip);
		((Spinner) device.current().findViewById(R.id.spinner_state)).setSelection(33);
		device.settle();
	}

	private EditText field(int id) {
		return (EditText) device.current().findViewById(id);
	}

	private void pickRow(int row) {
		ListView list = (ListView) device.current().findViewById(R.id.list);
		// The row is passed as both position and id, and the click reaches the list's item
		// listener as a tap would; getChildAt counts only laid-out children, so the row must be on
		// screen.
		list.performItemClick(list.getChildAt(row), row, row);
		device.settle();
	}

	private JsonNode alex() {
		// The first user in the server's JSON. Tests read it after acting to see what the server
		// stored, and one test changes it before sign-in.
		return Device.server().data().path("users").get(0);
	}

	private boolean shows(String text) {
		// Searches the whole rendered screen text, not a single view.
		return device.screen().contains(text);
	}

	/** Schedules a payment to the first recipient a week from now, up to the confirm screen. */
	private void enterPayment(String amount) {
		openBillPay("alex@example.com");
		device.tap("Schedule a Payment");
		device.click(R.id.spinner_bill_pay_recipient);
		pickRow(0);
		field(R.id.txt_bill_pay_amount).setText(amount);
		field(R.id.txt_bill_pay_note).setText("Fall bill");
		device.click(R.id.txt_bill_pay_date);
		// A week ahead keeps the date in the future whatever day the test runs. getMonthValue
		// gives 1 to 12 while the picker takes 0 to 11, hence the minus one: a day in March is 3
		// here and 2 for the picker.
		LocalDate day = LocalDate.now().plusDays(7);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		device.tap("Done");
		device.tap("Next");
	}

	/** Plays the start of the screen's page in its WebView, and its first resource if asked; the page stalls there, and what loads next finishes. */
	private WebView stallPage(boolean firstResource) {
		// The same view id serves both the recipient tips page and the privacy statement, so both
		// stalled-page tests use this helper.
		WebView web = (WebView) device.current().findViewById(R.id.privacy);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the screen's own client with the last loaded URL, as the WebView would call it
		// during a load.
		client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		if (firstResource) client.onLoadResource(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		return web;
	}

	/** Waits out the page's 25 s timeout, which its own thread keeps in real time, not on the device's clock. */
	private void waitForTheTimeout(WebView web) throws InterruptedException {
		// Up to 400 rounds of 100 ms, so the wait gives up after about 40 s, 15 s past the
		// timeout. It ends early once data has been loaded into the page. Calling settle each
		// round lets work posted from the timer's thread run.
		for (int i = 0; i < 400 && shadowOf(web).getLastLoadData() == null; i++) {
			Thread.sleep(100);
			device.settle();
		}
	}

	@Test
	public void billPayOpensOnTheLandingPageWithTheBalance() {
		openBillPay("alex@example.com");
		// $1,534.27 is this user's available balance in the server data. The payment tests below
		// subtract from it.
		assertTrue(device.screen(), shows("Schedule a Payment") && shows("Pending Payments")
				&& shows("Add or Edit Recipients") && shows("$1,534.27"));
	}

	@Test
	public void pendingPaymentsPageToTheEnd() {
		openBillPay("alex@example.com");
		device.tap("Pending Payments");
		String screen = device.screen();
		// six scheduled payments at five a page: the sixth (the second rent) comes with the second page
		assertEquals(screen, 2, screen.split("\\$650\\.00", -1).length - 1);
		// The footer must be the very last line, after the second page.
		assertTrue(screen, screen.contains("May bill") && screen.endsWith("No more scheduled payments.\n"));
	}

	@Test
	public void recipientsListAndDetails() {
		openBillPay("alex@example.com");
		device.tap("Add or Edit Recipients");
		// The first row's three texts must appear in this order, one per line.
		assertTrue(device.screen(), shows("City Power & Light\nxxxxx9001\nJordan Rivera\n"));
		pickRow(1);
		assertTrue(device.screen(), shows("Landlord") && shows("55 Pine St\nApt 2\nAlbany, NY 12203") && shows("Paper Check")
				&& shows("We mail a check; add a note so the payee knows who it is from."));
	}

	@Test
	public void addRecipientWithoutAccountNumber() {
		openBillPay("casey@example.com");
		device.tap("Pay a person");
		device.click(R.id.btn_help_info);
		assertTrue(device.screen(), shows("Recipient Tips"));
		// Only the path is checked, so the server's base address can differ.
		assertTrue(shadowOf((android.webkit.WebView) device.current().findViewById(R.id.privacy)).getLastLoadedUrl().endsWith("/billPay/recipient/info"));
		device.back();
		// Back leaves the tips page first, so the form below is the current screen again.
		fillRecipient("12207");
		device.tap("Continue");
		device.tap("Continue"); // NoAccountNumberDialog
		assertTrue(device.screen(), shows("Recipient Details") && shows("Sam Lee") && shows("9 Elm St\nAlbany, NY 12207"));
		// Index 2 is the user this test signed in as, so the new recipient is stored on the
		// server, not only shown.
		assertEquals("Sam Lee", Device.server().data().path("users").get(2).path("recipients").get(0).path("name").asText());
		device.back();
		assertTrue(device.screen(), shows("Recipients") && shows("Sam Lee"));
	}

	@Test
	public void aStalledTipsPageGivesWayToTheErrorAndOneLeftEarlyIsLeftAlone() throws InterruptedException {
		openBillPay("casey@example.com");
		device.tap("Pay a person");
		device.click(R.id.btn_help_info);
		// The first tips page stalls before any resource and is left by back before its timeout.
		WebView left = stallPage(false);
		device.back();
		device.click(R.id.btn_help_info);
		// The second opening also records its first resource before stalling.
		WebView shown = stallPage(true);
		waitForTheTimeout(shown);
		// After the shown page's timeout has passed, the page that was left still has no data
		// loaded. Only the current screen gets the error, its progress bar hidden and its WebView
		// visible.
		assertNull(shadowOf(left).getLastLoadData());
		assertEquals(View.GONE, device.current().findViewById(R.id.progressbar).getVisibility());
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("Error in reading information.", shadowOf(shown).getLastLoadData().data);
	}

	@Test
	public void aStalledPrivacyStatementGivesWayToTheError() throws InterruptedException {
		openBillPay("alex@example.com");
		device.tap("Schedule a Payment");
		device.click(R.id.privacy_statment_text);
		WebView shown = stallPage(true);
		waitForTheTimeout(shown);
		assertEquals(View.GONE, device.current().findViewById(R.id.progressbar).getVisibility());
		assertEquals("Error in reading information.", shadowOf(shown).getLastLoadData().data);
	}

	@Test
	public void requiredFieldsAreCheckedBeforeSending() {
		openBillPay("alex@example.com");
		device.tap("Add or Edit Recipients");
		device.tap("Pay Someone New");
		// A three-digit ZIP is too short, so the ZIP field shows an error.
		fillRecipient("122");
		assertEquals("Enter a valid ZIP code", String.valueOf(field(R.id.txt_bill_pay_zipcode).getError()));
		// No settle comes between setText and the checks, so the form judges each field as its
		// text is set.
		field(R.id.txt_bill_pay_zipcode).setText("12207");
		field(R.id.txt_bill_pay_city).setText("");
		assertEquals("Required", String.valueOf(field(R.id.txt_bill_pay_city).getError()));
		assertFalse(device.current().findViewById(R.id.btn_positive).isEnabled());
		field(R.id.txt_bill_pay_city).setText("Albany");
		assertTrue(device.current().findViewById(R.id.btn_positive).isEnabled());
	}

	@Test
	public void editRecipient() {
		openBillPay("alex@example.com");
		device.tap("Add or Edit Recipients");
		pickRow(1);
		device.tap("Edit");
		// The name cannot be changed when editing an existing recipient; only fields such as the
		// nickname can.
		assertFalse(field(R.id.txt_bill_pay_recipient_name).isEnabled());
		field(R.id.txt_bill_pay_nickname).setText("Rent");
		device.tap("Done");
		assertTrue(device.screen(), shows("Save these changes to the recipient?"));
		device.tap("Continue");
		assertTrue(device.screen(), shows("Recipient Details") && shows("Nickname\nRent\n"));
		// On the server the nickname is kept as displayName on the second recipient.
		assertEquals("Rent", alex().path("recipients").get(1).path("displayName").asText());
	}

	@Test
	public void deleteRecipientReturnsToTheList() {
		openBillPay("alex@example.com");
		device.tap("Add or Edit Recipients");
		pickRow(1);
		device.tap("Edit");
		device.click(R.id.btn_trash);
		device.tap("OK");
		assertTrue(device.screen(), shows("Recipients") && shows("City Power & Light") && !shows("Jordan Rivera"));
		// One recipient left on the server shows the delete was sent, not only taken off the list.
		assertEquals(1, alex().path("recipients").size());
	}

	@Test
	public void deletingTheLastRecipientReturnsToTheLandingPage() {
		((ArrayNode) alex().path("recipients")).remove(1);
		openBillPay("alex@example.com");
		device.tap("Add or Edit Recipients");
		pickRow(0);
		device.tap("Edit");
		device.click(R.id.btn_trash);
		device.tap("OK");
		// With no recipients left, the landing page no longer offers to schedule a payment.
		assertTrue(device.screen(), device.current() instanceof BillPayActivity && shows("Pending Payments")
				&& !shows("Schedule a Payment"));
	}

	@Test
	public void payABill() {
		enterPayment("45.50");
		assertTrue(device.screen(), shows("Confirm Payment") && shows("$45.50") && shows("Fall bill"));
		device.tap("Submit");
		// The one argument is used three times: two-digit month, two-digit day and four-digit
		// year, slash-separated, for the same date enterPayment picked.
		String when = String.format("%1$tm/%1$td/%1$tY", LocalDate.now().plusDays(7));
		// The new balance is 1,534.27 − 45.50 = 1,488.77.
		assertTrue(device.screen(), shows("Your payment of $45.50 to City Power & Light is scheduled for " + when) && shows("$1,488.77"));
		// The last stored payment is the one just submitted.
		JsonNode paid = alex().path("payments").get(alex().path("payments").size() - 1);
		assertNotNull(TrustDefenderProfiler.getSessionId());
		// The stored payment must carry the profiler's current session id, and that id must exist.
		assertEquals(TrustDefenderProfiler.getSessionId(), paid.path("trustDefenderSessionID").asText());
		device.back();
		assertTrue(device.screen(), shows("Payment Activity") && shows(when + "\nCity Power & Light\nFall bill\n$45.50"));
	}

	@Test
	public void anAmountOverTheBalanceIsRefused() {
		enterPayment("2000");
		// 2000 is over the 1,534.27 balance, so the form refuses it before the confirm screen.
		assertTrue(device.screen(), shows("The amount is more than your available balance of $1,534.27."));
		assertFalse(device.screen(), shows("Confirm Payment"));
	}

	@Test
	public void aLargePaymentAsksForThePin() {
		enterPayment("600");
		// This first Submit opens the PIN dialog instead of sending the payment; the second Submit
		// sends it with the PIN.
		device.tap("Submit");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin)).setText("1234");
		device.tap("Submit");
		// The new balance is 1,534.27 − 600 = 934.27.
		assertTrue(device.screen(), shows("Payment Scheduled") && shows("$934.27"));
	}

	@Test
	public void amountTakesTwoDecimalsAndBackOnTheDatePickerKeepsTheDateField() {
		openBillPay("alex@example.com");
		device.tap("Schedule a Payment");
		EditText amount = field(R.id.txt_bill_pay_amount);
		amount.setText(".34");
		amount.getText().append("5");
		// The appended 5 would make a third decimal, so the amount field rejects it and keeps
		// ".34".
		assertEquals(".34", amount.getText().toString());
		device.click(R.id.txt_bill_pay_date);
		// Cancelling the picker stands in for the back key. The date field must still accept taps
		// afterwards.
		ShadowDialog.getLatestDialog().cancel();
		device.settle();
		assertTrue(field(R.id.txt_bill_pay_date).isEnabled());
	}
}
