/*
 * Binds a list of string maps to RecyclerView cells and, through its second constructor, works as
 * a touch listener that reports taps on a RecyclerView's children. In the list role,
 * onCreateViewHolder inflates itemLayout, which subclasses may replace, and onBindViewHolder loads
 * the icon through Picasso, sets the name, and sets the description only when the layout has that
 * view. In the listener role, onInterceptTouchEvent feeds each event to a GestureDetector whose
 * single-tap-up returns true, so only a finished tap over a child calls the listener with that
 * child's adapter position. Each constructor fills only the fields of its own role, so the two
 * roles use separate instances.
 */
package com.zenrelor.coupletraditionaldress.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenrelor.coupletraditionaldress.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Built with a list: cells of "icon", "app_name" and, where the item has it, "description".
 * Built with a listener: the touch listener that passes a tapped cell and its position.
 */
public class AdsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    ArrayList<HashMap<String, String>> list;
    /**
     * Default cell layout; AdsListAdapter replaces it in its list constructor, before any view
     * holder is created.
     */
    int itemLayout = R.layout.ads_grid_item;
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public AdsGridAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public AdsGridAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because binding looks each view up by id on itemView
        // every time instead of caching it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> map = list.get(position);
        Picasso.with(context).load(map.get("icon")).into((ImageView) holder.itemView.findViewById(R.id.imgIcon));
        ((TextView) holder.itemView.findViewById(R.id.txtAppName)).setText(map.get("app_name"));
        // Only some layouts have a description view, so a missing one is skipped instead of being
        // set.
        TextView txtDescription = holder.itemView.findViewById(R.id.txtDescription);
        if (txtDescription != null)
            txtDescription.setText(map.get("description"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e))
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        // Returning false leaves the gesture to the RecyclerView, so scrolling still works and the
        // tap is only observed, not consumed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
