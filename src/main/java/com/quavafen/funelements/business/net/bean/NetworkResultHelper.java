package com.quavafen.funelements.business.net.bean;

import com.quavafen.funelements.business.net.CommonServerError;

/**
 * Result of a main-server request, parsed (onSuccess) or failed (onFail).
 */
public abstract class NetworkResultHelper {

    public abstract void onSuccess(Object result);

    public abstract void onFail(CommonServerError error);
}
