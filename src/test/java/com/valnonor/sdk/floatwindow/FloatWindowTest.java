package com.valnonor.sdk.floatwindow;

import static com.quadelio.bt2.quick.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelio.bt2.quick.MainActivity;
import com.quadelio.bt2.quick.TestSupport;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.LogoutNotifier;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private MainActivity activity;

	/** Job 12: the home page's account data, copy, box jumps and logout through its dialog. */
	@Test
	public void homeShowsAccountCopiesJumpsAndLogsOut() throws Exception {
		open("fw_home");
		awaitText(page(), "tv_username", "账号：fw_home");
		assertEquals("昵称", text(page(), "tv_nickname"));
		assertEquals(id("drawable", "mily_user_logo"), shadowOf(((android.widget.ImageView) view(page(), "iv_user")).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, view(page(), "btn_1").getVisibility());
		tapAndAwaitToast(page(), "tv_copy", "复制成功");
		assertEquals("游戏名：赤焰征途\n游戏账号（小号账号）：fw_home_1", clipboard());
		tapAndAwaitToast(page(), "tv_4", "请先安装盒子");
		AtomicInteger reported = new AtomicInteger();
		ValnonorSDKManager.getInstance(activity).setRoleDate(activity, "7", "剑客", "30", "s1", "一区", new com.valnonor.sdk.util.ValnonorCallback<com.valnonor.sdk.domain.Result>() {
			@Override
			public void onSuccess(com.valnonor.sdk.domain.Result response) {
				reported.set(response.getCode());
			}

			@Override
			public void onFail(Exception e) {
			}
		});
		await("role", () -> reported.get() == 1);
		root().performClick();
		assertNull(root());
		tapFloat();
		await("btn_1", () -> view(page(), "btn_1").getVisibility() == View.VISIBLE);
		tapAndAwaitToast(page(), "tv_copy", "复制成功");
		assertEquals("游戏名：赤焰征途\n游戏账号（小号账号）：fw_home_1\n区服：一区\n角色名：剑客\n角色ID：7", clipboard());
		installBox();
		for (String[] jump : new String[][] {{"btn_1", "14"}, {"btn_2", "9"}}) {
			view(page(), jump[0]).performClick();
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
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.view(dialog, "tv_cancel").performClick();
		assertFalse(dialog.isShowing());
		view(page(), "tv_3").performClick();
		TestSupport.view(ShadowDialog.getLatestDialog(), "tv_confirm").performClick();
		assertNull(ValnonorSDKAppService.userinfo);
		assertTrue(ValnonorSDKAppService.isCloseQuick);
		assertNull(root());
		assertFalse(FloatViewImpl.isShowing());
		assertEquals(1, logouts.get());
	}

	private void open(String username) throws Exception {
		activity = TestSupport.launchMain();
		TestSupport.login(activity, username, "123456");
		ShadowToast.reset();
		tapFloat();
	}

	private void tapFloat() {
		activity.getWindow().getDecorView().findViewById(id("id", "iv_float")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View root() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.findViewById(id("id", "ll_window")) != null) {
				return view;
			}
		}
		return null;
	}

	private View page() {
		return ((android.view.ViewGroup) view(root(), "ll_window")).getChildAt(0);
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

	private static void awaitText(View parent, String name, String expected) {
		await(name + " " + expected, () -> expected.equals(text(parent, name)));
	}

	private static void tapAndAwaitToast(View parent, String name, String toast) {
		view(parent, name).performClick();
		await("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static Intent started() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void installBox() {
		ComponentName box = new ComponentName(Util.BOX_PACKAGE, Util.BOX_PACKAGE + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(box);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(box, filter);
	}
}
