// Stand-in for com.linkedin.platform.listeners.ApiResponse (LinkedIn Mobile SDK): the body of an API answer.
package com.linkedin.platform.listeners;

public class ApiResponse {
    private final String data;

    public ApiResponse(String data) {
        this.data = data;
    }

    public String getResponseDataAsString() {
        return data;
    }
}
