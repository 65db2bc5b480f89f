/*
 * Lists a speaker's attached files, each row showing the file title and an icon picked from its
 * MIME type. Rows reuse cached child views through a holder, and refresh swaps in a new backing
 * list and redraws.
 */
package com.jalnono.ponents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.model.Files;
import com.jalnono.main.R;

import java.util.ArrayList;

public class SpeakerFilesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    ArrayList<Files> mFileList = new ArrayList<Files>();
    private Context mContext;
    private DatabaseHandler database;

    /**
     * The event id is used only when setting row icons on CustomImageView.
     */
    public SpeakerFilesAdapter(Context context, String eventID) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mEventID = eventID;
    }

    static class PonentsHolder {
        CustomImageView image;
        TextView text1;
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public Files getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mFileList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Files fileAttach = getItem(position);
        PonentsHolder holder;
        // A passed-in view is reused when it carries this holder type; otherwise a new row is
        // inflated and its views cached in its tag.
        if (view != null && view.getTag() instanceof PonentsHolder) {
            holder = (PonentsHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.item_files_view, null);
            holder = new PonentsHolder();
            holder.image = (CustomImageView) view.findViewById(R.id.file_image);
            holder.text1 = (TextView) view.findViewById(R.id.file_text);
            view.setTag(holder);
        }

        holder.text1.setText(fileAttach.getTitle());
        holder.text1.setMaxLines(2);
        // icon chosen by the MIME type of the file
        if (fileAttach.getMime().contains("application")) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_document), mEventID);
        } else if (fileAttach.getMime().contains("image")) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_image), mEventID);
        } else if (fileAttach.getMime().contains("text")) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_text), mEventID);
        } else if (fileAttach.getMime().contains("audio")) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_audio), mEventID);
        } else if (fileAttach.getMime().contains("video")) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_video), mEventID);
        }

        return view;
    }

    private String mEventID = "";

    /**
     * A new list replaces the old one on each call; response must not be null, since addAll would
     * throw.
     */
    public void refresh(ArrayList<Files> response) {
        mFileList = new ArrayList<Files>();
        mFileList.addAll(response);
        notifyDataSetChanged();
    }
}
