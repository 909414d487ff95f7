package com.valnonor.sdk.domain;

import java.util.Map;

/**
 * Result map of Alipay's payV2; status "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> result) {
        if (result != null) {
            resultStatus = result.get("resultStatus");
        }
    }

    public String getResultStatus() { return resultStatus; }
}
