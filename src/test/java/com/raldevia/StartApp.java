/*
 * Starts the local backend, builds the splash activity under Robolectric and runs the main looper
 * forward three seconds so that work the splash posted in that time can run. It then builds
 * whatever activity the splash started, passing it the same intent, and prints the text of every
 * visible text view in that activity's window. The output is only printed; the test asserts
 * nothing.
 */
package com.raldevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The start: the host's part only. Starts the backend stand-in, launches the app, lets the splash pass. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This sets the domain.url and app.server.url system properties and returns the base URL.
		// Later calls return the same URL without starting a second server.
		System.out.println("Backend stand-in at " + backend.Backend.start());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The splash must have started an activity with an explicit component by this point,
		// because the next line reads its class name.
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Passing the intent gives the new screen the extras the splash sent.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen opened: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks depth first. A view that is not visible is skipped together with all of its children,
	 * and empty texts are not printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
