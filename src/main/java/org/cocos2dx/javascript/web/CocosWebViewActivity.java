/*
 * Opens an H5 page in a WebView set up from intent extras. The page is loaded by POST, by GET with
 * a phead header, or by plain GET. The page reaches native code through the JsBridge object,
 * registered as window.CocosBridge, which forwards to CocosBridgeHandle.webCall and returns its
 * immediate result. Later answers run onNativeCallback in the page through evaluate. Flags read
 * once in onCreate decide whether back, resume and pause are passed to the page as script calls,
 * either instead of or alongside the default handling.
 */
package org.cocos2dx.javascript.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyelements.R;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.cocos2dx.web_setting.TestProperties;
import org.cocos2dx.web_setting.WebSettingFragment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Shows an H5 page with the options WebSettingFragment sends. The page calls native methods through
 * window.CocosBridge.call(method, json); late answers come back as onNativeCallback(method, data).
 */
public class CocosWebViewActivity extends AppCompatActivity {

    public static final String JS_INTERFACE_NAME = "CocosBridge";

    private WebView mWebView;
    /**
     * From the "takeOverBackPressed" extra. When true, the page gets every back press and back
     * never finishes the activity by itself.
     */
    private boolean mTakeOverBackPressed;
    /**
     * From "controlPageBack". Lets back walk the WebView history before leaving the activity.
     */
    private boolean mControlPageBack;
    private boolean mCallbackWhenResumeAndPause;
    /**
     * Passed to SceneAdSdk.launchPage when back leaves the activity; a null or empty value skips
     * the launch.
     */
    private String mBackLaunchParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xcocos_web_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("htmlUrl");
        boolean withHead = intent.getBooleanExtra("withHead", false);
        boolean showToolbar = intent.getBooleanExtra("showToolbar", false);
        boolean showTitle = intent.getBooleanExtra("showTitle", false);
        boolean usePost = intent.getBooleanExtra("usePost", false);
        String postData = intent.getStringExtra("postData");
        mTakeOverBackPressed = intent.getBooleanExtra("takeOverBackPressed", false);
        mCallbackWhenResumeAndPause = intent.getBooleanExtra("callbackWhenResumAndPause", false);
        mControlPageBack = intent.getBooleanExtra("controlPageBack", false);
        mBackLaunchParams = intent.getStringExtra("backLaunchParams");

        TextView titleView = findViewById(R.id.web_title);
        // Unless one of these flags is set, the title view keeps the visibility its layout gives
        // it.
        if (showToolbar || showTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Registered before any load, so the first page already sees window.CocosBridge.
        mWebView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);

        // A missing "htmlUrl" extra becomes the empty string, so the load calls never get null.
        if (url == null) {
            url = "";
        }
        // usePost takes priority over withHead, so a POST never carries the phead header. The body
        // is postData's bytes in the platform default charset, or empty if the extra is absent.
        if (usePost) {
            mWebView.postUrl(url, postData == null ? new byte[0] : postData.getBytes());
        } else if (withHead) {
            Map<String, String> headers = new HashMap<>();
            headers.put("phead", getPhead());
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The SDK's phead, or the fake one saved in the web settings when is_change_phead is checked
     * (its display line breaks removed).
     */
    private String getPhead() {
        TestProperties properties = TestProperties.getIns();
        String fake = properties.getStringArgument(WebSettingFragment.FAKE_PHEAD);
        // The fake value is used only when the box is stored as "1" and a value was saved;
        // otherwise the SDK's phead is used.
        if (properties.isChecked(WebSettingFragment.IS_CHANGE_PHEAD) && fake != null) {
            return fake.replace("\n", "");
        }
        return SceneAdSdk.getPheadJson().toString();
    }

    private void evaluate(String script) {
        // JavascriptInterface methods are called on a WebView background thread, while
        // evaluateJavascript must run on the UI thread, so the call is posted there.
        runOnUiThread(() -> mWebView.evaluateJavascript(script, null));
    }

    @Override
    public void onBackPressed() {
        if (mTakeOverBackPressed) {
            // Returns without calling super, so the activity stays open and the page decides what
            // back does.
            evaluate("onBackPressed()");
            return;
        }
        if (mControlPageBack && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // The launch is started before super finishes this activity.
        if (!TextUtils.isEmpty(mBackLaunchParams)) {
            SceneAdSdk.launchPage(this, mBackLaunchParams);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed or paused together with the activity, and the page hook runs
        // afterwards.
        mWebView.onResume();
        if (mCallbackWhenResumeAndPause) {
            evaluate("onResume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        if (mCallbackWhenResumeAndPause) {
            evaluate("onPause()");
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.removeJavascriptInterface(JS_INTERFACE_NAME);
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * The object the page sees as window.CocosBridge.
     */
    public class JsBridge {

        @JavascriptInterface
        public String call(final String method, String json) {
            return CocosBridgeHandle.webCall(method, json, new CompletionHandler<String>() {
                @Override
                public void complete(String data) {
                    callback(data);
                }

                @Override
                public void complete() {
                    // A completion without data sends the empty string.
                    callback("");
                }

                @Override
                public void setProgressData(String data) {
                    // Progress updates use the same callback, so the page gets one
                    // onNativeCallback per update with the same method name and nothing marking
                    // progress apart from completion.
                    callback(data);
                }

                private void callback(String data) {
                    try {
                        // Encoded as CocosBridgeHandle encodes script callbacks.
                        data = URLEncoder.encode(data == null ? "" : data, "UTF-8").replaceAll("\\+", "%20");
                        evaluate(String.format("onNativeCallback('%s', '%s')", method, data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
