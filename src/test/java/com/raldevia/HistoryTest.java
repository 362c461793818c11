/*
 * Checks the history screens against recharges placed directly through the Mobilerecharge service.
 * It covers a retailer's transaction list with its complaint button, the distributor's check
 * status list, and the complaint report call. Recharges use fresh mobile numbers from number(), so
 * rows from this run are found by mobile number among any left from earlier runs.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: transaction history with a complaint report, the distributor's check status; job 11: GetComplaintReport. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void historyListsRechargesAndReportsComplaint() throws Exception {
		String a = number(), b = number();
		recharge("ret1", "ret123", a, "10");
		recharge("ret1", "ret123", b, "20");
		Flow.login("ret1", "ret123");
		Activity history = Flow.open(TransactionHistoryActivity.class);
		ListView list = list(history);
		View rowB = row(list, b);
		assertEquals("Success", text(rowB, R.id.txtstatusoftrans));
		assertEquals("20", text(rowB, R.id.txttalktime));
		// The description is expected with slashes between words, built from the amount and the
		// number.
		assertEquals("Recharge/of/Rs/20/for/" + b, text(rowB, R.id.txtdescriptionfromsite));
		View rowA = row(list, a);
		assertEquals("Recharge/of/Rs/10/for/" + a, text(rowA, R.id.txtdescriptionfromsite));
		View report = rowA.findViewById(R.id.btnreportcomplaint);
		assertEquals(View.VISIBLE, report.getVisibility());

		// The first report on the transaction succeeds; a second tap on the same button is refused
		// with a toast.
		AlertDialog done = dialog(report);
		assertEquals("Your Complaint has been Registered Successfully.", shadowOf(done).getMessage().toString());
		report.performClick();
		Flow.waitFor(() -> "Failed to Register Complaint".equals(ShadowToast.getTextOfLatestToast()));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the success dialog returns to the retailer main page.
		assertEquals(MainPageActivity.class.getName(), Flow.next(history).getComponent().getClassName());

		// No screen calls GetComplaintReport; the call lists the complaint just raised.
		String txn = text(rowA, R.id.txtoperatortxnid);
		String reply = GetComplaintReport.invokeTestLogin("ret1", "ret123", "GetComplaintReport");
		// The reply is matched as raw JSON text, so it must carry the row's operator transaction
		// id and the recharged number.
		assertTrue(reply, reply.contains("\"OperatorTxnId\":\"" + txn + "\""));
		assertTrue(reply, reply.contains("\"mobilenumber\":\"" + a + "\""));
	}

	@Test
	public void checkStatusListsRetailersRecharges() throws Exception {
		String a = number(), b = number();
		// One recharge each from ret1 and ret2; both must appear in dist1's check status list.
		recharge("ret1", "ret123", a, "15");
		recharge("ret2", "ret234", b, "25");
		Flow.login("dist1", "dist123");
		Activity status = Flow.open(CheckStatusActivity.class);
		ListView list = list(status);
		assertEquals("15", text(row(list, a), R.id.txttalktime));
		assertEquals("Recharge/of/Rs/25/for/" + b, text(row(list, b), R.id.txtdescriptionfromsite));
		status.onBackPressed();
		assertEquals(DistributorMainPageActivity.class.getName(), Flow.next(status).getComponent().getClassName());
	}

	/**
	 * The counter is added to the time so that two calls in the same microsecond still differ.
	 */
	private static int seq;

	private static String number() {
		// Prefixing 97 to eight digits gives ten digits. For example, a microsecond count of
		// 5,123,456,789 with seq 0 gives 23456789, so the number is 9723456789.
		return "97" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
	}

	private static void recharge(String user, String password, String number, String amount) {
		// Uses operator Airtel with the remaining fixed and empty fields; only a successful status
		// in the JSON reply is required.
		String reply = Mobilerecharge.invokeTestLogin(user, password, number, amount, "Airtel", "1", "", "", "", "", "Mobilerecharge");
		assertTrue(reply, reply.contains("\"status\":\"SUCCESS\""));
	}

	private static ListView list(Activity screen) {
		ListView list = screen.findViewById(R.id.listView1);
		Flow.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static View row(ListView list, String number) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.txtmobileno).equals(number))
				return row;
		}
		throw new AssertionError("no row for " + number);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the row's own button rather than a screen view, then waits for the result dialog the
	 * same way as the other dialog helpers.
	 */
	private static AlertDialog dialog(View button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		AlertDialog[] shown = new AlertDialog[1];
		Flow.waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != before && !(shown[0] instanceof ProgressDialog));
		return shown[0];
	}
}
