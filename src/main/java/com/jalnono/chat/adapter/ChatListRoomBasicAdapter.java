/*
 * Adapter over a copy of the user's chat rooms. Each row shows a title, photo, last message, time
 * and unread icon, and a tap opens that room. getView picks the other party by room kind: the
 * organizer id "0000" for the organizer room, the room id for a group, and for a dialog whichever
 * of sender and receiver is not the logged user. Title and photo come from the group store or the
 * attendee store, and stay empty when nothing is found. The room id and the other party go to
 * MainChatActivity in the intent.
 */
package com.jalnono.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;

import java.util.ArrayList;

/**
 * The user's chat rooms (dialogs, groups and the organizer channel) with their last message and
 * an unread marker. A tap opens the room in MainChatActivity.
 */
public class ChatListRoomBasicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ChatRoom> mList;
    private String mEventId;
    /**
     * This is only passed on to MainChatActivity as an extra.
     */
    private IFirebaseBack mFirebaseBack;
    /**
     * Compared with each dialog's sender to pick the other party.
     */
    private String mLoggedUserId;

    public ChatListRoomBasicAdapter(Context context, ArrayList<ChatRoom> list, String eventId,
                                    IFirebaseBack firebaseBack, String loggedUserId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list gives an empty adapter.
        mList = list == null ? new ArrayList<ChatRoom>() : new ArrayList<>(list);
        mEventId = eventId;
        mFirebaseBack = firebaseBack;
        mLoggedUserId = loggedUserId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatRoom getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_view, parent, false);
            // Only the favourite icon is hidden, because item_has_notes is reused below as the
            // unread marker.
            convertView.findViewById(com.jalnono.main.R.id.item_favourite).setVisibility(View.GONE);
        }
        final ChatRoom room = getItem(position);
        String title = "";
        String photo = "";
        final String otherUser;
        if (room.isOrganizerRoom()) {
            otherUser = "0000";
            title = mContext.getString(R.string.app_chat_organizer_name);
        } else if (room.isGroupRoom()) {
            otherUser = room.getId();
            ChatGroup group = ORMCharGrupal.getInstance(mContext).getChatRoomById(room.getId());
            if (group != null) {
                title = group.getName();
                photo = group.getImageUrl();
            }
        } else {
            // The sender of one's own copy of a dialog is oneself.
            otherUser = room.getSender().equals(mLoggedUserId) ? room.getReceiver() : room.getSender();
            // Title and photo stay empty when the other party is not in the attendee store.
            Attendee attendee = ORMAttendee.getInstance(mContext).getAttendeeInfo(otherUser);
            if (attendee != null) {
                title = attendee.getFullName();
                // Only dialog photos get the image host prefix; a group's image URL is used as
                // stored.
                photo = "https://images.example/" + attendee.getPhoto_url();
            }
        }
        // The text shown comes from getLastCorrectMessage for the stored user. The read flag below
        // is taken from getLastMessage, which is a separate call.
        ChatMessage last = room.getLastCorrectMessage(ORMUser.getInstance(mContext).getUser(), mContext);
        // The same seconds-or-milliseconds rule as in the message list applies: 1,600,000,000 is
        // under 100,000,000,000 and becomes 1,600,000,000,000 ms.
        long time = last.getTimeStamp() < 100000000000L ? last.getTimeStamp() * 1000 : last.getTimeStamp();
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1)).setText(title);
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2)).setText(last.getMessage());
        ((TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3)).setText(time == 0 ? "" : DateFormat.format("dd/MM HH:mm", time));
        CustomImageView unread = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_has_notes);
        unread.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_chat_new), mEventId);
        // The marker needs both an unread last message and non-empty shown text. So a room whose
        // shown message is empty never shows it.
        unread.setVisibility(!room.getLastMessage().isRead() && !last.getMessage().equals("") ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(photo)
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventId))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image));

        // The listener is set on every bind, so a recycled row opens the room it now shows,
        // captured through the final room and otherUser.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainChatActivity.class);
                intent.putExtra("ROOMKEY", room.getId());
                intent.putExtra("USERKEY", otherUser);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("s", mFirebaseBack);
                // The adapter holds the base context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
