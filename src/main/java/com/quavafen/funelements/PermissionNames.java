/*
 * Groups permission-name strings for push services in a nested holder; the last one is
 * concatenated from AppConstants.packageName when the class initialises, so it follows that
 * constant while the others are literals.
 */
package com.quavafen.funelements;

public final class PermissionNames {

    public static final class PushPermissions {
        public static final String miPushReceivePermission = "com.quavafen.funelements.permission.MIPUSH_RECEIVE";

        public static final String pushMessagePermission = "com.quavafen.funelements.push.permission.MESSAGE";

        public static final String c2dMessagePermission = "com.quavafen.funelements.permission.C2D_MESSAGE";

        public static final String getuiServicePermission = "getui.permission.GetuiService." + AppConstants.packageName;
    }

}
