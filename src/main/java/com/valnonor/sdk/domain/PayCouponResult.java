/*
 * Claimed coupons offered for a payment, the kind of list DeductionAdapter draws.
 */
package com.valnonor.sdk.domain;

import java.util.List;

public class PayCouponResult {
    private List<DeductionInfo> data;

    public List<DeductionInfo> getData() { return data; }
}
