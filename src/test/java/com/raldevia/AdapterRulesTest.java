/*
 * Checks two row-rendering rules. The first is how UpdateCashAdapter colours a row and shows its
 * button as the amount to collect varies. The second is how a commission history row looks after a
 * live distributor-to-retailer recharge. Adapter rows are built directly from hand-made DTOs,
 * while the history check places a real commission and reads it back through the screen.
 */
package com.raldevia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Row rules: UpdateCashAdapter's red row only when money is due; commission history (job 8) dated from "/Date(ms)/". */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@Test
	public void rowRules() throws Exception {
		// The amounts cover a positive whole number, zero, a positive decimal and an empty string;
		// only the two positive ones count as due.
		UpdateCashAdapter adapter = new UpdateCashAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(bean("60"), bean("0"), bean("60.50"), bean("")));
		View due = adapter.getView(0, null, null), paid = adapter.getView(1, null, null);
		assertEquals(Color.parseColor("#FE2E2E"), ((ColorDrawable) due.getBackground()).getColor());
		assertEquals(Color.parseColor("#FFFF00"), ((TextView) due.findViewById(R.id.txtamounttocollect)).getCurrentTextColor());
		assertEquals(View.VISIBLE, due.findViewById(R.id.btnupdatecash).getVisibility());
		assertEquals(Color.WHITE, ((ColorDrawable) paid.getBackground()).getColor());
		assertTrue(Color.parseColor("#FFFF00") != ((TextView) paid.findViewById(R.id.txtamounttocollect)).getCurrentTextColor());
		assertEquals(View.GONE, paid.findViewById(R.id.btnupdatecash).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(2, null, null).findViewById(R.id.btnupdatecash).getVisibility());
		assertEquals(View.GONE, adapter.getView(3, null, null).findViewById(R.id.btnupdatecash).getVisibility());

		String txn = "C" + System.nanoTime();
		// The current time is rounded down to the whole second, so the second-by-second window
		// below starts at or before the server's timestamp. For example, 12,345,678 ms becomes
		// 12,345,000.
		long from = System.currentTimeMillis() / 1000 * 1000;
		assertTrue(RetailerRecharge.invokeTestLogin("dist1", "dist123", "103", "100", "2.5", txn, "NEFT", "RetailerRecharge").contains("SUCCESS"));
		long to = System.currentTimeMillis();
		Flow.login("ret2", "ret234");
		ListView history = Flow.open(CommissionHistoryActivity.class).findViewById(R.id.listView1);
		Flow.waitFor(() -> history.getAdapter() != null);
		List<String> times = new ArrayList<String>();
		// Every whole second from the start to the end of the call is a possible row time. The
		// server's timestamp falls somewhere in that window and is shown to the second.
		for (long t = from; t <= to; t += 1000)
			times.add(DateFormat.format("dd-MM-yyyy hh:mm:ss a", t) + " 2.5 NEFT");
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			View row = history.getAdapter().getView(i, null, history);
			// The unique transaction id picks out this test's row among commissions from earlier
			// runs. The row must show 2.5 as its amount and NEFT as its pay mode.
			if (text(row, R.id.txttransid).equals(txn)) {
				String shown = text(row, R.id.txtdate) + " " + text(row, R.id.txtamount) + " " + text(row, R.id.txtpaymode);
				assertTrue(shown + " not in " + times, times.contains(shown));
				return;
			}
		}
		throw new AssertionError("no commission row " + txn);
	}

	private static UpdateCashDTO bean(String toCollect) {
		UpdateCashDTO bean = new UpdateCashDTO();
		bean.setDistRechID("1");
		bean.setRequestDate("01-01-2025 10:00:00");
		bean.setClientName("Ret Two");
		bean.setAmount("100");
		bean.setOpeningBal("1000");
		bean.setAmountToBeCollected(toCollect);
		return bean;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
