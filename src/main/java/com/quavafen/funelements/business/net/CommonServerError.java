package com.quavafen.funelements.business.net;

/**
 * A failed request of the main server, with the server's or the network's message.
 */
public class CommonServerError {

    private final String msg;

    public CommonServerError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
