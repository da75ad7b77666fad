package unc.android.umusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.setting.WifiApManager;

/**
 * Starts the app as Android would and runs the main looper while the app's threads work. The
 * app keeps state in statics, which live on from test to test in one sandbox: they are reset
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected ServiceController<UMusicService> service;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		set(WifiApManager.class, null, "instance", null);
		set(PlayListManager.class, PlayListManager.getInstance(), "context", app);
		PlayListManager.getInstance().setPlayList(new java.util.ArrayList(), -2);
		set(PlayListManager.class, PlayListManager.getInstance(), "currentPosition", -1);
		AppState.clear();
	}

	@After
	public void stopApp() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Creates the services the app asked to start, as the system would. */
	protected void startServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(UMusicService.class.getName())) {
				service = Robolectric.buildService(UMusicService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	/** Lets real time pass while the main looper runs what falls due. */
	protected static void idle(long millis) {
		for (long spent = 0; spent < millis; spent += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the looper until the condition holds; fails after the time-out. */
	protected static void waitFor(String what, long millis, BooleanSupplier condition) {
		for (long spent = 0; !condition.getAsBoolean(); spent += 50) {
			if (spent > millis) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(50);
		}
	}

	/** The texts a person sees on the screen, in order. */
	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
