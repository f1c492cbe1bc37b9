/*
 * Provides a settings screen for testing CocosWebViewActivity. Each checkbox and text field is
 * bound to a key in the TestProperties singleton: it is filled from the stored value and writes
 * back on every change, so that store is the shared state between the views and the launch step.
 * The launch button reads every key back from TestProperties and packs the values into intent
 * extras. A QR scan fills the URL field and stores it under "htmlUrl", and a separate button fills
 * the fake-phead field from Constants.getPhead.
 */
package org.cocos2dx.web_setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyelements.R;
import com.obraren.sceneadsdk.base.BaseFragment;

import org.cocos2dx.javascript.web.CocosWebViewActivity;

/**
 * The click handler implemented here serves only the launch button; the other buttons use lambdas.
 */
public class WebSettingFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Both constants serve as TestProperties keys and also name the matching views.
     */
    public static final String FAKE_PHEAD = "fake_phead";
    public static final String IS_CHANGE_PHEAD = "is_change_phead";
    /**
     * Kept as a field so that onActivityResult can write a scanned URL into it.
     */
    private EditText mHtmlEdit;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xcocos_test_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        CheckBox withHead = findViewById(R.id.withHead);
        CheckBox showTitle = findViewById(R.id.showTitle);
        CheckBox usePost = findViewById(R.id.usePost);
        CheckBox takeOverBackPressed = findViewById(R.id.takeOverBackPressed);
        CheckBox callbackWhenResumeAndPause = findViewById(R.id.callbackWhenResumeAndPause);
        CheckBox showToolbar = findViewById(R.id.showToolBar);
        CheckBox isChangePhead = findViewById(R.id.is_change_phead);
        CheckBox controlPageBack = findViewById(R.id.controlPageBack);

        initCheckStatus(withHead, "withHead");
        initCheckStatus(showTitle, "showTitle");
        initCheckStatus(usePost, "usePost");
        initCheckStatus(controlPageBack, "controlPageBack");
        initCheckStatus(takeOverBackPressed, "takeOverBackPressed");
        // The key "callbackWhenResumAndPause" must match the spelling read in onClick; if either
        // side changes alone, the checkbox no longer affects the launch.
        initCheckStatus(callbackWhenResumeAndPause, "callbackWhenResumAndPause");
        initCheckStatus(showToolbar, "showToolbar");
        initCheckStatus(isChangePhead, IS_CHANGE_PHEAD);

        EditText title = findViewById(R.id.title);
        EditText postData = findViewById(R.id.postData);
        EditText backLaunchParams = findViewById(R.id.backLaunchParams);
        EditText registerMessage = findViewById(R.id.registerMessage);
        mHtmlEdit = findViewById(R.id.html);
        EditText fakePheadEdit = findViewById(R.id.fake_phead);
        initEdit(title, "title");
        initEdit(postData, "postData");
        initEdit(backLaunchParams, "backLaunchParams");
        initEdit(mHtmlEdit, "htmlUrl");
        initEdit(fakePheadEdit, FAKE_PHEAD);
        // Takes the string form of the phead and puts a newline after each comma, so "a,b" becomes
        // "a,\nb". Setting the text also fires the watcher, which stores the result under
        // FAKE_PHEAD. On an exception the trace is printed and the field is left unchanged.
        findViewById(R.id.get_phead_btn).setOnClickListener(v -> {
            try {
                String phead = Constants.getPhead(getContext()).toString();
                phead = phead.replaceAll(",", ",\n");
                fakePheadEdit.setText(phead);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        findViewById(R.id.launch).setOnClickListener(this);
        /**
         * 初始化二维码扫码工具类
         */
        findViewById(R.id.scan_qr).setOnClickListener(v -> {
            // Starts a zxing scan through CustomScanActivity with the orientation unlocked; the
            // result arrives in onActivityResult.
            IntentIntegrator.forSupportFragment(WebSettingFragment.this).setOrientationLocked(false)
                    .setCaptureActivity(CustomScanActivity.class).initiateScan();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Fills the field from the store and tags it with its key. An empty or missing stored value is
     * skipped, so the layout's own text stays. The text is set before the watcher is added, so
     * seeding does not write back.
     */
    private void initEdit(EditText editText, final String param) {
        String val = TestProperties.getIns().getStringArgument(param);
        if (!TextUtils.isEmpty(val)) {
            editText.setText(val);
        }
        editText.setTag(param);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change stores the whole current text, including an empty string when the
                // field is cleared.
                String result = editable.toString();
                TestProperties.getIns().setStringArgument(param, result);
            }
        });
    }

    /**
     * Sets the initial state before adding the listener, so the restore does not write anything.
     * Each toggle then stores "1" or "0".
     */
    private void initCheckStatus(CheckBox checkbox, final String param) {
        checkbox.setChecked(TestProperties.getIns().isChecked(param));
        checkbox.setTag(param);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TestProperties.getIns().setStringArgument(param, isChecked ? "1" : "0");
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

    }

    /**
     * Reads values from TestProperties instead of the views, so it depends on the watchers having
     * run. A flag is true only when its stored value is exactly "1"; any other value gives false.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String url = TestProperties.getIns().getStringArgument("htmlUrl");
        String title = TestProperties.getIns().getStringArgument("title");
        boolean withHead = "1".equals(TestProperties.getIns().getStringArgument("withHead"));
        boolean showToolBar = "1".equals(TestProperties.getIns().getStringArgument("showToolbar"));
        boolean takeOverBackPress = "1".equals(TestProperties.getIns().getStringArgument("takeOverBackPressed"));
        boolean callbackWhenResumeAndPause = "1".equals(TestProperties.getIns().getStringArgument("callbackWhenResumAndPause"));
        boolean showTitle = "1".equals(TestProperties.getIns().getStringArgument("showTitle"));
        String backLaunchParams = TestProperties.getIns().getStringArgument("backLaunchParams");
        boolean usePost = "1".equals(TestProperties.getIns().getStringArgument("usePost"));
        boolean controlPageBack = "1".equals(TestProperties.getIns().getStringArgument("controlPageBack"));

        String postData = TestProperties.getIns().getStringArgument("postData");

        Intent intent = new Intent();
        intent.setClass(getContext(), CocosWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("htmlUrl", url);
        intent.putExtra("withHead", withHead);
        intent.putExtra("showToolbar", showToolBar);
        intent.putExtra("takeOverBackPressed", takeOverBackPress);
        intent.putExtra("callbackWhenResumAndPause", callbackWhenResumeAndPause);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("backLaunchParams", backLaunchParams);
        intent.putExtra("usePost", usePost);
        intent.putExtra("postData", postData);
        intent.putExtra("controlPageBack", controlPageBack);
        // Passes the hosting activity and the finished intent to a_2.a.
        com.obraren.sceneadsdk.m.b.a_2.a(getActivity(), intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Consumes the result only when zxing returns non-null contents; anything else goes to
        // super. An empty scan still shows the toast but is filtered out by the check below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            Toast.makeText(getContext(), "扫描成功", Toast.LENGTH_LONG).show();
            String contents = result.getContents();
            if (!TextUtils.isEmpty(contents)) {
                // Setting the text fires the field's watcher, which already stores "htmlUrl"; the
                // explicit write below stores the same value again.
                mHtmlEdit.setText(contents);
                TestProperties.getIns().setStringArgument("htmlUrl", contents);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
