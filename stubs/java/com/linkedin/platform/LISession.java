// Stand-in for com.linkedin.platform.LISession (LinkedIn Mobile SDK): the session, valid once sign-in succeeded.
package com.linkedin.platform;

public class LISession {
    private volatile boolean valid;

    LISession() {
    }

    public boolean isValid() {
        return valid;
    }

    void setValid(boolean valid) {
        this.valid = valid;
    }
}
