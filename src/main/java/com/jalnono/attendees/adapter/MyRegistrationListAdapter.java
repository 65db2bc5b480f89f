/*
 * Lists registration question-and-answer pairs in a ListView adapter. refresh replaces the rows,
 * and getView shows only the question and response text, hiding the image, favourite icon and
 * third text line. Binding the last row calls the refresh listener given to the constructor.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;

public class MyRegistrationListAdapter extends BaseAdapter {
    ArrayList<Registration> registrationList = new ArrayList<>();
    private LayoutInflater mInflater;
    private IRefreshBack mListenerBack;
    private Context mContext;
    private String mEventID = "";
    private  int size =0;
    ArrayList<String> mFavAttendee = new ArrayList<>();
    private DatabaseHandler database;
    /**
     * mListener must not be null, since getView calls it whenever the last row is bound.
     */
    public MyRegistrationListAdapter(Context context,String eventUrl, IRefreshBack mListener) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventUrl;
        mListenerBack = mListener;


    }

    /**
     * A non-null list is copied into the existing rows; null replaces them with an empty list, so
     * the list then shows no rows rather than keeping the old ones.
     */
    public void refresh(ArrayList<Registration> applist) {
        if (applist != null) {
            if (registrationList != null) {
                registrationList.clear();
                registrationList.addAll(applist);



            } else {
                registrationList = new ArrayList<Registration>();
                registrationList.addAll(applist);
            }
        }else{
            registrationList = new ArrayList<Registration>();

        }

        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return registrationList.size();
    }

    @Override
    public Registration getItem(int position) {
        return registrationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return registrationList.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Registration itemat = getItem(position);
        AttendeeHolder surveyHolder;

        // Reuses a recycled view only if its tag holds this holder type; new rows use the survey
        // row layout from the core module, while their child ids come from the main module's R.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            surveyHolder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_survey_view, null);
            surveyHolder = new AttendeeHolder();
            surveyHolder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
            surveyHolder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
            surveyHolder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
            surveyHolder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
            surveyHolder.favourite = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            convertView.setTag(surveyHolder);
        }


        // Image, favourite and third line are hidden on every bind, so reused rows never show
        // them.
        surveyHolder.image.setVisibility(View.GONE);
        surveyHolder.favourite.setVisibility(View.GONE);
        surveyHolder.text1.setText(itemat.getQuestion());
        surveyHolder.text2.setText(itemat.getResponse());


        surveyHolder.text3.setVisibility(View.GONE);
        // With 10 rows, binding position 9 fires onRefreshRequest. It fires again each time that
        // row is rebound, such as when scrolling back to it, and with a single row it fires at
        // position 0.
        if(position == getCount() - 1){
            mListenerBack.onRefreshRequest();
        }

        return convertView;
    }

    static class AttendeeHolder {
        LinearLayout ll;
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
    }

}
