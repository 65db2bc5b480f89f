// Stand-in for com.linkedin.platform.errors.LIAuthError (LinkedIn Mobile SDK): why a sign-in failed.
package com.linkedin.platform.errors;

public class LIAuthError extends Exception {
    public LIAuthError(String message) {
        super(message);
    }
}
