/*
 * Stand-in for binding to a service under Robolectric (test/dev only). Robolectric records a bindService as a start of
 * the service as well, where Android only binds it. The intents of binds are kept here, so the device host (Device)
 * does not run them as started services.
 */
package standin;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceContext extends ShadowContextImpl {
	static final Set<Intent> binds = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

	@Implementation
	@Override
	protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
		binds.add(service);
		return super.bindService(service, conn, flags);
	}
}
