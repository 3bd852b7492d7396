/*
 * Starts the ads request as soon as the base onCreate has created aPiActivity, and leaves
 * navigation to its callback. Both outcomes call openMain, so the home screen opens only once the
 * request has ended, whichever way it ended. No layout is set, so nothing is drawn while waiting.
 */
package com.zenrelor.coupletraditionaldress;

import android.content.Intent;
import android.os.Bundle;

import com.zenrelor.coupletraditionaldress.Util.Constant;
import com.zenrelor.coupletraditionaldress.Util.SharedPrefs;
import com.zenrelor.coupletraditionaldress.interfacesHelper.GetApiResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Launcher. Caches the ads list under "ads_jason" (a failed fetch keeps the old cache), then
 * opens the home screen.
 */
public class SplashActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aPiActivity.dogetResult(this, Constant.ADS_URL, new HashMap<String, String>(), new GetApiResult() {
            public void onSuccesResult(JSONObject result) {
                SharedPrefs.save(SplashActivity.this, "ads_jason", result.toString());
                openMain();
            }

            public void onFailureResult(String messgae, JSONObject result) {
                openMain();
            }
        });
    }

    /**
     * Finishing removes the splash, so back from the home screen does not return to it.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
