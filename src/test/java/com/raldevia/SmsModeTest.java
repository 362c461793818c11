/*
 * Exercises SMS mode, in which a recharge goes out as a text message instead of a server call. The
 * SMS Center number is saved through a dialog or written straight into the smsCenter preferences.
 * A recharge form is then reached from the SMS main page's list and an operator grid. assertSms
 * checks Robolectric's last sent SMS: its destination must be the stored center, its text must
 * match, and a "Sent" dialog must follow. Unlike the other classes, this one starts no backend.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: SMS mode sends "Pho <number> <operator code> <amount>" to the stored SMS center number. */
@RunWith(RobolectricTestRunner.class)
public class SmsModeTest {
	/**
	 * Fixed label order of the SMS main page's list, used to turn a label into the position
	 * clicked; it must match that list's order.
	 */
	private static final String[] MENU = {"Mobile Recharge", "Postpaid", "DTH", "Data Card", "SMS Center"};

	@Test
	public void smsCenterThenPrepaidBySms() throws Exception {
		Activity mode = Flow.open(LoginModeActivity.class);
		Flow.click(mode, R.id.btnsmsmode);
		Activity main = Flow.follow(mode);
		click(main, R.id.smslist, MENU, "SMS Center");
		AlertDialog center = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(center).getView()).setText("9900011111");
		center.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("SMS Center Saved", Flow.toast());
		// The center number is stored under smsCenterCode in the smsCenter preferences, which the
		// second test writes directly.
		assertEquals("9900011111", main.getSharedPreferences("smsCenter", Activity.MODE_PRIVATE).getString("smsCenterCode", null));

		Activity form = pick(pick(main, R.id.smslist, MENU, "Mobile Recharge"),
				R.id.prepaidgridview, main.getResources().getStringArray(R.array.PrepaidOperators), "BSNL - Validity");
		Flow.type(form, R.id.edtmobileno, "9812345678");
		Flow.type(form, R.id.edtamount, "50");
		Flow.click(form, R.id.btninstantrecharge);
		// The text joins the number, the operator's code and the amount with spaces.
		assertSms("9900011111", "Pho 9812345678 BV 50");
	}

	@Test
	public void landlineAndDthBySms() throws Exception {
		Activity main = Flow.open(SMSMainPageActivity.class);
		// Written before the first pick, so the form sees this center without going through the
		// dialog.
		main.getSharedPreferences("smsCenter", Activity.MODE_PRIVATE).edit().putString("smsCenterCode", "9900022222").commit();
		Activity form = pick(pick(main, R.id.smslist, MENU, "Postpaid"),
				R.id.postgridview, main.getResources().getStringArray(R.array.PostPaidOperators), "BSNL LANDLINE");
		assertEquals("Landline No*", ((TextView) form.findViewById(R.id.edtmobileno)).getHint().toString());
		Flow.type(form, R.id.edtmobileno, "2345678");
		Flow.type(form, R.id.edtamount, "300");
		Flow.click(form, R.id.btninstantrecharge);
		assertEquals("Enter Area Code", ShadowToast.getTextOfLatestToast());
		// A null here shows that the missing area code stopped the send.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		Flow.type(form, R.id.edtareacode, "020");
		Flow.click(form, R.id.btninstantrecharge);
		// Area code and number are joined with no separator: "020" and "2345678" become
		// "0202345678".
		assertSms("9900022222", "Pho 0202345678 BSNL LANDLINE 300");

		// OK on the Sent dialog leads back to the SMS main page, which is followed to reach the
		// DTH grid.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		form = pick(pick(Flow.follow(form), R.id.smslist, MENU, "DTH"),
				R.id.dthgridview, main.getResources().getStringArray(R.array.DTHOperators), "Dish TV");
		assertEquals("Account No*", ((TextView) form.findViewById(R.id.edtmobileno)).getHint().toString());
		Flow.type(form, R.id.edtmobileno, "1122334455");
		Flow.type(form, R.id.edtamount, "200");
		Flow.click(form, R.id.btninstantrecharge);
		assertSms("9900022222", "Pho 1122334455 DF 200");
	}

	private static void click(Activity screen, int list, String[] names, String name) {
		// Looked up in the given array rather than in resources, so the menu needs no resource ID.
		int position = Arrays.asList(names).indexOf(name);
		((AdapterView<?>) screen.findViewById(list)).performItemClick(null, position, position);
	}

	private static Activity pick(Activity screen, int list, String[] names, String name) throws Exception {
		click(screen, list, names, name);
		return Flow.follow(screen);
	}

	private static void assertSms(String to, String text) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
		// String.valueOf turns a missing title into "null", so the check fails cleanly instead of
		// throwing.
		assertEquals("Sent", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}
}
