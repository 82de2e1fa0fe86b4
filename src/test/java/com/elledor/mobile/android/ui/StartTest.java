/*
 * Covers app start-up. A launch asks the server whether this app version is allowed, and login
 * appears only after a positive answer. An unlisted version keeps the splash screen up with an
 * upgrade button. A server that does not answer keeps the splash up with a try-again button.
 * Leaving and returning during the splash must still end on login.
 */
package com.elledor.mobile.android.ui;


import com.elledor.mobile.android.R;

import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: splash, version check against the web services, login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Device device = new Device();

	@Test
	public void launchChecksTheVersionAndOpensLogin() {
		device.launch();
		assertTrue(device.screen(), device.current() instanceof LoginActivity);
	}

	@Test
	public void unlistedVersionOffersTheUpgrade() throws Exception {
		((ArrayNode) Device.server().data().path("versions").path("enabled")).removeAll();
		device.launch();
		assertTrue(device.screen(), device.current() instanceof SplashActivity);
		assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.btn_upgrade)));
	}

	@Test
	public void noAnswerOffersTryAgainWhichReachesLogin() throws Exception {
		int port = Device.server().port();
		// The server is down only for the launch, and finally restarts it on the same port even if
		// launch throws, so Try again can reach it.
		Device.server().stop();
		try {
			device.launch();
		} finally {
			Device.server().start(port);
		}
		assertTrue(device.current() instanceof SplashActivity);
		assertTrue(device.screen(), device.screen().contains(device.app.getString(R.string.message_unable_to_connect)));
		device.tap(device.app.getString(R.string.btn_tryagain));
		assertEquals(LoginActivity.class, device.current().getClass());
	}

	@Test
	public void leavingTheSplashBrieflyStillReachesLogin() {
		device.open(device.launcher());
		// The splash is left and returned to before it finishes; the launch flow must still end on
		// login.
		device.leaveAndReturn();
		assertEquals(device.screen(), LoginActivity.class, device.current().getClass());
	}
}
