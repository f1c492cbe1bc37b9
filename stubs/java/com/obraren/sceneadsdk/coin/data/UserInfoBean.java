// Stand-in for the ad SDK's UserInfoBean: the user's info as the server reports it.
package com.obraren.sceneadsdk.coin.data;

public class UserInfoBean {
    public String userId;
    public String nickName;
    public double balance;
    public int curScore;
    public int highestNumber;
}
