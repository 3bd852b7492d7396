/*
 * Turns each saved photo path into a grid row holding a file URI under "icon" and the raw path
 * under "path", then on binding makes the cell open the share screen of the hosting
 * MyPhotoActivity with that path.
 */
package com.zenrelor.coupletraditionaldress.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrelor.coupletraditionaldress.MyPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** Grid cell of a saved photo; a tap opens the share screen with its path. */
public class MyPhotoAdapter extends AdsGridAdapter {
    public MyPhotoAdapter(Context context, ArrayList<String> paths) {
        super(context, new ArrayList<HashMap<String, String>>());
        for (String path : paths) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("icon", Uri.fromFile(new File(path)).toString());
            map.put("path", path);
            list.add(map);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The context must be a MyPhotoActivity, or the cast throws on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyPhotoActivity) context).goToShareActivity(list.get(position).get("path"));
            }
        });
    }
}
