/*
 * Exercises the distributor's screens end to end: registering clients, listing them, recharging
 * them from the distributor's own balance, and recording cash collected from a retailer. A
 * nanoTime suffix makes every name and id unique per run, so rows from earlier runs do not match.
 * Each form is first driven into an error, such as a bad email, a taken username, an unloaded
 * client list or a server failure, and then completed. Balances are read from the Account
 * preferences before and after to check the amount deducted.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the distributor adds, lists and recharges retailers and distributors, and collects cash. */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void retailersAddedRechargedAndCashCollected() throws Exception {
		Flow.login("dist1", "dist123");
		String n = String.valueOf(System.nanoTime()), first = "Ret A" + n;
		Activity register = Flow.open(RetailerRegistrationActivity.class);
		// The email has no @ sign, which the form rejects with a toast.
		fill(register, "ra" + n, first, "ra.example.com");
		Flow.click(register, R.id.btnregister);
		assertEquals("Enter Valid Email ID", ShadowToast.getTextOfLatestToast());
		fill(register, "ra" + n, first, "ra@example.com");
		assertEquals("Registration Successful !", message(dialog(register, R.id.btnregister)));
		fill(register, "rb" + n, "Ret B" + n, "rb@example.com");
		assertEquals("Registration Successful !", message(dialog(register, R.id.btnregister)));
		ListView retailers = list(Flow.open(ShowRetailerActivity.class));
		row(retailers, R.id.txtclientname, first);
		row(retailers, R.id.txtclientname, "Ret B" + n);

		noClientToPick(RetailerRechargeActivity.class, "Select Retailer");
		Activity recharge = Flow.open(RetailerRechargeActivity.class);
		BigDecimal before = balance(recharge);
		String txn = fillRecharge(recharge, R.id.spnretailerid, first, "100", "2");
		AlertDialog done = dialog(recharge, R.id.btnregister);
		assertTrue(message(done).startsWith("Transaction ID: " + txn + "\n"));
		// Recharging 100 at 2 percent takes 100 plus 2, that is 102, from the distributor.
		// compareTo ignores scale, so a balance written as 898.00 still equals 898.
		assertEquals(0, before.subtract(new BigDecimal("102")).compareTo(balance(recharge)));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(DistributorMainPageActivity.class.getName(), Flow.next(recharge).getComponent().getClassName());

		Activity cash = Flow.open(UpdateCashActivity.class);
		View due = row(list(cash), R.id.txtclientname, first);
		assertEquals("100", text(due, R.id.txtamounttocollect));
		assertEquals(View.VISIBLE, due.findViewById(R.id.btnupdatecash).getVisibility());
		// The collect button starts the cash entry screen for this row, which follow opens with
		// the same Intent.
		due.findViewById(R.id.btnupdatecash).performClick();
		Activity add = Flow.follow(cash);
		assertEquals(first, ((TextView) add.findViewById(R.id.txtclientname)).getText().toString());
		Flow.type(add, R.id.edtamount, "40");
		Flow.type(add, R.id.edtcomment, "part paid");
		// The first submit runs under a server failure; the dialog helper below submits again with
		// the backend answering normally.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(add, R.id.btnupdate));
		AlertDialog added = dialog(add, R.id.btnupdate);
		assertEquals("Cash Collecttion Added Successfully", message(added));
		added.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity again = Flow.follow(add);
		// Collecting 40 of the 100 due leaves 60 in the refreshed list.
		assertEquals("60", text(row(list(again), R.id.txtclientname, first), R.id.txtamounttocollect));
	}

	@Test
	public void distributorAddedListedAndRecharged() throws Exception {
		Flow.login("dist1", "dist123");
		String n = String.valueOf(System.nanoTime()), name = "Dist " + n;
		Activity register = Flow.open(DistributorRegistrationActivity.class);
		// ret1 already exists, so registration must refuse. The toast is awaited because it
		// appears only after the background reply.
		fill(register, "ret1", name, "d@example.com");
		Flow.click(register, R.id.btnregister);
		Flow.waitFor(() -> "Username Already Taken. Use different username.".equals(ShadowToast.getTextOfLatestToast()));
		fill(register, "d" + n, name, "d@example.com");
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(register, R.id.btnregister));
		assertEquals("Registration Successful !", message(dialog(register, R.id.btnregister)));
		row(list(Flow.open(ShowDistributorActivity.class)), R.id.txtclientname, name);

		noClientToPick(DistributorRechargeActivity.class, "Select Distributor");
		Activity recharge = Flow.open(DistributorRechargeActivity.class);
		BigDecimal before = balance(recharge);
		String txn = fillRecharge(recharge, R.id.spndistributorid, name, "200", "1");
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(recharge, R.id.btnregister));
		assertTrue(message(dialog(recharge, R.id.btnregister)).startsWith("Transaction ID: " + txn + "\n"));
		// Recharging 200 at 1 percent deducts 202.
		assertEquals(0, before.subtract(new BigDecimal("202")).compareTo(balance(recharge)));
	}

	private static void fill(Activity form, String user, String name, String email) {
		Flow.type(form, R.id.txtusername, user);
		Flow.type(form, R.id.txtpassword, "pw1");
		Flow.type(form, R.id.txtname, name);
		Flow.type(form, R.id.txtphonenumber, "9722222222");
		Flow.type(form, R.id.txtemailaddress, email);
		Flow.type(form, R.id.txtaddress, "5 Lake Road, Pune");
	}

	/** Picks the client and fills the form; returns the transaction id typed. */
	private static String fillRecharge(Activity form, int spinner, String client, String amount, String percent) {
		// The loop selects the last item whose text ends with a dash and the client's name. The
		// assert fails if no item matched.
		Spinner clients = form.findViewById(spinner);
		Flow.waitFor(() -> clients.getAdapter() != null);
		for (int i = 0; i < clients.getCount(); i++)
			if (clients.getItemAtPosition(i).toString().endsWith("-" + client))
				clients.setSelection(i);
		assertTrue(clients.getSelectedItem().toString().endsWith("-" + client));
		return fillAmounts(form, amount, percent);
	}

	private static String fillAmounts(Activity form, String amount, String percent) {
		// The nanoTime-based id makes each recharge send a new transaction id.
		String txn = "T" + System.nanoTime();
		Flow.type(form, R.id.txtrechargeamount, amount);
		Flow.type(form, R.id.txtrechargepercent, percent);
		Flow.type(form, R.id.txttransid, txn);
		Flow.type(form, R.id.txtpaymode, "Cash");
		return txn;
	}

	/** With the client list failing to load, the recharge form asks for a client instead of sending none. */
	private static void noClientToPick(Class<? extends Activity> screen, String toast) {
		// The outage lasts through the click, so the client list never loads. The finally block
		// restores normal replies even when an assertion fails.
		backend.Backend.outage = Flow.NOT_AN_ARRAY;
		try {
			Activity form = Flow.open(screen);
			// Waits for the toast from the failed load, then clears toasts so the assertion sees
			// only the one from the click.
			Flow.toast();
			fillAmounts(form, "100", "1");
			ShadowToast.reset();
			Flow.click(form, R.id.btnregister);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		} finally {
			backend.Backend.outage = null;
		}
	}

	private static BigDecimal balance(Activity screen) {
		// The balance is kept as text in the Account preferences; an empty or missing value makes
		// the BigDecimal constructor throw.
		return new BigDecimal(screen.getSharedPreferences("Account", 0).getString("Balance", ""));
	}

	private static ListView list(Activity screen) {
		ListView list = screen.findViewById(R.id.listView1);
		Flow.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Rows are inflated fresh for each position and the first whose field equals the value wins.
	 * If none matches, the test fails naming the value.
	 */
	private static View row(ListView list, int id, String value) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, id).equals(value))
				return row;
		}
		throw new AssertionError("no row " + value);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Waits for a dialog newer than the one showing before the click that is not the progress
	 * dialog.
	 */
	private static AlertDialog dialog(Activity screen, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Flow.click(screen, button);
		AlertDialog[] shown = new AlertDialog[1];
		Flow.waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != before && !(shown[0] instanceof ProgressDialog));
		return shown[0];
	}
}
