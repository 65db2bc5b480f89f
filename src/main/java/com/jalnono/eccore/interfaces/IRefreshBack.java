/*
 * Single callback asking the implementer to reload what it shows.
 */
package com.jalnono.eccore.interfaces;

public interface IRefreshBack {
    void onRefreshRequest();
}
