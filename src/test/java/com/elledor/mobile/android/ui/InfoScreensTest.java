/*
 * Opens the information screens the way a signed-in user does, through the slide-out menu or the
 * login screen. The checks cover screen text, the URLs that web views load, and the intents handed
 * to other apps through device.external. The helper open scrolls the menu when the wanted row sits
 * low in the list, then clicks every visible row whose label matches the string resource.
 * PostingWebView replaces WebView.postUrl only in the test that installs it through @Config, so
 * that test can read back the posted URL and body.
 */
package com.elledor.mobile.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.elledor.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ATM locator, direct deposit, EasyHelp, privacy statement and OneRewards, opened as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	private final Device device = new Device();

	/** Signs in and opens a screen from the menu. */
	private void open(String email, int title) {
		SignIn.as(device, email);
		device.click(R.id.btn_logo);
		ListView menu = (ListView) device.current().findViewById(R.id.view_menu);
		// A ListView builds child views only for rows on screen, so these two items, which sit low
		// in the menu, need the list scrolled to its last row first; otherwise getChildCount would
		// not cover them.
		if (title == R.string.title_direct_deposit || title == R.string.title_privacy) {
			menu.setSelection(menu.getCount() - 1);
			device.settle();
		}
		// Only visible children are searched: a title that is off screen is never clicked, and the
		// assertions that follow fail instead. Every matching row is clicked.
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView label = (TextView) menu.getChildAt(i).findViewById(R.id.menu_txt);
			// Rows without a menu_txt label are skipped. contentEquals compares the resource
			// string with the label's CharSequence whatever its concrete type.
			if (label != null && device.app.getString(title).contentEquals(label.getText())) {
				menu.getChildAt(i).performClick();
			}
		}
		device.settle();
	}

	private void pickState(String state) {
		Spinner spinner = (Spinner) device.current().findViewById(R.id.spinner_atm_state);
		// Items are matched with String.equals, so an unknown name selects nothing and the spinner
		// keeps its current state.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (state.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
		}
		device.settle();
	}

	private String base() {
		return Device.server().base();
	}

	@Test
	public void atmLocatorListsSchoolAtmsAndAStatesAtms() {
		open("alex@example.com", R.string.title_atm_locator);
		// The school's ATMs show before any state is picked.
		assertTrue(device.screen(), device.screen().contains("Student Center, 1 College Ave"));
		pickState("New Jersey");
		assertTrue(device.screen(), device.screen().contains("44 Elm St"));
		assertTrue(device.screen(), device.screen().contains("By the front registers"));
		TextView allpoint = (TextView) device.current().findViewById(R.id.atm_allpoint_txt);
		// The first ClickableSpan in the text gets onClick called directly, as a tap on the link
		// would trigger it; it must open AtmPremierViewActivity loading the server's allpoint
		// page.
		ClickableSpan link = ((Spanned) allpoint.getText()).getSpans(0, allpoint.length(), ClickableSpan.class)[0];
		link.onClick(allpoint);
		device.settle();
		assertTrue(device.current() instanceof AtmPremierViewActivity);
		WebView page = (WebView) device.current().findViewById(R.id.webView1);
		assertEquals(base() + "/atm/allpoint", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void stateWithoutAtmsShowsNoAtmFound() {
		open("alex@example.com", R.string.title_atm_locator);
		pickState("Delaware");
		assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.no_atm_found)));
	}

	@Test
	public void directDepositShowsTheNumbers() {
		open("alex@example.com", R.string.title_direct_deposit);
		String screen = device.screen();
		assertTrue(screen, screen.contains("4001002003"));
		assertTrue(screen, screen.contains("123456789"));
		assertTrue(screen, screen.contains("Give these numbers to your employer"));
		assertTrue(screen, screen.contains("1,534.27"));
	}

	@Test
	public void easyHelpTopicOpensItsAnswer() {
		open("alex@example.com", R.string.title_easyhelp);
		// No dialog may still be showing once the topic list has loaded.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(device.screen(), device.screen().contains("Turn your card off right away."));
		device.tap("What do I do if I lose my card?");
		// Tapping a topic hands the answer URL to another app; index 0 works because it is the
		// first outside intent in this test.
		assertEquals(base() + "/easyHelp/answer/card-lost", device.external.get(0).getDataString());
	}

	@Test
	public void menuSearchOpensTheAnswer() {
		SignIn.as(device, "alex@example.com");
		device.click(R.id.btn_logo);
		((EditText) device.current().findViewById(R.id.text_easyhelp)).setText("routing number for my employer");
		device.click(R.id.btn_easyhelp_search);
		// The search text is sent to the server, and the answer it picks opens outside the app.
		assertEquals(base() + "/easyHelp/answer/direct-deposit", device.external.get(0).getDataString());
	}

	@Test
	public void searchWithoutAnswerShowsAToast() {
		SignIn.as(device, "alex@example.com");
		device.click(R.id.btn_logo);
		((EditText) device.current().findViewById(R.id.text_easyhelp)).setText("zebra");
		device.click(R.id.btn_easyhelp_search);
		// A query without an answer sends no intent and shows the generic error toast.
		assertTrue(device.external.isEmpty());
		assertEquals(device.app.getString(R.string.message_unknown_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyFromLoginShowsThePolicyAndMailsOut() {
		device.launch();
		// Without signing in, btn_positive on the login screen opens the privacy statement.
		device.click(R.id.btn_positive);
		assertTrue(device.current() instanceof PrivacyStatementActivity);
		WebView page = (WebView) device.current().findViewById(R.id.privacy);
		assertEquals(base() + "/privacyPolicy/ElleDor", shadowOf(page).getLastLoadedUrl());
		// The page's WebViewClient is called directly with a mailto link. The app must turn the
		// link into an ACTION_SEND intent with the address as the first EXTRA_EMAIL entry.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@elledor.example");
		device.settle();
		Intent mail = device.external.get(0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("privacy@elledor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void partnerGetsTheSecondTab() {
		// This user's privacy screen gains a second tab labelled tab_cubi_bank, whose page is the
		// partner policy.
		open("casey@example.com", R.string.title_privacy);
		assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.tab_cubi_bank)));
		// Robolectric's TabHost takes no taps on its tabs: the tab is picked as a tap picks it.
		((TabHost) device.current().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		device.settle();
		WebView page = (WebView) device.current().findViewById(R.id.privacy);
		assertEquals(base() + "/privacyPolicy/CUBI", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void backWithTheMenuOpenOnlyAsksToLogOut() {
		// The camera feature is turned on before sign-in; the titles below include the
		// check-capture screen, which is reached through the menu.
		shadowOf(device.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		SignIn.as(device, "alex@example.com");
		// 0 stands for the home screen reached right after sign-in, so the first round navigates
		// nowhere.
		int[] titles = {0, R.string.title_transfer_money, R.string.title_bill_pay, R.string.title_menu_greendot,
				R.string.title_atm_locator, R.string.title_menu_check_capture, R.string.title_card_onoff_switch,
				R.string.title_easyhelp, R.string.title_privacy};
		for (int title : titles) {
			if (title != 0) {
				ListView menu = (ListView) device.current().findViewById(R.id.view_menu);
				String text = device.app.getString(title);
				// Scrolls row by row until the title appears on its own line of screen text, or
				// until every row has been tried; the surrounding newlines keep a title from
				// matching inside longer text.
				for (int i = 0; !device.screen().contains("\n" + text + "\n") && i < menu.getCount(); i++) {
					menu.setSelection(i);
					device.settle();
				}
				// The menu is still open from the previous round, because No on the dialog leaves
				// it showing, so the item can be tapped directly.
				device.tap(text);
			}
			Activity screen = device.current();
			String shown = device.screen();
			device.tap("Menu");
			// Back with the menu open must keep the same activity, show the log-out dialog and
			// leave the menu open. After No, the text shown before the menu opened must still lead
			// the screen.
			device.back();
			assertSame(shown, screen, device.current());
			assertTrue(device.screen(), device.screen().contains("[dialog]\nLog Out\nAre you sure you want to log out?\n"));
			assertTrue(shown, ((BaseActivity) screen).getSlidingMenu().isMenuShowing());
			device.tap("No");
			assertTrue(device.screen(), device.screen().startsWith(shown));
		}
	}

	/** Robolectric's WebView, keeping what the page posts. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Hold the arguments of the last postUrl call; both stay null until the page posts.
		 */
		String postedUrl;
		byte[] posted;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			posted = data;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void oneRewardsPostsTheParameters() {
		SignIn.as(device, "alex@example.com");
		Intent i = new Intent(device.app, OneRewardActivity.class);
		// The activity reads the target URL and the form body from extras whose keys are prefixed
		// with the package name.
		i.putExtra(device.app.getPackageName() + ".URL", base() + "/oneRewards/sso");
		i.putExtra(device.app.getPackageName() + ".PARAMS", "user=alex&token=abc");
		device.launch(i);
		WebView page = (WebView) device.current().findViewById(R.id.webview);
		PostingWebView shadow = Shadow.extract(page);
		assertEquals(base() + "/oneRewards/sso", shadow.postedUrl);
		// new String decodes with the default charset; the body is plain ASCII, so the text
		// matches what was passed in.
		assertEquals("user=alex&token=abc", new String(shadow.posted));
	}
}
