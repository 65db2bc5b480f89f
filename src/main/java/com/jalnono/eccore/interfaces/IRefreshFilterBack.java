package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;

/**
 * A filter was chosen; null means no filter.
 */
public interface IRefreshFilterBack {
    void onRefreshRequest(Stream stream);

    void onRefreshRequest(SponsorCategory category);
}
