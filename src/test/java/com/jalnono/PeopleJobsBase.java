package com.jalnono;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.ponents.fragments.PonentsFragment;

import static org.junit.Assert.assertEquals;

/** Steps of the people jobs as a user takes them: a list screen, a speaker or attendee from it, a note, a share. */
public abstract class PeopleJobsBase extends AppTest {

    /** The list of a list screen (all use fragment_ponents), once it shows at least n rows. */
    protected static ListView list(FragmentActivity main, Class<? extends android.support.v4.app.Fragment> screen, int n) {
        ListView list = shown(main, screen).getView().findViewById(R.id.ponent_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list;
    }

    /** The link a share chooser carries (ACTION_SEND inside ACTION_CHOOSER). */
    protected static String sharedLink() {
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    protected PonentsDetailActivity speaker(MainActivity main, String name) {
        tapCell(main, R.id.btn_menu_ponents);
        tapRow(list(main, PonentsFragment.class, 3), name);
        return follow(PonentsDetailActivity.class);
    }

    /** Types a note into the open note dialog and saves it. */
    protected static void writeNote(FragmentActivity d, String text) {
        until(() -> d.getSupportFragmentManager().findFragmentByTag("NotesDialog") != null);
        NoteFragment note = (NoteFragment) d.getSupportFragmentManager().findFragmentByTag("NotesDialog");
        until(() -> note.getView() != null);
        ((EditText) note.getView().findViewById(R.id.et_message)).setText(text);
        note.getView().findViewById(R.id.notes_fragment_send).performClick();
    }

    protected AttendeesDetail attendee(MainActivity main, String name) {
        tapCell(main, R.id.btn_menu_attendees);
        tapRow(list(main, AttendeesFragment.class, 4), name);
        return follow(AttendeesDetail.class);
    }
}
