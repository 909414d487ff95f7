/*
 * Robolectric tests that drive the script-facing QuickMarket calls and the QuickSDK User and
 * Extend entry points through the SDK's own login dialog, against the local PlatformServer that
 * TestSupport starts once per JVM. Every test begins with start(), which relaunches MainActivity
 * with the static session and script state cleared and then binds the market to it. Replies arrive
 * on the main looper, so checks on server-backed results go through await, while checks that only
 * touch local state run right after the call. Static state read across calls includes
 * ValnonorSDKAppService.userinfo and roleInfo, ConchJNI.scripts and the last login JSON held by
 * the LayaPlatformCallback singleton.
 */
package com.quicksdk.apiadapter.bakushouyou;

import static com.quadelio.bt2.quick.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quadelio.bt2.quick.JSBridge;
import com.quadelio.bt2.quick.MainActivity;
import com.quadelio.bt2.quick.TestSupport;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.UserCencerResult;
import com.valnonor.sdk.floatwindow.FloatViewImpl;
import com.valnonor.sdk.util.GetDataImpl;
import com.valnonor.sdk.util.ValnonorCallback;

import eldetia.game.Market.QuickMarket;
import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ConchJNI;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Set by start(); each test calls start() before using it.
	 */
	private MainActivity main;
	/**
	 * One instance per test object; LP_Init must run on the freshly launched activity before any
	 * other LP_ call.
	 */
	private final QuickMarket market = new QuickMarket();

	/**
	 * Order matters: launchMain clears userinfo, scripts and the float view first, so LP_Init sees
	 * a new activity with no session.
	 */
	private void start() throws Exception {
		main = TestSupport.launchMain();
		market.LP_Init(main);
	}

	/**
	 * Function 105 answers through a callback; the value is read right after the call, so this
	 * returns null unless the callback runs before callFunctionWithParamsCallBack returns.
	 */
	private JSONObject realNameInfo() {
		AtomicReference<JSONObject> info = new AtomicReference<>();
		Extend.getInstance().callFunctionWithParamsCallBack(main, 105, info::set);
		return info.get();
	}

	/** The script's login ends in LP_LoginCallback with the user JSON, the float button and the toast. */
	@Test
	public void loginReachesTheScript() throws Exception {
		start();
		market.LP_Login("");
		// Captured before submitting so the test can check afterwards that this same dialog was
		// dismissed on success.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.submitLogin("adult", "123456");
		// Waiting on userinfo alone is not enough: the LayaPlatformCallback singleton keeps the
		// last login JSON across tests, so the token must match this login's sign before the JSON
		// is parsed.
		await("login callback", () -> ValnonorSDKAppService.userinfo != null
				&& String.valueOf(LayaPlatformCallback.GetInstance().getLastLoginInfo()).contains(ValnonorSDKAppService.userinfo.sign));
		JSONObject user = new JSONObject(LayaPlatformCallback.GetInstance().getLastLoginInfo());
		assertEquals("adult", user.getString("userId"));
		assertEquals("adult", user.getString("userName"));
		assertEquals(ValnonorSDKAppService.userinfo.sign, user.getString("token"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertTrue(FloatViewImpl.isShowing());
	}

	/** A role the script reports is kept and reaches the platform. */
	@Test
	public void roleReportReachesThePlatform() throws Exception {
		start();
		// A username unique to this run gives an account with no roles on the shared server, so a
		// count of exactly 1 proves this report arrived.
		TestSupport.login(main, "roles" + System.nanoTime(), "123456");
		market.LP_getUserInfo("{serverId:'s1',serverName:'一服',roleName:'勇者',roleId:'r7',vipLevel:'0',gameRoleLevel:'12',gameRolePower:'99',type:1}");
		// Asserted without waiting: the reported role is kept locally during LP_getUserInfo,
		// before any reply from the platform.
		assertEquals("r7|勇者|12|s1|一服", ValnonorSDKAppService.roleInfo.getId() + "|" + ValnonorSDKAppService.roleInfo.getName() + "|"
				+ ValnonorSDKAppService.roleInfo.getLevel() + "|" + ValnonorSDKAppService.roleInfo.getServerId() + "|" + ValnonorSDKAppService.roleInfo.getServerName());
		AtomicReference<Integer> roles = new AtomicReference<>();
		// Each poll clears the count, asks the platform again and waits in a nested await for the
		// reply; a failure stores -1, which ends the inner wait and makes the outer one retry
		// until the role count reaches 1 or time runs out.
		await("role on the platform", () -> {
			if (roles.get() != null && roles.get() == 1) {
				return true;
			}
			roles.set(null);
			GetDataImpl.getInstance(main).getMainData(new ValnonorCallback<UserCencerResult>() {
				@Override
				public void onSuccess(UserCencerResult response) {
					roles.set(response.getD());
				}

				@Override
				public void onFail(Exception e) {
					roles.set(-1);
				}
			});
			await("main data", () -> roles.get() != null);
			return roles.get() == 1;
		});
	}

	/** Logout and switch user end the session; the script hears of it only once loaded. */
	@Test
	public void logoutAndSwitchUserEndTheSession() throws Exception {
		start();
		// Pass false ends the session with LP_Logout before the script is marked loaded; pass true
		// closes the splash first and uses LP_SwitchUser. Each pass logs in again because the
		// previous one ended the session.
		for (boolean loaded : new boolean[] {false, true}) {
			TestSupport.login(main, "adult", "123456");
			if (loaded) {
				JSBridge.closeSplashDialog();
				market.LP_SwitchUser("");
			} else {
				market.LP_Logout("");
			}
			assertNull(ValnonorSDKAppService.userinfo);
			assertNull(UserAdapter.getInstance().getUserInfo(main));
			assertFalse(FloatViewImpl.isShowing());
			// The first pass expects no loginoutLogin() script, the second expects it queued.
			assertEquals(loaded, ConchJNI.scripts.contains("loginoutLogin()"));
		}
	}

	/** Real-name info of the signed-in adult goes to the caller, the user info and plugin 10086. */
	@Test
	public void realNameInfoReachesCallerAndPlugin() throws Exception {
		start();
		TestSupport.login(main, "adult", "123456");
		JSONObject info = realNameInfo();
		// Compared as a whole string, so field order and the empty other field are checked too.
		assertEquals("{\"uid\":\"adult\",\"age\":18,\"realName\":true,\"resumeGame\":true,\"other\":\"\"}", info.toString());
		UserInfo user = UserAdapter.getInstance().getUserInfo(main);
		assertEquals("18", user.getAge());
		assertEquals("1", user.getRealName());
		assertEquals(10086, Extend.getInstance().getLastPluginId());
		// Plugin 10086 receives the very UserInfo instance the adapter returns, not a copy.
		assertSame(user, Extend.getInstance().getLastPluginArgs()[0]);
	}

	/** Login refused: a wrong password reports the platform's message, an empty field only a toast. */
	@Test
	public void loginRefused() throws Exception {
		start();
		AtomicReference<String> failure = new AtomicReference<>();
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo userInfo) {
				failure.set("success");
			}

			public void onFailed(String message, String trace) {
				failure.set(message);
			}

			public void onCancel() {
			}
		});
		// Logging in through User rather than the market sends the outcome to the LoginNotifier
		// set just above.
		User.getInstance().login(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.submitLogin("adult", "wrong");
		await("refusal", () -> failure.get() != null);
		assertEquals("登录失败，msg： 密码错误", failure.get());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The refused dialog stays open, so the empty-field cases below reuse it.
		assertTrue(dialog.isShowing());
		// Each case is username, password and the expected toast; these are refused before any
		// request, so nothing waits, failure stays null and the button stays enabled.
		String[][] cases = {{"", "123456", "请输入账号"}, {"adult", "", "请输入密码"}};
		for (String[] item : cases) {
			failure.set(null);
			TestSupport.submitLogin(item[0], item[1]);
			View button = TestSupport.view(dialog, "tv_login");
			assertTrue(button.isEnabled());
			assertEquals(item[2], ShadowToast.getTextOfLatestToast());
			assertNull(failure.get());
		}
		assertNull(ValnonorSDKAppService.userinfo);
	}

	/** RealNameType 0, 1, 2 of the login set the age and flag 105 reports, and the user info's age bucket. */
	@Test
	public void realNameTypeMapsToAgeBucket() throws Exception {
		start();
		// Columns: username, age and realName flag from function 105, then the user info's age and
		// realName. For example, minor reports age 17 and realName true but gets age bucket 0 and
		// realName 1; realname0 gives -1, false, 0 and 0.
		String[][] cases = {{"realname0", "-1", "false", "0", "0"}, {"adult", "18", "true", "18", "1"}, {"minor", "17", "true", "0", "1"}};
		for (String[] item : cases) {
			// Ends any earlier session so each case logs in fresh; on the first pass there is no
			// session yet.
			market.LP_Logout("");
			TestSupport.login(main, item[0], "123456");
			JSONObject info = realNameInfo();
			assertEquals(item[0], Integer.parseInt(item[1]), info.getInt("age"));
			assertEquals(item[0], Boolean.parseBoolean(item[2]), info.getBoolean("realName"));
			assertEquals(item[0], item[3], UserAdapter.getInstance().getUserInfo(main).getAge());
			assertEquals(item[0], item[4], UserAdapter.getInstance().getUserInfo(main).getRealName());
		}
	}

	/** A pay whose role has no role id is reported as failed with CheckGameRoleInfo's reason. */
	@Test
	public void payWithoutRoleIdFails() throws Exception {
		start();
		TestSupport.login(main, "adult", "123456");
		AtomicReference<String> failure = new AtomicReference<>();
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
			}

			public void onFailed(String cpOrderID, String message, String trace) {
				failure.set(cpOrderID + " " + message);
			}

			public void onCancel(String cpOrderID) {
			}
		});
		market.LP_CZ("{serverId:'s1',serverName:'一服',roleName:'勇者',roleId:'',gameRoleLevel:'12',vip:'0',cpOrderId:'cp9',"
				+ "goodsName:'钻石',goodsId:'g1',price:6,goodsDes:'60钻石',remark:''}");
		// Checked without waiting: the empty roleId is refused during LP_CZ, before any request.
		assertEquals("cp9 角色信息缺少角色ID", failure.get());
	}
}
