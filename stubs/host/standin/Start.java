/*
 * The README's start command (test/dev only): starts the stand-in web services, launches the app from its launcher
 * activity on the Robolectric device stand-in and prints what the screen shows, first as the app opens, then once
 * it settles. Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Device device = new Device();
		System.out.println("Web services: " + System.getProperty("elledor.rest.base"));
		device.open(device.launcher());
		System.out.println(device.screen());
		device.settle();
		System.out.println(device.screen());
	}
}
