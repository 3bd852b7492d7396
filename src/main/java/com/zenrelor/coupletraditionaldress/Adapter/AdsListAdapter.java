/*
 * Reuses AdsGridAdapter's binding and tap handling; only the list constructor switches itemLayout
 * to the row layout, which onCreateViewHolder then inflates.
 */
package com.zenrelor.coupletraditionaldress.Adapter;

import android.content.Context;

import com.zenrelor.coupletraditionaldress.R;

import java.util.ArrayList;
import java.util.HashMap;

/** AdsGridAdapter with a list row: icon, app_name and description. */
public class AdsListAdapter extends AdsGridAdapter {
    public AdsListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list);
        itemLayout = R.layout.ads_list_item;
    }

    public AdsListAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
