package com.valnonor.sdk.ui;

/**
 * The wx H5 pay page (extra "url"), opened by PayView for request 200. The payment app is reached
 * through the page's own scheme link; back ends with RESULT_CANCELED, which ChargeActivity reports
 * as a failed payment.
 */
public class WXH5PayActivity extends WebActivity {

    @Override
    protected void back() {
        setResult(RESULT_CANCELED);
        super.back();
    }
}
