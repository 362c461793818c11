/*
 * Recharges as retailer ret1 by going from the main page to an operator grid, then the recharge
 * form, the confirm dialog and the result dialog. pick resolves an item's position from a
 * string-array resource and follows the screen it starts. confirm and result drive the two
 * dialogs, and balance reads the Account balance as a BigDecimal. Each test compares the balance
 * before and after, using compareTo so that a different decimal scale still counts as equal.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: recharges from the retailer's main page through grid, form, confirm dialog and Mobilerecharge. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void prepaidRechargeLowersBalance() throws Exception {
		Activity form = pick(pick(Flow.login("ret1", "ret123"), R.id.list, R.array.maincategoryname, "Mobile Recharge"),
				R.id.prepaidgridview, R.array.PrepaidOperators, "Airtel");
		// Picking Airtel hands "op1" to the form and stores utility ID 1 in Account before any
		// recharge.
		assertEquals("op1", form.getIntent().getStringExtra("imageid"));
		assertEquals("1", account(form).getString("KioskutilityID", null));
		Flow.type(form, R.id.edtamount, "10");
		// The latest dialog is captured before the click; if the same instance is still the latest
		// afterwards, the missing-number check stopped before a confirm dialog was built.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		Flow.click(form, R.id.btninstantrecharge);
		assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		// Read only after reaching the form, so any balance change comes from this recharge alone.
		BigDecimal before = balance(form);
		Flow.type(form, R.id.edtmobileno, "9812345678");
		// The failing attempt uses its own confirm dialog, and a new one is opened below for the
		// real recharge.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> confirm(form).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		AlertDialog confirm = confirm(form);
		assertEquals("9812345678", text(confirm, R.id.txtmobileno));
		assertEquals("10 Rs.", text(confirm, R.id.txtamount));
		// The operator text starts with a newline.
		assertEquals("\nAirtel", text(confirm, R.id.txtoperatorname));
		String message = result(confirm, "Recharge Successful");
		assertTrue(message, message.contains("Mobile Number: 9812345678\nTalk Time: 10"));
		assertTrue(message, message.contains("Operator: Airtel"));
		// compareTo ignores scale, so 1234.50 equals 1234.5; the test passes only if the balance
		// dropped by exactly 10.
		assertEquals(0, before.subtract(BigDecimal.TEN).compareTo(balance(form)));
	}

	@Test
	public void landlineSendsAreaCodeWithNumber() throws Exception {
		Activity form = pick(pick(Flow.login("ret1", "ret123"), R.id.list, R.array.maincategoryname, "Postpaid"),
				R.id.postgridview, R.array.PostPaidOperators, "BSNL LANDLINE");
		assertEquals("4", account(form).getString("KioskutilityID", null));
		// Only the landline operator shows the area code field, and it relabels the number field.
		assertEquals(View.VISIBLE, form.findViewById(R.id.edtareacode).getVisibility());
		assertEquals("Landline No*", ((TextView) form.findViewById(R.id.edtmobileno)).getHint().toString());
		BigDecimal before = balance(form);
		Flow.type(form, R.id.edtareacode, "020");
		Flow.type(form, R.id.edtmobileno, "2345678");
		Flow.type(form, R.id.edtamount, "250");
		Flow.type(form, R.id.edtaccountno, "AC-9071");
		AlertDialog confirm = confirm(form);
		assertEquals("Area Code: 020", text(confirm, R.id.txtareacode));
		assertEquals("Landline No* : 2345678", text(confirm, R.id.txtmobileno));
		String message = result(confirm, "Recharge Successful");
		// The area code and number are joined with a hyphen in the result message; the SMS mode
		// test joins them with no separator.
		assertTrue(message, message.contains("Mobile Number: 020-2345678"));
		assertTrue(message, message.contains("for 020-2345678, account AC-9071"));
		assertEquals(0, before.subtract(new BigDecimal(250)).compareTo(balance(form)));
	}

	@Test
	public void dthAndDataCardRelabelTheNumber() throws Exception {
		Activity form = pick(pick(Flow.login("ret1", "ret123"), R.id.list, R.array.maincategoryname, "DTH"),
				R.id.dthgridview, R.array.DTHOperators, "TATA SKY");
		assertEquals("2", account(form).getString("KioskutilityID", null));
		assertEquals("Account No*", ((TextView) form.findViewById(R.id.edtmobileno)).getHint().toString());
		BigDecimal before = balance(form);
		Flow.type(form, R.id.edtmobileno, "1122334455");
		Flow.type(form, R.id.edtamount, "300");
		result(confirm(form), "Recharge Successful");
		assertEquals(0, before.subtract(new BigDecimal(300)).compareTo(balance(form)));

		// Pressing OK on the result dialog returns to a main page, which is followed to start the
		// Data Card path.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		form = pick(Flow.follow(form), R.id.list, R.array.maincategoryname, "Data Card");
		form = pick(form, R.id.datagridview, R.array.DataCardOperators, "MTS MBlaze");
		assertEquals("9", account(form).getString("KioskutilityID", null));
		assertEquals("Data Card No*", ((TextView) form.findViewById(R.id.edtmobileno)).getHint().toString());
		before = balance(form);
		Flow.type(form, R.id.edtmobileno, "5566778899");
		// This amount is far above the balance, so the recharge is refused with a toast and the
		// balance must stay as it was.
		Flow.type(form, R.id.edtamount, "99999999");
		confirm(form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.waitFor(() -> "Your Balance is Low.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, before.compareTo(balance(form)));
	}

	/** Clicks the item named in the screen's list or grid and opens the screen it starts. */
	private static Activity pick(Activity screen, int list, int names, String name) throws Exception {
		// Positions come from the same resource the screen lists. A name missing from it gives -1
		// and clicks no valid item.
		int position = Arrays.asList(screen.getResources().getStringArray(names)).indexOf(name);
		((AdapterView<?>) screen.findViewById(list)).performItemClick(null, position, position);
		Activity next = Flow.follow(screen);
		// Each pick must finish the screen it leaves, so back never returns to a stale list or
		// form.
		assertTrue(screen.isFinishing());
		return next;
	}

	private static SharedPreferences account(Activity screen) {
		return screen.getSharedPreferences("Account", Activity.MODE_PRIVATE);
	}

	private static BigDecimal balance(Activity screen) {
		return new BigDecimal(account(screen).getString("Balance", null));
	}

	private static AlertDialog confirm(Activity form) {
		Flow.click(form, R.id.btninstantrecharge);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Every confirm dialog carries this fixed message; the recharge details are in its own
		// text views.
		assertEquals("Please Confirm the Following", shadowOf(confirm).getMessage().toString());
		return confirm;
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Confirms and waits for the result dialog with the given title; returns its message. */
	private static String result(AlertDialog confirm, String title) {
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The title is wrapped in String.valueOf because it may be null while earlier dialogs are
		// still the latest; the wait ends only when a dialog with this title appears.
		Flow.waitFor(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
