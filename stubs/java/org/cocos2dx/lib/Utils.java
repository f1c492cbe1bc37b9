// Stand-in for the Cocos2d-x engine's Utils: the stand-in engine owns no window, so there is no button to hide.
package org.cocos2dx.lib;

public final class Utils {
    public static void hideVirtualButton() {
    }
}
