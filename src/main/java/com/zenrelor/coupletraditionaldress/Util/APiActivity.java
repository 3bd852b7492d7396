/*
 * Runs one HTTP GET on an AsyncTask and reports the outcome on the main thread through
 * GetApiResult. doInBackground returns either a parsed JSONObject or a String that describes the
 * failure. onPostExecute chooses the callback by that type, so each call gets one callback.
 */
package com.zenrelor.coupletraditionaldress.Util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.zenrelor.coupletraditionaldress.interfacesHelper.GetApiResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class APiActivity {
    /**
     * GET of url with params as query, off the main thread. A JSON object body goes to
     * onSuccesResult; an error, a non-200 answer or any other body to onFailureResult.
     */
    public void dogetResult(Context context, String url, HashMap<String, String> params, final GetApiResult result) {
        // Each parameter is appended as an encoded query pair; an empty map leaves the URL as
        // given.
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : params.keySet())
            builder.appendQueryParameter(key, params.get(key));
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(builder.toString()).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        return "HTTP " + connection.getResponseCode();
                    // The \A delimiter makes Scanner return the whole body as one token; a body
                    // that is not a JSON object throws, and the catch turns it into a failure
                    // string.
                    return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    return e.toString();
                }
            }

            @Override
            protected void onPostExecute(Object answer) {
                try {
                    if (answer instanceof JSONObject)
                        result.onSuccesResult((JSONObject) answer);
                    else
                        result.onFailureResult((String) answer, null);
                } catch (JSONException e) {
                    // A JSONException thrown by a callback is only logged, so an error in the
                    // caller's handler does not reach the AsyncTask.
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
