// Stand-in for the game engine's platform callback: hands init and login results on to the script
// (here: logged and printed, e.g. "LP_InitCallback(0)") and keeps the last values for tests.
package eldetia.game.PlatformInterface;

import android.util.Log;

public class LayaPlatformCallback {
    private static final LayaPlatformCallback instance = new LayaPlatformCallback();
    private volatile Integer lastInitResult;
    private volatile String lastLoginInfo;

    public static LayaPlatformCallback GetInstance() { return instance; }

    public void LP_InitCallback(int result) {
        lastInitResult = result;
        toScript("LP_InitCallback(" + result + ")");
    }

    public void LP_LoginCallback(String userInfo) {
        lastLoginInfo = userInfo;
        toScript("LP_LoginCallback(" + userInfo + ")");
    }

    /** The last LP_InitCallback value, null before any. */
    public Integer getLastInitResult() { return lastInitResult; }

    /** The last LP_LoginCallback value (the user JSON), null before any. */
    public String getLastLoginInfo() { return lastLoginInfo; }

    private static void toScript(String call) {
        Log.i("LayaPlatformCallback", call);
        System.out.println(call);
    }
}
