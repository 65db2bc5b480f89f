/*
 * Adapter for the messages of one chat room, built from a copy of the given list. For each row,
 * getView resolves the sender: the organizer id "0000" gets the organizer name string, and any
 * other id is looked up in the attendee store for a name and photo. The timestamp is turned into
 * milliseconds, and the row's three texts are aligned to the end when the sender is the current
 * user.
 */
package com.jalnono.chat.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatMessage;

import java.util.ArrayList;

/**
 * The messages of one chat room: sender photo and name, text and time. The user's own messages
 * are aligned to the right. The activity builds a new adapter for every change of the room.
 */
public class ChatListBasicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ChatMessage> mList;
    private String mEventId;
    private String mCurrentUserId;

    /**
     * @param current the logged attendee, null on the read-only organizer path
     * @param user2Id the other user of the room ("0000" for the organizer)
     */
    public ChatListBasicAdapter(Context context, ArrayList<ChatMessage> list, String eventId,
                                IFirebaseBack firebaseBack, Attendee current, String user2Id) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is copied, so later changes to the caller's list do not reach this adapter; a
        // new adapter is needed to show them.
        mList = new ArrayList<>(list);
        mEventId = eventId;
        // On the organizer path this stays null, so no message matches it and every row is aligned
        // to the start.
        mCurrentUserId = current == null ? null : current.getUser_id();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message's hashCode is the id, so messages with equal hashes share an id.
        return mList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_view, parent, false);
            // The row layout is shared with other lists. The favourite and notes icons are hidden
            // once, at inflation, and recycled views keep that.
            convertView.findViewById(com.jalnono.main.R.id.item_favourite).setVisibility(View.GONE);
            convertView.findViewById(com.jalnono.main.R.id.item_has_notes).setVisibility(View.GONE);
        }
        ChatMessage message = getItem(position);
        String name;
        String photo = "";
        if ("0000".equals(message.getUser())) {
            name = mContext.getString(R.string.app_chat_organizer_name);
        } else {
            Attendee sender = ORMAttendee.getInstance(mContext).getAttendeeInfo(message.getUser());
            // A sender missing from the store shows an empty name and only the placeholder photo.
            name = sender == null ? "" : sender.getFullName();
            photo = sender == null ? "" : sender.getPhoto_url();
        }
        // Chat messages carry seconds, organizer pushes milliseconds.
        long time = message.getTimeStamp() < 100000000000L ? message.getTimeStamp() * 1000 : message.getTimeStamp();
        // Only a message whose user equals the logged user's id is aligned to the end.
        int gravity = message.getUser().equals(mCurrentUserId) ? Gravity.END : Gravity.START;
        TextView text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
        TextView text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
        TextView text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
        text1.setText(name);
        text2.setText(message.getMessage());
        // A seconds value such as 1,500,000,000 is below 100,000,000,000 and becomes
        // 1,500,000,000,000 ms, while a millisecond value passes unchanged. A zero stamp shows no
        // time.
        text3.setText(time == 0 ? "" : DateFormat.format("dd/MM HH:mm", time));
        text1.setGravity(gravity);
        text2.setGravity(gravity);
        text3.setGravity(gravity);
        // The photo is cropped to a circle, and the default user image, tinted for the event,
        // shows while it loads.
        Glide.with(mContext).load("https://images.example/" + photo)
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventId))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image));
        return convertView;
    }
}
