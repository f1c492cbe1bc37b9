/*
 * Hosts the Cocos game in a full-screen activity. onCreate registers for EventBus, hides the
 * system bars, lets content reach into the display cutout, adds the Cocos AppActivity fragment
 * into R.id.root, then starts the presenter's distinct-ID, balance and channel-polling requests. A
 * default background image covers the game until a type-1 CocosEvent arrives (hidden 0.5 s later)
 * or 5 s pass. Immersive mode is reapplied on resume and whenever the window gains focus, and
 * onDestroy unregisters from EventBus and releases the presenter.
 */
package com.quavafen.funelements.module.mainGame;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.funelements.R;
import com.quavafen.funelements.business.debug.DebugModeConfig;
import com.quavafen.funelements.business.event.CocosEvent;
import com.quavafen.funelements.module.common.ActivityTracker;
import com.quavafen.luckyremove.base.utils.ImmersiveHelper;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Utils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/main/MainGamePage")
public class MainGameActivity extends AppCompatActivity implements MainGameView {

    private boolean windowFocused;
    private MainGamePresenter presenter;
    private boolean destroyed = false;
    private ImageView defaultBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ARouter.getInstance().inject(this);
        // Unregistered in onDestroy; events reach handleCocosEvent on the main thread.
        EventBus.getDefault().register(this);

        // Zero animation ids turn off the open transition.
        overridePendingTransition(0, 0);
        hideSystemBars();
        setCutoutMode();
        setContentView(R.layout.activity_cocos);
        // The R.id.root container exists only after setContentView, so the fragment is added
        // afterwards. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root, new AppActivity())
                    .commit();
        }

        setupViews();
        initPresenter();

        ActivityTracker.register(this);
    }

    private void setupViews() {
        defaultBg = findViewById(R.id.iv_default_bg);
        // Fallback: the background is hidden after 5 s even if no type-1 CocosEvent comes.
        defaultBg.postDelayed(() -> hideDefaultBg(), 5000L);

        // In debug mode a button shows which server is in use and opens the settings page.
        if (DebugModeConfig.isDebugMode()) {
            TextView testBtn = findViewById(R.id.test_btn);
            testBtn.setVisibility(View.VISIBLE);
            testBtn.setText(DebugModeConfig.isTestServer()
                    ? ("(测试服 点击切换) ") : ("(正式服 点击切换) "));
            testBtn.setOnClickListener(v -> onTestButtonClick(v));
        }
    }

    private void hideDefaultBg() {
        // The check makes this a no-op when the event path already hid it.
        if (defaultBg != null && defaultBg.getVisibility() == View.VISIBLE) {
            defaultBg.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private static void onTestButtonClick(View view) {
        ARouter.getInstance().build("/main/SettingPage").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initPresenter() {
        // This activity serves as both context and view.
        presenter = new MainGamePresenter(this, this);
        presenter.loadSensorsId();
        presenter.requestBalance();
        // startPolling returns at once when the channel is already known.
        presenter.startPolling();
    }

    private void hideSystemBars() {
        ImmersiveHelper.setImmersive(this);
        Utils.hideVirtualButton();
    }

    private void setCutoutMode() {
        // Cutout modes exist only from Android P (API 28).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored so the bars are re-hidden only when focus is gained, not when it is lost.
        windowFocused = hasFocus;
        applyImmersiveIfFocused();
    }

    private void applyImmersiveIfFocused() {
        if (windowFocused) {
            hideSystemBars();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCocosEvent(CocosEvent event) {
        if (null == event) {
            return;
        }

        // Other event types, and a null defaultBg, are ignored.
        if (event.getType() == 1 && defaultBg != null) {
            defaultBg.postDelayed(() -> hideDefaultBgDelayed(), 500L);
        }
    }

    private void hideDefaultBgDelayed() {
        defaultBg.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bars are hidden again on each resume, as well as on focus.
        hideSystemBars();
        MobclickAgent.onResume(this);
    }

    /**
     * No-op: this screen shows no empty state.
     */
    @Override
    public void showEmptyView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The banner is destroyed first because presenter.destroy does not touch it; the field is
        // nulled afterwards.
        if (null != presenter) {
            presenter.destroyBanner();
            presenter.destroy();
            presenter = null;
        }
        destroyed = true;
    }

    @Override
    public void hideEmptyView() {
    }

    /**
     * No-op: this screen shows no loading dialog.
     */
    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showLoadingDialog() {
    }

}
