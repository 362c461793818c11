// Stand-in for the app's backend: the SOAP service AndriodServices.asmx and the push app server's notificationdetails/,
// served on 127.0.0.1 with in-memory state seeded from seed.properties. Codes "sent by SMS" are printed and kept per mobile.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Backend {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final List<String> METHODS = Arrays.asList("retailerregistration", "distributorregistration",
			"getretailerofclient", "getdistributorofclient", "retailerrecharge", "distributorrecharge", "getapprovefunds",
			"getmasterdistrechargegiven", "addcashcollection", "getbankdetails", "requestbalance", "mobilerecharge",
			"getlastrecharges", "checkstatus", "reportcomplaint", "getcomplaintreport", "getcontactdetails", "changepassword",
			"servicecheck", "serviceregistration", "serviceregistrationotp", "moneysenderregistation", "verifyotp",
			"moneylogin", "forgotpin", "addbeneficiary", "verifybeneficiary", "viewbeneficiary", "fundtransfer");
	private static String base;
	private static Backend instance;
	/** While set, every SOAP method answers this text instead, as a failing server does; tests set it. */
	public static volatile String outage;

	static class Account {
		String user, password, name, mobile, email, address, parent, kiosk, login, otp, otpUtility;
		int type, id;
		BigDecimal balance;
		final Set<String> services = new HashSet<String>();
		final List<Map<String, Object>> recharges = new ArrayList<Map<String, Object>>(), funds = new ArrayList<Map<String, Object>>(),
				collections = new ArrayList<Map<String, Object>>(), complaints = new ArrayList<Map<String, Object>>(),
				requests = new ArrayList<Map<String, Object>>();

		Account(String... f) {
			user = f[0]; password = f[1]; type = Integer.parseInt(f[2]); id = Integer.parseInt(f[3]); name = f[4];
			balance = new BigDecimal(f[5]); mobile = f[6]; email = f[7]; address = f[8]; parent = f[9]; kiosk = f[10]; login = f[11];
		}
	}

	static class Sender {
		String mobile, first, last, pincode, pin, otp;
		boolean verified;
		final List<Bene> benes = new ArrayList<Bene>();
	}

	static class Bene {
		String id, name, ifsc, account, bank, mobile, otp;
		boolean verified;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Sender> senders = new HashMap<String, Sender>();
	private final List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
	private final Map<String, String> ifscBanks = new HashMap<String, String>(), codes = new HashMap<String, String>(),
			regIds = new HashMap<String, String>();
	private final Random random = new Random();
	private String[] company;
	private int lastId, seq = 1000;

	public static synchronized String start() {
		try {
			return start(0, true);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false));
	}

	public static String sentCode(String mobile) {
		Backend b = instance;
		if (b == null)
			return null;
		synchronized (b) {
			return b.codes.get(mobile);
		}
	}

	private static synchronized String start(int port, boolean daemon) throws Exception {
		if (base != null)
			return base;
		Backend b = new Backend();
		b.load();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/AndriodServices.asmx", b::soap);
		s.createContext("/notificationdetails/", b::notification);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		// the server's dispatcher thread takes its daemon flag from the thread that starts it
		Thread t = new Thread(s::start);
		t.setDaemon(daemon);
		t.start();
		t.join();
		instance = b;
		base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		System.setProperty("domain.url", base);
		System.setProperty("app.server.url", base);
		return base;
	}

	private void load() throws IOException {
		Properties p = new Properties();
		try (InputStream in = Backend.class.getResourceAsStream("seed.properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		List<Account> list = new ArrayList<Account>();
		for (String k : new TreeSet<String>(p.stringPropertyNames())) {
			String[] f = p.getProperty(k).split("\\|", -1);
			if (k.startsWith("account."))
				list.add(new Account((k.substring(8) + "|" + p.getProperty(k)).split("\\|", -1)));
			else if (k.startsWith("bank."))
				banks.add(map("BANKNAME", f[0], "BRANCH", f[1], "ACCNAME", f[2], "ACCNO", f[3], "IFSCCODE", f[4]));
			else if (k.startsWith("ifsc."))
				ifscBanks.put(k.substring(5), f[0]);
			else if (k.equals("company"))
				company = f;
		}
		list.sort(Comparator.comparingInt(a -> a.id));
		for (Account a : list) {
			accounts.put(a.user, a);
			lastId = Math.max(lastId, a.id);
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		String reply, method = "";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element call = kids(f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0)).get(0);
			method = call.getLocalName();
			Map<String, String> p = new HashMap<String, String>();
			for (Element e : kids(call))
				p.put(e.getLocalName(), e.getTextContent());
			String result = outage != null ? outage : call(method, p);
			if (result != null) {
				String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
				send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + esc(ns) + "\"><" + method + "Result>"
						+ esc(result) + "</" + method + "Result></" + method + "Response>"));
				return;
			}
			reply = "Unknown method " + method;
		} catch (Exception e) {
			reply = e.toString();
		}
		send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(reply)
				+ "</faultstring></soap:Fault>"));
	}

	private void notification(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		boolean ok = !blank(v(f, "regId"), v(f, "Username"));
		if (ok)
			synchronized (this) {
				regIds.put(f.get("Username"), f.get("regId"));
			}
		send(ex, ok ? 200 : 400, "text/plain", ok ? "SUCCESS" : "FAILED");
	}

	synchronized String call(String method, Map<String, String> p) {
		String m = method.toLowerCase(Locale.ROOT);
		Account a = accounts.get(v(p, "Username"));
		if (a != null && !a.password.equals(v(p, "Password")))
			a = null;
		if (m.equals("testlogin"))
			return a == null ? json("Result", "Invalid Username or Password") : json("Result", "success", "userTypeID", String.valueOf(a.type),
					"Balance", money(a.balance), "KioskID", a.kiosk, "LoginID", a.login, "RetailerName", a.name, "ClientID", a.id);
		if (m.equals("userregistration"))
			return register(p, "Nameofuser", "mobilenumber1", "emailid", "address", 5, "");
		if (!METHODS.contains(m))
			return null;
		if (a == null)
			return m.equals("mobilerecharge") ? json("status", "INVALID USER DETAILS")
					: m.equals("viewbeneficiary") ? "<xml><status>INVALID USER DETAILS</status></xml>" : json("Result", "INVALID USER DETAILS");
		Sender s = senders.get(v(p, "usermobileno"));
		if (s != null && !s.verified && !m.equals("verifyotp") && !m.equals("moneysenderregistation"))
			s = null;
		if (m.startsWith("money") || m.equals("verifyotp") || m.equals("forgotpin") || m.endsWith("beneficiary") || m.equals("fundtransfer")) {
			if (!a.services.contains("18"))
				return m.equals("viewbeneficiary") ? "<xml><status>FAILED</status></xml>" : res("FAILED", a);
		}
		switch (m) {
		case "retailerregistration":
		case "distributorregistration":
			return a.type != 4 ? res("FAILED", a) : register(p, "name", "phonenumber", "emailaddress", "address", m.startsWith("retailer") ? 5 : 4, a.user);
		case "getretailerofclient":
			return rows(clients(a, 5));
		case "getdistributorofclient":
			return rows(clients(a, 4));
		case "retailerrecharge":
			return clientRecharge(a, p, 5);
		case "distributorrecharge":
			return clientRecharge(a, p, 4);
		case "getapprovefunds":
			return rows(a.funds);
		case "getmasterdistrechargegiven":
			return rows(a.collections);
		case "addcashcollection":
			return addCashCollection(a, p);
		case "getbankdetails":
			return rows(banks);
		case "requestbalance":
			return requestBalance(a, p);
		case "mobilerecharge":
			return mobileRecharge(a, p);
		case "getlastrecharges":
			return rows(a.recharges);
		case "checkstatus":
			List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
			for (Account c : accounts.values())
				if (a.user.equals(c.parent))
					r.addAll(c.recharges);
			r.sort(Comparator.comparingLong(x -> -Long.parseLong((String) x.get("OperatorTxnId"))));
			return rows(r);
		case "reportcomplaint":
			return reportComplaint(a, v(p, "compaintid"));
		case "getcomplaintreport":
			return rows(a.complaints);
		case "getcontactdetails":
			Account d = accounts.get(a.parent);
			return d == null ? json("Name", company[0], "Phone", company[1], "Email", company[2], "Address", company[3])
					: json("Name", d.name, "Phone", d.mobile, "Email", d.email, "Address", d.address);
		case "changepassword":
			if (blank(v(p, "NewPassword")))
				return res("FAILED", a);
			a.password = v(p, "NewPassword");
			return res("SUCCESS", a);
		case "servicecheck":
			return res(a.services.contains(v(p, "utilityID")) ? "SUCCESS" : "FAILED", a);
		case "serviceregistration":
			if (blank(v(p, "utilityID")))
				return res("FAILED", a);
			a.otpUtility = v(p, "utilityID");
			a.otp = sms(a.mobile, code(6), "OTP to activate service " + a.otpUtility + ": %s");
			return res("SUCCESS", a);
		case "serviceregistrationotp":
			if (a.otp == null || !a.otp.equals(v(p, "otp")))
				return res("FAILED", a);
			a.services.add(a.otpUtility);
			a.otp = null;
			return res("SUCCESS", a);
		case "moneysenderregistation":
			return senderRegistration(a, p, s);
		case "verifyotp":
			if (s == null || s.verified || !s.otp.equals(v(p, "otp")))
				return res("FAILED", a);
			s.verified = true;
			sms(s.mobile, s.pin, "Sender verified. Your money transfer PIN is %s");
			return res("SUCCESS", a);
		case "moneylogin":
			return res(s == null ? "Entered Mobile Number is not Registered." : s.pin.equals(v(p, "pin")) ? "SUCCESS" : "INVALID PIN", a);
		case "forgotpin":
			if (s == null)
				return res("Entered Mobile Number is Not Registered", a);
			sms(s.mobile, s.pin, "Your money transfer PIN is %s");
			return res("PASSWORD SENT", a);
		case "addbeneficiary":
			return addBeneficiary(a, p, s);
		case "verifybeneficiary":
			if (s == null)
				return res("Invalid Sender.", a);
			Bene b = bene(s, v(p, "beneID"));
			if (b == null || b.verified || !b.otp.equals(v(p, "otp")))
				return res("FAILED", a);
			b.verified = true;
			return res("SUCCESS", a);
		case "viewbeneficiary":
			if (s == null || s.benes.isEmpty())
				return "<xml><status>FAILED</status></xml>";
			StringBuilder x = new StringBuilder("<xml><status>SUCCESS</status><item>");
			for (Bene e : s.benes)
				x.append("<item><BENEID>").append(e.id).append("</BENEID><BENENAME>").append(esc(e.name)).append("</BENENAME><ACCOUNTNO>")
						.append(esc(e.account)).append("</ACCOUNTNO><IFSCCODE>").append(esc(e.ifsc)).append("</IFSCCODE><BANKNAME>")
						.append(esc(e.bank)).append("</BANKNAME><MOBILE>").append(esc(e.mobile)).append("</MOBILE><BENESTATUS>")
						.append(e.verified ? "VERIFIED" : "NOT VERIFIED").append("</BENESTATUS></item>");
			return x.append("</item></xml>").toString();
		case "fundtransfer":
		default:
			return fundTransfer(a, p, s);
		}
	}

	private String register(Map<String, String> p, String name, String mobile, String email, String address, int type, String parent) {
		String user = v(p, parent.isEmpty() ? "Username" : "newusername"), password = v(p, parent.isEmpty() ? "Password" : "newpassword");
		if (blank(user, password, v(p, name), v(p, mobile)))
			return json("Result", "FAILED");
		if (accounts.containsKey(user))
			return json("Result", "USERNAME ALREADY PRESENT");
		int id = ++lastId;
		accounts.put(user, new Account(user, password, String.valueOf(type), String.valueOf(id), v(p, name), "0", v(p, mobile), v(p, email),
				v(p, address), parent, "K" + id, "L" + id));
		return json("Result", "SUCCESS");
	}

	private List<Map<String, Object>> clients(Account a, int type) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Account c : accounts.values())
			if (c.type == type && a.user.equals(c.parent))
				r.add(map("clientID", c.id, "ClientName", c.name));
		return r;
	}

	private String clientRecharge(Account a, Map<String, String> p, int type) {
		Account c = null;
		for (Account x : accounts.values())
			if (String.valueOf(x.id).equals(v(p, "retailerid")) && x.type == type && a.user.equals(x.parent))
				c = x;
		BigDecimal amount = amount(v(p, "amount")), percent = number(v(p, "percent"));
		if (c == null || amount == null || percent == null || percent.signum() < 0 || blank(v(p, "transid"), v(p, "paymode")))
			return res("FAILED", a);
		BigDecimal commission = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		BigDecimal total = amount.add(commission);
		if (total.compareTo(a.balance) > 0)
			return res("LOW BALANCE", a);
		long now = System.currentTimeMillis();
		BigDecimal opening = c.balance;
		c.balance = c.balance.add(total);
		a.balance = a.balance.subtract(total);
		c.funds.add(0, map("requestdate", "/Date(" + now + ")/", "amount", money(amount), "Expr1", money(commission), "paymode", v(p, "paymode"),
				"transactionid", v(p, "transid")));
		a.collections.add(0, map("distrechid", ++seq, "requestdate", date(now), "ClientName", c.name, "amount", money(amount), "openingbal",
				money(opening), "AMOUNTTOCOLLECT", money(amount)));
		return json("Result", "SUCCESS", "transactionid", v(p, "transid"), "Balance", money(a.balance));
	}

	private String addCashCollection(Account a, Map<String, String> p) {
		Map<String, Object> row = null;
		for (Map<String, Object> r : a.collections)
			if (String.valueOf(r.get("distrechid")).equals(v(p, "distrechid")))
				row = r;
		BigDecimal amount = amount(v(p, "Collectedamount"));
		if (row == null)
			return res("FAILED", a);
		if (amount == null)
			return res("Invalid Refill Amount", a);
		BigDecimal due = new BigDecimal((String) row.get("AMOUNTTOCOLLECT"));
		if (amount.compareTo(due) > 0)
			return res("FAILED", a);
		row.put("AMOUNTTOCOLLECT", money(due.subtract(amount)));
		row.put("collectiondate", date(System.currentTimeMillis()));
		row.put("Collectedamount", money(amount));
		row.put("nextcollectiondate", v(p, "nextcollectiondate"));
		row.put("comment", v(p, "comment"));
		return res("SUCCESS", a);
	}

	private String requestBalance(Account a, Map<String, String> p) {
		boolean bank = false;
		for (Map<String, Object> b : banks)
			bank |= b.get("BANKNAME").equals(v(p, "bankname")) && b.get("ACCNO").equals(v(p, "accno"));
		BigDecimal amount = amount(v(p, "amount"));
		if (!bank || amount == null || blank(v(p, "transactionid"), v(p, "city")))
			return res("FAILED", a);
		a.requests.add(map("requestdate", "/Date(" + System.currentTimeMillis() + ")/", "amount", money(amount), "bankname", v(p, "bankname"),
				"accno", v(p, "accno"), "transactionid", v(p, "transactionid"), "city", v(p, "city")));
		return res("SUCCESS", a);
	}

	private String mobileRecharge(Account a, Map<String, String> p) {
		String number = v(p, "usermobileno"), operator = v(p, "operatorname"), bill = v(p, "servicetype");
		BigDecimal amount = amount(v(p, "amount"));
		String why = !number.matches("\\d+") ? "Invalid Number" : blank(operator) ? "Operator Not Given"
				: amount == null ? "Invalid Refill Amount" : bill.equals("3") && !a.services.contains("3") ? "Service Not Activated" : null;
		String status = why != null ? "FAILED" : amount.compareTo(a.balance) > 0 ? "LOW BALANCE" : "SUCCESS";
		String shown = blank(v(p, "areacode")) || bill.equals("3") ? number : v(p, "areacode") + "-" + number;
		if (status.equals("SUCCESS")) {
			a.balance = a.balance.subtract(amount);
			why = (bill.equals("3") ? "Bill of Rs " + money(amount) + " paid, billing unit " + v(p, "areacode") : "Recharge of Rs " + money(amount))
					+ " for " + shown + (blank(v(p, "accountno")) ? "" : ", account " + v(p, "accountno"));
		} else if (why == null)
			why = "Low Balance";
		String talkTime = status.equals("SUCCESS") ? money(amount) : "0";
		String txn = record(a, shown, status.equals("SUCCESS") ? "Success" : "Failed", talkTime, why);
		return json("status", status, "transactionid", txn, "Mobilenumber", shown, "TalkTime", talkTime, "Descriptionfromsite", why,
				"operatorNAME", operator, "Balance", money(a.balance));
	}

	private String record(Account a, String number, String status, String talkTime, String description) {
		String txn = String.valueOf(++seq);
		a.recharges.add(0, map("OperatorTxnId", txn, "Dateoftransaction", date(System.currentTimeMillis()), "mobilenumber", number,
				"Statusoftrans", status, "TalkTime", talkTime, "Descriptionfromsite", description));
		return txn;
	}

	private String reportComplaint(Account a, String txn) {
		for (Map<String, Object> c : a.complaints)
			if (c.get("OperatorTxnId").equals(txn))
				return res("FAILED", a);
		for (Map<String, Object> r : a.recharges)
			if (r.get("OperatorTxnId").equals(txn)) {
				a.complaints.add(0, map("complaintid", ++seq, "OperatorTxnId", txn, "Dateofcomplaint", date(System.currentTimeMillis()),
						"mobilenumber", r.get("mobilenumber"), "Status", "Pending"));
				return res("SUCCESS", a);
			}
		return res("FAILED", a);
	}

	private String senderRegistration(Account a, Map<String, String> p, Sender s) {
		String mobile = v(p, "usermobileno");
		if (blank(v(p, "firstname"), v(p, "lastname"), mobile, v(p, "pincode")) || s != null && s.verified)
			return res("FAILED", a);
		s = new Sender();
		s.mobile = mobile;
		s.first = v(p, "firstname");
		s.last = v(p, "lastname");
		s.pincode = v(p, "pincode");
		s.pin = sms(mobile, code(4), "Your money transfer PIN is %s");
		s.otp = sms(mobile, code(6), "OTP to verify sender " + mobile + ": %s");
		senders.put(mobile, s);
		return res("PASSWORD SENT", a);
	}

	private String addBeneficiary(Account a, Map<String, String> p, Sender s) {
		if (s == null || blank(v(p, "beneficiaryname"), v(p, "ifsccode"), v(p, "accountnumber"), v(p, "benemobileno")))
			return res("FAILED", a);
		Bene b = new Bene();
		b.id = String.valueOf(++seq);
		b.name = v(p, "beneficiaryname");
		b.ifsc = v(p, "ifsccode").toUpperCase(Locale.ROOT);
		b.account = v(p, "accountnumber");
		String code = b.ifsc.substring(0, Math.min(4, b.ifsc.length()));
		b.bank = ifscBanks.containsKey(code) ? ifscBanks.get(code) : code;
		b.mobile = v(p, "benemobileno");
		b.otp = sms(s.mobile, code(6), "OTP to verify beneficiary " + b.name + ": %s");
		s.benes.add(b);
		return res("SUCCESS", a);
	}

	private String fundTransfer(Account a, Map<String, String> p, Sender s) {
		Bene b = s == null ? null : bene(s, v(p, "beneID1"));
		if (b == null || !b.verified || !s.pin.equals(v(p, "VPIN")))
			return res("FAILED", a);
		BigDecimal amount = amount(v(p, "transamount"));
		if (amount == null)
			return res("Invalid Refill Amount", a);
		if (amount.compareTo(a.balance) > 0)
			return res("LOW BALANCE", a);
		a.balance = a.balance.subtract(amount);
		String txn = record(a, s.mobile, "Success", "0", "Money transfer of Rs " + money(amount) + " to " + b.name + " A/c " + b.account);
		return json("Result", "SUCCESS", "transactionid", txn, "cardno", b.account, "Balance", money(a.balance));
	}

	private static Bene bene(Sender s, String id) {
		for (Bene b : s.benes)
			if (b.id.equals(id))
				return b;
		return null;
	}

	private String sms(String mobile, String code, String text) {
		codes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + String.format(text, code));
		return code;
	}

	private String code(int digits) {
		return String.valueOf((int) Math.pow(10, digits - 1) + random.nextInt(9 * (int) Math.pow(10, digits - 1)));
	}

	private static String res(String result, Account a) {
		return json("Result", result, "Balance", money(a.balance));
	}

	private static String json(Object... kv) {
		return rows(Arrays.asList(map(kv)));
	}

	private static String rows(Collection<Map<String, Object>> rows) {
		StringJoiner list = new StringJoiner(",", "[", "]");
		for (Map<String, Object> r : rows) {
			StringJoiner o = new StringJoiner(",", "{", "}");
			for (Map.Entry<String, Object> e : r.entrySet())
				o.add(quote(e.getKey()) + ":" + (e.getValue() instanceof Number ? e.getValue() : quote(String.valueOf(e.getValue()))));
			list.add(o.toString());
		}
		return list.toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		return b.append('"').toString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static BigDecimal amount(String s) {
		BigDecimal b = number(s);
		return b != null && b.signum() > 0 ? b : null;
	}

	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String money(BigDecimal b) {
		return b.stripTrailingZeros().toPlainString();
	}

	private static String date(long time) {
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(time));
	}

	private static String v(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static boolean blank(String... values) {
		for (String s : values)
			if (s.trim().isEmpty())
				return true;
		return false;
	}

	private static List<Element> kids(Node n) {
		List<Element> r = new ArrayList<Element>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				r.add((Element) c);
		return r;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
