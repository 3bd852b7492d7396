/*
 * Lists suits parsed from cached JSON in a three-column grid and returns the tapped one through
 * the session. setSuitList rebuilds suitListArray from a JSON text and installs a new
 * AdsGridAdapter over it. The tap listener is a second AdsGridAdapter, used only as a touch
 * listener, and reads the same list by position. The first list comes from the "template_json"
 * preference, and a RESULT_OK from MoreSuitActivity reloads it from "suit_temp_json".
 */
package com.zenrelor.coupletraditionaldress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrelor.coupletraditionaldress.Adapter.AdsGridAdapter;
import com.zenrelor.coupletraditionaldress.Util.Constant;
import com.zenrelor.coupletraditionaldress.Util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the suits of "template_json", or of "suit_temp_json" once More returns RESULT_OK.
 * Picking one puts it in the session and returns RESULT_OK.
 */
public class PhotoFrameTemplateActivity extends ParentActivity {
    private RecyclerView recyclerSuit;
    ArrayList<HashMap<String, String>> suitListArray = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_activity);
        initUI();
        initClickEvents();
        // Must come after initUI, because setSuitList sets the adapter on recyclerSuit.
        setSuitList(SharedPrefs.getString(this, "template_json"));
    }

    @Override
    public void initUI() {
        recyclerSuit = findViewById(R.id.recyclerSuit);
        recyclerSuit.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initClickEvents() {
        findViewById(R.id.btnBack).setOnClickListener(backClick);
        findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PhotoFrameTemplateActivity.this, MoreSuitActivity.class), Constant.PICK_MORE_SUIT);
            }
        });
        recyclerSuit.addOnItemTouchListener(new AdsGridAdapter(this, new AdsGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads by position from suitListArray, the same list object that setSuitList
                // clears and refills before setting each new adapter.
                session.suitImage = suitListArray.get(position).get("icon");
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    /** Each suit's image shows as a cell's icon. */
    public void setSuitList(String data) {
        // Clearing first means a parse that fails or finds no items leaves an empty grid, not the
        // previous suits.
        suitListArray.clear();
        try {
            JSONObject jobj = new JSONObject(data);
            // The status is compared with the string "true", so a boolean true in the JSON fails
            // the check and yields no items; a missing "status" throws JSONException and also
            // leaves the list empty.
            if (jobj.get("status").equals("true")) {
                JSONArray jsonarray = jobj.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("icon", jsonarray.getJSONObject(i).getString("image"));
                    suitListArray.add(map);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // A new adapter is set each time, so the grid redraws with the new list even when the item
        // count stays the same.
        recyclerSuit.setAdapter(new AdsGridAdapter(this, suitListArray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.PICK_MORE_SUIT && resultCode == RESULT_OK)
            setSuitList(SharedPrefs.getString(this, "suit_temp_json"));
    }
}
