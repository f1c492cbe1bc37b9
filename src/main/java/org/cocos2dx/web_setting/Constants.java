package org.cocos2dx.web_setting;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;

public class Constants {

    /**
     * The ad SDK's phead, the header H5 pages get when "withHead" is checked.
     */
    public static JSONObject getPhead(Context context) {
        return SceneAdSdk.getPheadJson();
    }
}
