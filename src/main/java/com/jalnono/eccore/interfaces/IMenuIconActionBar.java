package com.jalnono.eccore.interfaces;

import java.io.Serializable;

/**
 * Click on the action bar's menu icon. Serializable because it travels in Intents.
 */
public interface IMenuIconActionBar extends Serializable {
    void onMenuClicked();
}
