package com.valnonor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
	public static NetUtil instance;
	private static Handler handler;
	
	public NetUtil() {}
	
	/**
	 * The main-looper Handler is created here alongside the instance, so success and fail can
	 * deliver results only after this has run at least once.
	 */
	public static NetUtil getInstance() {
		if (instance == null) {
			synchronized (NetUtil.class) {
				instance = new NetUtil();
				handler = new Handler(Looper.getMainLooper());
			}
		}
		return instance;
	}
	
	public <T> void request(String url, Map<String, Object> param, ValnonorCallback<T> callback) {
		post(false, false , url, param, false, callback);
	}
	
	public <T> void requestEncrypt(String url, Map<String, Object> param, ValnonorCallback<T> callback) {
		post(false, false , url, param, true, callback);
	}
	
	/**
	 * Writes the shared session fields into the caller's own map, replacing any values it already
	 * holds under those keys, then sends it encrypted and parsed as a payment result.
	 */
	public void pay(boolean isAlipay, String url, Map<String, Object> param, ValnonorCallback<ResultCode> callback) {
		param.put("c", ValnonorSDKAppService.userinfo.username);
		param.put("h", ValnonorSDKAppService.dm.imeil);
		param.put("f", ValnonorSDKAppService.gameid);
		param.put("j", ValnonorSDKAppService.appid);
		param.put("k", ValnonorSDKAppService.agentid);
		param.put("tr", ValnonorSDKAppService.userinfo.trumpetusername);
		param.put("os", "an");
		post(true, isAlipay, url, param, true, callback);
	}
	
	/**
	 * Same payment path as pay, but the map is sent exactly as the caller built it.
	 */
	public void payOrigin(boolean isAlipay, String url, Map<String, Object> param, ValnonorCallback<ResultCode> callback) {
		post(true, isAlipay, url, param, true, callback);
	}

	/**
	 * The HTTP work runs as a ThreadPoolManager task, so this returns at once and the callback
	 * fires later on the main thread via success or fail.
	 */
	private <T> void post(final boolean isPay, final boolean isAlipay, final String urlString, final Map<String, Object> paramMap, final boolean isEncrypt, final ValnonorCallback<T> callback) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				String result = "";
				HttpURLConnection urlConnection = null;
				try {
					long sendTime;
					long responseTime;
					OutputStream outputStream;
					URL url = new URL(urlString);
					// Either branch yields an HttpURLConnection; the https case only changes the
					// cast.
					if (urlString.startsWith("https")) {
						urlConnection = (HttpsURLConnection) url.openConnection();
					} else {
						urlConnection = (HttpURLConnection) url.openConnection();
					}
					urlConnection.setReadTimeout(5000);
					urlConnection.setRequestMethod("POST");
					urlConnection.setDoOutput(true);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					urlConnection.connect();
					String param = NetUtil.getParam(paramMap, isEncrypt);
					outputStream = urlConnection.getOutputStream();
					if (isEncrypt) {
						outputStream.write(GetDataImpl.compress(param.getBytes()));
					} else {
						outputStream.write(param.getBytes());
					}
					outputStream.flush();
					// The timing in the log runs from after the body is flushed until
					// getResponseCode returns, so it covers the server's reply time.
					sendTime = System.currentTimeMillis();
					outputStream.close();
					int code = urlConnection.getResponseCode();
					responseTime = 0;
					if (code == HttpURLConnection.HTTP_OK) {
						responseTime = System.currentTimeMillis();
						if (isEncrypt) {
							result = GetDataImpl.unzip(urlConnection.getInputStream());
						} else {
							BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					        String line;
					        // Each line is re-joined with "\n", so a plain-text result always ends
					        // with a newline.
					        while ((line = reader.readLine()) != null) {
					            result += line + "\n";
					        }
					        reader.close();
						}
						result = decode(result);
					} else {
						// Any status other than 200 leaves result null, which the empty check
						// below turns into a fail callback.
						result = null;
						responseTime = System.currentTimeMillis();
					}
					urlConnection.disconnect();
					long timeConsuming = responseTime - sendTime;
					if (isEncrypt) {
						Logger.msg(" \nValnonor connect result" + "\n" + urlString + "\nparams = " + new JSONObject(paramMap).toString()
								+ "\ncode = " + code + "\nresult = " + result + "\n耗时 = " + timeConsuming + "ms");
					} else {
						Logger.msg(" \nValnonor connect result" + "\n" + urlString + "?" + param
								+ "\ncode = " + code + "\nresult = " + result + "\n耗时 = " + timeConsuming + "ms");
					}
					// This catches both a non-200 reply and a 200 reply with an empty body.
					if (TextUtils.isEmpty(result)) {
						fail(new Exception("返回为空"), callback);
						return;
					}
					if (isPay) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							ResultCode resultCode = new ResultCode();
							// The isAlipay flag only picks which ResultCode parser reads the JSON;
							// both paths report success with the filled ResultCode.
							if (isAlipay) {
								resultCode.parseAlipayJson(jsonObject);
							} else {
								resultCode.parsePayJson(jsonObject);
							}
							success(resultCode, callback);
						} catch (JSONException e1) {
							fail(e1, callback);
							e1.printStackTrace();
						}
					} else {
						// A callback typed to String gets the decoded text unchanged; any other
						// mType is built by Gson, and a malformed reply lands in the
						// JsonParseException handler.
						if (callback.mType == String.class) {
							success(result, callback);
						} else {
							success(new Gson().fromJson(result, callback.mType), callback);
						}
					}
				} catch (MalformedURLException e) {
					fail(e, callback);
				} catch (IOException e) {
					fail(e, callback);
				} catch (JsonParseException e) {
					fail(e, callback);
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * With encryption, the map goes out as encoded JSON. Without it, the map becomes "k=v&" pairs,
	 * values URL-encoded as UTF-8, with a trailing "&". A null map gives "".
	 */
	public static String getParam(Map<String, Object> map, boolean isEncrypt) throws IOException {
		String param = "";
		if (map != null) {
			if (isEncrypt) {
				JSONObject jsonObject = new JSONObject(map);
				param = Encrypt.encode(jsonObject.toString());
			} else {
				for (Map.Entry<String, Object> e : map.entrySet()) {
					param += e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8") + "&";
				}
			}
		}
		return param;
	}

	/**
	 * Result delivery hops to the main thread through the Handler, so onSuccess and onFail never
	 * run on the pool thread.
	 */
	private void success(final Object result, final ValnonorCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	private void fail(final Exception e, final ValnonorCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.onFail(e);
			}
		});
	}

	private String decode(String unicodeStr) {
		if (unicodeStr == null) {
			return null;
		}
		StringBuffer retBuf = new StringBuffer();
		int maxLoop = unicodeStr.length();
		for (int i = 0; i < maxLoop; i++) {
			if (unicodeStr.charAt(i) == '\\') {
				if ((i < maxLoop - 5)
						&& ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
								.charAt(i + 1) == 'U'))) {
					try {
						retBuf.append((char) Integer.parseInt(
								unicodeStr.substring(i + 2, i + 6), 16));
						// Moves past the "u" and the four digits; the loop's own i++ then lands on
						// the next unread character.
						i += 5;
					} catch (NumberFormatException e) {
						// If the four characters are not hex, only the backslash is kept, and the
						// characters after it are copied on later passes.
						retBuf.append(unicodeStr.charAt(i));
					}
				} else {
					retBuf.append(unicodeStr.charAt(i));
				}
			} else {
				retBuf.append(unicodeStr.charAt(i));
			}
		}
		return retBuf.toString();
	}

}
