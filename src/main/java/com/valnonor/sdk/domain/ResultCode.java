package com.valnonor.sdk.domain;

import org.json.JSONObject;

/**
 * Reply of a pay request; data holds what the next step needs, or the message when absent.
 */
public class ResultCode {
    public int code;
    public String msg;
    public String data;

    public void parsePayJson(JSONObject json) {
        code = json.optInt("code");
        msg = json.optString("msg");
        data = json.has("data") ? json.optString("data") : msg;
    }

    public void parseAlipayJson(JSONObject json) {
        code = json.optInt("code");
        msg = json.optString("msg");
        JSONObject d = json.optJSONObject("data");
        data = d != null && d.has("orderstr") ? d.optString("orderstr") : msg;
    }
}
