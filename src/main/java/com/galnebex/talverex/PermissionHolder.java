/*
 * Builds the push-service permission name by appending this app's application id.
 */
package com.galnebex.talverex;

public final class PermissionHolder {
    public static final class GetuiPermission {
        public static final String PERMISSION = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;
    }
}
