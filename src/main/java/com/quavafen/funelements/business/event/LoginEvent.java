package com.quavafen.funelements.business.event;

/**
 * Login state change: what 3 login (data: LoginResultBean), 4 logout.
 */
public class LoginEvent {

    private final int what;
    private final Object data;

    public LoginEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
