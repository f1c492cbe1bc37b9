/*
 * Checks the static bridge between the game and its interface: call and webCall reach it only
 * while a GameAppActivity is bound, answering either with a direct return value or later. call
 * delivers late answers as a script logged under Cocos2dxJsBridge carrying url-encoded JSON, and
 * webCall delivers them to its CompletionHandler. recycle() first clears any binding left by
 * earlier tests.
 */
package org.cocos2dx.javascript.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.cocos2dx.javascript.GameAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testsupport.ServerSupport;
import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class CocosBridgeHandleTest {

    @Test
    public void callAndWebCallReachTheInterfaceWhileTheGameIsBound() {
        ServerSupport.restart();
        // Without a bound game every call returns an empty string.
        CocosBridgeHandle.recycle();
        assertEquals("", CocosBridgeHandle.call("getPrdid", "{}", "cb"));

        ActivityController<GameAppActivity> game = Robolectric.buildActivity(GameAppActivity.class).setup();
        // Answers: returned at once, or queued to the game as cb('<url-encoded data>').
        assertEquals(SceneAdSdk.getPrdid(), CocosBridgeHandle.call("getPrdid", "{}", "cb"));
        assertEquals("", CocosBridgeHandle.call("ReqBalance", "{}", "onBalance"));
        ServerSupport.idleUntil(() -> !ShadowLog.getLogsForTag("Cocos2dxJsBridge").isEmpty());
        String script = ShadowLog.getLogsForTag("Cocos2dxJsBridge").get(0).msg;
        // %7B%22 is the url-encoded form of {", so the answer is a JSON object passed to the
        // callback name.
        assertTrue(script, script.startsWith("onBalance('%7B%22") && script.contains("remain"));

        List<Object> answers = new ArrayList<>();
        // Records each answer so the wait below can see when the asynchronous reply arrives.
        CompletionHandler<String> handler = new CompletionHandler<String>() {
            public void complete(String data) { answers.add(data); }
            public void complete() { answers.add(""); }
            public void setProgressData(String data) { answers.add(data); }
        };
        // A null handler is accepted when the answer is returned directly.
        assertEquals(SceneAdSdk.getPrdid(), CocosBridgeHandle.webCall("getPrdid", "{}", null));
        CocosBridgeHandle.webCall("ReqBalance", "{}", handler);
        ServerSupport.idleUntil(() -> !answers.isEmpty());
        assertTrue(answers.toString(), answers.get(0).toString().startsWith("{\""));

        // Unknown method, bad JSON, no method: "".
        assertEquals("", CocosBridgeHandle.call("noSuchMethod", "{}", "cb"));
        assertEquals("", CocosBridgeHandle.call("getPrdid", "{bad", "cb"));
        assertEquals("", CocosBridgeHandle.webCall("", "{}", handler));

        // Leaving the game unbinds the bridge.
        game.pause().stop().destroy();
        assertEquals("", CocosBridgeHandle.call("getPrdid", "{}", "cb"));
        assertEquals("", CocosBridgeHandle.webCall("getPrdid", "{}", handler));
    }
}
