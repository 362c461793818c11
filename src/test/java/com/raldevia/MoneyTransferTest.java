/*
 * Runs the money transfer journey end to end against the backend the tests start. A fresh retailer
 * activates the service, registers a sender with a random mobile number and verifies it with the
 * code the backend records. The sender then logs in with a PIN, adds and verifies beneficiaries,
 * and transfers funds. The mobile field is shared between the helpers, so registeredSender must
 * run before login or any step that types the number. Most server calls are first exercised
 * through Flow.serverFails, and the same step is then repeated for real.
 */
package com.raldevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.raldevia.ElectricityBillTest.alert;
import static com.raldevia.ElectricityBillTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
	/**
	 * Set by registeredSender and read by login and by the verification steps; it is null until a
	 * sender has been registered in the current test.
	 */
	private String mobile;

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void activatesRegistersAndVerifiesASenderWhoLogsInWithThePin() throws Exception {
		Activity option = registeredSender();
		// Every step in these server-failure runs must leave the screens usable, because the
		// successful login and forgot-PIN steps below reuse the same option page.
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> login(option, "0000"));
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.open(MoneyTransferOptionPageActivity.class));
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> {
			Activity register = Flow.open(MoneyTransferSenderRegistrationActivity.class);
			// The same digits go into every field, including names; only the failing server path
			// is under test here, not field validation.
			for (int id : new int[] { R.id.edtfirstname, R.id.edtlastname, R.id.edtmobilenumber, R.id.edtpincode })
				Flow.type(register, id, "411001");
			Flow.click(register, R.id.btnregister);
		});
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> {
			Activity verify = Flow.open(MoneyTransferSenderVerificationActivity.class);
			Flow.type(verify, R.id.edtmobileno, mobile);
			Flow.type(verify, R.id.edtotp, "123456");
			Flow.click(verify, R.id.btnverify);
		});
		// A made-up PIN must be refused with the distributor message before the forgot-PIN dialog
		// is tried.
		login(option, "0000");
		assertEquals("Entered PIN is not valid. Please Contact Distributor.", Flow.toast());
		Flow.click(option, R.id.btnforgotpin);
		AlertDialog forgot = alert();
		((EditText) shadowOf(forgot).getView()).setText(mobile);
		// Cleared so that Flow.toast reads the toast raised by the positive button and not the
		// earlier refusal.
		ShadowToast.reset();
		forgot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("PIN Number sent to Mobile Number. Try Login.", Flow.toast());
		// The PIN is whatever code the backend recorded for this mobile after the forgot-PIN
		// request.
		String pin = backend.Backend.sentCode(mobile);
		login(option, pin);
		assertEquals(MoneyTransferMainPageActivity.class.getName(), Flow.next(option).getComponent().getClassName());
		SharedPreferences account = option.getSharedPreferences("Account", 0);
		assertEquals(mobile, account.getString("MoneyTransferMobileNumber", null));
		// Login stores the sender's mobile number but never keeps the PIN in Account.
		assertNull(account.getString("mPin", null));
	}

	@Test
	public void addsAndVerifiesBeneficiariesAndTransfersFunds() throws Exception {
		Activity option = registeredSender();
		// The backend's code for this mobile is used as the PIN after registration, without a
		// forgot-PIN request.
		login(option, backend.Backend.sentCode(mobile));
		Activity main = Flow.follow(option);
		Flow.serverFails(Constants.SERVER_PROBLEM, () -> Flow.open(MoneyTransferMainPageActivity.class));
		Activity add = beneficiary(main, "Asha Rao", "1234567890", "sbin0001234");
		// The confirm field differs in its last digit, so the mismatch toast must appear before
		// any server call.
		Flow.type(add, R.id.edtconfirmaccountnumber, "1234567899");
		ShadowToast.reset();
		Flow.click(add, R.id.btnregisterbeneficiary);
		assertEquals("Account Number does not Match.", Flow.toast());
		Flow.type(add, R.id.edtconfirmaccountnumber, "1234567890");
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(add, R.id.btnregisterbeneficiary));
		Activity list = save(add);
		Adapter rows = rows(list);
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("Asha Rao", text(row, R.id.txtbeneficiaryname));
		// The IFSC was typed in lower case, yet the row still shows the bank name for that code.
		assertEquals("State Bank of India", text(row, R.id.txtbankname));
		assertEquals("NOT VERIFIED", text(row, R.id.txtbeneficiarystatus));
		// An unverified beneficiary keeps its verify button visible; after verification the same
		// button is GONE.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnverify).getVisibility());
		list = save(beneficiary(list, "Vikram Shah", "50100777", "HDFC0000123"));
		assertEquals(2, rows(list).getCount());
		// Index 1 is the second beneficiary added, Vikram Shah, so only that row is verified and
		// transferred to.
		rows(list).getView(1, null, null).findViewById(R.id.btnverify).performClick();
		Activity verify = Flow.follow(list);
		Flow.type(verify, R.id.edtotp, backend.Backend.sentCode(mobile));
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(verify, R.id.btnverifybeneficiary));
		ShadowToast.reset();
		Flow.click(verify, R.id.btnverifybeneficiary);
		assertEquals("Verification Success", Flow.toast());
		// Going back must start a fresh list page, and the row is read again from the new page so
		// that it shows the updated status.
		verify.onBackPressed();
		list = Flow.follow(verify);
		row = rows(list).getView(1, null, null);
		assertEquals("VERIFIED", text(row, R.id.txtbeneficiarystatus));
		assertEquals(View.GONE, row.findViewById(R.id.btnverify).getVisibility());
		((ListView) list.findViewById(R.id.listView1)).performItemClick(row, 1, 1);
		Intent next = Flow.next(list);
		assertEquals("Vikram Shah", ((BeneficiaryDTO) next.getSerializableExtra("BeneficairyDTO")).getBeneficiaryName());
		MoneyTransferActivity transfer = Flow.open(MoneyTransferActivity.class, next);
		Flow.type(transfer, R.id.edtamount, "300");
		Flow.serverFails(Flow.NOT_AN_ARRAY, () -> Flow.click(transfer, R.id.btntransferfunds));
		Flow.click(transfer, R.id.btntransferfunds);
		AlertDialog result = alert();
		assertEquals("Money Transfer Successful", shadowOf(result).getTitle().toString());
		// The new retailer was created with 500, so a 300 transfer must leave "200" in Account.
		assertTrue(shadowOf(result).getMessage().toString().endsWith("\nCard No : 50100777\nAmount : 300 Rs."));
		assertEquals("200", transfer.getSharedPreferences("Account", 0).getString("Balance", null));
	}

	/** A fresh retailer activates money transfer, registers a sender and verifies it; returns the login page. */
	private Activity registeredSender() throws Exception {
		// The returned array is used positionally: elements 0 and 1 for login and element 2 for
		// activation.
		String[] retailer = ElectricityBillTest.newRetailer("500");
		ShadowToast.reset();
		// Opening Money Transfer before activation only raises the not-activated toast.
		Activity option = ElectricityBillTest.open(Flow.login(retailer[0], retailer[1]), "Money Transfer");
		assertEquals("Service Not Activated. Please Contact Distributor And Register Here", Flow.toast());
		Activity page = ElectricityBillTest.open(ElectricityBillTest.activate(option, retailer[2]), "Money Transfer");
		// The sender registration button is awaited before it is clicked, so the click never runs
		// against a page that has not finished building.
		Flow.waitFor(() -> page.findViewById(R.id.btnsenderregistration) != null);
		Flow.click(page, R.id.btnsenderregistration);
		Activity register = Flow.follow(page);
		// The number is "8" followed by nanoTime mod 10^9, zero-padded to nine digits; for
		// example, a remainder of 45678 gives "8000045678". Every run therefore registers a new
		// ten-digit sender.
		mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
		Flow.type(register, R.id.edtfirstname, "Meera");
		Flow.type(register, R.id.edtlastname, "Iyer");
		Flow.type(register, R.id.edtmobilenumber, mobile);
		Flow.type(register, R.id.edtpincode, "411001");
		ShadowToast.reset();
		Flow.click(register, R.id.btnregister);
		assertEquals("PIN Number sent to Mobile Number. Try Login.", Flow.toast());
		Activity login = Flow.follow(register);
		Flow.waitFor(() -> login.findViewById(R.id.btnsenderverification) != null);
		Flow.click(login, R.id.btnsenderverification);
		Activity verify = Flow.follow(login);
		Flow.type(verify, R.id.edtmobileno, mobile);
		Flow.type(verify, R.id.edtotp, backend.Backend.sentCode(mobile));
		ShadowToast.reset();
		Flow.click(verify, R.id.btnverify);
		assertEquals("Verification Success", Flow.toast());
		// The login page is returned instead of the verification page, because both tests type the
		// mobile number and PIN into it next.
		return login;
	}

	private void login(Activity option, String pin) {
		Flow.type(option, R.id.edtmobileno, mobile);
		Flow.type(option, R.id.edtpinnumber, pin);
		// Reset so that each caller's Flow.toast sees only the toast from this login click.
		ShadowToast.reset();
		Flow.click(option, R.id.btnlogin);
	}

	/** Opens the add screen from the list page and fills it in. */
	private static Activity beneficiary(Activity list, String name, String account, String ifsc) throws Exception {
		Flow.click(list, R.id.btnaddnewbeneficiary);
		Activity add = Flow.follow(list);
		Flow.type(add, R.id.edtbeneficiaryname, name);
		Flow.type(add, R.id.edtaccountnumber, account);
		// The confirm field is filled with the same account number, so save succeeds unless a
		// caller overwrites it.
		Flow.type(add, R.id.edtconfirmaccountnumber, account);
		Flow.type(add, R.id.edtifsccode, ifsc);
		Flow.type(add, R.id.edtmobileno, "9822000111");
		return add;
	}

	/** Saves the beneficiary; returns the list page that OK opens. */
	private static Activity save(Activity add) throws Exception {
		Flow.click(add, R.id.btnregisterbeneficiary);
		assertEquals("Beneficiary Added Successfully.", ok(alert()));
		// Pressing OK on the success dialog starts the list page, which Flow.follow opens.
		return Flow.follow(add);
	}

	private static Adapter rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.listView1);
		// The adapter is attached after the beneficiary list loads, so reading it earlier would
		// give null.
		Flow.waitFor(() -> view.getAdapter() != null);
		return view.getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
