/*
 * Covers the electricity bill service for a fresh retailer: activating it by OTP, choosing an
 * operator from the grid, and paying a bill from the retailer's balance. The static helpers create
 * and fund a retailer through the distributor's screens and open main page items as a tap would.
 * They also complete activation with the code the backend recorded, and wait for and answer alert
 * dialogs. The helpers are package-visible.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectricityBillTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void activatesTheServiceAndPaysABill() throws Exception {
		String[] retailer = newRetailer("500");
		Activity main = Flow.login(retailer[0], retailer[1]);
		// Each server-failure step checks that the screen, the activate button and the OTP check
		// fall back to the server problem toast before the real run.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.open(ElectricityBillGridViewActivity.class));
		Activity first = open(main, "Electricity Bill");
		// For the new retailer, the service screen offers activation rather than the operator
		// grid.
		Flow.waitFor(() -> first.findViewById(R.id.btnactivate) != null);
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(first, R.id.btnactivate));
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> {
			Activity otp = Flow.open(ServiceRegistrationVerifyOTPActivity.class);
			Flow.type(otp, R.id.edtotp, "123456");
			Flow.click(otp, R.id.btnverifyotp);
		});
		Activity grid = open(activate(first, retailer[2]), "Electricity Bill");
		Flow.waitFor(() -> grid.findViewById(R.id.electricitybillgridview) != null);
		((GridView) grid.findViewById(R.id.electricitybillgridview)).performItemClick(null, 1, 1);
		Intent next = Flow.next(grid);
		assertEquals("eb2", next.getStringExtra("imageid"));
		assertEquals("BSES Yamuna", next.getStringExtra("electricitybilloperatorname"));
		ElectricityBillPaymentActivity pay = Flow.open(ElectricityBillPaymentActivity.class, next);
		Flow.type(pay, R.id.edtmobileno, "9811122233");
		Flow.type(pay, R.id.edtconsumerno, "C-4711");
		Flow.type(pay, R.id.edtamount, "120");
		// The reset makes Flow.toast wait for this click's toast rather than one left from
		// earlier.
		ShadowToast.reset();
		Flow.click(pay, R.id.btnpay);
		assertEquals("Enter Bill Unit", Flow.toast());
		Flow.type(pay, R.id.edtbillingunit, "Unit 12");
		// The confirmation dialog appears before the payment goes to the server, so it must be
		// accepted for the failure to surface.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> {
			Flow.click(pay, R.id.btnpay);
			alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
		Flow.click(pay, R.id.btnpay);
		AlertDialog confirm = alert();
		assertEquals("Consumer No : C-4711", ((TextView) confirm.findViewById(R.id.txtconsumerno)).getText().toString());
		assertEquals("120 Rs.", ((TextView) confirm.findViewById(R.id.txtamount)).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog result = alert();
		assertEquals("Recharge Successful", shadowOf(result).getTitle().toString());
		assertTrue(shadowOf(result).getMessage().toString().contains("Bill of Rs 120 paid, billing unit Unit 12 for 9811122233, account C-4711"));
		// The 500 funded minus the 120 bill leaves 380.
		assertEquals("380", pay.getSharedPreferences("Account", 0).getString("Balance", null));
	}

	/** A retailer of dist1 made through the distributor's screens and funded with the amount: {username, password, mobile}. */
	static String[] newRetailer(String amount) throws Exception {
		// nanoTime mod one billion is zero-padded to nine digits. For example, 12,345,678,901,234
		// gives 678901234, user r678901234 and the ten-digit mobile 7678901234.
		String n = String.format("%09d", System.nanoTime() % 1000000000L), user = "r" + n, mobile = "7" + n;
		Flow.login("dist1", "dist123");
		RetailerRegistrationActivity add = Flow.open(RetailerRegistrationActivity.class);
		String[] form = { user, "pw" + n, "Retailer " + n, mobile, user + "@example.com", "1 Lane" };
		int[] ids = { R.id.txtusername, R.id.txtpassword, R.id.txtname, R.id.txtphonenumber, R.id.txtemailaddress, R.id.txtaddress };
		for (int i = 0; i < ids.length; i++)
			Flow.type(add, ids[i], form[i]);
		Flow.click(add, R.id.btnregister);
		assertEquals("Registration Successful !", ok(alert()));
		RetailerRechargeActivity fund = Flow.open(RetailerRechargeActivity.class);
		Spinner spinner = (Spinner) fund.findViewById(R.id.spnretailerid);
		Flow.waitFor(() -> spinner.getAdapter() != null);
		// Selects the spinner entry whose text ends with the new retailer's name.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().endsWith("-Retailer " + n))
				spinner.setSelection(i);
		Flow.type(fund, R.id.txtrechargeamount, amount);
		// Zero percent is used because the later 380 balance check assumes the retailer was funded
		// with exactly the amount.
		Flow.type(fund, R.id.txtrechargepercent, "0");
		Flow.type(fund, R.id.txttransid, "T" + n);
		Flow.type(fund, R.id.txtpaymode, "Cash");
		Flow.click(fund, R.id.btnregister);
		assertTrue(shadowOf(alert()).getMessage().toString().startsWith("Transaction ID: T" + n + "\n"));
		return new String[] { user, "pw" + n, mobile };
	}

	/** Opens a main page item the way a tap on it does. */
	static Activity open(Activity main, String item) throws Exception {
		// The item's index in the main category names is taken as its position in the list.
		int i = Arrays.asList(main.getResources().getStringArray(R.array.maincategoryname)).indexOf(item);
		((ListView) main.findViewById(R.id.list)).performItemClick(null, i, i);
		return Flow.follow(main);
	}

	/** Activates the service from its screen with the OTP sent to the account's mobile; returns the main page it ends on. */
	static Activity activate(Activity screen, String mobile) throws Exception {
		Flow.waitFor(() -> screen.findViewById(R.id.btnactivate) != null);
		Flow.click(screen, R.id.btnactivate);
		assertEquals("Please Proceed to Verify OTP.", ok(alert()));
		Activity otp = Flow.follow(screen);
		// The code is read from what the backend recorded as sent to this mobile.
		Flow.type(otp, R.id.edtotp, backend.Backend.sentCode(mobile));
		Flow.click(otp, R.id.btnverifyotp);
		assertEquals("Service Activated Successfully.", ok(alert()));
		return Flow.follow(otp);
	}

	/** Waits for the next dialog other than a progress dialog. */
	static AlertDialog alert() {
		// Unlike the other dialog helpers, this does not compare against an earlier dialog. It
		// relies on each previous dialog having been dismissed, as ok() does by tapping OK.
		Flow.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the dialog's OK and returns the message it showed. */
	static String ok(AlertDialog dialog) {
		String message = shadowOf(dialog).getMessage().toString();
		// Tapping OK dismisses the dialog, so the next alert() waits for a new one.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}
}
