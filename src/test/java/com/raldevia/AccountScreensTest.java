/*
 * Drives four account screens through Robolectric against the backend started before each test,
 * checking what each screen shows and where it navigates. Each test logs in with a seeded account
 * through Flow, opens the screen directly, and uses Flow.waitFor to wait for data loaded in the
 * background before reading views. Server failures injected with Flow.serverFails check the
 * screens' fallbacks. The dialog helper waits past the progress dialog to the result dialog.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: bank details, request balance, contact us, change password (commission history: AdapterRulesTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void bankDetailsListsBothBanks() throws Exception {
		Flow.login("ret1", "ret123");
		ListView list = Flow.open(BankDetailsActivity.class).findViewById(R.id.listView1);
		// The adapter appears only once the bank list has arrived, so its presence marks the load
		// as finished.
		Flow.waitFor(() -> list.getAdapter() != null);
		List<String> banks = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with a null convertView, so its text comes straight from the
			// adapter's data at that position; the expected list also fixes the order.
			View row = list.getAdapter().getView(i, null, list);
			banks.add(((TextView) row.findViewById(R.id.txtbankname)).getText() + " " + ((TextView) row.findViewById(R.id.txtaccno)).getText());
		}
		assertEquals(Arrays.asList("State Bank of India 30123456789", "HDFC Bank 50100123456789"), banks);
	}

	@Test
	public void requestBalanceToChosenBank() throws Exception {
		Flow.login("ret2", "ret234");
		Activity[] failed = new Activity[1];
		// Opening the screen while the server fails leaves the bank spinner unloaded, so this copy
		// has no bank to choose.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> failed[0] = Flow.open(RequestBalanceActivity.class));
		for (int id : new int[] { R.id.txtamountdeposited, R.id.txttransactionid, R.id.txtcity })
			Flow.type(failed[0], id, "500");
		// Every text field holds a value here, so the toast shows that the missing bank alone
		// blocks the request.
		Flow.click(failed[0], R.id.btnrequest);
		assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
		Activity screen = Flow.open(RequestBalanceActivity.class);
		Spinner banks = screen.findViewById(R.id.spnbanknameaccno);
		Flow.waitFor(() -> banks.getAdapter() != null);
		assertEquals(2, banks.getCount());
		banks.setSelection(1);
		assertEquals("HDFC Bank-50100123456789", banks.getSelectedItem());
		// A nanoTime-based transaction id makes each run send a different one.
		Flow.type(screen, R.id.txttransactionid, "UTR" + System.nanoTime());
		Flow.type(screen, R.id.txtcity, "Pune");
		Flow.click(screen, R.id.btnrequest);
		// Amount is left empty on purpose; with bank, id and city set, the amount check is the one
		// that fires.
		assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
		Flow.type(screen, R.id.txtamountdeposited, "500");
		AlertDialog done = dialog(screen, R.id.btnrequest);
		assertEquals("Balance Requested Successfully !", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MainPageActivity.class.getName(), Flow.next(screen).getComponent().getClassName());
	}

	@Test
	public void contactUsShowsDetailsAndReturnsToParent() throws Exception {
		Flow.login("dist1", "dist123");
		// The parent extra decides where Back leads, and DistributorPage must lead to the
		// distributor main page.
		Activity screen = Flow.open(GetContactDetailsActivity.class, new Intent().putExtra("parent", "DistributorPage"));
		TextView name = screen.findViewById(R.id.txtcontactname);
		// Contact details load in the background, so a non-empty name marks the load as done.
		Flow.waitFor(() -> name.length() > 0);
		assertEquals("Recharge Head Office", name.getText().toString());
		assertEquals("1800123456", ((TextView) screen.findViewById(R.id.txtcontactphone)).getText().toString());
		assertEquals("support@recharge.example", ((TextView) screen.findViewById(R.id.txtcontactemail)).getText().toString());
		assertEquals("1 Main Street, Pune", ((TextView) screen.findViewById(R.id.txtcontactaddress)).getText().toString());
		screen.onBackPressed();
		assertEquals(DistributorMainPageActivity.class.getName(), Flow.next(screen).getComponent().getClassName());
	}

	@Test
	public void changePasswordStoresNewPassword() throws Exception {
		// A new user name per run keeps registration from meeting a name left by an earlier run.
		String user = "cp" + System.nanoTime();
		assertTrue(UserRegistration.invokeTestLogin(user, "old1", "Pat Kale", "9711111111", "pat@example.com", "Pune", "UserRegistration")
				.contains("SUCCESS"));
		Flow.login(user, "old1");
		Activity screen = Flow.open(ChangePasswordActivity.class, new Intent().putExtra("parent", "MainPage"));
		Flow.type(screen, R.id.txtoldpassword, "old1");
		Flow.type(screen, R.id.txtnewpassword, "new2");
		// Confirm differs from the new password, so the screen must refuse with a toast.
		Flow.type(screen, R.id.txtconfirmpassword, "new3");
		Flow.click(screen, R.id.btnchangepassword);
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
		Flow.type(screen, R.id.txtconfirmpassword, "new2");
		Flow.click(screen, R.id.btnchangepassword);
		assertEquals(MainPageActivity.class.getName(), Flow.next(screen).getComponent().getClassName());
		assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
		// The new password is also written to the Account preferences, and a fresh login with it
		// must reach the retailer main page.
		assertEquals("new2", screen.getSharedPreferences("Account", 0).getString("Password", null));
		assertTrue(Flow.login(user, "new2") instanceof MainPageActivity);
	}

	/**
	 * Remembers the dialog showing before the click, then waits for a newer one that is not the
	 * ProgressDialog shown while the request runs. The dialog returned is therefore the result.
	 */
	private static AlertDialog dialog(Activity screen, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Flow.click(screen, button);
		AlertDialog[] shown = new AlertDialog[1];
		Flow.waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != before && !(shown[0] instanceof ProgressDialog));
		return shown[0];
	}
}
