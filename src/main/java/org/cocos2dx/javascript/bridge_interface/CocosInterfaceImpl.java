/*
 * Provides the native side of the game bridge. Each public method takes the parsed JSON arguments
 * and sometimes a CocosCompletionHandler, the shapes CocosBridgeHandle looks up by name. Plain
 * methods answer at once through their return value, which becomes the call's result string.
 * Handler methods answer later, often only when a dialog is dismissed. Feed and video ads go
 * through two helper objects that are created on first load and released in destroy. Dialogs and
 * toasts are posted to the activity's UI thread.
 */
package org.cocos2dx.javascript.bridge_interface;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.gamesupport.controller.GameRecordController;
import com.obraren.gamesupport.controller.GameTrackController;
import com.obraren.gamesupport.controller.RedpackController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.RedpackConfigBean;
import com.obraren.gamesupport.data.resp.ResponseCallback;
import com.obraren.gamesupport.general.GeneralRewardDialog;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog2;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog2;
import com.obraren.gamesupport.newuser.NewUserDialog2;
import com.obraren.sceneadsdk.coin.controller.UserInfoController;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.NetHeadUtils;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.QuavafenServerError;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.thread.ThreadUtils;
import com.obraren.sceneadsdk.utils.device.NetworkUtils;

import org.cocos2dx.feed_display_support.FeedAdDisplaySupport;
import org.cocos2dx.feed_display_support.VideoAdSupport;
import org.cocos2dx.javascript.bridge.CocosCompletionHandler;
import org.cocos2dx.javascript.bridge.ICocosBridgeView;
import org.cocos2dx.javascript.utils.GameDrawUtils;
import org.cocos2dx.javascript.utils.LogRecordUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosInterfaceImpl extends BaseCocosInterface {

    /**
     * Created by the first loadAdView and bound to the container and activity of that moment;
     * later calls reuse it.
     */
    private FeedAdDisplaySupport mFeedAdDisplaySupport;
    /**
     * Created by the first loadAdSdk; showAd does nothing until then.
     */
    private VideoAdSupport mVideoAdSupport;
    
    public CocosInterfaceImpl(ICocosBridgeView cocosBridgeView) {
        super(cocosBridgeView);
    }

    /**
     * The argument is ignored in these getters; it is there only so that the reflective lookup
     * with a JSONObject parameter finds them.
     */
    public String getPrdid(JSONObject data) {
        return SceneAdSdk.getPrdid();
    }

    public String getDeviceid(JSONObject data) {
        return SceneAdSdk.getDeviceId(getApplication());
    }

    public String createRequestHeaderStr(JSONObject data) {
        return SceneAdSdk.createRequestHeaderStr(getApplication());
    }

    public String getPhead(JSONObject data) {
        return SceneAdSdk.getPheadJson().toString();
    }

    public String getAdheadString(JSONObject data) {
        return NetHeadUtils.getAdHead(getApplication()).toString();
    }

    public String signRequestBody(JSONObject data) {
        if (data == null) {
            return "";
        }
        // A missing "data" key yields an empty string, which is then signed as is.
        String jsonStrData = data.optString("data");
        return SceneAdSdk.signRequestBody(jsonStrData);
    }

    public void gotoNativePage(JSONObject data) {
        try {
            /**
             * type: 类型，当前支持“gotoNativePage”调用到APP原生页（Activity）
             * param: 原生页的名称
             */
            JSONObject params = new JSONObject();
            // Wraps the script's "path" in the params format launchPage takes. If "path" is
            // missing, getString throws and no page is opened.
            params.put("type", "gotoNativePage");
            params.put("param", data.getString("path"));
            SceneAdSdk.launchPage(getApplication(),params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadAdView(JSONObject data) {
        if (data == null || getBridgePage() == null) {
            return;
        }
        if (mFeedAdDisplaySupport == null) {
            mFeedAdDisplaySupport = new FeedAdDisplaySupport(getBridgePage().getFeedAdContainer(), getActivity());
        }
        try {
            // The callback may run after the page has been destroyed, so the page is fetched and
            // checked again before the result is forwarded.
            mFeedAdDisplaySupport.loadAdView(data, adData -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle","loadAdView " + adData);
                }
                ICocosBridgeView bridgePage = this.getBridgePage();
                if (bridgePage != null) {
                    bridgePage.callLoadAdView(adData);
                }
                SensorsDataAutoTrackHelper.trackTabHost(adData);
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 显示feed广告
     */
    public void showAdView(JSONObject data) {
        if (mFeedAdDisplaySupport == null || data == null) {
            return;
        }
        try {
            mFeedAdDisplaySupport.showAdView(data);
        } catch (JSONException e) {
        }
    }

    /**
     * 隐藏feed广告
     */
    public void hideAdView(JSONObject data) {
        if (mFeedAdDisplaySupport == null || data == null) {
            return;
        }
        try {
            mFeedAdDisplaySupport.hideAdView(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启/关闭返回上一页功能
     */
    public void enableOnBackpressed(JSONObject data) {
        // A missing or non-boolean "enable" turns the feature off.
        boolean enable = data.optBoolean("enable", false);
        if (this.getBridgePage() != null) {
            this.getBridgePage().enableOnBackPressed(enable);
        }
    }

    /**
     * 开启加载强制广告
     */
    public void loadAdSdk(JSONObject data) {
        if (getActivity() == null || data == null) {
            return;
        }
        if (mVideoAdSupport == null) {
            mVideoAdSupport = new VideoAdSupport(getActivity());
        }
        try {
            // The result is forwarded to the page's callLoadSdkAd, and only if the page is still
            // alive when the callback arrives.
            mVideoAdSupport.loadAdSdk(data, adData -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdSdk " + adData);
                }

                ICocosBridgeView bridgePage = getBridgePage();
                if (bridgePage != null) {
                    bridgePage.callLoadSdkAd(adData);
                }
                SensorsDataAutoTrackHelper.trackTabHost(adData);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启展示强制广告
     */
    public void showAd(JSONObject data) {
        if (mVideoAdSupport == null || data == null) {
            return;
        }
        try {
            mVideoAdSupport.showAd(data);
        } catch (JSONException e) {
        }
    }

    /**
     * 触发手机震动
     */
    public void setVibrator(JSONObject data) {
        Activity activity = getActivity();
        if (data == null || activity == null) {
            return;
        }
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Waits zero milliseconds, then vibrates for "time" milliseconds, and the -1 means the
        // pattern does not repeat. Example: time 300 gives a single 300 ms pulse, and a missing
        // key gives 0.
        long[] pattern = {0, data.optInt("time")};
        v.vibrate(pattern, -1);
    }

    public boolean isTestServer(JSONObject data) {
        return SceneAdSdk.isTestServer();
    }

    /**
     * 统计
     */
    public void doStatistics(JSONObject data) {
        if (data == null) {
            return;
        }
        String event = data.optString("eventName");
        // stat is null when "content" is absent or is not an object; the event name falls back to
        // an empty string.
        JSONObject stat = data.optJSONObject("content");
        StatisticsManager.getInstance(getApplication()).doStatistics(event, stat);
    }

    public int getLiuHaiHeight(JSONObject data) {
        // Integer arithmetic divides before multiplying. Example: a height of 100 gives 33 and
        // then 66, not 66.67; a height of 80 gives 26 and then 52.
        return GameDrawUtils.getStatusBarHeightFit(getApplication().getResources()) / 3 * 2;
    }

    public String getNetworkState(JSONObject data) {
        return NetworkUtils.getNetworkState(getApplication());
    }

    /**
     * 展示一个原生页面
     */
    public void launchSceneSdkPage(JSONObject data) {
        Activity activity = getActivity();
        if (activity != null) {
            // The whole argument object is passed on as the page description. It needs a live
            // activity, while gotoNativePage uses the Application.
            SceneAdSdk.launchPage(activity, data.toString());
        }
    }

    /**
     * 系统提示信息
     */
    public void toast(JSONObject data) {
        if (data == null) {
            return;
        }
        ICocosBridgeView bridgePage = getBridgePage();
        if (bridgePage != null) {
            // Toast needs a looper thread, so the toast is posted to the page's UI thread.
            bridgePage.runOnUiThread(() -> Toast.makeText(getApplication(), data.optString("text"), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 记录数据日志
     */
    public void recordLog(JSONObject data) {
        if (data == null) {
            return;
        }
        // Writes the log off the calling thread; missing "tag" or "content" values become empty
        // strings.
        ThreadUtils.runInBackground(() -> LogRecordUtils.record(getApplication(), data.optString("tag"), data.optString("content")));
    }

    /**
     * 是否为调试模式
     */
    public boolean isDebug(JSONObject data) {
        return SceneAdSdk.isDebug();
    }

    /**
     * 开启新手红包
     */
    public void OpenNewBirdRed(JSONObject data, CocosCompletionHandler cocosCompletionHandler) {
        // On success the script gets {"type":1}, but only when the new-user dialog is dismissed.
        // On failure it gets an answer at once: type 0 for the SDK's own server error, and type 1
        // for any other error.
        RedpackController.getInstance(getApplication()).requestNewUserReward(new ResponseCallback<PreReceiveBean>() {
            @Override
            public void onSuccess(PreReceiveBean bean) {
                // The network callback is moved to the UI thread, where the dialog must be built.
                getActivity().runOnUiThread(() -> {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    NewUserDialog2 newUserDialog = new NewUserDialog2(getActivity());
                    newUserDialog.setOnDismissListener(dialog -> {
                        cocosCompletionHandler.complete(result.toString());
                    });
                    newUserDialog.showWithData(bean);
                });
            }

            @Override
            public void onFail(VolleyError e) {
                JSONObject result = new JSONObject();
                try {
                    if (e instanceof QuavafenServerError) {
                        result.put("type", 0);
                    } else {
                        result.put("type", 1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                cocosCompletionHandler.complete(result.toString());
            }
        });
    }

    /**
     * 开启关卡领取红包
     */
    public void OpenGameRed(JSONObject data, CocosCompletionHandler cocosCompletionHandler) {

        try {
            // "type" is required; without it getInt throws, no dialog opens, and the handler is
            // never completed. Type 3 turns off the watch-ad flag, so type 2 gives 1 and type 3
            // gives 0. "adid" and "code" fall back to defaults.
            int type = data.getInt("type");
            String adId = data.has("adid") ? data.getString("adid") : "";
            String code = data.has("code") ? data.getString("code") : "5R31SXHuuUQ7";

            getActivity().runOnUiThread(() -> {
                PreReceiveBean currentData = new PreReceiveBean();
                currentData.setCode(code);//code码
                currentData.setWatchAd(type != 3 ? 1 : 0);
                currentData.setRewardWatchAdTip("玩游戏就能不断获得现金红包");
                currentData.setAdId(adId);

                MoneyRewardDialog2 moneyRewardDialog = new MoneyRewardDialog2(getActivity());
                // On dismissal the handler completes with no data, which the bridge delivers as an
                // empty string.
                moneyRewardDialog.setOnDismissListener(dialog -> cocosCompletionHandler.complete());
                moneyRewardDialog.showWithData(currentData);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启/关闭onResume/onPause回调
     */
    public void enableOnResumeOnPause(JSONObject data) {
        if (data == null || getBridgePage() == null) {
            return;
        }
        boolean enable = data.optBoolean("enable", false);
        getBridgePage().enableOnResumeOnPause(enable);
    }

    /**
     * 开启 余额的dialog
     */
    public void OpenBalanceDialog(JSONObject data) {
        // No handler is involved here. The balance is fetched and shown in a dialog, and on
        // failure a toast appears only in debug mode.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedpackController.getInstance(getApplication()).requestBalance(new RequestCallback<ReceiveResponse>() {
                    @Override
                    public void onSuccess(final ReceiveResponse data) {
                        new MoneyBalanceDialog2(getActivity()).showWithData(data);
                    }

                    @Override
                    public void onFail(String s) {
                        if (SceneAdSdk.isDebug()) {
                            Toast.makeText(getApplication(), s, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取 余额
     */
    public void ReqBalance(JSONObject data, CocosCompletionHandler cocosCompletionHandler) {

        // On success the script receives the balance bean serialised as JSON; on failure it
        // receives an empty string.
        RedpackController.getInstance(getApplication()).requestBalance(new RequestCallback<ReceiveResponse>() {
            @Override
            public void onSuccess(final ReceiveResponse data) {
                cocosCompletionHandler.complete(JSON.toJSONString(data));
            }

            @Override
            public void onFail(String s) {
                cocosCompletionHandler.complete();
            }
        });
    }

    /**
     * 通知 cocos 启动已完成
     */
    public void finishCocosLaunch(JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "cocosHandler");
            params.put("param", "finish");
            // Reports through launchPage that the game has finished starting, using the same type
            // and param format as gotoNativePage.
            SceneAdSdk.launchPage(getApplication(),params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户信息
     */
    public void ReqUserInfo(JSONObject data, CocosCompletionHandler cocosCompletionHandler) {

        // On success the user bean is sent as JSON; on failure the script gets an empty string.
        UserInfoController.getInstance(getApplication()).requestUserInfo(new RequestCallback<UserInfoBean>() {
            @Override
            public void onSuccess(final UserInfoBean data) {
                cocosCompletionHandler.complete(JSON.toJSONString(data));
            }

            @Override
            public void onFail(String s) {
                cocosCompletionHandler.complete();
            }
        });
    }

    /**
     * 获取红包配置
     */
    public void GetRedpackConfig(JSONObject data, CocosCompletionHandler cocosCompletionHandler) {
        try {
            // "code" is required; if it is missing, no request is made and the handler is never
            // completed.
            String code = data.getString("code");
            RedpackController.getInstance(getApplication()).requestRedpackConfig(code, new RequestCallback<RedpackConfigBean>() {
                @Override
                public void onSuccess(final RedpackConfigBean data) {
                    cocosCompletionHandler.complete(JSON.toJSONString(data));
                }

                @Override
                public void onFail(String s) {
                    // On failure the script gets an empty object rather than nothing, so it can
                    // always parse the reply.
                    cocosCompletionHandler.complete("{}");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 传递 string 参数
     * 通用 弹窗
     */
    public void OpenGeneralDialog(JSONObject jsonObject, CocosCompletionHandler cocosCompletionHandler) {
        // With a null argument the method returns without completing the handler.
        if (jsonObject == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GeneralRewardDialog dialog = new GeneralRewardDialog(getActivity());
                // The whole argument object is passed to the dialog as a string. The dismiss
                // listener is attached after show and completes the handler with no data.
                dialog.showWithData(jsonObject.toString());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cocosCompletionHandler.complete();
                    }
                });
            }
        });
    }

    public void track(JSONObject data) {
        // Both keys must be present, and "props" must be a JSON object; otherwise the event is
        // silently dropped.
        if ((data.has("eventName")) && (data.has("props"))) {
            try {
                String eventId = data.getString("eventName");
                GameTrackController.getInstance(getApplication()).track(eventId, data.getJSONObject("props"));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 保存当前游戏得分
     */
    public void updateCurScore(JSONObject data) {
        try {
            // If "cur_score" is missing or not a number, nothing is saved and the error is only
            // logged.
            GameRecordController.getInstance(getApplication()).updateCurScore(data.getInt("cur_score"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存当前最高关卡
     */
    public void updateHighestNumber(JSONObject data) {
        try {
            // As with the score, a missing or non-numeric "highest_number" leaves the stored value
            // unchanged.
            GameRecordController.getInstance(getApplication()).updateHighestNumber(data.getInt("highest_number"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The base class clears the page first; then the ad helpers created by loadAdView and
        // loadAdSdk are released, if they exist.
        super.destroy();
        if(mFeedAdDisplaySupport != null){
            mFeedAdDisplaySupport.destroy();
        }

        if(mVideoAdSupport != null){
            mVideoAdSupport.destroy();
        }
    }
}
