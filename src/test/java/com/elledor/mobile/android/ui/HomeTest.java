/*
 * Drives the signed-in home screen through a Device that launches the app and performs taps,
 * clicks and scrolls. Each test checks the text the screen shows and the server data that the
 * app's requests change. The alex field is the first user's JSON record in the server data.
 * Several tests edit that record before signing in so the app loads the edited values, and
 * afterwards read it back to see what the app reported. Every test starts with SignIn.as, which
 * logs in from the login screen.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.TransactionBean;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home screen: balance, paged recent activity, transaction detail and the marketing banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * JUnit builds a new instance for each test method, so each test drives its own Device.
	 */
	private final Device device = new Device();
	/**
	 * Jackson's path and get hand back the node held in the tree, not a copy, so the removeAll
	 * calls below edit the data itself, and the pageViews checks read what the app recorded there.
	 */
	private final JsonNode alex = Device.server().data().path("users").get(0);

	@Test
	public void recentActivityPagesBackToTheLastPage() {
		SignIn.as(device, "alex@example.com");
		assertTrue(device.screen(), device.screen().contains("Available balance\n$1,534.27"));
		ListView list = (ListView) device.current().findViewById(R.id.list_transactions);
		// Selecting the row two from the end is what the test relies on to make the list ask for
		// its next page; four rounds reach the end message for this user's data.
		for (int scroll = 0; scroll < 4; scroll++) {
			list.setSelection(list.getCount() - 2);
			device.settle();
		}
		assertTrue(device.screen(), device.screen().contains("No more transactions."));
		List<String> shown = new ArrayList<>();
		// Only positions between the header and footer views are read, because those rows hold
		// TransactionBean items and the header and footer rows do not; with 1 header, 1 footer and
		// 10 items, getCount is 12 and i runs 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			shown.add(((TransactionBean) list.getItemAtPosition(i)).getDesc().get(0));
		}
		List<String> all = new ArrayList<>();
		// The expected list is the first description of each transaction in server order. Equality
		// shows that every page was appended once, in order, with no gaps or repeats.
		alex.path("transactions").forEach(t -> all.add(t.path("desc").get(0).asText()));
		assertEquals(all, shown);
	}

	@Test
	public void noTransactionsSaysSo() {
		SignIn.as(device, "casey@example.com");
		// For a user with no transactions, the balance is followed directly by the empty-list
		// message.
		assertTrue(device.screen(), device.screen().contains("$75.10\nYou have no transactions yet."));
	}

	@Test
	public void tappingARowShowsItsDetailAndBackReturns() {
		SignIn.as(device, "alex@example.com");
		device.tap("Hudson State University");
		// The expected date is three days before today in US Eastern time, formatted MM/dd/yyyy;
		// for a run on the 10th of a month the screen must show the 7th.
		String day = LocalDate.now(ZoneId.of("US/Eastern")).minusDays(3).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		assertTrue(device.screen(), device.screen().contains(day + "\nDirect Deposit\nTo: Checking\nFrom: Hudson State University\n"
				+ "Note: Spring refund\n$850.00\nHudson State University\nRefund"));
		TextView amount = (TextView) device.current().findViewById(R.id.transaction_amount);
		// A credit amount must be drawn in the transaction_positive color, not just labelled.
		assertEquals(device.app.getResources().getColor(R.color.transaction_positive), amount.getCurrentTextColor());
		device.click(R.id.btn_back);
		assertEquals(RecentActivityActivity.class, device.current().getClass());
	}

	@Test
	public void tappingARowWithoutDescriptionsShowsItsDetail() {
		((ArrayNode) alex.path("transactions").get(0).path("desc")).removeAll();
		SignIn.as(device, "alex@example.com");
		device.click(R.id.transaction_desc2_neg);
		assertEquals(device.screen(), RecentActivityDetailActivity.class, device.current().getClass());
		assertTrue(device.screen(), device.screen().contains("Debit Card Purchase\nTo: Corner Cafe\nFrom: Checking\n$4.75"));
	}

	@Test
	public void bannerContinuesOnCloseAndOpensTheScreenItNames() {
		SignIn.as(device, "alex@example.com");
		assertTrue(device.screen(), device.screen().contains("Add cash at the store with a MoneyPak"));
		SlidingDrawer drawer = (SlidingDrawer) device.current().findViewById(R.id.dashboard_slidingDrawer);
		drawer.open();
		assertTrue(device.screen(), device.screen().contains("Not now"));
		assertNotNull(((ImageView) device.current().findViewById(R.id.marketing_contentImage)).getDrawable());
		// Closing the drawer after it was opened counts as one page view. settle lets the request
		// finish before the count is read.
		drawer.close();
		device.settle();
		assertEquals(1, alex.path("pageViews").size());
		// Opening the drawer again and tapping the image must not add a second view; it marks the
		// first view as clicked instead.
		drawer.open();
		device.click(R.id.marketing_contentImage);
		assertEquals(MoneyPakActivity.class, device.current().getClass());
		assertEquals(1, alex.path("pageViews").size());
		assertTrue(alex.path("pageViews").get(0).path("clicked").asBoolean());
	}

	@Test
	public void bannerWithAnExternalUrlOpensTheBrowser() {
		((ArrayNode) alex.path("marketing")).removeAll().add(3);
		SignIn.as(device, "alex@example.com");
		((SlidingDrawer) device.current().findViewById(R.id.dashboard_slidingDrawer)).open();
		device.click(R.id.marketing_contentImage);
		// The last intent handed to another app must be a VIEW of the server base with the
		// via=externalurl query.
		Intent browser = device.external.get(device.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Device.server().base() + "/cardOnOff/info?via=externalurl", browser.getDataString());
		assertTrue(alex.path("pageViews").get(0).path("clicked").asBoolean());
	}

	@Test
	public void snoozeRecordsItAndTheBannerGoes() {
		SignIn.as(device, "alex@example.com");
		((SlidingDrawer) device.current().findViewById(R.id.dashboard_slidingDrawer)).open();
		// Snoozing hides the banner, adds the banner's id to the user's snoozed list and flags the
		// first page view as snoozed.
		device.tap("Not now");
		assertFalse(device.screen(), device.screen().contains("Add cash at the store with a MoneyPak"));
		assertEquals("1", alex.path("snoozed").get(0).asText());
		assertTrue(alex.path("pageViews").get(0).path("snoozed").asBoolean());
	}
}
