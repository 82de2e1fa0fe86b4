/*
 * Stand-in for the device that hosts the app under Robolectric (test/dev only). Robolectric records the activities
 * and services the app starts but runs none of them; this host does that part: it launches each started activity
 * over the one that started it and closes finished ones, runs each started service (an IntentService's work on a
 * thread of its own, as Android does), binds bound ones, runs AsyncTasks on background threads, and settles: it waits
 * until the screen is idle, letting short pauses (up to SHORT_WAIT_MS) pass. Intents for other apps (a browser, mail)
 * are kept in `external`. screen() tells what the screen shows.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public class Device {
	public static final long SHORT_WAIT_MS = 10000;

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Intent> external = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Class<?>, Service> running = new HashMap<>();
	private final Set<Thread> workers = ConcurrentHashMap.newKeySet();
	private int startId;

	/** The stand-in web services, started once on a free loopback port that the app is pointed at. */
	public static StandInServer server() {
		try {
			return StandInServer.shared();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's singletons, which a new process starts without; Robolectric keeps static fields from one app to the next. */
	private static final String[] SINGLETONS = {"com.elledor.mobile.android.common.TrustDefenderProfiler",
			"com.elledor.mobile.android.common.AnalyticsTracker", "com.elledor.mobile.android.ui.util.TermsCache",
			"com.elledor.mobile.android.ui.util.MarketingMessageManager"};

	/** A device with the app started afresh, and the stand-in web services' data as in their data file. */
	public Device() {
		server().reset();
		try {
			for (String name : SINGLETONS) {
				java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ShadowPausedAsyncTask.overrideExecutor(this::work);
		try {
			ServiceInfo[] declared = app.getPackageManager()
					.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
			for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
				Class<?> cls = Class.forName(info.name);
				if (IntentService.class.isAssignableFrom(cls)) continue;
				IBinder binder = service(cls).onBind(new Intent(app, cls));
				if (binder != null) {
					shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app's launcher activity, as tapping its icon does. */
	public Activity launch() {
		return launch(launcher());
	}

	/** The intent of the app's launcher activity. */
	public Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	public Activity launch(Intent intent) {
		open(intent);
		settle();
		return current();
	}

	/** Opens the activity the intent names, without waiting for anything that follows. */
	public void open(Intent intent) {
		start(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Waits until nothing more happens without the user, letting pauses of up to SHORT_WAIT_MS pass. */
	public void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int round = 0; round < 100000; round++) {
			main.idle();
			if (startPending()) continue;
			if (closeFinished()) continue;
			long busy = workers.stream().filter(t -> !DeviceClock.sleepers.containsKey(t)).count();
			if (busy > 0) {
				pause(2);
				continue;
			}
			long now = SystemClock.uptimeMillis();
			long next = DeviceClock.sleepers.entrySet().stream().filter(e -> workers.contains(e.getKey()))
					.mapToLong(Map.Entry::getValue).min().orElse(Long.MAX_VALUE);
			Duration delayed = main.getNextScheduledTaskTime();
			if (delayed.toMillis() > 0) next = Math.min(next, delayed.toMillis());
			if (next != Long.MAX_VALUE && next - now <= SHORT_WAIT_MS) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, next - now)));
				pause(5);
				continue;
			}
			return;
		}
	}

	/** Lets time pass on the device, as when the user leaves it alone. */
	public void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		pause(20);
		settle();
	}

	public void back() {
		current().onBackPressed();
		settle();
	}

	/** The user leaves the app, as with the home key, and comes back to the same screen before anything the app started while away has run. */
	public void leaveAndReturn() {
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.pause().stop();
		top.restart().resume();
		settle();
	}

	/** The user turns the device; the screen is made again for the new orientation, as Android does. */
	public void rotate() {
		boolean land = app.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
		stack.get(stack.size() - 1).configurationChange();
		settle();
	}

	public void click(int id) {
		View v = current().findViewById(id);
		if (v == null) throw new IllegalStateException("no view " + id + " on " + current());
		v.performClick();
		settle();
	}

	/** Taps the view that shows the text, in the dialog over the screen if one shows, else on the screen. */
	public void tap(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
		if (v == null) v = find(current().getWindow().getDecorView(), text);
		if (v == null) throw new IllegalStateException("nothing shows \"" + text + "\" on\n" + screen());
		press(v);
		settle();
	}

	/** As a touch does, a tap on a view that takes no clicks reaches the clickable view or list row around it; a disabled one does nothing. */
	private static void press(View v) {
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.isClickable()) {
				if (at.isEnabled()) at.performClick();
				return;
			}
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		if (v.isEnabled()) v.performClick();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** What the screen shows: the activity's texts, then those of a dialog over it. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity a = current();
		out.append("[").append(a == null ? "no screen" : a.getClass().getSimpleName()).append("]\n");
		if (a != null) texts(a.getWindow().getDecorView(), out);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			out.append("[dialog]\n");
			texts(d.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText();
			if (s.length() == 0 && v instanceof EditText && t.getHint() != null) s = "(" + t.getHint() + ")";
			if (s.length() > 0) out.append(v instanceof EditText ? "[" + s + "]" : s).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
		}
	}

	private boolean startPending() {
		ShadowApplication shadow = shadowOf(app);
		// Robolectric hands started activities back last first; they open in the order they were started, and before
		// the services started with them run, as a device's screen changes faster than a service's request is answered.
		List<Intent> started = new ArrayList<>();
		for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) started.add(0, i);
		started.forEach(this::start);
		if (!started.isEmpty()) return true;
		Intent i = shadow.getNextStoppedService();
		if (i != null) {
			Service s = running.remove(componentClass(i));
			if (s != null) s.onDestroy();
			return true;
		}
		i = shadow.getNextStartedService();
		if (i != null) {
			if (!DeviceContext.binds.remove(i)) runService(i);
			return true;
		}
		return false;
	}

	private void start(Intent intent) {
		Class<?> cls = componentClass(intent);
		if (cls == null) {
			external.add(intent);
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) close(stack.size() - 1);
					break;
				}
			}
		}
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && top.get().isResumed()) top.pause();
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		stack.add(c);
		c.setup();
		if (top != null && !top.get().isFinishing()) top.stop();
	}

	private boolean closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				close(i);
				if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
				return true;
			}
		}
		return false;
	}

	private void close(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		if (index == stack.size() && c.get().isResumed()) c.pause();
		c.stop().destroy();
	}

	private Class<?> componentClass(Intent intent) {
		ComponentName name = intent.getComponent();
		if (name == null) return null;
		try {
			return Class.forName(name.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private Service service(Class<?> cls) {
		@SuppressWarnings("unchecked")
		Class<? extends Service> sc = (Class<? extends Service>) cls;
		return running.computeIfAbsent(cls, k -> Robolectric.buildService(sc).create().get());
	}

	private void runService(Intent intent) {
		Class<?> cls = componentClass(intent);
		if (cls == null) return;
		if (!IntentService.class.isAssignableFrom(cls)) {
			service(cls).onStartCommand(intent, 0, ++startId);
			return;
		}
		@SuppressWarnings("unchecked")
		IntentService s = Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().get();
		work(() -> {
			try {
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(s, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			} finally {
				new android.os.Handler(Looper.getMainLooper()).post(s::onDestroy);
			}
		});
	}

	private void work(Runnable r) {
		Thread t = new Thread(() -> {
			try {
				r.run();
			} finally {
				workers.remove(Thread.currentThread());
			}
		});
		workers.add(t);
		t.start();
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
