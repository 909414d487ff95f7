/*
 * Keeps the given button disabled while showing whole seconds left, then enables it again with its
 * request label when time runs out.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts the SMS code button down in seconds, disabled, then restores it.
 */
public class CountDownTimerUtils extends CountDownTimer {
	private final Button button;

	public CountDownTimerUtils(Context context, Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division drops the part second, so 59400 ms left shows as 59s.
		button.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("获取验证码");
	}
}
