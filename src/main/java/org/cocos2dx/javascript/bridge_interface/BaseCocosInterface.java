/*
 * Base for bridge handlers. It keeps the page and the page's Application, both taken in the
 * constructor, which therefore needs a page whose activity is live.
 */
package org.cocos2dx.javascript.bridge_interface;

import android.app.Activity;
import android.app.Application;

import org.cocos2dx.javascript.bridge.ICocosBridgeView;

public abstract class BaseCocosInterface {

    private ICocosBridgeView mBridgePage;
    private Application mApplication;


    public BaseCocosInterface(ICocosBridgeView bridgePage) {
        mBridgePage = bridgePage;
        mApplication = bridgePage.getActivity().getApplication();
    }

    protected ICocosBridgeView getBridgePage() {
        return mBridgePage;
    }

    protected Activity getActivity() {
        return mBridgePage != null ? mBridgePage.getActivity() : null;
    }

    protected Application getApplication() {
        return mApplication;
    }

    /**
     * Afterwards getActivity returns null, while getApplication still works.
     */
    public void destroy(){
        mBridgePage = null;
    }

}
