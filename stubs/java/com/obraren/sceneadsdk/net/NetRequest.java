// Stand-in for the ad SDK's NetRequest: JSON requests over Volley; a server's refusal becomes QuavafenServerError.
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class NetRequest {
    private static RequestQueue queue;

    private final Builder builder;

    private NetRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public void request() {
        Response.ErrorListener fail = builder.fail;
        queue(builder.context).add(new JsonObjectRequest(builder.method, builder.url, builder.json, builder.success,
                error -> fail.onErrorResponse(toServerError(error))));
    }

    /** An HTTP error status with a {"msg"} body is the server's refusal; anything else stays as it is. */
    private static VolleyError toServerError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null || response.statusCode < 400 || response.data == null) {
            return error;
        }
        try {
            String body = new String(response.data, StandardCharsets.UTF_8);
            return new QuavafenServerError(new JSONObject(body).optString("msg"));
        } catch (JSONException e) {
            return error;
        }
    }

    public static class Builder {
        private final Context context;
        private JSONObject json;
        private String url;
        private int method;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Volley's Request.Method: GET or POST. */
        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
