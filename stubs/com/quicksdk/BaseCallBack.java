// Stand-in for the aggregator SDK's BaseCallBack: the answer of an extra function, as JSON.
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);
}
