// Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no script engine, so a script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJsBridge", script);
    }
}
