package com.quadelio.bt2.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valnonor.platform.PlatformServer;

import eldetia.game.Market.QuickMarket;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start as its users see it: Android (Robolectric here) launches SplashActivity, which
 * leads through Splash2Activity to MainActivity; then the game engine does its part, as a game script
 * does at start. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		PlatformServer server = PlatformServer.start(0, new File("stubs/com/valnonor/platform/catalogue.json"));
		System.setProperty("valnonor.base_url", server.baseUrl());
		System.out.println("platform stand-in at " + server.baseUrl());
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			show(splash);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Activity splash2 = Robolectric.buildActivity(Splash2Activity.class, next()).setup().get();
			show(splash2);
			long end = System.currentTimeMillis() + 5000;
			Intent intent = null;
			while (intent == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			show(main);

			// The engine's part: create the platform interface and run the script's start calls.
			QuickMarket market = new QuickMarket();
			market.LP_onCreate(RuntimeEnvironment.getApplication());
			market.LP_Init(main);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("splash dialog showing after init: " + MainActivity.mSplashDialog.isShowing());
			JSBridge.getChannel();
			JSBridge.closeSplashDialog();
			System.out.println("splash dialog showing after closeSplashDialog: " + MainActivity.mSplashDialog.isShowing());
			System.out.println("showing: " + main.getClass().getSimpleName() + (main.isFinishing() ? " (finishing)" : " (running)"));
		} finally {
			server.stop();
		}
	}

	private static Intent next() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void show(Activity activity) {
		System.out.println("showing: " + activity.getClass().getSimpleName());
	}
}
