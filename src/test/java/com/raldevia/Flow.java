/*
 * Gathers the steps every screen test repeats: starting the backend, building activities through
 * their full lifecycle, typing and clicking, logging in, and following the Intent a screen
 * started. waitFor is the one place time passes, running the main looper until a condition holds;
 * next, follow, toast and serverFails all build on it. serverFails swaps every backend reply for a
 * fixed one during a step and restores normal replies afterwards.
 */
package com.raldevia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helper: the backend stand-in, screens opened as the app opens them, the looper run until done. */
final class Flow {
	/** A reply that is not the JSON array the screens read. */
	static final String NOT_AN_ARRAY = "{\"Result\":\"FAILED\"}";

	static void startBackend() {
		backend.Backend.start();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume, so its start-up work has
		// already been triggered when the screen is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, with the same Intent. */
	static Activity follow(Activity from) throws Exception {
		Intent next = next(from);
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Logs in through LoginActivity and returns the main page it opens. */
	static Activity login(String username, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.txtusername, username);
		type(login, R.id.txtpassword, password);
		login.findViewById(R.id.btnlogin).performClick();
		return follow(login);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds; the final assert fails with "timed out" if the condition
		// still does not hold.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling runs tasks posted to the main thread, such as background results. The short
			// sleep lets other threads make progress.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static Intent next(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent from the shadow's queue, so each call returns
		// the next activity started.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the step with the backend answering every call with the reply; the screen reports the failure and closes its progress dialog. */
	static void serverFails(String reply, Runnable step) {
		backend.Backend.outage = reply;
		try {
			ShadowToast.reset();
			step.run();
			waitFor(() -> Constants.SERVER_PROBLEM.equals(ShadowToast.getTextOfLatestToast()));
			Dialog last = ShadowDialog.getLatestDialog();
			assertFalse(last instanceof ProgressDialog && last.isShowing());
		} finally {
			// The finally block clears the outage even when the step or an assertion throws, so
			// later steps get normal replies.
			backend.Backend.outage = null;
		}
	}
}
