/*
 * Checks the card on/off screen under Robolectric. Each test signs a user in and opens the screen
 * from the menu. It then uses the switch or the tabs and compares the rendered text, images and
 * toggle with the server's JSON card data. The card helper reads that data straight from the
 * server, so each test sees what was stored, not only what was shown.
 */
package com.elledor.mobile.android.ui;

import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.dialogs.WebInfoDialog;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card on/off: the card's status, the switch, the help page and the history. */
@RunWith(RobolectricTestRunner.class)
public class CardOnOffTest {
	private final Device device = new Device();

	private void open(String email) {
		SignIn.as(device, email);
		device.tap("Menu");
		// The menu label comes from string resources, so the tap follows the app's real text.
		device.tap(device.app.getString(R.string.card_onoff));
	}

	private ImageView image(int id) {
		return (ImageView) device.current().findViewById(id);
	}

	private CompoundButton toggle() {
		return (CompoundButton) device.current().findViewById(R.id.toggle_switch);
	}

	private String history() {
		// Robolectric's TabHost takes no taps on its tabs: the tab is picked as a tap picks it.
		((TabHost) device.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		device.settle();
		return device.screen();
	}

	private JsonNode card(int user) {
		// Index 0 is the first user and 2 the third, matching the two email addresses the tests
		// sign in with.
		return Device.server().data().path("users").get(user).path("card");
	}

	@Test
	public void statusShowsTheCardAndItsHelp() {
		open("alex@example.com");
		String screen = device.screen();
		assertTrue(screen, screen.contains("Card ending in 4821\n"));
		assertTrue(screen, screen.contains("Lost your card?\nTurn the switch off to block purchases and withdrawals for up to 30 days"));
		assertTrue(screen, screen.contains("Card number\n4821\n"));
		assertNotNull(image(R.id.cardImage).getDrawable());
		// The overlay has no image while the card is on; the switch-off test checks that it gains
		// one.
		assertNull(image(R.id.overlay).getDrawable());
		assertTrue(toggle().isChecked());

		device.click(R.id.btn_help_info);
		assertTrue(device.screen(), device.screen().contains("[dialog]\n" + device.app.getString(R.string.tips_title)));
		// The help opens as a dialog fragment, so its WebView is found through the fragment
		// manager by tag, not on the activity's own views.
		WebInfoDialog help = (WebInfoDialog) ((CardOnOffActivity) device.current()).getSupportFragmentManager()
				.findFragmentByTag("fragment_help_popup");
		WebView page = (WebView) help.getDialog().findViewById(R.id.webview);
		// The full URL must be the server's base plus the info path.
		assertEquals(Device.server().base() + "/cardOnOff/info", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void switchingOffSendsItAndShowsTheAnsweredStatus() {
		open("alex@example.com");
		device.click(R.id.toggle_switch);
		// The server now marks the card off, and its newest history entry, at index 0, gives the
		// channel as Mobile.
		assertTrue(card(0).path("turnedOff").asBoolean());
		assertEquals("Mobile", card(0).path("history").get(0).path("channel").asText());
		String screen = device.screen();
		assertTrue(screen, screen.contains("This card is turned off.\nYour card is off\n"));
		assertTrue(screen, screen.contains("Turns back on in\n30 days\n"));
		assertNotNull(image(R.id.overlay).getDrawable());
		assertFalse(toggle().isChecked());
	}

	@Test
	public void historyListsEachChange() {
		open("alex@example.com");
		String screen = history();
		// Today is taken in the bank's time zone from the server data, so the expected date
		// matches the server's calendar even when the test machine's zone differs. The first
		// change is dated 30 days back.
		LocalDate today = LocalDate.now(ZoneId.of(Device.server().data().path("bank").path("timeZone").asText()));
		String onDay = DateTimeFormatter.ofPattern("MM/dd/yyyy").format(today.minusDays(30));
		assertTrue(screen, screen.contains(onDay + "\nCard On\nMobile\n"));
		// The oldest entry comes last, followed by the list's footer.
		assertTrue(screen, screen.contains("Card Off\nWeb\nNo more changes.\n"));
	}

	@Test
	public void refusedSwitchGoesBackAndRecordsNoChange() {
		open("casey@example.com");
		device.click(R.id.toggle_switch);
		// This user's card is already off and the attempt to turn it on is refused with a dialog.
		assertTrue(device.screen(), device.screen().contains("Card 5512 was reported lost"));
		device.tap(device.app.getString(R.string.btn_close));
		// After the dialog closes, the switch goes back to off and the stored flag stays true.
		assertFalse(toggle().isChecked());
		assertTrue(card(2).path("turnedOff").asBoolean());
		String screen = history();
		// The refused attempt adds no history entry.
		assertTrue(screen, screen.contains("Your card has not been turned off or on yet.\n"));
	}
}
