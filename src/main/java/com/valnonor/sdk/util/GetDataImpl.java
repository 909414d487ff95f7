/*
 * Each public call is one line. params() starts from session() and lays the call's own pairs over
 * it, url() joins the path onto baseUrl(), and both go to NetUtil's shared instance with the typed
 * callback. The session is read fresh on every call, so a call made after logout goes out with
 * empty user fields instead of throwing. The two pay calls skip params() and send orderParams
 * instead. The singleton holds no request state, so one instance serves every caller and the
 * Context argument is not kept.
 */
package com.valnonor.sdk.util;

import android.content.Context;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.ActivityResult;
import com.valnonor.sdk.domain.AuthResult;
import com.valnonor.sdk.domain.CouponResult;
import com.valnonor.sdk.domain.FloatTrumpetResult;
import com.valnonor.sdk.domain.GiftBean;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCouponResult;
import com.valnonor.sdk.domain.PayListResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.SlideResult;
import com.valnonor.sdk.domain.UserCencerResult;
import com.valnonor.sdk.domain.ZBCResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The platform's calls. Each one posts the session's user, device and app ids plus its own values
 * through NetUtil to one path under baseUrl(); login, setPass and the pay calls go encrypted.
 */
public class GetDataImpl {
	private static GetDataImpl instance;

	private GetDataImpl() {}

	/** The calls need no context: the session lives in ValnonorSDKAppService's static fields. */
	public static GetDataImpl getInstance(Context context) {
		// This is double-checked creation. The outer check skips the lock once the instance
		// exists, and the inner check stops two threads that both saw null from each making one.
		if (instance == null) {
			synchronized (GetDataImpl.class) {
				if (instance == null) {
					instance = new GetDataImpl();
				}
			}
		}
		return instance;
	}

	public static String baseUrl() {
		// A system property named valnonor.base_url replaces the built-in address. Since url()
		// calls this each time, a property set before a call takes effect at once.
		return System.getProperty("valnonor.base_url", "http://api.sdk-platform.example");
	}

	/** Gzip, the body codec of encrypted requests. */
	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the gzip stream in try-with-resources writes its trailer before toByteArray
		// reads the buffer. Reading inside the block would return an unfinished stream.
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(data);
		} catch (IOException e) {
			// Writing to an in-memory buffer raises no real IOException, so any that appears is
			// rethrown unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Gunzips an encrypted reply to UTF-8 text. */
	public static String unzip(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPInputStream gzip = new GZIPInputStream(in)) {
			byte[] buf = new byte[4096];
			// Copies up to 4096 bytes at a time until read reports the end. Closing the gzip
			// stream also closes the caller's stream.
			for (int n; (n = gzip.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The session's ids, under the keys NetUtil.pay uses too; absent values go as "". */
	private static Map<String, Object> session() {
		Map<String, Object> map = new HashMap<>();
		// One check covers both user fields. Without it, a logged-out session would throw on
		// userinfo's fields.
		boolean in = ValnonorSDKAppService.userinfo != null;
		map.put("c", in ? orEmpty(ValnonorSDKAppService.userinfo.username) : "");
		map.put("tr", in ? orEmpty(ValnonorSDKAppService.userinfo.trumpetusername) : "");
		// dm is checked apart from userinfo, so a device id is sent, or "" is sent, whether or not
		// anyone is logged in.
		map.put("h", ValnonorSDKAppService.dm != null ? orEmpty(ValnonorSDKAppService.dm.imeil) : "");
		map.put("f", orEmpty(ValnonorSDKAppService.gameid));
		map.put("j", orEmpty(ValnonorSDKAppService.appid));
		map.put("k", orEmpty(ValnonorSDKAppService.agentid));
		return map;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static Map<String, Object> params(Object... keyValues) {
		Map<String, Object> map = session();
		// Arguments come as key, value pairs, so params("page", 2) adds page=2 to the session map.
		// A call key equal to a session key, such as "c", replaces the session value. A null value
		// becomes "", and an odd number of arguments throws on the missing last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return map;
	}

	private static String url(String path) {
		// For example, path "trumpet/name" becomes baseUrl() + "/sdk/trumpet/name".
		return baseUrl() + "/sdk/" + path;
	}

	public void login(String username, String password, ValnonorCallback<LoginResult> callback) {
		NetUtil.getInstance().requestEncrypt(url("login"), params("username", username, "password", password), callback);
	}

	public void setRole(RoleInfo role, ValnonorCallback<Result> callback) {
		// Each role field is sent as given, and a null one becomes "" through params.
		NetUtil.getInstance().request(url("role"), params("roleid", role.getId(), "rolename", role.getName(),
				"rolelevel", role.getLevel(), "serverid", role.getServerId(), "servername", role.getServerName()), callback);
	}

	public void getMainData(ValnonorCallback<UserCencerResult> callback) {
		NetUtil.getInstance().request(url("main"), params(), callback);
	}

	public void getTrumpets(boolean recycle, ValnonorCallback<FloatTrumpetResult> callback) {
		// The flag is sent as 1 or 0, not as a boolean.
		NetUtil.getInstance().request(url("trumpets"), params("recycle", recycle ? 1 : 0), callback);
	}

	public void setTrumpetName(String trumpet, String name, ValnonorCallback<ABCResult> callback) {
		NetUtil.getInstance().request(url("trumpet/name"), params("trumpet", trumpet, "name", name), callback);
	}

	public void addTrumpet(String name, ValnonorCallback<Result> callback) {
		NetUtil.getInstance().request(url("trumpet/add"), params("name", name), callback);
	}

	public void setNickname(String nickname, ValnonorCallback<ABCResult> callback) {
		NetUtil.getInstance().request(url("nickname"), params("nickname", nickname), callback);
	}

	public void getPasswordYzm(ValnonorCallback<ZBCResult> callback) {
		NetUtil.getInstance().request(url("sms"), params(), callback);
	}

	public void setPass(String old, String newPass, String yzm, ValnonorCallback<ABCResult> callback) {
		NetUtil.getInstance().requestEncrypt(url("password"), params("oldpass", old, "newpass", newPass, "yzm", yzm), callback);
	}

	public void getGiftList(int type, ValnonorCallback<List<GiftBean>> callback) {
		// The callback's List type means the reply is read as a bare list of gifts, not as a
		// wrapper object.
		NetUtil.getInstance().request(url("gifts"), params("type", type), callback);
	}

	public void getGift(String id, ValnonorCallback<ABCResult> callback) {
		NetUtil.getInstance().request(url("gift"), params("id", id), callback);
	}

	public void getAuth(ValnonorCallback<AuthResult> callback) {
		NetUtil.getInstance().request(url("auth"), params(), callback);
	}

	public void getRebate(ValnonorCallback<String> callback) {
		NetUtil.getInstance().request(url("rebate"), params(), callback);
	}

	public void getEvents(int page, ValnonorCallback<ActivityResult> callback) {
		NetUtil.getInstance().request(url("events"), params("page", page), callback);
	}

	public void getCouponList(ValnonorCallback<CouponResult> callback) {
		NetUtil.getInstance().request(url("coupons"), params(), callback);
	}

	public void getCoupon(String id, ValnonorCallback<ABCResult> callback) {
		NetUtil.getInstance().request(url("coupon"), params("id", id), callback);
	}

	public void getPayList(double price, ValnonorCallback<PayListResult> callback) {
		NetUtil.getInstance().request(url("paylist"), params("price", price), callback);
	}

	public void getAvailableCoupon(double price, ValnonorCallback<PayCouponResult> callback) {
		NetUtil.getInstance().request(url("paycoupons"), params("price", price), callback);
	}

	/** Balance channels (z 1 ptb, 2 djq, 10 starcoin): the platform takes the money at once. */
	public void payForInner(OrderInfo order, ValnonorCallback<ResultCode> callback) {
		NetUtil.getInstance().pay(false, url("payinner"), orderParams(order), callback);
	}

	/** Alipay (z 3, 31) replies with the order text, wx H5 (22, 32) with a page address. */
	public void pay(OrderInfo order, ValnonorCallback<ResultCode> callback) {
		// Only payId 3 and 31 take the Alipay branch. Every other id, including the wx H5 ids 22
		// and 32, goes with false.
		boolean isAlipay = order.getPayId() == 3 || order.getPayId() == 31;
		NetUtil.getInstance().pay(isAlipay, url("pay"), orderParams(order), callback);
	}

	/** NetUtil.pay adds the session's c, h, f, j, k, tr and os itself. */
	private static Map<String, Object> orderParams(OrderInfo order) {
		Map<String, Object> map = new HashMap<>();
		// This map does not pass through params(), so string fields fall back to "" here. Numeric
		// fields go in unchanged.
		map.put("orderId", orEmpty(order.getOrderId()));
		map.put("cpOrderId", orEmpty(order.getCpOrderId()));
		map.put("roleId", orEmpty(order.getRoleId()));
		map.put("serverId", orEmpty(order.getServerId()));
		map.put("name", orEmpty(order.getName()));
		map.put("price", order.getPrice());
		map.put("money", order.getMoney());
		map.put("flb", order.getFlb());
		map.put("cid", order.getCid());
		// billion is sent as 1 or 0.
		map.put("billion", order.isBillion() ? 1 : 0);
		map.put("payId", order.getPayId());
		map.put("type", orEmpty(order.getType()));
		return map;
	}

	public void getSlide(ValnonorCallback<SlideResult> callback) {
		NetUtil.getInstance().request(url("slide"), params(), callback);
	}
}
