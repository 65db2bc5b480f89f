/*
 * Shows the signed-in user's QR code for one event, rendered on the device with ZXing. onCreate
 * chooses the text to encode: the QR value stored for the user, or the attendee id when that value
 * is null or empty. onCreateView shows the attendee's full name and posts the first render to run
 * after the view is attached. When a Volley response carries an Attendee, the server QR value is
 * saved to the database and, if non-empty, replaces the text before the image is drawn again.
 * TextToImageEncode turns the text into a 200 by 200 bitmap coloured with the QRforeground and
 * QRbackground resources.
 */
package com.jalnono.qrview.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.customviews.SwipeRefreshLayoutBottom;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

public class QRFragment extends BaseFragment implements
        VolleyResponseListener, IMenuIconActionBar {
    public static final String TAG = "QRFragment";

    private SwipeRefreshLayoutBottom mSwipeRefreshLayout;
    private PonentsListAdapter mAdapter;
    private String mEventId;
    private int mLimit = 2;
    private int mOffset = 1;
    private ArrayList<Ponent> mPonentsList = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    private DatabaseHandler mDatabaseHandler;
    /**
     * Id of the user from ORMUser, used to look up the attendee record for the fallback code and
     * the name label.
     */
    private String mUserId;
    private ImageView qrImageView;
    /**
     * Text that gets encoded; both the posted render and onResponse read it, so it must be set
     * before either runs.
     */
    private String qrCode;

    private ProgressBar qrProgress;
    private TextView qrUserName;

    public QRFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId ID of the current event.
     * @return A new instance of fragment QRFragment.
     */
    public static QRFragment newInstance(String eventId) {
        QRFragment fragment = new QRFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
        // The QR text is set here. onResponse replaces it with a non-empty code from the server.
        qrCode = ORMUser.getInstance(getContext()).getUser().getQr();//Get valid user QR Code
        mUserId = ORMUser.getInstance(getContext()).getUser().getId();
        // Fallback: with no stored QR value the attendee id for this user is encoded instead.
        if (qrCode==null || qrCode.equals("")) //If user's QR code is empty take attendee's ID - QR Code
        {
            qrCode = ORMAttendee.getInstance(getContext()).getAttendeeInfo(mUserId).getId();
        }
        saveState(StaticResources.STATE_QR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_qr, container, false);

        setHasOptionsMenu(true);

        qrImageView = (ImageView) rootView.findViewById(R.id.qr_image);
        qrUserName = (TextView) rootView.findViewById(R.id.qr_username);
        qrUserName.setText(ORMAttendee.getInstance(getContext()).getAttendeeInfo(mUserId).getFullName());
        qrProgress = (ProgressBar) rootView.findViewById(R.id.progress_qr);

        // post defers the render until the view is attached and handled on the UI thread; showing
        // and hiding the progress bar both happen inside the same run.
        qrImageView.post(new Runnable() {
            @Override
            public void run() {
                qrProgress.setVisibility(View.VISIBLE);
                // The code is only drawn when a user is stored in the database; without one the
                // image stays empty.
                if (getDatabaseHandler(getContext()).getUser() != null) {

                    Bitmap bitmap = null;
                    try {
                        // If encoding fails the bitmap remains null, so the image view is cleared
                        // rather than showing a previous code.
                        bitmap = TextToImageEncode(qrCode);
                        qrImageView.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    qrImageView.setImageBitmap(bitmap);
                }

                qrProgress.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MenuItem searchViewItem = menu.findItem(R.id.s_action_search);
        MenuItem filterSearchItem = menu.findItem(R.id.s_action_filter);
        // Neither search nor filter is offered on this screen; only the title and menu icon are
        // set.
        searchViewItem.setVisible(false);
        filterSearchItem.setVisible(false);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("qr", mEventId, mActionBar);
        setMenuIcon(mActionBar, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String tag) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Responses that are not an Attendee only dismiss the progress dialog.
        if (response instanceof Attendee) {
            Attendee fullUser = (Attendee) response;
            // The server value is stored even when empty, but qrCode changes only for a non-empty
            // value, so an empty reply re-renders the previous code.
            getDatabaseHandler(getContext()).updateUserQR(fullUser.getQr_code(), fullUser.getUser_id());
            if (fullUser.getQr_code() != null && !fullUser.getQr_code().equals("")) {
                qrCode = fullUser.getQr_code();
            }

            Bitmap bitmap = null;
            // The progress dialog covers the synchronous encode and is dismissed before the new
            // bitmap is set.
            showProgress(getString(R.string.please_wait), getString(R.string.creating_qr));

            try {
                bitmap = TextToImageEncode(qrCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            dismissProgress();
            qrImageView.setImageBitmap(bitmap);
        }
        dismissProgress();
    }

    //region Interface
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int uri);
    }
    //endregion


    //region interfaceIMenuIconActionBar
    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Null hints mean ZXing's default encoding options; invalid input makes encode throw
            // IllegalArgumentException, which returns null here, while WriterException goes to the
            // caller.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    200, 200, null
            );
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are stored row by row: cell (x, y) lands at y * width + x, so with width 200
            // the cell (5, 2) goes to index 405.
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set cells take the QRforeground colour and all others the QRbackground colour,
                // both read from resources for each cell.
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(R.color.QRforeground) : getResources().getColor(R.color.QRbackground);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride of 200 equals the width requested from encode, so each pixel row maps onto
        // one bitmap row.
        bitmap.setPixels(pixels, 0, 200, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
