// Stand-in for the game engine's (LayaNative conch) script bridge: instead of running the script in
// the engine it logs it, prints "RunJS: <script>" and keeps it in a list for tests.
package eldetia.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    /** Every script handed to RunJS, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    public static void RunJS(String script) {
        scripts.add(script);
        Log.i("ConchJNI", "RunJS: " + script);
        System.out.println("RunJS: " + script);
    }
}
