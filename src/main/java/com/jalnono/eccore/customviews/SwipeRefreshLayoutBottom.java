package com.jalnono.eccore.customviews;

/**
 * Only used as the type of an unused field (QRFragment), so it holds nothing.
 */
public class SwipeRefreshLayoutBottom {
}
