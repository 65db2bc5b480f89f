package com.jalnono.eccore.interfaces;

/**
 * filteredText is "ALL", "PAST" or "INCOMING".
 */
public interface IRefreshFilterEventBack {
    void onRefreshRequest(String filteredText);
}
