/*
 * Covers app start and account entry: the splash screen's choice of next screen, the login mode
 * buttons, internet login for both roles, refused logins, and new user registration. afterSplash
 * lets three seconds of main-looper time pass and returns the class the splash starts. Account
 * preferences are written and read directly to set up and verify each case. The retailer login
 * also starts the push registration service by hand and waits for it to store a registration ID.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String afterSplash() {
		Activity splash = Flow.open(SplashActivity.class);
		// The splash waits before moving on, so the main looper is advanced three seconds for its
		// start to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	private static String opened(Activity screen, int button) {
		Flow.click(screen, button);
		return Flow.next(screen).getComponent().getClassName();
	}

	@Test
	public void splashOpensLoginModeOnFirstRunAndSavedRoleLater() {
		prefs("Account").edit().putString("RetailerName", "Ret One").putBoolean("isRetailer", true).commit();
		// With a retailer already stored, the first splash still goes to login mode and wipes
		// Account. Since the second splash, with identical Account contents, opens the main page,
		// the splash tracks first-run state somewhere other than Account.
		assertEquals(LoginModeActivity.class.getName(), afterSplash());
		assertTrue(prefs("Account").getAll().isEmpty());

		prefs("Account").edit().putString("RetailerName", "Ret One").putBoolean("isRetailer", true).commit();
		assertEquals(MainPageActivity.class.getName(), afterSplash());
		// The distributor flag is checked with isRetailer set to false, so the role flags decide
		// the page and not just the presence of a stored name.
		prefs("Account").edit().putBoolean("isRetailer", false).putBoolean("isDistributor", true).commit();
		assertEquals(DistributorMainPageActivity.class.getName(), afterSplash());
	}

	@Test
	public void loginModeOpensInternetLoginOrSmsPage() {
		assertEquals(LoginActivity.class.getName(), opened(Flow.open(LoginModeActivity.class), R.id.btninternetmode));
		assertEquals(SMSMainPageActivity.class.getName(), opened(Flow.open(LoginModeActivity.class), R.id.btnsmsmode));
	}

	@Test
	public void retailerLoginStoresAccountAndRegistersForPush() throws Exception {
		assertTrue(Flow.login("ret1", "ret123") instanceof MainPageActivity);
		SharedPreferences account = prefs("Account");
		assertEquals("ret1", account.getString("Username", null));
		assertEquals("ret123", account.getString("Password", null));
		assertEquals("Ret One", account.getString("RetailerName", null));
		assertEquals("102", account.getString("ClientID", null));
		assertEquals("K102", account.getString("KioskID", null));
		assertEquals("5", account.getString("userTypeID", null));
		// The balance must be a plain number such as "1234.5", with no currency text.
		assertTrue(account.getString("Balance", "").matches("\\d+(\\.\\d+)?"));
		assertTrue(account.getBoolean("isRetailer", false));
		// The default is true, so the assertion passes only if isDistributor was actually stored
		// as false.
		assertFalse(account.getBoolean("isDistributor", true));

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegisterService.class.getName(), service.getComponent().getClassName());
		// Robolectric records the started service without running it, so the service is built and
		// started here with the intent the login sent.
		Robolectric.buildService(RegisterService.class, service).create().startCommand(0, 1);
		// The ID is stored asynchronously, so the test waits for it before checking that it
		// contains the app's package between colons.
		Flow.waitFor(() -> account.getString("regId", null) != null);
		assertTrue(account.getString("regId", "").contains(":com.raldevia:"));
	}

	@Test
	public void distributorLoginOpensDistributorPage() throws Exception {
		assertTrue(Flow.login("dist1", "dist123") instanceof DistributorMainPageActivity);
		SharedPreferences account = prefs("Account");
		assertEquals("101", account.getString("ClientID", null));
		assertEquals("4", account.getString("userTypeID", null));
		assertTrue(account.getBoolean("isDistributor", false));
		assertFalse(account.getBoolean("isRetailer", true));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = Flow.open(LoginActivity.class);
		Flow.click(login, R.id.btnlogin);
		assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
		Flow.type(login, R.id.txtusername, "ret1");
		Flow.click(login, R.id.btnlogin);
		assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
		// Empty fields are refused with a toast alone, before any dialog appears.
		assertNull(ShadowDialog.getLatestDialog());

		ShadowToast.reset();
		Flow.type(login, R.id.txtpassword, "wrong");
		Flow.click(login, R.id.btnlogin);
		assertEquals("Invalid Username or Password", Flow.toast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A wrong password starts nothing and leaves Account empty.
		assertTrue(prefs("Account").getAll().isEmpty());
	}

	@Test
	public void registerNewUserThenSameNameIsRefused() throws Exception {
		LoginActivity login = Flow.open(LoginActivity.class);
		Flow.click(login, R.id.btnregister);
		Activity register = Flow.follow(login);
		assertTrue(register instanceof RegisterActivity);
		// nanoTime keeps the username unique, so the first registration succeeds on every run.
		String user = "new" + System.nanoTime();
		Flow.type(register, R.id.txtusername, user);
		Flow.type(register, R.id.txtpassword, "pw1");
		Flow.type(register, R.id.txtname, "New Shop");
		Flow.type(register, R.id.txtphonenumber, "97" + System.nanoTime() % 100000000);
		Flow.type(register, R.id.txtemailaddress, "new@example.com");
		Flow.type(register, R.id.txtaddress, "1 New Road");
		Flow.click(register, R.id.btnregister);
		AlertDialog[] done = new AlertDialog[1];
		// The one-element array lets the lambda store the dialog it saw. The wait skips progress
		// dialogs and ends only when a non-null, non-progress alert is the latest dialog.
		Flow.waitFor(() -> !((done[0] = ShadowAlertDialog.getLatestAlertDialog()) instanceof ProgressDialog) && done[0] != null);
		assertEquals("Registration Successful !", shadowOf(done[0]).getMessage().toString());

		// The form still holds the same username, so a second submit must be refused as taken.
		Flow.click(register, R.id.btnregister);
		assertEquals("Username Already Taken. Use different username.", Flow.toast());
		// The new account logs in and lands on the retailer main page.
		assertTrue(Flow.login(user, "pw1") instanceof MainPageActivity);
	}
}
