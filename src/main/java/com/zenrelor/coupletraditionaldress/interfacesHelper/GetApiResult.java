package com.zenrelor.coupletraditionaldress.interfacesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer of APiActivity.dogetResult, given on the main thread. */
public interface GetApiResult {
    void onSuccesResult(JSONObject result) throws JSONException;

    void onFailureResult(String messgae, JSONObject result) throws JSONException;
}
