package org.cocos2dx.javascript.utils;

import android.content.res.Resources;

public class GameDrawUtils {

    /**
     * The system's status bar height in pixels, 0 if the system has none.
     */
    public static int getStatusBarHeightFit(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
