/*
 * An AsyncTask whose background step returns an empty string, so onPostExecute receives "" and
 * prints the fixed message in its else branch.
 */
package com.jalnono.eccore.services;

import android.os.AsyncTask;

public class SpeedDetector extends AsyncTask<String, String, String> {

    private long startTime;
    private long endTime;
    private long takenTime;

    @Override
    protected String doInBackground(String... strings) {
        return "";
    }

    @Override
    protected void onPostExecute(String r) {
        if(r.length() > 0){

            int sizeInKB = r.getBytes().length / 1024;

        }else{
            System.out.println("SSS SPEED NA ");
        }
    }
}
