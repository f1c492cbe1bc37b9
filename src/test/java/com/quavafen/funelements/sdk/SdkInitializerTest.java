/*
 * Checks that login events posted on the default EventBus reach the ad SDK's request header token.
 * Code 3 carrying a LoginResultBean sets its token, code 3 with any other payload leaves the token
 * as it was, and code 4 clears it to an empty string.
 */
package com.quavafen.funelements.sdk;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.funelements.business.event.LoginEvent;
import com.quavafen.funelements.business.net.bean.account.LoginResultBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    /**
     * Reads the token field of the SDK header JSON, or null when the field is absent.
     */
    private static String sdkToken() {
        return SceneAdSdk.getPheadJson().optString("token", null);
    }

    @Test
    public void loginAndLogoutReachTheSdk() {
        LoginResultBean login = new LoginResultBean();
        login.setToken("token-1");
        EventBus.getDefault().post(new LoginEvent(3, login));
        assertEquals("token-1", sdkToken());

        EventBus.getDefault().post(new LoginEvent(3, "not a login result"));
        assertEquals("token-1", sdkToken());

        EventBus.getDefault().post(new LoginEvent(4, null));
        assertEquals("", sdkToken());
    }
}
