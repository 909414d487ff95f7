// Stand-in for the game engine's platform interface: the calls the engine's script makes into the
// channel market (QuickMarket implements it).
package eldetia.game.PlatformInterface;

import android.content.Context;
import android.content.Intent;

public interface LayaPlatformInterface {
    void LP_onCreate(Context appContext);
    void LP_Init(Context activity);
    void LP_Login(String param);
    void LP_EnterPlatform(String param);
    void LP_RefreshToken(String param);
    void LP_SwitchUser(String param);
    void LP_CZ(String payInfo);
    void LP_setCZInfo(String param);
    void LP_Logout(String param);
    void LP_OnDestroy();
    void LP_onPause(String param);
    void LP_LeavePlatform(String param);
    void LP_onResume(Context appContext);
    void LP_onRestart(Context appContext);
    void LP_onStop(Context appContext);
    void onNewIntent(Intent intent);
    Boolean LP_onExit(String param);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    int LP_canSendToDesktop(String param);
    void LP_sendToDesktop(String param);
    void LP_onGameEvent(String param);
    void LP_authorize(String param);
    void LP_getAvailableLoginType(String param);
    void LP_openTopicCircle(String param);
    void LP_enterShareAndFeed(String param);
    void LP_enterBBS(String param);
    void LP_enterFeedback(String param);
    void LP_enterAccountMgr(String param);
    void LP_enterInvite(String param);
    void LP_getGameFriends(String param);
    void LP_sendMessageToPlatform(String param);
    void LP_buyProps(String param);
    void LP_getUserInfo(String userInfo);
    String LP_getMarketValue(String key);
    void LP_setMarketValue(String key, String value);
}
