// Stand-in for the ad SDK's server error: a refusal by the server, its message in getMessage().
package com.obraren.sceneadsdk.net;

import com.android.volley.VolleyError;

public class QuavafenServerError extends VolleyError {
    public QuavafenServerError(String msg) {
        super(msg);
    }
}
