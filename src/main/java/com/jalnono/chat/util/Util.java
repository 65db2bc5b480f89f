/*
 * Small chat helpers: a short toast, and a connectivity check that simply calls Utils.isOnline.
 */
package com.jalnono.chat.util;

import android.content.Context;
import android.widget.Toast;

import com.jalnono.eccore.Utils;

public class Util {

    public static void initToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the device is connected.
     */
    public static boolean verificaConexao(Context context) {
        return Utils.isOnline(context);
    }
}
