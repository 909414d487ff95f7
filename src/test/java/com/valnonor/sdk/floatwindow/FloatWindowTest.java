/*
 * Robolectric tests of the SDK's float window, each opened by open(username): relaunch
 * MainActivity, sign in through the login dialog, clear toasts and tap the float button. The
 * window is found among the views the shadow window manager holds, as the one containing
 * ll_window, and the current page is that container's first child, so page() always reflects the
 * page on top. Lists and texts come from the local PlatformServer through the valnonor.base_url
 * system property; tests that point it elsewhere restore it in finally. Views are looked up by
 * resource name through MResource, as the SDK does. The @After hook recycles the float view and
 * resets the close flag so each test starts without a window.
 */
package com.valnonor.sdk.floatwindow;

import static com.quadelio.bt2.quick.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadelio.bt2.quick.MainActivity;
import com.quadelio.bt2.quick.TestSupport;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.LogoutNotifier;
import com.sun.net.httpserver.HttpServer;
import com.valnonor.platform.PlatformServer;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.adapter.EventAdapter;
import com.valnonor.sdk.domain.ActivityResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.ui.WebActivity;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	/**
	 * Set by open(); root(), tapFloat() and the SDK calls all go through it.
	 */
	private MainActivity activity;

	/** Account data, avatar fallback, btn_1 by reported roles, copy, box jumps, logout dialog. */
	@Test
	public void homeShowsAccountCopiesJumpsAndLogsOut() throws Exception {
		// Tests that change account data on the shared server sign in with their own usernames, so
		// one test's renames or password change don't reach another.
		open("fw_home");
		assertEquals("昵称", text(page(), "tv_nickname"));
		// With no avatar, the image comes from the mily_user_logo drawable.
		assertEquals(id("drawable", "mily_user_logo"), shadowOf(((ImageView) view(page(), "iv_user")).getDrawable()).getCreatedFromResId());
		// Hidden until a role has been reported for the session.
		assertEquals(View.GONE, view(page(), "btn_1").getVisibility());
		tapAndAwaitToast(page(), "tv_copy", "复制成功");
		// Before any role report the copied text holds only the game name and account.
		assertEquals("游戏名：赤焰征途\n游戏账号（小号账号）：fw_home_1", clipboard());
		tapAndAwaitToast(page(), "tv_4", "请先安装盒子");
		AtomicInteger reported = new AtomicInteger();
		// Reports a role; the callback's code 1 marks the platform's acceptance, awaited next.
		ValnonorSDKManager.getInstance(activity).setRoleDate(activity, "7", "剑客", "30", "s1", "一区", new ValnonorCallback<Result>() {
			@Override
			public void onSuccess(Result response) {
				reported.set(response.getCode());
			}

			@Override
			public void onFail(Exception e) {
			}
		});
		await("role report", () -> reported.get() == 1);
		// Tapping the root closes the window; reopening rebuilds the home page, which now sees the
		// reported role.
		root().performClick();
		tapFloat();
		await("btn_1 shown", () -> view(page(), "btn_1").getVisibility() == View.VISIBLE);
		tapAndAwaitToast(page(), "tv_copy", "复制成功");
		// After the report, the copy adds server name, role name and role ID.
		assertEquals("游戏名：赤焰征途\n游戏账号（小号账号）：fw_home_1\n区服：一区\n角色名：剑客\n角色ID：7", clipboard());
		// Once the box package resolves, the jump buttons start it instead of showing the install
		// toast seen above.
		installBox();
		// Each pair is a button and the actionId its intent must carry.
		for (String[] jump : new String[][] {{"btn_1", "14"}, {"btn_2", "9"}}) {
			view(page(), jump[0]).performClick();
			// Pops the next started activity, so each jump is checked on its own intent.
			Intent intent = started();
			assertEquals(Util.BOX_PACKAGE, intent.getComponent().getPackageName());
			assertEquals(Integer.parseInt(jump[1]), intent.getIntExtra("actionId", 0));
			assertEquals("fw_home", intent.getStringExtra("username"));
		}
		AtomicInteger logouts = new AtomicInteger();
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				logouts.incrementAndGet();
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		});
		view(page(), "tv_3").performClick();
		// Cancelling the logout dialog keeps the session.
		tapInDialog("tv_cancel");
		assertNotNull(ValnonorSDKAppService.userinfo);
		view(page(), "tv_3").performClick();
		// Confirming ends the session, sets isCloseQuick (reset in @After), removes the window,
		// hides the float button and notifies the LogoutNotifier exactly once.
		tapInDialog("tv_confirm");
		assertNull(ValnonorSDKAppService.userinfo);
		assertTrue(ValnonorSDKAppService.isCloseQuick);
		assertNull(root());
		assertFalse(FloatViewImpl.isShowing());
		assertEquals(1, logouts.get());
	}

	/** Small accounts listed, added (an empty name refused), renamed, recycle toggled, sold. */
	@Test
	public void smallAccountsAddRenameRecycleAndSell() throws Exception {
		open("fw_trumpet");
		// The small-account page opens over the nav bar, which is hidden.
		view(page(), "tv_1").performClick();
		assertEquals(View.GONE, view(root(), "ll_nav").getVisibility());
		ListView list = view(page(), "lv");
		// The list fills from a server reply, so its count is awaited.
		await("accounts", () -> list.getCount() == 1);
		assertEquals("小号1", text(row(list, 0), "tv_name"));
		// Only the first account carries the tag; the added one at row 1 does not.
		assertEquals(View.VISIBLE, view(row(list, 0), "tv_tag").getVisibility());
		view(page(), "tv_add").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty name is refused with a toast and the dialog stays open.
		tapAndAwaitToast(dialog.getWindow().getDecorView(), "tv_add", "请输入小号名");
		assertTrue(dialog.isShowing());
		((TextView) TestSupport.view(dialog, "et")).setText("副号");
		tapAndAwaitToast(dialog.getWindow().getDecorView(), "tv_add", "添加成功");
		assertFalse(dialog.isShowing());
		await("added", () -> list.getCount() == 2);
		assertEquals(View.GONE, view(row(list, 1), "tv_tag").getVisibility());
		// Renaming reuses the same dialog layout: et for the name and tv_add to submit, under a
		// different title.
		view(row(list, 1), "iv_edit").performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("修改小号昵称", text(dialog.getWindow().getDecorView(), "tv_title"));
		((TextView) TestSupport.view(dialog, "et")).setText("改名");
		tapAndAwaitToast(dialog.getWindow().getDecorView(), "tv_add", "修改成功");
		await("renamed", () -> "改名".equals(text(row(list, 1), "tv_name")));
		// The label flips at once; the list is refetched and the recyclable view of this account
		// is empty. Tapping again restores both accounts and the label.
		view(page(), "tv_recycle").performClick();
		assertEquals("取消", text(page(), "tv_recycle"));
		await("recycle view", () -> view(page(), "ll_empty").getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
		view(page(), "tv_recycle").performClick();
		await("accounts again", () -> list.getCount() == 2);
		assertEquals("回收", text(page(), "tv_recycle"));
		installBox();
		view(page(), "tv_sell").performClick();
		// Selling starts the box with actionId 13.
		assertEquals(13, started().getIntExtra("actionId", 0));
	}

	/** The recycle tab lists the accounts that may be recycled. */
	@Test
	public void recycleTabListsRecyclableAccounts() throws Exception {
		// This account has one recyclable account, named 旧号, unlike fw_trumpet whose recyclable
		// view is empty.
		open("adult");
		view(page(), "tv_1").performClick();
		ListView list = view(page(), "lv");
		await("accounts", () -> list.getCount() == 1);
		view(page(), "tv_recycle").performClick();
		await("recyclable", () -> list.getCount() == 1);
		assertEquals("旧号", text(row(list, 0), "tv_name"));
		assertEquals(View.GONE, view(page(), "ll_empty").getVisibility());
	}

	/** Version, nickname through its dialog shown on the home page, real-name status, policy pages. */
	@Test
	public void settingsNicknameAuthAndPolicyPages() throws Exception {
		open("adult");
		view(page(), "tv_2").performClick();
		assertEquals("版本：2", text(page(), "tv_version"));
		// The nickname set here is checked on the home page after reopening, at the end.
		view(page(), "tv_nickname").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) TestSupport.view(dialog, "et")).setText("阿飞");
		tapAndAwaitToast(dialog.getWindow().getDecorView(), "tv_add", "修改成功");
		assertFalse(dialog.isShowing());
		// The real-name page fills from a server reply, so its status is awaited before name and
		// card are read.
		view(page(), "tv_auth").performClick();
		awaitText(page(), "tv", "已认证");
		assertEquals("张伟", text(page(), "tv_name"));
		assertEquals("110101199501011234", text(page(), "tv_card"));
		view(page(), "iv_back").performClick();
		// Each entry is a link, the expected page title and the suffix of the loaded URL.
		for (String[] link : new String[][] {{"tv_policy", "用户协议", "xieyi"}, {"tv_privacy", "隐私政策", "yinsi"}}) {
			view(page(), link[0]).performClick();
			Intent intent = started();
			assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
			// The started intent is replayed into a real FloatWebActivity to check what it shows.
			Activity web = Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
			assertEquals(link[1], text(web.getWindow().getDecorView(), "tv_title"));
			assertTrue(shadowOf((WebView) view(web.getWindow().getDecorView(), "wv")).getLastLoadedUrl().endsWith("/Agreement/" + link[2]));
		}
		// Closing and reopening rebuilds the home page, which must pick up the new nickname.
		root().performClick();
		tapFloat();
		awaitText(page(), "tv_nickname", "阿飞");
	}

	/** The SMS code counts down on btn_yzm, then the change logs out and the new password signs in. */
	@Test
	public void passwordChangeWithSmsCodeLogsOut() throws Exception {
		open("fw_password");
		view(page(), "tv_2").performClick();
		view(page(), "tv_password").performClick();
		assertEquals(View.GONE, view(root(), "ll_nav").getVisibility());
		TextView code = view(page(), "btn_yzm");
		tapAndAwaitToast(page(), "btn_yzm", "获取成功请查收短信");
		assertFalse(code.isEnabled());
		// While counting down the button is disabled and shows the seconds left; advancing the
		// looper clock by 61 s runs the countdown out, re-enabling it with its original label.
		assertTrue(text(page(), "btn_yzm").matches("\\d+s"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(code.isEnabled());
		assertEquals("获取验证码", text(page(), "btn_yzm"));
		// The SMS code is taken from what the server recorded for this user.
		fillPassword("123456", "654321", "654321", TestSupport.server().lastSmsCode("fw_password"));
		// A successful change ends the session and closes the window; logging in with the new
		// password proves the change took effect.
		tapAndAwaitToast(page(), "tv_confirm", "修改成功，请重新登录");
		assertNull(ValnonorSDKAppService.userinfo);
		assertNull(root());
		TestSupport.login(activity, "fw_password", "654321");
	}

	/** WindowPassword's checks in order: mismatch, empty password, empty code; a refusal keeps the session. */
	@Test
	public void passwordChecksInOrder() throws Exception {
		open("adult");
		view(page(), "tv_2").performClick();
		view(page(), "tv_password").performClick();
		// Columns: old password, new, repeat, code and expected toast. The mismatch is reported
		// even with old and code empty, so it is checked first; an empty old or new password gives
		// the same message; an empty code comes next; a wrong code x is refused by the server.
		String[][] cases = {{"", "abc", "abd", "", "新密码前后不一致"}, {"123456", "", "", "1", "密码不能为空"},
				{"", "abc", "abc", "1", "密码不能为空"}, {"123456", "abc", "abc", "", "验证码不能为空"}, {"123456", "abc", "abc", "x", "验证码错误"}};
		for (String[] input : cases) {
			fillPassword(input[0], input[1], input[2], input[3]);
			tapAndAwaitToast(page(), "tv_confirm", input[4]);
		}
		// None of the refusals ends the session or closes the window.
		assertNotNull(ValnonorSDKAppService.userinfo);
		assertNotNull(root());
	}

	/** The service page loads the platform's page; the chat link opens WebActivity. */
	@Test
	public void serviceWebPageAndChatLink() throws Exception {
		open("adult");
		// The home tab iv_4 is selected on open; choosing iv_1 moves the selection.
		view(root(), "iv_1").performClick();
		assertTrue(view(root(), "iv_1").isSelected());
		assertFalse(view(root(), "iv_4").isSelected());
		WebView web = view(page(), "wv");
		// The URL carries username, type, cpsId and appid.
		assertEquals("https://api.sdk-platform.example/sdkapicoupon2/sdkservicesdk/sdk_kefu_index?username=adult&type=android&cpsId=0&appid=1001",
				shadowOf(web).getLastLoadedUrl());
		// The client keeps same-site links in the WebView (false) and shows the back button; the
		// chat link is taken over (true) and started as WebActivity.
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(web, "http://api.sdk-platform.example/faq"));
		assertEquals(View.VISIBLE, view(page(), "iv_back").getVisibility());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://demo5.faqrobot.cn/webchatbot/h5chat.html?from=kefu"));
		Intent intent = started();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		Activity chat = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("智能客服", text(chat.getWindow().getDecorView(), "tv_title"));
		assertTrue(shadowOf((WebView) view(chat.getWindow().getDecorView(), "wv")).getLastLoadedUrl().startsWith("https://demo5.faqrobot.cn/webchatbot/h5chat.html?sysNum="));
	}

	/** The first page of events, an event's page and back, the rebate text. */
	@Test
	public void eventsListPageAndRebate() throws Exception {
		open("adult");
		view(root(), "iv_2").performClick();
		ListView list = view(page(), "lv");
		// The first page holds three events.
		await("events", () -> list.getCount() == 3);
		assertEquals("开服狂欢七日乐", text(row(list, 0), "tv_title"));
		assertEquals("2025-03-01 10:00:00", text(row(list, 0), "tv_time"));
		assertEquals("活动", text(row(list, 0), "tv_desc"));
		row(list, 0).performClick();
		assertEquals("开服狂欢七日乐", text(page(), "tv_title"));
		// An event's page is loaded from the base URL plus its id.
		assertEquals(TestSupport.server().baseUrl() + "/events/1", shadowOf((WebView) view(page(), "wv")).getLastLoadedUrl());
		// The event page hides the nav bar; back restores it.
		assertEquals(View.GONE, view(root(), "ll_nav").getVisibility());
		view(page(), "iv_back").performClick();
		assertEquals(View.VISIBLE, view(root(), "ll_nav").getVisibility());
		view(page(), "iv_rebate").performClick();
		// The rebate lines are joined with newlines; awaitText trims the text before comparing.
		awaitText(page(), "tv", "单日充值满100元返10%\n单日充值满500元返15%\n返利以邮件形式发放");
	}

	/** The load-more footer of the events: fail on an error page, loading while asked again, fail when the request fails, end after the last page. */
	@Test
	public void eventFooterLoadingFailAndEnd() throws Exception {
		open("adult");
		view(root(), "iv_2").performClick();
		ListView list = view(page(), "lv");
		await("events", () -> list.getCount() == 3);
		// No footer exists until a load-more is requested.
		assertEquals(0, list.getFooterViewsCount());
		// A local server answering 200 with an HTML body instead of the platform's JSON, so the
		// reply can't be used and the fail footer shows.
		HttpServer errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		errorPage.createContext("/", exchange -> {
			byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		errorPage.start();
		try {
			// The swap works only because the property is read again for the next request.
			System.setProperty("valnonor.base_url", "http://127.0.0.1:" + errorPage.getAddress().getPort());
			scrollToEnd(list);
			await("fail footer on an error page", () -> view(footer(list), "ll_fail").getVisibility() == View.VISIBLE);
		} finally {
			errorPage.stop(0);
			System.setProperty("valnonor.base_url", TestSupport.server().baseUrl());
		}
		// A socket that accepts connections but never answers keeps the request pending, so the
		// loading footer is visible; closing it at the end of the block makes the request fail,
		// which the await below expects.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			System.setProperty("valnonor.base_url", "http://127.0.0.1:" + silent.getLocalPort());
			scrollToEnd(list);
			assertEquals(View.VISIBLE, view(footer(list), "ll_loading").getVisibility());
		} finally {
			System.setProperty("valnonor.base_url", TestSupport.server().baseUrl());
		}
		await("fail footer", () -> view(footer(list), "ll_fail").getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(footer(list), "ll_loading").getVisibility());
		// With the real server restored, the next page arrives and the end footer shows: 3 plus 2
		// events and the footer make a count of 6, the last event at row 4.
		scrollToEnd(list);
		await("end footer", () -> view(footer(list), "ll_end").getVisibility() == View.VISIBLE);
		assertEquals(6, list.getCount());
		assertEquals("停服维护通知", text(row(list, 4), "tv_title"));
	}

	/** A load-more request on a list longer than a screen brings its footer, the last row, into view. */
	@Test
	public void loadMoreShowsFooterOfLongList() {
		// A plain host activity and list, so only EventAdapter's load-more handling is exercised.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		EventAdapter adapter = new EventAdapter();
		list.setAdapter(adapter);
		// An empty listener: only where the footer ends up is checked.
		adapter.setOnLoadMoreListener(list, () -> { });
		List<ActivityResult.ListsBean> events = new ArrayList<>();
		Gson gson = new Gson();
		// Two hundred rows, far taller than the 1920-pixel list laid out below.
		for (int i = 0; i < 200; i++) {
			events.add(gson.fromJson("{post_title:'活动" + i + "',flag:'活动',flag_color:'#FF9800',post_date:'2025-03-01 10:00:00'}", ActivityResult.ListsBean.class));
		}
		adapter.setNewInstance(events);
		// Reaching the end adds the footer; after a real measure and layout, the last visible
		// position must be the footer at count minus 1.
		scrollToEnd(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}

	/** New flags of events, gifts and coupons: a start at local midnight is new, one a second before is not. */
	@Test
	public void newFlagsTurnAtLocalMidnight() throws Exception {
		// Local midnight today; dates[0] is that instant and dates[1] one second earlier, on the
		// previous day.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] dates = {format.format(midnight.getTime()), format.format(midnight.getTimeInMillis() - 1000)};
		File file = new File("stubs/com/valnonor/platform/catalogue.json");
		JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (int i = 0; i < 2; i++) {
			item(catalogue, "events", i).addProperty("post_date", dates[i]);
			item(catalogue, "coupons", i).addProperty("start_time", dates[i]);
			// Gifts take epoch seconds: midnight, then midnight minus 1.
			item(catalogue, "gifts", i).addProperty("start_time", midnight.getTimeInMillis() / 1000 - i);
		}
		// Edited in a temporary copy served by a separate server, so the shared catalogue file and
		// server stay unchanged.
		File copy = File.createTempFile("catalogue", ".json");
		Files.write(copy.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
		PlatformServer server = PlatformServer.start(0, copy);
		try {
			// Signs in on the shared server; only the lists after the property swap come from the
			// edited catalogue.
			open("adult");
			System.setProperty("valnonor.base_url", server.baseUrl());
			view(root(), "iv_2").performClick();
			ListView events = view(page(), "lv");
			await("events", () -> events.getCount() == 3);
			// Row 0 starts at midnight and must be flagged new; row 1, a second earlier, must not.
			assertNewFlags(events, "iv_point");
			view(root(), "iv_3").performClick();
			ListView gifts = view(page(), "lv");
			await("gifts", () -> gifts.getCount() == 2);
			assertNewFlags(gifts, "tv_name");
			view(page(), "tv_coupon").performClick();
			ListView coupons = view(page(), "lv");
			await("coupons", () -> coupons.getCount() == 3);
			assertNewFlags(coupons, "iv");
		} finally {
			// Restored before stopping, so later tests don't send requests to the stopped server.
			System.setProperty("valnonor.base_url", TestSupport.server().baseUrl());
			server.stop();
			copy.delete();
		}
	}

	/** Gift tabs, claiming and copying a code, claiming a coupon, the more page's box jump. */
	@Test
	public void welfareGiftsCouponsAndMore() throws Exception {
		open("fw_welfare");
		view(root(), "iv_3").performClick();
		ListView gifts = view(page(), "lv");
		await("gifts", () -> gifts.getCount() == 2);
		assertEquals("新手礼包", text(row(gifts, 0), "tv_name"));
		assertEquals(View.GONE, view(row(gifts, 0), "tv_limit").getVisibility());
		view(page(), "tv_4").performClick();
		// Switching tabs refetches, so both the count and the name are awaited to be sure the
		// level gifts replaced the first tab's list.
		await("level gifts", () -> gifts.getCount() == 1 && "等级礼包".equals(text(row(gifts, 0), "tv_name")));
		assertEquals("角色达到30级", text(row(gifts, 0), "tv_limit"));
		view(row(gifts, 0), "btn").performClick();
		// Claiming shows the code in a dialog once the server replies.
		await("gift code", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String code = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_code");
		assertTrue(code.startsWith("VN301"));
		tapInDialog("tv_confirm");
		// After a claim the row's button turns into a copy button.
		await("copy button", () -> "复制".equals(text(row(gifts, 0), "btn")));
		tapAndAwaitToast(row(gifts, 0), "btn", "复制成功");
		assertEquals(code, clipboard());
		// Copying opened no new dialog: the latest one still holds the same code.
		assertEquals(code, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_code"));
		view(page(), "tv_coupon").performClick();
		ListView coupons = view(page(), "lv");
		await("coupons", () -> coupons.getCount() == 3);
		assertEquals("领取", text(row(coupons, 0), "btn"));
		tapAndAwaitToast(row(coupons, 0), "btn", "领取成功");
		// A claimed coupon's button changes once the reply arrives.
		await("claimed", () -> "已领取".equals(text(row(coupons, 0), "btn")));
		// The more page keeps the nav bar, unlike the same page opened from the coupon dialog
		// below.
		view(page(), "ll_more").performClick();
		assertEquals(View.VISIBLE, view(root(), "ll_nav").getVisibility());
		installBox();
		view(page(), "iv").performClick();
		assertEquals(8, started().getIntExtra("actionId", 0));
	}

	/** Nav tabs, the page stack and back, a tap outside closes; CouponDialog's go opens coupons without nav. */
	@Test
	public void navigationStackOutsideTapAndCouponDialog() throws Exception {
		open("adult");
		// Home is the selected tab on open.
		assertTrue(view(root(), "iv_4").isSelected());
		view(root(), "iv_2").performClick();
		assertTrue(view(root(), "iv_2").isSelected());
		assertFalse(view(root(), "iv_4").isSelected());
		// Rebate is pushed over the events page; back pops it, returning the events page with
		// iv_rebate.
		view(page(), "iv_rebate").performClick();
		assertNotNull(view(page(), "tv"));
		view(page(), "iv_back").performClick();
		assertNotNull(view(page(), "iv_rebate"));
		view(root(), "iv_4").performClick();
		assertNotNull(view(page(), "tv_username"));
		// A tap inside the window leaves it open; a tap on the root closes it.
		view(root(), "ll_window").performClick();
		assertNotNull(root());
		root().performClick();
		assertNull(root());
		// showPay starts ChargeActivity; its intent is replayed into a real activity to reach the
		// coupon dialog.
		ValnonorSDKManager.getInstance(activity).showPay(activity, "7", "30", "s1", "月卡", "月卡", "cp1", null);
		Activity charge = Robolectric.buildActivity(ChargeActivity.class, started()).setup().get();
		view(charge.getWindow().getDecorView(), "ll_coupon").performClick();
		// The dialog's go button opens the coupons page with the nav bar hidden; the more page and
		// back keep it hidden and return to coupons.
		tapInDialog("tv_go");
		assertNotNull(view(page(), "ll_more"));
		assertEquals(View.GONE, view(root(), "ll_nav").getVisibility());
		view(page(), "ll_more").performClick();
		assertEquals(View.GONE, view(root(), "ll_nav").getVisibility());
		view(page(), "iv_back").performClick();
		assertNotNull(view(page(), "ll_more"));
		root().performClick();
		assertNull(root());
	}

	/**
	 * Removes the window, clears the flag logout sets and drains the looper so nothing carries
	 * into the next test.
	 */
	@After
	public void closeWindow() {
		FloatViewImpl.recycle();
		ValnonorSDKAppService.isCloseQuick = false;
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The toasts are cleared after login so its toast can't satisfy a later toast wait.
	 */
	private void open(String username) throws Exception {
		activity = TestSupport.launchMain();
		TestSupport.login(activity, username, "123456");
		ShadowToast.reset();
		tapFloat();
	}

	/**
	 * The float button lives in the activity's decor view; the home page showing this user's
	 * account name marks the window as ready. Needs a signed-in user.
	 */
	private void tapFloat() {
		activity.getWindow().getDecorView().findViewById(id("id", "iv_float")).performClick();
		awaitText(page(), "tv_username", "账号：" + ValnonorSDKAppService.userinfo.username);
	}

	/**
	 * Scans every view the shadow window manager holds for one containing ll_window; null once the
	 * window is closed.
	 */
	private View root() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.findViewById(id("id", "ll_window")) != null) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Pages are swapped inside ll_window, so its first child is the page currently shown.
	 */
	private View page() {
		return ((ViewGroup) view(root(), "ll_window")).getChildAt(0);
	}

	private void fillPassword(String old, String password, String again, String code) {
		String[] fields = {"et_old", "et_new", "et_new2", "et_yzm"};
		String[] values = {old, password, again, code};
		for (int i = 0; i < fields.length; i++) {
			((TextView) view(page(), fields[i])).setText(values[i]);
		}
	}

	private static int id(String type, String name) {
		return MResource.getIdByName(RuntimeEnvironment.getApplication(), type, name);
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V view(View parent, String name) {
		return (V) parent.findViewById(id("id", name));
	}

	private static String text(View parent, String name) {
		return ((TextView) view(parent, name)).getText().toString();
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
	 * current data whether or not the row is on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Requires exactly one footer; the list's count includes it, so it sits at the last position.
	 */
	private static View footer(ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		return row(list, list.getCount() - 1);
	}

	/**
	 * Feeds the list's own scroll listener a scroll that shows every row and then an idle state,
	 * as reaching the bottom does, and drains the looper so the resulting request is sent.
	 */
	private static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		listener.onScroll(list, 0, list.getCount(), list.getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Row 0 must have the flag view selected and row 1 must not.
	 */
	private static void assertNewFlags(ListView list, String flag) {
		assertTrue(view(row(list, 0), flag).isSelected());
		assertFalse(view(row(list, 1), flag).isSelected());
	}

	private static JsonObject item(JsonObject catalogue, String list, int index) {
		return catalogue.getAsJsonArray(list).get(index).getAsJsonObject();
	}

	private static void awaitText(View parent, String name, String expected) {
		await(name + " " + expected, () -> expected.equals(text(parent, name).trim()));
	}

	/**
	 * Resetting afterwards keeps the same toast text from satisfying the next wait early, as with
	 * the two copies on the home page.
	 */
	private static void tapAndAwaitToast(View parent, String name, String toast) {
		view(parent, name).performClick();
		await("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * The dialog must be dismissed by the tap.
	 */
	private static void tapInDialog(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.view(dialog, name).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Reads the text of the first item of the current clip.
	 */
	private static String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/**
	 * Pops the next started activity's intent, or null if none was started.
	 */
	private static Intent started() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Registers a launcher activity for the box package so the package manager resolves it and
	 * jumps start it.
	 */
	private static void installBox() {
		ComponentName box = new ComponentName(Util.BOX_PACKAGE, Util.BOX_PACKAGE + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(box);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(box, filter);
	}
}
