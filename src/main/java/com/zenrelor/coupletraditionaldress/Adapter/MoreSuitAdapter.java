package com.zenrelor.coupletraditionaldress.Adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of the apps that have more suits: icon, app_name and description. */
public class MoreSuitAdapter extends AdsListAdapter {
    public MoreSuitAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list);
    }
}
