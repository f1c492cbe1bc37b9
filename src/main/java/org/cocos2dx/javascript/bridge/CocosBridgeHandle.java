/*
 * Routes calls from the game script, and from a web bridge, to the methods of one bound handler
 * object. Each method is found by reflection from its name, and the JSON argument string is parsed
 * into a JSONObject first. The handler and the page are static fields set by bindBridge and
 * cleared by recycle, so any call made before binding or after recycle returns an empty string.
 * call sends asynchronous results back as a script queued on the page; webCall hands them to a
 * CompletionHandler.
 */
package org.cocos2dx.javascript.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 类描述：cocos交互通知桥
 */
public class CocosBridgeHandle {
    private static final String TAG = "CocosBridgeHandle";

    /**
     * Receives every bridged call. The named method must be declared on this object's own class,
     * because getDeclaredMethod does not see inherited methods.
     */
    private static Object sCocosBridgeObj;
    /**
     * Only call uses this, to queue its callback script; while it is null, results from call's
     * callbacks are dropped.
     */
    private static ICocosBridgeView sCocosBridgeView;

    /**
     * 设置cocos调用的桥
     */
    public static void bindBridge(Object obj, ICocosBridgeView view) {
        sCocosBridgeObj = obj;
        sCocosBridgeView = view;
    }

    /**
     * Web调用android函数,
     *
     * @return targetStr, 这个字符串的内容随你定
     */
    public static String webCall(final String methodName, String jsonData, final CompletionHandler handler) {
        if (SceneAdSdk.isDebug()) {
            Log.i(TAG, "webCall methodName : " + methodName + " args : " + jsonData);
        }
        if (sCocosBridgeObj == null || TextUtils.isEmpty(methodName)) {
            return "";
        }
        Class clazz = sCocosBridgeObj.getClass();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Method method;
            boolean hasCallback = true;
            // The form taking JSONObject and CocosCompletionHandler is preferred. The
            // single-JSONObject form is tried only when that lookup throws, and if both are absent
            // the second NoSuchMethodException reaches the outer catch.
            try {
                //有回调处理接口的方法
                method = clazz.getDeclaredMethod(methodName, JSONObject.class, CocosCompletionHandler.class);
            } catch (Exception e) {
                //没有设置回调处理接口的方法
                method = clazz.getDeclaredMethod(methodName, JSONObject.class);
                hasCallback = false;
            }
            // Lets private and package-private handler methods be invoked too.
            method.setAccessible(true);
            Object object;
            if (hasCallback) {
                object = method.invoke(sCocosBridgeObj, jsonObject, new CocosCompletionHandler() {
                    @Override
                    public void complete(String callData) {
                        complete(callData, true);
                    }

                    @Override
                    public void complete() {
                        complete("", true);
                    }

                    @Override
                    public void setProgressData(String callData) {
                        complete(callData, false);
                    }

                    // Progress updates and final results take the same path to handler.complete,
                    // and exceptions thrown by the handler are only logged.
                    private void complete(String callData, boolean complete) {
                        if (SceneAdSdk.isDebug()) {
                            Log.i(TAG, "webCall callback:" + callData);
                        }
                        try {
                            if (handler != null) {
                                handler.complete(callData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                object = method.invoke(sCocosBridgeObj, jsonObject);
            }
            String targetStr = "";
            // Void methods return null, which becomes an empty string here.
            if (object != null) {
                targetStr = object.toString();
            }
            if (SceneAdSdk.isDebug()) {
                Log.i(TAG, "webCall methodName " + methodName + " : " + targetStr);
            }
            return targetStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * cocos调用android函数,
     *
     * @param methodName         方法名
     * @param jsonData           调用参数
     * @param callbackMethodName 回调函数的名字，返回的callData会通过此方法返回
     * @return targetStr, 这个字符串的内容随你定
     */
    public static String call(final String methodName, String jsonData, final String callbackMethodName) {
        if (SceneAdSdk.isDebug()) {
            Log.i(TAG, "cocosCall methodName : " + methodName + " args : " + jsonData + " callbackMethodName : " + callbackMethodName);
        }
        if (sCocosBridgeObj == null || TextUtils.isEmpty(methodName)) {
            return "";
        }
        Class clazz = sCocosBridgeObj.getClass();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Method method;
            boolean hasCallback = true;
            try {
                //有回调处理接口的方法
                method = clazz.getDeclaredMethod(methodName, JSONObject.class, CocosCompletionHandler.class);
            } catch (Exception e) {
                //没有设置回调处理接口的方法
                method = clazz.getDeclaredMethod(methodName, JSONObject.class);
                hasCallback = false;
            }
            method.setAccessible(true);
            Object object;
            if (hasCallback) {
                object = method.invoke(sCocosBridgeObj, jsonObject, new CocosCompletionHandler() {
                    @Override
                    public void complete(String callData) {
                        complete(callData, true);
                    }

                    @Override
                    public void complete() {
                        complete("", true);
                    }

                    @Override
                    public void setProgressData(String callData) {
                        complete(callData, false);
                    }

                    private void complete(String callData, boolean complete) {
                        try {
                            // URL-encoding leaves no quote or backslash that could break the
                            // single-quoted literal. A literal plus is encoded to %2B first, so
                            // only the spaces the encoder wrote as '+' become %20. Example: a b'c
                            // gives a+b%27c, then a%20b%27c, producing cb('a%20b%27c') for the
                            // callback name cb.
                            if (callData == null) {
                                callData = "";
                            }
                            callData = URLEncoder.encode(callData, "UTF-8");
                            callData = callData.replaceAll("\\+", "%20");
                            // callbackMethodName is inserted without escaping, so it must be a
                            // name the script can call directly.
                            String script = String.format("%s('%s')", callbackMethodName, callData);
                            if (sCocosBridgeView != null) {
                                if (SceneAdSdk.isDebug()) {
                                    Log.i(TAG, "cocosCall callback:" + callData);
                                }
                                sCocosBridgeView.queueEvent(script);
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                object = method.invoke(sCocosBridgeObj, jsonObject);
            }
            String targetStr = "";
            if (object != null) {
                targetStr = object.toString();
            }
            if (SceneAdSdk.isDebug()) {
                Log.i(TAG, "cocosCall methodName " + methodName + " : " + targetStr);
            }
            return targetStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 回收参数
     */
    public static void recycle() {
        // From here on, call and webCall return an empty string until bindBridge runs again, and
        // callbacks still pending from call find no page and drop their script.
        sCocosBridgeObj = null;
        sCocosBridgeView = null;
    }
}
