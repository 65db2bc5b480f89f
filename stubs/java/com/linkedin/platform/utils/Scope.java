// Stand-in for com.linkedin.platform.utils.Scope (LinkedIn Mobile SDK): the member permissions a session asks for.
package com.linkedin.platform.utils;

/**
 * Permissions are stored but never read, so they do not affect sign-in.
 */
public class Scope {
    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final LIPermission[] permissions;

    private Scope(LIPermission... permissions) {
        this.permissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    public static class LIPermission {
        private final String name;

        LIPermission(String name) {
            this.name = name;
        }
    }
}
