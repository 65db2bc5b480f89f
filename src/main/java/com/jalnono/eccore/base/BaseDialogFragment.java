package com.jalnono.eccore.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.jalnono.eccore.database.DatabaseHandler;

/**
 * Base of the app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {

    public DatabaseHandler getDatabaseHandler(Context context) {
        return new DatabaseHandler(context);
    }

    /**
     * The dialogs show no progress of their own, so there is nothing to dismiss.
     */
    public void dismissProgress() {
    }
}
