package com.valnonor.sdk.floatwindow;

import com.valnonor.sdk.ui.WebActivity;

/**
 * The float window's web pages (user agreement, privacy policy): the same page as WebActivity.
 */
public class FloatWebActivity extends WebActivity {
}
