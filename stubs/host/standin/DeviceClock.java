/*
 * Stand-in for the device's clock under Robolectric (test/dev only). Robolectric's paused clock jumps ahead whenever
 * any thread sleeps, so a service polling in the background would use up the whole session at once. Here a sleep on
 * the main thread still advances the clock, while a sleep on a background thread (a running service) waits until
 * the simulated clock has reached its wake-up time, as a device's thread would wait for real time to pass.
 */
package standin;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {
	/** Background threads now sleeping, with the uptime they wake at. */
	static final ConcurrentMap<Thread, Long> sleepers = new ConcurrentHashMap<>();

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		long wake = SystemClock.uptimeMillis() + millis;
		sleepers.put(Thread.currentThread(), wake);
		try {
			while (SystemClock.uptimeMillis() < wake) {
				Thread.sleep(2);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			sleepers.remove(Thread.currentThread());
		}
	}
}
