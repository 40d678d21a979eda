// Stand-in for the Facebook SDK: a successful login and the permissions it granted.
package com.facebook.login;

import java.util.Set;

public class LoginResult {

    private final Set<String> recentlyGrantedPermissions;

    LoginResult(Set<String> recentlyGrantedPermissions) {
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
