package com.cyverex.android.tank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.sun.net.httpserver.HttpServer;

import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import realname.RealNameServer;

@RunWith(RobolectricTestRunner.class)
public class TankTest {
	private ActivityController<Tank> controller;
	private Tank tank;
	private PaymentCenterInstance center;
	private final LinkedBlockingQueue<String> game = new LinkedBlockingQueue<>();
	/**
	 * Queues each answer as "action result", for example "9013 {"code":0}", the same text that
	 * outputResponse logs.
	 */
	private final ActionListener listener = (action, result) -> game.add(action + " " + result);

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume before each test; the start
		// test checks that this registers it with GameAPI.
		controller = Robolectric.buildActivity(Tank.class).setup();
		tank = controller.get();
		center = PaymentCenterInstance.getInstance(tank);
	}

	@Test
	public void start() {
		assertSame(tank, GameAPI.getCurrentActivity());
		assertTrue(logs("Mumayi").containsAll(Arrays.asList("initial MUMAYI_APPKEY Tank", "checkFloatPermission")));
		for (Object callback : new Object[] {center.loginCallback, center.logoutCallback, center.tradeCallback, center.verificationCallback})
			assertSame(GameAPI.getPlatformService(), callback);
		assertEquals("http://localhost:18765/realname", GameAPI.getConfigData("authurl"));
	}

	@Test
	public void login() throws Exception {
		GameAPI.login(new JSONObject(), listener);
		// Login answers asynchronously, so the test waits up to 5 s; substring(3) strips the "13 "
		// prefix before parsing.
		String answer = game.poll(5, TimeUnit.SECONDS);
		assertTrue(answer.startsWith("13 {\"code\":0,"));
		JSONObject data = new JSONObject(answer.substring(3)).getJSONObject("data");
		assertEquals("mmy" + data.getString("uid"), data.getString("name"));
		assertEquals("MMY_", data.getString("prefix"));
		assertFalse(data.getString("token").isEmpty() || data.getString("session").isEmpty());
	}

	@Test
	public void loginResultWithoutSuccess() {
		// Both a null result and a failed login_state are expected to answer action 13 with
		// {"code":1}.
		center.loginCallback.onLoginSuccess(null);
		center.loginCallback.onLoginSuccess("{\"login_state\":\"fail\"}");
		assertEquals(Arrays.asList("{\"code\":1}", "{\"code\":1}"), answers(13));
	}

	@Test
	public void roleReportQueriesRealName() throws Exception {
		// The role report is expected to pass zone, name and level to the SDK and to post pid 1001
		// to the server. The answer arrives as action 9015.
		HttpServer server = RealNameServer.start(GameAPI.getConfigData("authurl"), "stubs/players.properties");
		reportRole("1001");
		assertTrue(logs("Mumayi").containsAll(Arrays.asList("setUserArea 7", "setUserName tanker", "setUserLevel 12")));
		JSONObject info = realNameInfo(1).get("张三");
		server.stop(0);
		assertTrue(info.getBoolean("authSuc") && info.getBoolean("adult"));
		assertEquals("110101199001011234", info.getJSONObject("info").getString("id"));
	}

	@Test
	public void realNameReplies() throws Exception {
		HttpServer server = RealNameServer.start(GameAPI.getConfigData("authurl"), "stubs/players.properties");
		// pid 9999 is not in the players file, so the server replies {"xsta":0}; only 1002 and
		// 1003 are expected to produce 9015 answers.
		reportRole("9999");
		reportRole("1002");
		reportRole("1003");
		Map<String, JSONObject> infos = realNameInfo(2);
		server.stop(0);
		assertTrue(infos.get("李四").getBoolean("authSuc") && !infos.get("李四").getBoolean("adult"));
		assertTrue(!infos.get("王五").getBoolean("authSuc") && infos.get("王五").getBoolean("adult"));
		// The server is already stopped, so this POST fails and the helper hands on "". One second
		// later there must still be only two 9015 answers, so a failed query yields none.
		reportRole("1001");
		Thread.sleep(1000);
		assertEquals(2, answers(9015).size());
	}

	@Test
	public void purchase() throws Exception {
		GameAPI.purchase(item(), listener);
		assertTrue(last("Mumayi").endsWith(" 金币 6.0 {\"id\":\"gold60\",\"custom\":\"role1\"}"));
		assertEquals("金币支付失败 支付金额:6.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchasePriceAndTradeCodes() throws Exception {
		// tuType multiplies the price by 100, so 6 shows as 600.0 in the failure toast. It is
		// reset straight after the call because it is a static field.
		GameAPI.tuType = true;
		GameAPI.purchase(item(), listener);
		GameAPI.tuType = false;
		assertEquals("金币支付失败 支付金额:600.0", ShadowToast.getTextOfLatestToast());
		Intent trade = new Intent().putExtra("productName", "金币").putExtra("productPrice", "6.0");
		// Result code 1 is expected to check the user state and show the success toast. Code 2 is
		// expected to show no toast, so the count stays at 2: the failure toast plus the success
		// one.
		center.tradeCallback.onTradeSuccess("o1", 1, trade);
		assertEquals("checkUserState", last("Mumayi"));
		assertEquals("金币支付成功 支付金额:6.0", ShadowToast.getTextOfLatestToast());
		center.tradeCallback.onTradeSuccess("o2", 2, trade);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void logoutByTheGame() throws Exception {
		GameAPI.logout(new JSONObject(), listener);
		assertEquals("9013 {\"code\":0}", game.poll());
	}

	@Test
	public void accountSwitchInTheSdk() throws Exception {
		// A logout event is expected to answer 9013 with a null result whatever its login_state.
		// The successful one must then log uid 42 in again, as the third GameAPI log, between 1.5
		// s and 3.5 s later.
		center.logoutCallback.onLogoutSuccess("{\"login_state\":\"fail\"}");
		center.logoutCallback.onLogoutSuccess("{\"login_state\":\"success\",\"uid\":\"42\",\"uname\":\"u\",\"token\":\"t\",\"session\":\"s\"}");
		Thread.sleep(1500);
		assertEquals(Arrays.asList("9013 null", "9013 null"), logs("GameAPI"));
		Thread.sleep(2000);
		assertEquals(3, logs("GameAPI").size());
		assertEquals("42", new JSONObject(answers(13).get(0)).getJSONObject("data").getString("uid"));
	}

	@Test
	public void verificationInTheSdk() throws Exception {
		// A verification with result "1" and an adult id number is expected to answer 9015 with
		// authSuc and adult both true, carrying the id in info.
		center.verificationCallback.onVerification("张三", "110101199001011234", "", "1");
		JSONObject info = realNameInfo(1).get("张三");
		assertTrue(info.getBoolean("authSuc") && info.getBoolean("adult"));
		assertEquals("110101199001011234", info.getJSONObject("info").getString("id"));
	}

	@Test
	public void verificationRules() throws Exception {
		// An id number with a 2015 birth date is expected to be not adult; result "0" with an
		// empty id is expected to be neither verified nor adult.
		center.verificationCallback.onVerification("李四", "110101201506015678", "", "1");
		center.verificationCallback.onVerification("王五", "", "", "0");
		Map<String, JSONObject> infos = realNameInfo(2);
		assertFalse(infos.get("李四").getBoolean("adult"));
		assertFalse(infos.get("王五").getBoolean("adult") || infos.get("王五").getBoolean("authSuc"));
	}

	@Test
	public void forceUpdate() throws Exception {
		GameAPI.forceUpdateApp(new JSONObject().put("updateUrl", "http://localhost/tank.apk"), listener);
		Intent intent = shadowOf(tank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/tank.apk", intent.getDataString());
	}

	@Test
	public void lifecycle() {
		// The float is expected to close on pause and show on resume. The log is cleared before
		// stop, so only stop's own closeFloat remains.
		controller.pause();
		assertEquals("closeFloat", last("Mumayi"));
		controller.resume();
		assertEquals("showFloat", last("Mumayi"));
		controller.pause();
		ShadowLog.clear();
		controller.stop();
		assertEquals(Arrays.asList("closeFloat"), logs("Mumayi"));
		controller.destroy();
		assertTrue(logs("Mumayi").containsAll(Arrays.asList("finish PaymentUsercenterContro", "finish PaymentCenterInstance")));
	}

	private static JSONObject item() throws Exception {
		return new JSONObject().put("id", "gold60").put("name", "金币").put("price", 6).put("custom", "role1");
	}

	private static void reportRole(String pid) throws Exception {
		GameAPI.gameLoginCallback(new JSONObject().put("username", "tanker").put("zoneid", "7").put("userlv", "12").put("pid", pid));
	}

	/** Waits, 5 s at most, for that many real-name answers, keyed by name. */
	private static Map<String, JSONObject> realNameInfo(int count) throws Exception {
		// Polls every 50 ms, at most 100 times, and stops as soon as count answers exist. The
		// check that follows needs exactly count distinct names, so two answers for one name fail.
		for (int i = 0; i < 100 && answers(9015).size() < count; i++)
			Thread.sleep(50);
		Map<String, JSONObject> infos = new HashMap<>();
		for (String answer : answers(9015)) {
			JSONObject info = new JSONObject(answer).getJSONObject("data");
			infos.put(info.getJSONObject("info").getString("name"), info);
		}
		assertEquals(count, infos.size());
		return infos;
	}

	/** What GameAPI.outputResponse logged for that action. */
	private static List<String> answers(int action) {
		List<String> answers = new ArrayList<>();
		for (String log : logs("GameAPI"))
			if (log.startsWith(action + " "))
				answers.add(log.substring(log.indexOf(' ') + 1));
		return answers;
	}

	private static List<String> logs(String tag) {
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			logs.add(item.msg);
		return logs;
	}

	private static String last(String tag) {
		List<String> logs = logs(tag);
		// Throws IndexOutOfBoundsException when nothing was logged under the tag.
		return logs.get(logs.size() - 1);
	}
}
