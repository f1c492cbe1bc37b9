package org.cocos2dx.javascript.bridge;

/**
 * Answers a bridge call later: CocosBridgeHandle hands one to methods taking
 * (JSONObject, CocosCompletionHandler).
 */
public interface CocosCompletionHandler {

    void complete(String data);

    void complete();

    void setProgressData(String data);
}
