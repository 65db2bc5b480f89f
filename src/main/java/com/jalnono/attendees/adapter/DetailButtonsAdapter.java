/*
 * Shows detail buttons in a RecyclerView: each DetailItem supplies the label text, a view id and a
 * background drawable, and every background is tinted with the event's primary color, read once in
 * the constructor.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomTextView;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.main.R;

import java.util.ArrayList;

public class DetailButtonsAdapter extends RecyclerView.Adapter<DetailButtonsAdapter.MyViewHolder> {
    private String eventId;

    /**
     * Swaps the list reference without notifying the adapter, so the caller must request a redraw.
     */
    public void setItemList(ArrayList<DetailItem> itemList) {
        this.items = itemList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView buttonText;
        public ImageView customButton;

        public MyViewHolder(View view) {
            super(view);
            buttonText = (CustomTextView) view.findViewById(R.id.detail_item_button_text);

            customButton = (ImageView) view.findViewById(R.id.detail_item_custombuttondetail);
        }
    }

    private ArrayList<DetailItem> items;
    private Context context;
    private int mainColor;

    public DetailButtonsAdapter(Context context, ArrayList<DetailItem> items, String eventId) {
        this.context = context;
        this.items = items;
        this.eventId = eventId;
        mainColor = Styles.getInstance().getPrimaryColor(eventId);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.buttonText.setEventId(eventId);
        holder.buttonText.setTextWithColor(items.get(position).getContent());
        // Each bind overwrites the ImageView's id with the item's own id, so the layout id no
        // longer identifies the button after binding.
        holder.customButton.setId(items.get(position).getIdDetail());
        holder.customButton.setBackground(context.getResources().getDrawable(items.get(position).getButtonResource()));

        // SRC_IN keeps the drawable's shape and alpha but replaces its color with mainColor.
        holder.customButton.getBackground().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null or empty input leaves the items unchanged. Otherwise the contents are copied into the
     * existing list, which is the same object passed to the constructor or setItemList, so that
     * caller's list is cleared and refilled too. No redraw is requested here.
     */
    public void refreshlist(ArrayList<DetailItem> applist) {
        if (applist == null) {
        } else if (applist.size() == 0) {
        } else {
            items.clear();
            items.addAll(applist);

        }


    }

}
