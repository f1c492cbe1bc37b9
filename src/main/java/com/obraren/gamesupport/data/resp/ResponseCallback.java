package com.obraren.gamesupport.data.resp;

import com.android.volley.VolleyError;

/**
 * Answer of a game-support request; the failure keeps the Volley error.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(VolleyError error);
}
