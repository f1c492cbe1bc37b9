package com.obraren.gamesupport.data;

/**
 * Red-packet balance: remain in yuan and the amount from which it can be withdrawn.
 */
public class ReceiveResponse {
    private double remain;
    private int withdrawLimited;
    private String code;

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }

    public int getWithdrawLimited() {
        return withdrawLimited;
    }

    public void setWithdrawLimited(int withdrawLimited) {
        this.withdrawLimited = withdrawLimited;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
