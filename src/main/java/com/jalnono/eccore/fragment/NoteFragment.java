/*
 * Shows a dialog for writing or editing the single note tied to a resource type and id, coloured
 * with the current event's style. onCreateView loads any locally stored note for that resource
 * into the text field. Send then either posts a new note or puts an update through the Volley
 * queue, or stores the text locally when offline. Replies come back to this fragment: an error
 * stores the text locally, and a Note reply with an id reloads it from the local table. Cancel,
 * Send and onResponse each notify the optional refresh listener, then dismiss.
 */
package com.jalnono.eccore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.NotesService;

/**
 * Acts as its own Volley response listener, so both POST and PUT requests report back to
 * onResponse or onError on this instance.
 */
public class NoteFragment extends BaseDialogFragment implements VolleyResponseListener {

    CustomImageView iconNote;
    /**
     * Locally stored note for this resource, or null when none exists; null selects the POST and
     * insert paths, non-null the PUT and update paths.
     */
    Note mNote;
    EditText mEtMessage;
    /**
     * Holds this fragment so the anonymous click handlers can hand it to NotesService as the
     * response listener.
     */
    VolleyResponseListener listener;
    String resourceType;
    Context mContext;
    String mResourceId;
    /**
     * Logged-in user's id, or "" when no stored user has both an id and a token; used for local
     * inserts.
     */
    String mUserId;
    String mEventId;
    /**
     * Optional; assigned only through setListener and null-checked before every call.
     */
    IRefreshBack mListenerBack;
    IUserRegistrationBack mListenerUserBack;

    public static NoteFragment newInstance(String resourceType, String resourceId, String eventId, int height_rating) {
        NoteFragment f = new NoteFragment();
        Bundle args = new Bundle();
        args.putString("resourceType", resourceType);
        args.putString("resourceId", resourceId);
        args.putString("eventId", eventId);
        f.setArguments(args);

        return f;
    }


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getDialog() is non-null only while the fragment runs as a dialog. ADJUST_RESIZE shrinks
        // the window when the keyboard opens, and the ScrollView added below keeps the content
        // reachable in the smaller space.
        Window window = getDialog().getWindow();
        View v = inflater.inflate(R.layout.dialog_fragment_notes, container, false);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final ViewGroup content = (ViewGroup) v.findViewById(R.id.main_activity);

        // Wrap the dialog content in a ScrollView once it has been laid out
        content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        View view = content.getChildAt(0);
                        // Removed first so the view changes below, which trigger another layout
                        // pass, do not wrap the content a second time.
                        content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The child must be detached before it goes into the ScrollView, because a
                        // view that already has a parent cannot be added to another.
                        content.removeViewAt(0);
                        ScrollView scrollView = new ScrollView(getContext());
                        scrollView.addView(view);
                        content.addView(scrollView);
                    }
                });


        // Keys match those written by newInstance; getArguments() returns null if the fragment was
        // built another way.
        resourceType = getArguments().getString("resourceType");
        mResourceId = getArguments().getString("resourceId");
        mEventId = getArguments().getString("eventId");
        mContext = inflater.getContext();

        TextView title = (TextView) v.findViewById(R.id.notes_title);
        CustomButtom cancel_notes = (CustomButtom) v.findViewById(R.id.notes_fragment_cancel);
        CustomButtom send_notes = (CustomButtom) v.findViewById(R.id.notes_fragment_send);
        mEtMessage = (EditText) v.findViewById(R.id.et_message);

        // Replaced further down by the tinted frame layer.
        mEtMessage.setBackground(Styles.getInstance().getShapeColorEvent(mEventId));
        mEtMessage.setHint(getString(R.string.message_hint_note));
        title.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
        send_notes.setDrawableWithColor(Styles.getInstance().getPrimaryColor(mEventId), getResources().getDrawable(R.drawable.ic_save_black_24dp));
        cancel_notes.setDrawableWithColor(Color.RED, getResources().getDrawable(R.drawable.ic_cancel_save_note));
        cancel_notes.setText(R.string.cancel);
        mEtMessage.setHintTextColor(Styles.getInstance().getPrimaryColor(mEventId));

        iconNote = (CustomImageView) v.findViewById(R.id.icon_addnotedialog);
        iconNote.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_note), Styles.getInstance().getPrimaryColorAsString(mEventId));


        // Tints both layers of the message background: bgnotes gets the event's primary colour as
        // fill, bgnotesframe a 1 px stroke of that colour, and only the frame layer becomes the
        // field's background.
        LayerDrawable drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_notes_leave_message);
        GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.bgnotes);
        gradientDrawable.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        GradientDrawable gradientDrawable2 = (GradientDrawable) drawable.findDrawableByLayerId(R.id.bgnotesframe);
        gradientDrawable2.setStroke(1, Styles.getInstance().getPrimaryColor(mEventId));
        mEtMessage.setBackground(gradientDrawable2);


        // Needs mEtMessage, mContext, mResourceId and resourceType set above, since it reads the
        // stored note and writes its text into the field.
        refreshNotesText();
        listener = this;
        User u = ORMUser.getInstance(mContext).getUser();
        if (u != null && u.getId() != null && u.getUser_token() != null) {
            mUserId = u.getId();
        } else {
            mUserId = "";
        }

        cancel_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A refresh is requested even though nothing is saved.
                if (mListenerBack != null) {
                    mListenerBack.onRefreshRequest();
                }
                dismiss();
            }
        });

        send_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create or update is chosen by whether a stored note was found; within each,
                // offline storage is chosen by connectivity at click time.
                if (mNote == null) {
                    if (!Utils.isOnline(view.getContext())) {
                        saveNoteLocally();
                    } else {
                        VolleyConnector.getInstance(view.getContext()).addToRequestQueue(NotesService.getPostRequest(view.getContext(), listener, mEtMessage.getText().toString(), resourceType, mResourceId, mListenerUserBack));
                    }
                } else {
                    if (!Utils.isOnline(view.getContext())) {
                        saveNoteLocally();
                    } else {
                        VolleyConnector.getInstance(view.getContext()).addToRequestQueue(NotesService.getPut3Request(view.getContext(), listener, mEtMessage.getText().toString(), resourceType, mResourceId, mNote.getId()));
                    }
                }
                // Runs right after queuing, without waiting for the server; when a request was
                // queued, onResponse or onError notify the listener again later.
                if (mListenerBack != null) {
                    mListenerBack.onRefreshRequest();
                }
                dismiss();
            }
        });

        return v;
    }

    public void setListener(IRefreshBack listener) {
        mListenerBack = listener;
    }

    /**
     * Reassigns mNote on every call, to null when no note matches the resourceId and resourceType
     * pair; the field text is left as it is in that case.
     */
    private void refreshNotesText() {
        mNote = ORMNotes.getInstance(mContext).getNoteByResourceId(mResourceId, resourceType);
        if (mNote != null) {
            mEtMessage.setText(mNote.getNote());
        }
    }

    /**
     * An error hides the progress indicator and stores the text locally with the same status flags
     * as the offline path. The request is not retried.
     */
    @Override
    public void onError(String s) {
        dismissProgress();
        saveNoteLocally();
        if (mListenerBack != null) {
            mListenerBack.onRefreshRequest();
        }
    }

    /**
     * Stores the typed text for a later sync: a new note with flag "1", an existing one with flag
     * "2". A note whose id is "" is inserted rather than updated, still with flag "2".
     */
    private void saveNoteLocally() {
        if (mNote == null) {
            Note n = new Note(mEtMessage.getText().toString(), resourceType, mResourceId);
            ORMNotes.getInstance(mContext).insertNote(n, mUserId, "1");
        } else {
            mNote.setNote(mEtMessage.getText().toString());
            // Requires a non-null id, since equals is called on it.
            if (!mNote.getId().equals("")) {
                ORMNotes.getInstance(mContext).updateNote(mNote, "2");
            } else {
                ORMNotes.getInstance(mContext).insertNote(mNote, mUserId, "2");
            }
        }
    }

    @Override
    public void onResponse(Object data, int reason) {
        dismissProgress();

        // Only a Note reply carrying an id reloads mNote and the field from local storage; any
        // other reply still refreshes and closes the dialog.
        if (data instanceof Note) {
            if (((Note) data).getId() != null) {
                refreshNotesText();
            }
        }

        if (mListenerBack != null) {
            mListenerBack.onRefreshRequest();
        }

        dismiss();
    }
}
