/*
 * Drives the retailer and distributor main pages under Robolectric, with Account preferences
 * seeded the way a login leaves them. checkPage checks the header texts, then walks the menu list.
 * For each row it matches the label and the screen its click starts against label/class pairs: the
 * role's own pairs first, then COMMON. Logout is the last common row, so the walk ends by checking
 * that Account was emptied and the page is finishing.
 */
package com.raldevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	/**
	 * Alternating label and target class: even indexes hold labels, odd indexes classes. These
	 * pairs are appended after each role's rows, so Logout is always the final row clicked.
	 */
	private static final Object[] COMMON = { "Transaction History", TransactionHistoryActivity.class, "Bank Details", BankDetailsActivity.class,
			"Request Balance", RequestBalanceActivity.class, "Commision History", CommissionHistoryActivity.class,
			"Contact Us", GetContactDetailsActivity.class, "Change Password", ChangePasswordActivity.class, "Logout", LoginModeActivity.class };

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	/** Opens the page with the Account prefs a login leaves, checks the header, then clicks every row in turn. */
	private static void checkPage(Class<? extends Activity> page, String role, String parent, Object... rows) {
		SharedPreferences account = RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE);
		// commit writes synchronously, so every value is in place before the page reads it on
		// creation. role is the flag key, such as isRetailer, that selects which main page the
		// data belongs to.
		account.edit().putString("Username", "u1").putString("RetailerName", "Shop One").putString("Balance", "1234.5")
				.putString("ClientID", "777").putBoolean(role, true).commit();
		Activity screen = Flow.open(page);
		assertEquals("Shop One", ((TextView) screen.findViewById(R.id.txtretailername)).getText().toString());
		assertEquals("Rs. 1234.5", ((TextView) screen.findViewById(R.id.txtbalance)).getText().toString());
		// The expected client ID text keeps its two trailing spaces.
		assertEquals("ID: 777  ", ((TextView) screen.findViewById(R.id.txtclientid)).getText().toString());

		ListView list = (ListView) screen.findViewById(R.id.list);
		Object[] all = new Object[rows.length + COMMON.length];
		System.arraycopy(rows, 0, all, 0, rows.length);
		System.arraycopy(COMMON, 0, all, rows.length, COMMON.length);
		// Each row takes two array slots. The retailer page has 6 role pairs plus 7 common pairs,
		// so 26 entries mean 13 rows; the distributor page has 8 plus 7, so 30 entries mean 15
		// rows.
		assertEquals(all.length / 2, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtmaincategoryname);
			assertEquals(all[2 * i], row.getText().toString());
			list.performItemClick(row, i, list.getAdapter().getItemId(i));
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The row label is the failure message, so a mismatch names the row that started the
			// wrong screen.
			assertEquals(row.getText().toString(), ((Class<?>) all[2 * i + 1]).getName(), next.getComponent().getClassName());
			// Only these two rows are checked for a parent extra, and its value must equal the
			// name the test passed for this page.
			if (row.getText().toString().matches("Contact Us|Change Password")) assertEquals(parent, next.getStringExtra("parent"));
		}
		// This is reached only after Logout, the last row, was clicked. That click must have
		// removed every Account entry, including the role flag seeded above.
		assertTrue(account.getAll().isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void retailerPageRowsOpenTheirScreensAndLogoutClearsAccount() {
		checkPage(MainPageActivity.class, "isRetailer", "MainPage", "Mobile Recharge", PrepaidRechargeGridViewActivity.class,
				"Postpaid", PostpaidGridViewActivity.class, "DTH", DTHGridViewActivity.class, "Data Card", DataCardGridViewActivity.class,
				"Electricity Bill", ElectricityBillGridViewActivity.class, "Money Transfer", MoneyTransferOptionPageActivity.class);
	}

	@Test
	public void distributorPageRowsOpenTheirScreensAndLogoutClearsAccount() {
		checkPage(DistributorMainPageActivity.class, "isDistributor", "DistributorPage", "Add Retailer", RetailerRegistrationActivity.class,
				"Add Distributor", DistributorRegistrationActivity.class, "Retailer Recharge", RetailerRechargeActivity.class,
				"Distributor Recharge", DistributorRechargeActivity.class, "Show Retailers", ShowRetailerActivity.class,
				"Show Distributors", ShowDistributorActivity.class, "Check Status", CheckStatusActivity.class,
				"Update Cash", UpdateCashActivity.class);
	}
}
