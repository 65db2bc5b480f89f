/*
 * Callback for banner results: a full banner shown or failed, and banners delivered.
 */
package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.Banner;

import java.util.ArrayList;

public interface IBanner {
    void onFullBannerShownOK(int routingAction);

    void onFullBannerShownKO();

    void setBanner(Banner bm);

    void setBanners(ArrayList<Banner> bm);
}
