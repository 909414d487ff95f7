/*
 * Adapts the game's platform interface to a QuickGame SDK by forwarding init, login, logout, user
 * switching, payment, exit and user-info submission to static QuickGame calls, and only logging
 * the other lifecycle hooks. LP_Init has to run before the rest: it keeps the context, registers
 * the SDK listener, starts the SDK, then reports status 0 to the shared LayaPlatformCallback
 * instance as soon as QuickInit returns. Where a string parameter is forwarded, it goes through
 * unchanged, so its format is set by the matching QuickGame method.
 */
package eldetia.game.Market;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quadelio.bt2.quick.QuickGame;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import eldetia.game.PlatformInterface.LayaPlatformInterface;

public class QuickMarket  implements LayaPlatformInterface {
    /**
     * Log tag shared by every trace message in this class.
     */
    private final String TAG = "QuickMarket";
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
     * object has to be built on a thread that has one, such as the main thread.
     */
    public Handler m_Handler = new Handler();
    private Context context;
    public String mUserId = "";

    public QuickMarket() {
    }

    @Override
    public void LP_onCreate(Context appContext) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket create start");
    }

    @Override
    public void LP_Init(Context activity) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket init start");
        // The context comes from the argument to LP_Init, not from LP_onCreate, so it stays unset
        // until init runs.
        context = activity;
        // The listener is registered before QuickInit is called, and these two calls stay in this
        // order.
        QuickGame.QuickSetListener();
        QuickGame.QuickInit();
        // Status 0 is sent straight after QuickInit returns, without any result from the SDK.
        LayaPlatformCallback.GetInstance().LP_InitCallback(0);
    }

    @Override
    public void LP_Login(String param) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket login start " + param);
        // The param string only goes into the log and is not passed to QuickLogin.
        QuickGame.QuickLogin();
    }

    @Override
    public void LP_EnterPlatform(String param) {

    }

    @Override
    public void LP_RefreshToken(String param) {

    }

    @Override
    public void LP_SwitchUser(String param) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket switchUser start");
        // A user switch is done by calling QuickLogout alone, with no new login started here.
        QuickGame.QuickLogout();
    }

    @Override
    public void LP_CZ(String payInfo) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket showPay start");
        // payInfo is handed to QuickPay exactly as received.
        QuickGame.QuickPay(payInfo);
    }

    @Override
    public void LP_setCZInfo(String param) {

    }

    @Override
    public void LP_Logout(String param) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket logout start");
        QuickGame.QuickLogout();
    }

    @Override
    public void LP_OnDestroy() {
    }

    @Override
    public void LP_onPause(String param) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket pause start");
    }

    @Override
    public void LP_LeavePlatform(String param) {

    }

    @Override
    public void LP_onResume(Context appContext) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket resume start");
    }

    @Override
    public void LP_onRestart(Context appContext) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket restart start");
    }

    @Override
    public void LP_onStop(Context appContext) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket newIntent start");
    }

    @Override
    public Boolean LP_onExit(String param) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket exit start");
        // The param is ignored, and exit handling is left to QuickExit.
        QuickGame.QuickExit();
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket activityResult start");
    }

    @Override
    public int LP_canSendToDesktop(String param) {
        return 0;
    }

    @Override
    public void LP_sendToDesktop(String param) {

    }

    @Override
    public void LP_onGameEvent(String param) {

    }

    @Override
    public void LP_authorize(String param) {

    }

    @Override
    public void LP_getAvailableLoginType(String param) {

    }

    @Override
    public void LP_openTopicCircle(String param) {

    }

    @Override
    public void LP_enterShareAndFeed(String param) {

    }

    @Override
    public void LP_enterBBS(String param) {

    }

    @Override
    public void LP_enterFeedback(String param) {

    }

    @Override
    public void LP_enterAccountMgr(String param) {

    }

    @Override
    public void LP_enterInvite(String param) {

    }

    @Override
    public void LP_getGameFriends(String param) {

    }

    @Override
    public void LP_sendMessageToPlatform(String param) {

    }

    @Override
    public void LP_buyProps(String param) {

    }

    @Override
    public void LP_getUserInfo(String userInfo) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>QuickMarket getUserInfo start");
        // This method fetches nothing. It submits the userInfo string given by the caller to
        // QuickSubmit and returns nothing.
        QuickGame.QuickSubmit(userInfo);
    }

    @Override
    public String LP_getMarketValue(String key) {
        return null;
    }

    @Override
    public void LP_setMarketValue(String key, String value) {

    }
}
