/*
 * Lists suits taken from the cached "ads_jason" entries that have a non-empty folder_name. Tapping
 * one fetches STICKER_URL plus that entry's id and saves the response under "suit_temp_json". The
 * screen then finishes with RESULT_OK on success, or RESULT_CANCELED on failure or back.
 */
package com.zenrelor.coupletraditionaldress;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrelor.coupletraditionaldress.Adapter.AdsListAdapter;
import com.zenrelor.coupletraditionaldress.Adapter.MoreSuitAdapter;
import com.zenrelor.coupletraditionaldress.Util.Constant;
import com.zenrelor.coupletraditionaldress.Util.SharedPrefs;
import com.zenrelor.coupletraditionaldress.interfacesHelper.GetApiResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSuitActivity extends ParentActivity {
    private ImageView icImgBack;
    private RecyclerView recyclerMoreSuit;
    private ImageView imgOk;
    MoreSuitAdapter moreSuitAdapter;
    ArrayList<HashMap<String, String>> moreSuitListArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_suit_activity);
        displayAdmobBanner(this);
        initUI();
        initClickEvents();
        // Needs recyclerMoreSuit from initUI.
        initAdsData();
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        recyclerMoreSuit = findViewById(R.id.recyclerMoreSuit);
        icImgBack = findViewById(R.id.ic_img_back);
        imgOk = findViewById(R.id.img_ok);
    }

    @Override
    public void initClickEvents() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED, so the caller can tell it apart from a loaded
                // suit.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        recyclerMoreSuit.addOnItemTouchListener(new AdsListAdapter(this, new AdsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the filtered list, not the raw ads array. For example, with
                // entries A (empty folder_name) and B, position 0 is B.
                getMoreSuitData(moreSuitListArray.get(position).get("id"));
            }
        }));
    }

    /*
   *
   * Set up the suit list from the cached ads data
   * */
    private void initAdsData() {

        recyclerMoreSuit.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerMoreSuit.setLayoutManager(mLayoutManager);
        moreSuitListArray = new ArrayList<HashMap<String, String>>();
        // An empty string means no ads data has been cached, and the list then gets no adapter.
        if (!SharedPrefs.getString(this, "ads_jason").equals(""))
            setAdsList(SharedPrefs.getString(this, "ads_jason"));
    }

    /*
    *
    * Parse ads data, keeping only entries that have a folder name
    * */
    public void setAdsList(String data) {
        // Cleared first so repeated calls don't duplicate rows.
        moreSuitListArray.clear();
        Log.e("data", data + "------");
        try {
            JSONObject jobj = new JSONObject(data);
            // Only a status equal to the string "true" fills the list.
            if (jobj.get("status").equals("true")) {
                JSONArray jsonarray = jobj.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jdata = jsonarray.getJSONObject(i);
                    // getString throws if folder_name is missing, which ends the loop in the
                    // catch, and the adapter is then never set.
                    if (!jdata.getString("folder_name").equals("")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", jdata.getString("id"));
                        map.put("app_name", jdata.getString("app_name"));
                        map.put("icon", jdata.getString("icon"));
                        map.put("description", jdata.getString("description"));
                        moreSuitListArray.add(map);
                    }
                }
                moreSuitAdapter = new MoreSuitAdapter(this, moreSuitListArray);
                recyclerMoreSuit.setAdapter(moreSuitAdapter);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    public void getMoreSuitData(String appId) {
        HashMap<String, String> map = new HashMap<>();
        // The progress dialog stays up until one of the two callbacks hides it.
        appUtility.showProgressDialog();
        aPiActivity.dogetResult(this, Constant.STICKER_URL + appId, map, new GetApiResult() {
            public void onSuccesResult(JSONObject result) throws JSONException {
                appUtility.hideProgressDialog();
                String data = result.toString();
                SharedPrefs.save(MoreSuitActivity.this, "suit_temp_json", data);
                // RESULT_OK is set only after the response has been saved, so the preference is
                // written before this activity finishes.
                setResult(RESULT_OK);
                finish();
            }

            public void onFailureResult(String messgae, JSONObject result) throws JSONException {
                appUtility.hideProgressDialog();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


}
