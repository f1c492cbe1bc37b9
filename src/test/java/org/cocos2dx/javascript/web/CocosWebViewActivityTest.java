/*
 * Robolectric tests that open CocosWebViewActivity with intent extras and check, through the
 * shadow of its WebView, what it does. They check the address it loads and the phead header sent
 * with it, and the JavaScript it runs on pause, resume and back. They also check how its
 * JavaScript bridge answers native calls. open() builds each page with a fixed htmlUrl plus the
 * given extras, and web() looks up that page's web_view shadow. The second test starts a fresh
 * server and sets up GameAppActivity before opening the page. It then pumps the main looper until
 * the answer to an asynchronous call reaches the page as script.
 */
package org.cocos2dx.javascript.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyelements.R;

import org.cocos2dx.javascript.GameAppActivity;
import org.cocos2dx.web_setting.TestProperties;
import org.cocos2dx.web_setting.WebSettingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import testsupport.ServerSupport;

@RunWith(RobolectricTestRunner.class)
public class CocosWebViewActivityTest {

    /**
     * putExtras runs after htmlUrl, so an htmlUrl in the given extras would replace the fixed one.
     * setup() drives the activity through create, start and resume, so the page has already loaded
     * when the controller is returned.
     */
    private static ActivityController<CocosWebViewActivity> open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CocosWebViewActivity.class)
                .putExtra("htmlUrl", "http://127.0.0.1/page.html").putExtras(extras);
        return Robolectric.buildActivity(CocosWebViewActivity.class, intent).setup();
    }

    private static ShadowWebView web(ActivityController<CocosWebViewActivity> page) {
        // The view is looked up again on every call, so this works for whichever controller is
        // passed, including one opened later in the same test.
        return shadowOf((WebView) page.get().findViewById(R.id.web_view));
    }

    @Test
    public void showsThePageWithItsExtras() {
        ActivityController<CocosWebViewActivity> page = open(new Intent().putExtra("withHead", true)
                .putExtra("showTitle", true).putExtra("title", "Rules")
                .putExtra("takeOverBackPressed", true).putExtra("callbackWhenResumAndPause", true));
        TextView title = page.get().findViewById(R.id.web_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Rules", title.getText().toString());
        assertEquals("http://127.0.0.1/page.html", web(page).getLastLoadedUrl());
        // The header must match the SDK's phead JSON text exactly, character for character.
        assertEquals(SceneAdSdk.getPheadJson().toString(), web(page).getLastAdditionalHttpHeaders().get("phead"));
        // getLastEvaluatedJavascript keeps only the most recent script, so each lifecycle event is
        // checked right after it happens.
        page.pause();
        assertEquals("onPause()", web(page).getLastEvaluatedJavascript());
        page.resume();
        assertEquals("onResume()", web(page).getLastEvaluatedJavascript());
        page.get().onBackPressed();
        assertEquals("onBackPressed()", web(page).getLastEvaluatedJavascript());
        // With takeOverBackPressed set, back is expected to go to the page as onBackPressed() and
        // leave the activity open.
        assertFalse(page.get().isFinishing());

        // The fake phead (without its display line breaks); no title bar; back launches and leaves.
        TestProperties.getIns().setStringArgument(WebSettingFragment.IS_CHANGE_PHEAD, "1");
        // TestProperties is shared and set before open(), so it affects the page opened next. The
        // stored fake has a line break, and the header at the next check must be {"a":1,"b":2}
        // with that break removed.
        TestProperties.getIns().setStringArgument(WebSettingFragment.FAKE_PHEAD, "{\"a\":1,\n\"b\":2}");
        page = open(new Intent().putExtra("withHead", true).putExtra("backLaunchParams", "{\"type\":\"back\"}"));
        assertEquals("{\"a\":1,\"b\":2}", web(page).getLastAdditionalHttpHeaders().get("phead"));
        assertEquals(View.GONE, page.get().findViewById(R.id.web_title).getVisibility());
        page.get().onBackPressed();
        // With backLaunchParams and no takeover, back is expected to pass the JSON unchanged to
        // SceneAdSdk.launchPage, seen as the first log entry under tag SceneAdSdk, and then
        // finish.
        assertEquals("launchPage {\"type\":\"back\"}", ShadowLog.getLogsForTag("SceneAdSdk").get(0).msg);
        assertTrue(page.get().isFinishing());
        // POST: the body goes with the address, not a plain load.
        assertEquals(null, web(open(new Intent().putExtra("usePost", true).putExtra("postData", "a=1"))).getLastLoadedUrl());
    }

    @Test
    public void pageCallsNativeMethods() {
        // Gives a fresh server and points the server.host system property at its loopback address,
        // so the balance request below reaches it.
        ServerSupport.restart();
        Robolectric.buildActivity(GameAppActivity.class).setup();
        ActivityController<CocosWebViewActivity> page = open(new Intent());
        // The bridge object is taken from the shadow's registry under JS_INTERFACE_NAME and called
        // straight from the test thread, as the page's script would call it.
        CocosWebViewActivity.JsBridge bridge = (CocosWebViewActivity.JsBridge) web(page)
                .getJavascriptInterface(CocosWebViewActivity.JS_INTERFACE_NAME);
        // getPrdid is answered synchronously with the SDK's product id.
        assertEquals(SceneAdSdk.getPrdid(), bridge.call("getPrdid", "{}"));
        // ReqBalance returns an empty string at once; its real answer arrives later as script
        // evaluated in the page.
        assertEquals("", bridge.call("ReqBalance", "{}"));
        // Runs the main looper in 10 ms steps until a script has been evaluated, failing with an
        // AssertionError after about 10 s.
        ServerSupport.idleUntil(() -> web(page).getLastEvaluatedJavascript() != null);
        String js = web(page).getLastEvaluatedJavascript();
        // The answer must be onNativeCallback with the method name and the percent-encoded JSON,
        // where %7B%22 is an encoded {" and the JSON includes remain. js is passed as the failure
        // message so a mismatch shows the full script.
        assertTrue(js, js.startsWith("onNativeCallback('ReqBalance', '%7B%22") && js.contains("remain"));
    }
}
