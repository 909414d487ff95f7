package com.valnonor.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.quadelio.bt2.quick.MainActivity;
import com.quadelio.bt2.quick.TestSupport;
import com.valnonor.platform.PlatformServer;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.ui.WXH5PayActivity;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ValnonorCallback;

import eldetia.game.Market.QuickMarket;
import eldetia.game.browser.ConchJNI;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The script's pay call through the pay screen to the game's notifier, the amounts and the results. */
@RunWith(RobolectricTestRunner.class)
public class PayViewTest {

	private static final int PTB = 0, DJQ = 1, STARCOIN = 2, ALIPAY = 3, WX = 4;

	private PlatformServer server;
	private MainActivity main;
	private ChargeActivity charge;

	/** A fresh platform per test (payments spend balances and coupons); coupon 11 made usable from 1 so it can exceed a price, coupon 12 worth 5.3, which has no exact binary form. */
	@Before
	public void start() throws Exception {
		main = TestSupport.launchMain();
		File catalogue = File.createTempFile("catalogue", ".json");
		catalogue.deleteOnExit();
		String text = new String(Files.readAllBytes(new File("stubs/com/valnonor/platform/catalogue.json").toPath()), StandardCharsets.UTF_8);
		Files.write(catalogue.toPath(), text.replace("\"pay_money\": \"30\"", "\"pay_money\": \"1\"").replace("\"coupon_money\": \"5\"", "\"coupon_money\": \"5.3\"").getBytes(StandardCharsets.UTF_8));
		server = PlatformServer.start(0, catalogue);
		System.setProperty("valnonor.base_url", server.baseUrl());
		new QuickMarket().LP_Init(main);
		TestSupport.login(main, "adult", "123456");
	}

	@After
	public void stop() throws Exception {
		server.stop();
		System.setProperty("valnonor.base_url", TestSupport.server().baseUrl());
	}

	/** LP_CZ opens the pay screen for the order; a platform-coin payment's answer reaches the game's PayNotifier and closes its waiting layer. */
	@Test
	public void scriptPayReachesGame() {
		open("1");
		assertEquals("钻石", text("tv_name"));
		pay();
		assertResult("pay success");
	}

	/** Balances per channel; coupon, capped flb, wx discount, bonus rate (off on a channel without it), rounding per channel, clamp at zero, coins times ten. */
	@Test
	public void amounts() {
		claim("12");
		claim("11");
		claim("13");
		open("8.34");
		assertEquals("平台币（余额：100.0）", rowText(PTB));
		assertEquals("星币（余额：30.0）", rowText(STARCOIN));
		assertEquals("(余额5.0)", text("tv_flb_balance"));
		assertEquals("2张可用>", text("tv_coupon_count"));
		assertAmount("84.0平台币", "-0.6平台币");
		channel(DJQ);
		assertAmount("9.0", "-0.66");
		channel(WX);
		assertAmount("7.51", "0.83");
		view("switch_bonus").performClick();
		assertAmount("7.93", "0.41");
		channel(STARCOIN);
		assertFalse(((Switch) view("switch_bonus")).isChecked());
		assertAmount("9.0", "-0.66");
		coupon("13");
		assertAmount("9.0", "-0.66");
		coupon("12");
		assertEquals("5.3", text("tv_coupon_price"));
		assertAmount("4.0", "-0.96");
		view("switch_flb").performClick();
		assertEquals("3.04", text("tv_flb"));
		assertAmount("0.0", "0.0");
		view("switch_flb").performClick();
		coupon("11");
		assertAmount("0.0", "0.34");
	}

	/** A platform-coin price above the user's balance: the platform's refusal is shown and reported as an error. */
	@Test
	public void innerBalanceShort() {
		open("150");
		pay();
		assertResult("pay failed: 支付失败，msg: 平台币余额不足");
		assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
	}

	/** Alipay's order goes to PayTask, which never pays: an error. */
	@Test
	public void alipayUnpaid() {
		open("6");
		channel(ALIPAY);
		pay();
		assertResult("pay failed: 支付失败，msg: 支付失败");
	}

	/** The wx H5 page left with back answers request 200 with RESULT_CANCELED: an error. */
	@Test
	public void wxPageCancelled() {
		open("6");
		channel(WX);
		pay();
		TestSupport.await("wx page", () -> shadowOf(charge).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(WXH5PayActivity.class.getName()));
		Intent page = shadowOf(charge).getNextStartedActivityForResult().intent;
		assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "/h5pay"));
		WXH5PayActivity wx = Robolectric.buildActivity(WXH5PayActivity.class, page).setup().get();
		wx.findViewById(id("iv_back")).performClick();
		assertTrue(wx.isFinishing());
		shadowOf(charge).receiveResult(page, shadowOf(wx).getResultCode(), null);
		assertResult("pay failed: 支付失败，msg: 支付失败");
	}

	/** A claimed coupon plus flb covering the whole price: the platform settles it with code 11, a success. */
	@Test
	public void settledByCouponAndFlb() {
		claim("12");
		open("6");
		channel(ALIPAY);
		coupon("12");
		assertAmount("0.63", "0.07");
		view("switch_flb").performClick();
		assertAmount("0.0", "0.0");
		pay();
		assertResult("pay success");
	}

	/** A failed pay request lets the user pay again. */
	@Test
	public void failedRequestAllowsRetry() throws Exception {
		open("6");
		refuseRequests();
		pay();
		TestSupport.await("toast", () -> "服务端异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(view("btn_pay").isClickable());
	}

	/** With the pay list's request failed there is no channel, and the pay button does nothing. */
	@Test
	public void payWithoutChannelsDoesNothing() throws Exception {
		refuseRequests();
		launch("6");
		pay();
		assertFalse(charge.isFinishing());
	}

	/** The screen's back arrow and the system back key both report a failed payment. */
	@Test
	public void backIsError() {
		open("6");
		view("iv_back").performClick();
		assertResult("pay failed: 支付失败，msg: 支付失败");
		ConchJNI.scripts.clear();
		open("6");
		charge.onBackPressed();
		assertResult("pay failed: 支付失败，msg: 支付失败");
	}

	private void open(String price) {
		launch(price);
		TestSupport.await("pay list", () -> ((ListView) view("lv")).getCount() > 0 && text("tv_coupon_count").endsWith(">"));
	}

	private void launch(String price) {
		ShadowLog.clear();
		new QuickMarket().LP_CZ("{\"serverId\":\"1\",\"serverName\":\"一区\",\"roleName\":\"勇者\",\"roleId\":\"9\",\"gameRoleLevel\":\"3\",\"vip\":\"0\","
				+ "\"cpOrderId\":\"cp1\",\"goodsName\":\"钻石\",\"goodsId\":\"g1\",\"price\":" + price + ",\"goodsDes\":\"钻石\",\"remark\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
		charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
	}

	/** Points the app at a loopback port that nothing listens on, so every request fails. */
	private static void refuseRequests() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("valnonor.base_url", "http://127.0.0.1:" + closed.getLocalPort());
		}
	}

	private void claim(String id) {
		AtomicReference<ABCResult> reply = new AtomicReference<>();
		GetDataImpl.getInstance(main).getCoupon(id, new ValnonorCallback<ABCResult>() {
			@Override
			public void onSuccess(ABCResult response) {
				reply.set(response);
			}

			@Override
			public void onFail(Exception e) {
			}
		});
		TestSupport.await("coupon " + id, () -> reply.get() != null);
		assertEquals("1", reply.get().getA());
	}

	private void channel(int position) {
		ListView list = view("lv");
		list.getAdapter().getView(position, null, list).performClick();
	}

	private String rowText(int position) {
		ListView list = view("lv");
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id("tv"))).getText().toString();
	}

	private void coupon(String couponId) {
		view("ll_coupon").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = TestSupport.view(dialog, "lv");
		for (int i = 0; i < list.getCount(); i++) {
			if (((DeductionInfo) list.getItemAtPosition(i)).getId().equals(couponId)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		assertFalse(dialog.isShowing());
	}

	private void pay() {
		view("btn_pay").performClick();
	}

	private void assertAmount(String money, String discount) {
		assertEquals(money, text("tv_money"));
		assertEquals(discount, text("tv_discount_price"));
	}

	private void assertResult(String log) {
		TestSupport.await(log, () -> ConchJNI.scripts.contains("closeWaitingLayer();"));
		assertTrue(ShadowLog.getLogsForTag("zf6").stream().anyMatch(item -> item.msg.endsWith(log)));
		assertTrue(charge.isFinishing());
	}

	private <V extends View> V view(String name) {
		return charge.findViewById(id(name));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	private int id(String name) {
		return MResource.getIdByName(main, "id", name);
	}
}
