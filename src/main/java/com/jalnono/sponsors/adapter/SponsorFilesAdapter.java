/*
 * Shows a list of file entries, each as a row with a title and an icon chosen from the file's MIME
 * type. refresh copies a supplied list into the adapter and asks the list to redraw. getView then
 * reuses a recycled row when its tag holds a PonentsHolder, and otherwise inflates a new row and
 * caches its views in a holder. Each call fills the cached views from the Files at that position.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class SponsorFilesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    ArrayList<Files> mFileList = new ArrayList<>();
    private DatabaseHandler database;
    private String mEventID = "";

    /** Context */
    private Context mContext;


    public SponsorFilesAdapter(Context context, String eventId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mEventID = eventId;


    }

    /**
     * Builds a fresh ArrayList and copies the entries into it, so later changes to the caller's
     * list do not show until refresh is called again.
     */
    public void refresh(ArrayList<Files> list)
    {
        mFileList = new ArrayList<>();
        mFileList.addAll(list);

        notifyDataSetChanged();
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
        // The row id is the Files object's hashCode, so it is only as stable and distinct as that
        // hashCode.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PonentsHolder holder;
        Files mFile = getItem(position);

        // Checking the tag's type, not just for null, keeps a recycled view with some other tag
        // from being cast; such a view is replaced by a newly inflated row.
        if (view != null && view.getTag() instanceof PonentsHolder) {

            holder = (PonentsHolder) view.getTag();

        } else {

            view = mInflater.inflate(R.layout.item_files_view, null);

            holder = new PonentsHolder();
            holder.image = (CustomImageView) view.findViewById(R.id.file_image);
            holder.text1 = (TextView) view.findViewById(R.id.file_text);

            // Gray text is set only when the row is created, because the colour stays on the view
            // when the row is recycled.
            holder.text1.setTextColor(Color.GRAY);

            view.setTag(holder);
        }

        holder.text1.setText(mFile.getTitle());
        holder.text1.setMaxLines(2);


        // The branches test MIME substrings in order and the first match wins; for example
        // "application/pdf" gets the document icon. A type containing none of the five words
        // leaves the image view untouched in this call.
        if (mFile.getMime().contains("application")) {

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_document),mEventID);

        } else if (mFile.getMime().contains("image")) {


            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_image),mEventID);

        } else if (mFile.getMime().contains("text")) {

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_text),mEventID);

        } else if (mFile.getMime().contains("audio")) {

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_audio),mEventID);


        } else if (mFile.getMime().contains("video")) {


                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_video),mEventID);

        }




        return view;
    }


    /**
     * Caches the row's subviews so that recycled rows skip findViewById.
     */
    static class PonentsHolder {
        TextView text1;
        TextView text2;

        CustomImageView image;
    }

}
