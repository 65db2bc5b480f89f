// Stand-in for com.linkedin.platform.errors.LIApiError (LinkedIn Mobile SDK): why an API call failed.
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
    public LIApiError(String message) {
        super(message);
    }
}
