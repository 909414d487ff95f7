// Stand-in for the aggregator SDK's channel adapter factory contract.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();
    IUserAdapter adtUser();
    ISdkAdapter adtSdk();
    IPayAdapter adtPay();
    IExtendAdapter adtExtend();
}
