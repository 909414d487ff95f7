/*
 * Robolectric tests of the app's start-up chain, its QuickSDK hooks, the script bridge to the
 * game, and the Valnonor SDK's session and float button. Each test starts from
 * TestSupport.launchMain or a built activity and drives the main looper with idle() or
 * TestSupport.await. It then reads results from shadows: started activities and services, dialogs,
 * toasts and requested permissions. Static state carries between steps: ConchJNI.scripts records
 * each script sent to the game, MainActivity.mSplashDialog is the splash, and
 * ValnonorSDKAppService.userinfo with FloatViewImpl shows whether a session is live.
 */
package com.quadelio.bt2.quick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bakushouyou.ActivityAdapter;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.dialog.SlideDialog;
import com.valnonor.sdk.floatwindow.FloatViewImpl;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;

import eldetia.game.Market.QuickMarket;
import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.browser.ConchJNI;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * The exact script getChannel is expected to send. It is compared whole, so any change to the
	 * channel text must be matched here.
	 */
	private static final String CHANNEL_SCRIPT = "changePackChannel('zf6',YOUR_PRODUCT_CODE,'android')";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		// Runs every task already posted to the main looper, so posted UI work finishes before the
		// asserts that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SplashActivity leads through Splash2Activity to MainActivity, GameApplication having set the tag. */
	@Test
	public void launchReachesMainActivity() {
		assertTrue(app() instanceof GameApplication);
		assertEquals("channel.bakushouyou", ActivityAdapter.tag);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock one second ahead, running whatever SplashActivity posted
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent second = shadowOf(app()).getNextStartedActivity();
		assertEquals(Splash2Activity.class.getName(), second.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Splash2Activity splash2 = Robolectric.buildActivity(Splash2Activity.class, second).setup().get();
		Intent[] main = new Intent[1];
		// Splash2 starts MainActivity and then finishes on its own thread, so both are awaited.
		TestSupport.await("MainActivity", () -> splash2.isFinishing() && (main[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
		assertTrue(splash2.isFinishing());
		assertFalse(Robolectric.buildActivity(MainActivity.class, main[0]).setup().get().isFinishing());
	}

	/** LP_Init sets the listeners, asks permissions, inits the SDK (splash shown) and reports 0. */
	@Test
	public void initSetsListenersAndReportsSuccess() throws Exception {
		MainActivity main = TestSupport.launchMain();
		QuickSDK quick = QuickSDK.getInstance();
		// Clearing every notifier first means the non-null checks below can only pass if LP_Init
		// set them.
		quick.setInitNotifier(null);
		quick.setLoginNotifier(null);
		quick.setLogoutNotifier(null);
		quick.setSwitchAccountNotifier(null);
		quick.setPayNotifier(null);
		quick.setExitNotifier(null);
		// Seeds -1, so the final check for 0 can only pass through a fresh report from this
		// LP_Init.
		LayaPlatformCallback.GetInstance().LP_InitCallback(-1);
		new QuickMarket().LP_Init(main);
		idle();
		assertNotNull(quick.getInitNotifier());
		assertNotNull(quick.getLoginNotifier());
		assertNotNull(quick.getLogoutNotifier());
		assertNotNull(quick.getSwitchAccountNotifier());
		assertNotNull(quick.getPayNotifier());
		assertNotNull(quick.getExitNotifier());
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(QuickGame.REQUESTCODE, request.requestCode);
		// assertArrayEquals compares by position, so the permissions must be asked for in this
		// order.
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				request.requestedPermissions);
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertEquals(Integer.valueOf(0), LayaPlatformCallback.GetInstance().getLastInitResult());
	}

	/** Every exit entry is ignored before loading; after it a confirm dialog, whose yes shows the slide and finishes. */
	@Test
	public void exitConfirmsThenShowsSlideAndFinishes() throws Exception {
		MainActivity main = TestSupport.launchMain();
		QuickMarket market = new QuickMarket();
		market.LP_Init(main);
		// These are the three exit entries: the QuickSDK entry, the bridge's callexit and the back
		// key. Both loops run each one in turn.
		Runnable[] exits = {() -> market.LP_onExit(""), JSBridge::callexit, main::onBackPressed};
		for (Runnable exit : exits) {
			exit.run();
			idle();
			// Until closeSplashDialog marks the game loaded, no confirm dialog appears and the
			// activity stays open.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertFalse(main.isFinishing());
		}
		JSBridge.closeSplashDialog();
		AlertDialog confirm = null;
		for (Runnable exit : exits) {
			exit.run();
			idle();
			// assertNotSame shows that each entry built a new dialog instead of reusing the last
			// one. confirm starts null, so the first pass only needs a dialog to exist.
			assertNotSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
			confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(confirm.isShowing());
		}
		assertFalse(main.isFinishing());
		// Only the last confirm is pressed. Its yes finishes the activity, and the slide dialog
		// appears later, so the test waits for it.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		TestSupport.await("slide", () -> ShadowDialog.getLatestDialog() instanceof SlideDialog);
	}

	/** getChannel runs at once; render and visibility scripts only after closeSplashDialog, which also stops a late splash. */
	@Test
	public void scriptBridgeRunsScriptsOnlyOnceLoaded() throws Exception {
		MainActivity main = TestSupport.launchMain();
		QuickMarket market = new QuickMarket();
		market.LP_Init(main);
		JSBridge.getChannel();
		JSBridge.setGameRenderEnable(true);
		JSBridge.setVisChange(false);
		// Only getChannel's script went out before loading. The render and visibility calls above
		// are dropped rather than queued, since they never show up in the list later.
		assertEquals(List.of(CHANNEL_SCRIPT), ConchJNI.scripts);
		JSBridge.closeSplashDialog();
		assertFalse(MainActivity.mSplashDialog.isShowing());
		JSBridge.setGameRenderEnable(false);
		JSBridge.setVisChange(true);
		// After loading, each call sends its script at once and in call order.
		assertEquals(List.of(CHANNEL_SCRIPT, "setGameRenderEnable(false)", "onVisChange(true)"), ConchJNI.scripts);
		market.LP_Init(main);
		idle();
		// A second LP_Init after loading must not bring the splash back.
		assertFalse(MainActivity.mSplashDialog.isShowing());
	}

	/** Resume shows the float button only when logged in, turning keeps the session, restart restarts the service, destroy recycles. */
	@Test
	public void lifecycleForwardsToActivityAdapter() throws Exception {
		MainActivity first = TestSupport.launchMain();
		assertFalse(FloatViewImpl.isShowing());
		TestSupport.login(first, "adult", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Because a user is now logged in, resuming the new activity adds the float button to its
		// decor view.
		assertNotNull(controller.get().findViewById(MResource.getIdByName(first, "id", "iv_float")));
		MainActivity game = controller.get();
		Configuration turned = new Configuration(game.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Swapping the width and height imitates a turned screen.
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = game.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(turned);
		// Getting the same instance after the change shows MainActivity handles the change itself
		// instead of being recreated, which is why the session and button survive.
		assertSame(game, controller.get());
		assertNotNull(ValnonorSDKAppService.userinfo);
		assertTrue(FloatViewImpl.isShowing());
		// Cleared so that the next started service can only come from restart.
		shadowOf(app()).clearStartedServices();
		controller.pause().stop().restart();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(ValnonorSDKAppService.class.getName(), service.getComponent().getClassName());
		controller.pause().stop().destroy();
		// Destroy clears the session and removes the button, matching FloatViewImpl.recycle.
		assertNull(ValnonorSDKAppService.userinfo);
		assertFalse(FloatViewImpl.isShowing());
	}

	/** showdialog shows the platform's slide; its tap asks for the box, or opens it with the jumpcode. */
	@Test
	public void slideTapJumpsToBox() throws Exception {
		MainActivity main = TestSupport.launchMain();
		ValnonorSDKManager.getInstance(main).showdialog();
		TestSupport.await("slide", () -> ShadowDialog.getLatestDialog() instanceof SlideDialog);
		Dialog slide = ShadowDialog.getLatestDialog();
		TestSupport.view(slide, "iv").performClick();
		// With no box installed, skipToBox finds no launch intent, shows a toast and starts
		// nothing.
		assertEquals("请先安装盒子", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		ComponentName box = new ComponentName(Util.BOX_PACKAGE, Util.BOX_PACKAGE + ".MainActivity");
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		// Registering a launcher activity for the box package gives getLaunchIntentForPackage an
		// intent to return.
		packages.addActivityIfNotPresent(box);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(box, launcher);
		TestSupport.view(slide, "iv").performClick();
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(box, started.getComponent());
		// The tap passes its jumpcode as the actionId extra. The default of 0 makes a missing
		// extra fail the check.
		assertEquals(14, started.getIntExtra("actionId", 0));
	}
}
