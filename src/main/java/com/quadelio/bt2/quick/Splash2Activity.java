/*
 * Shows the splash2 layout for about one second, then opens MainActivity and closes itself.
 */
package com.quadelio.bt2.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fsw.ydsg01zf2.bk.R;

public class Splash2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash2);
		
		new Thread(){

			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					// SplashStop runs on this background thread. If the sleep is interrupted,
					// MainActivity is never started.
					SplashStop();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}	
	
	protected void SplashStop() {
		Intent intent = new Intent(Splash2Activity.this,MainActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack.
		finish();
	}
	
}
