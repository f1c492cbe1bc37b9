/*
 * Receives ad results as JSON text. report builds an object with the position and status and
 * passes its string form to onResult.
 */
package org.cocos2dx.feed_display_support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives an ad result as JSON text, e.g. {"adPosition":"12","status":"loaded"}.
 */
public interface AdResultCallback {

    void onResult(String data);

    default void report(String adPosition, String status) {
        JSONObject result = new JSONObject();
        try {
            result.put(FeedAdDisplaySupport.KEY_AD_POSITION, adPosition);
            // A null position or status leaves that key out, since put with a null value removes
            // the key.
            result.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onResult(result.toString());
    }
}
