package com.quadelio.bt2.quick;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valnonor.platform.PlatformServer;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.floatwindow.FloatViewImpl;
import com.valnonor.sdk.util.MResource;

import eldetia.game.browser.ConchJNI;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the tests: the platform stand-in, the app's main activity, waiting for replies, signing in. */
public final class TestSupport {

	private static PlatformServer server;

	/** The platform stand-in, started once on a free port; the app finds it through valnonor.base_url. */
	public static synchronized PlatformServer server() throws IOException {
		if (server == null) {
			server = PlatformServer.start(0, new File("stubs/com/valnonor/platform/catalogue.json"));
			System.setProperty("valnonor.base_url", server.baseUrl());
		}
		return server;
	}

	/** MainActivity as Android starts it, with the session and the script state of earlier tests gone. */
	public static MainActivity launchMain() throws IOException {
		server();
		FloatViewImpl.recycle();
		ValnonorSDKAppService.userinfo = null;
		JSBridge.isLoaded = false;
		ConchJNI.scripts.clear();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies of the platform arrive on it), or fails. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A view of the given dialog, looked up by name as the SDK does. */
	public static <V extends View> V view(Dialog dialog, String name) {
		return dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", name));
	}

	/** Fills in the SDK's login dialog (the latest dialog shown) and taps login. */
	public static void submitLogin(String username, String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) view(dialog, "et_username")).setText(username);
		((TextView) view(dialog, "et_password")).setText(password);
		view(dialog, "tv_login").performClick();
	}

	/** Signs a user in through the SDK's own login dialog, as the aggregator's login does. */
	public static void login(Activity activity, String username, String password) {
		com.quicksdk.User.getInstance().login(activity);
		submitLogin(username, password);
		await("login", () -> ValnonorSDKAppService.userinfo != null);
	}

	private TestSupport() {
	}
}
