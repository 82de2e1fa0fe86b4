/*
 * Drives money movement from the slide-out menu: transfers to another customer or from a linked
 * account, the recent-transfers tab with paging, and card reloads. The helper menu scrolls the
 * open menu until a title shows and returns the title for the caller to tap. type refuses fields
 * the screen does not show. rows counts loaded transfers through the adapter wrapped inside the
 * header and footer views. The checks read both the screen text and the changed balances and
 * transfer records in the server data.
 */
package com.elledor.mobile.android.ui;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Transfer money, recent transfers and MoneyPak reload, from the menu against the stand-in (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class TransferMoneyTest {
	private static final String ALEX = "alex@example.com";
	private final Device device = new Device();

	/** Signs in (unless signed in) and scrolls the menu until the item shows; returns its text. */
	private String menu(String email, int title) {
		// A null email means the user is already signed in and only the menu is opened.
		if (email != null) SignIn.as(device, email);
		device.tap("Menu");
		ListView menu = device.current().findViewById(R.id.view_menu);
		String text = device.app.getString(title);
		// The title must appear on its own line of screen text; the loop stops after trying every
		// row, and the caller's tap then fails if the title never appeared.
		for (int i = 0; !device.screen().contains("\n" + text + "\n") && i < menu.getCount(); i++) {
			menu.setSelection(i);
			device.settle();
		}
		return text;
	}

	/** Types into a field the screen shows. */
	private void type(int id, String text) {
		EditText field = device.current().findViewById(id);
		// The field must be shown, so typing into a hidden field fails the test rather than
		// passing unnoticed.
		assertTrue(device.screen(), field.isShown());
		field.setText(text);
	}

	/** Fills the start page for another customer and taps Next. */
	private void send(String amount, String email) {
		type(R.id.txt_transfer_money_amount, amount);
		type(R.id.txt_transfer_money_email, email);
		type(R.id.txt_transfer_money_subject, "Lunch");
		type(R.id.txt_transfer_money_note, "Thanks");
		device.tap("Next");
	}

	/** Robolectric's TabHost takes no taps on its tab views; the tab is picked as a tap would. */
	private void tab(int label) {
		((TabHost) device.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag(device.app.getString(label));
		device.settle();
	}

	/** The transfers the recent list holds, after scrolling it to its end as often as asked. */
	private int rows(int scrolls) {
		ListView list = device.current().findViewById(R.id.list_transactions);
		for (int i = 0; i < scrolls; i++) {
			list.setSelection(list.getCount() - 2);
			device.settle();
			// The list is looked up again after each settle in case the view was replaced. With
			// the recent tab open, rows(0) gives 5 and rows(2) gives 7 once the end is reached.
			list = device.current().findViewById(R.id.list_transactions);
		}
		// The wrapped adapter's count leaves out the header and footer rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private JsonNode user(String email) {
		for (JsonNode u : Device.server().data().path("users")) {
			if (u.path("email").asText().equals(email)) return u;
		}
		// Unlike the helper in the sign-in tests, an unknown email returns null here.
		return null;
	}

	@Test
	public void transferToAnotherCustomerCompletesAndRemembersTheRecipient() {
		device.tap(menu(ALEX, R.string.title_transfer_money));
		send("25", "casey@example.com");
		assertTrue(device.screen(), device.screen().contains("You are moving $25.00 from Checking to Casey Kim (casey@example.com)."));
		device.tap("Submit");
		String screen = device.screen();
		assertTrue(screen, screen.contains("Your transfer is complete.\nYour transfer of $25.00 from Checking to Casey Kim"));
		// 1,534.27 minus 25.00 leaves 1,509.27 for the sender, and the recipient's 75.10 plus
		// 25.00 gives 100.10.
		assertTrue(screen, screen.contains("Your balance is now $1,509.27.") && screen.contains("$1,509.27\n"));
		assertEquals(100.10, user("casey@example.com").path("balance").asDouble(), 0.001);
		String profiled = (String) App.getInstance().getAttributes().get("TrustDefenderSessionID");
		assertNotNull(profiled);
		// The profiling session id kept in the app's attributes must be stored on the transfer,
		// which becomes the first entry in the sender's list.
		assertEquals(profiled, user(ALEX).path("transfers").get(0).path("trustDefenderSessionID").asText());
		tab(R.string.tab_recent_transfer);
		// 8 is the 7 earlier transfers plus this one.
		assertEquals(8, rows(1));
		tab(R.string.tab_new_transfer);
		device.click(R.id.btn_transfer_money_email);
		// The email picker now lists the recipient next to the earlier one.
		assertTrue(device.screen(), device.screen().contains("Blair Lee\nCasey Kim\n"));
	}

	@Test
	public void transferFromTheLinkedAccountAsksForThePin() {
		device.tap(menu(ALEX, R.string.title_transfer_money));
		type(R.id.txt_transfer_money_amount, "600");
		device.tap("My Account");
		device.tap("Maple Credit Union ****6789");
		// The destination is switched to another member and back; the confirmation must still use
		// the linked account picked above.
		device.tap("Another Member's Account");
		device.tap("My Account");
		device.tap("Next");
		device.tap("Submit");
		assertTrue(device.screen(), device.screen().contains("Enter Your PIN"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin)).setText("1234");
		device.tap("Submit");
		assertTrue(device.screen(), device.screen().contains("Your transfer of $600.00 from Maple Credit Union ****6789 to Checking is complete."));
		// 1,534.27 plus 600.00 gives 2,134.27.
		assertEquals(2134.27, user(ALEX).path("balance").asDouble(), 0.001);
	}

	@Test
	public void refusedTransfersShowTheReason() {
		device.tap(menu(ALEX, R.string.title_transfer_money));
		send("25", "nobody@example.com");
		assertTrue(device.screen(), device.screen().contains("nobody@example.com is not a customer of ours."));
		device.tap(device.app.getString(R.string.btn_close));
		send("0.50", "blair@example.com");
		assertTrue(device.screen(), device.screen().contains("The smallest amount for this transfer is $1.00."));
		// Neither refused attempt is recorded: the user still has 7 transfers.
		assertEquals(7, user(ALEX).path("transfers").size());
	}

	@Test
	public void recentTransfersShowOnceAndPageToTheEnd() throws Exception {
		String item = menu(ALEX, R.string.title_transfer_money);
		int port = Device.server().port();
		// The server is down only while the transfer screen opens, so its start data fails to
		// load; it restarts on the same port before the error is closed.
		Device.server().stop();
		try {
			device.tap(item);
		} finally {
			Device.server().start(port);
		}
		device.tap(device.app.getString(R.string.btn_close));
		((BaseActivity) device.current()).getSlidingMenu().performClick();
		// No history yet: the list asks for the start data again, which arrives while the list shows.
		tab(R.string.tab_recent_transfer);
		// 5 transfers are loaded before any scrolling, and 7 once two scrolls reach the end.
		assertEquals(5, rows(0));
		assertEquals(7, rows(2));
		String screen = device.screen();
		assertTrue(screen, screen.contains("From: Blair Lee (blair@example.com)\nTo: Checking"));
		assertTrue(screen, screen.contains("No more transfers."));
	}

	@Test
	public void moneyPakReloadAddsItsValue() {
		device.tap(menu(ALEX, R.string.title_menu_greendot));
		device.tap("Reload at a store");
		assertTrue(device.screen(), device.screen().contains("Ask the cashier to reload your card"));
		device.back();
		device.tap("Add cash with a MoneyPak");
		TextView fee = device.current().findViewById(R.id.moneypak_row2_secondary);
		assertTrue(device.screen(), device.screen().contains("A $4.95 fee applies to each MoneyPak reload."));
		((Spannable) fee.getText()).getSpans(0, fee.length(), ClickableSpan.class)[0].onClick(fee);
		device.settle();
		assertTrue(device.screen(), device.screen().contains("Reload $100.00 or more and get $2.00 back."));
		device.tap(device.app.getString(R.string.btn_close));
		type(R.id.txt_moneypak_number, "2222333344445");
		// With 13 digits the Continue button is not shown; with 14 digits it is.
		assertTrue(device.screen(), !device.screen().contains("Continue"));
		type(R.id.txt_moneypak_number, "22223333444455");
		device.tap("Continue");
		String screen = device.screen();
		assertTrue(screen, screen.contains("Reload complete\n$150.00 from MoneyPak 4455 has been added"));
		assertTrue(screen, screen.contains("Confirmation number\nMPC") && screen.contains("ending in\n4455\n"));
		// 1,534.27 plus the 150.00 reload gives 1,684.27.
		assertTrue(screen, screen.contains("$1,684.27\n"));
	}

	@Test
	public void usedMoneyPakIsRefused() {
		device.tap(menu(ALEX, R.string.title_menu_greendot));
		device.tap("Add cash with a MoneyPak");
		type(R.id.txt_moneypak_number, "98765432109876");
		device.tap("Continue");
		assertTrue(device.screen(), device.screen().contains("That MoneyPak has already been used."));
		// A refused number leaves the balance at 1,534.27.
		assertEquals(1534.27, user(ALEX).path("balance").asDouble(), 0.001);
	}

	@Test
	public void withoutTheMoneyPakModuleOnlyTheStoreReloadShows() {
		SignIn.as(device, "blair@example.com");
		// This user first has to accept the terms and close the customer message, and only then is
		// the menu opened without signing in again.
		device.tap("I Accept");
		device.tap(device.app.getString(R.string.btn_close));
		device.tap(menu(null, R.string.title_menu_greendot));
		assertTrue(device.screen(), device.screen().contains("Ask the cashier to reload your card"));
		assertTrue(device.screen(), !device.screen().contains("Add cash with a MoneyPak"));
	}
}
