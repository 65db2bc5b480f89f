/*
 * Shows and edits the signed-in user's profile for one event, and lets the user pick, scale and
 * upload a new profile photo. onCreate reads the event id from the arguments and the user id from
 * the local user store. onCreateView binds the form fields and wires the photo button to a
 * permission-checked image chooser. onResume fills the fields from the stored user and loads the
 * avatar and blurred background, either from a locally picked file through Glide or from the
 * server photo URL through Picasso. The menu's save action queues a Volley profile update and,
 * when a picked image exists, posts it as a multipart PNG through OkHttp; the server's reply
 * updates the stored photo URL and reloads both image views.
 */
package com.jalnono.myprofile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.main.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.BlurTransform;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshMyProfileBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.photoUrl;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.fragment.RoutingManager;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Both Volley callbacks only close the progress dialog, and IMenuIconActionBar supplies
 * onMenuClicked for the action bar's menu icon.
 */
public class MyProfileFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {
    public static final String TAG = "MyProfileFragment";

    /**
     * Content type of the single upload part; it matches the PNG re-encoding done in the save
     * handler.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * Event id taken from the arguments; it is passed to every styling, title and tint helper so
     * colours follow the event, and it stays null when no arguments were set.
     */
    private String mEventId;
    private String mImgFile = "";
    private File mFileImage = null;

    private ImageView imUserImageBg;
    private CircularImageView imCirImageView;
    CustomImageView selectPic;

    private EditText etfirstName, etlastName, etCompany, etRole, etTelefono, etLink, etBio,
            etFacebook, etTwitter, etLinkedin, etGoogle;
    private CustomImageView imgFacebook, imgTwitter, imgLinkedin, imgGoogle;

    private TextView txtmail;

    /**
     * Read once in onCreate and left null when no user is stored; it is sent with the profile
     * update and placed in the upload URL path.
     */
    private String userId;

    /**
     * Mirrors the "granted" preference, which onRequestPermissionsResult sets once a two-result
     * answer arrives.
     */
    boolean asked = false;
    final Handler mHandler = new Handler();

    /**
     * Host activity, assigned in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Holds this fragment so the anonymous menu click listener can pass it to UserService; inside
     * that listener, this would refer to the listener itself.
     */
    private VolleyResponseListener mVolleyListener;

    IRefreshMyProfileBack listenerBack;

    public MyProfileFragment() {
    }


    /**
     * The event id is stored under the same key onCreate reads back, so fragments built here
     * always take the argument branch there.
     */
    public static MyProfileFragment newInstance(String eventId) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        // Without arguments no analytics call is made, but the status bar colour is still set with
        // a null event id.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            setFirebaseAnalitycs(mEventId, "");
        }

        Utils.setStatusBarCustomColor(getActivity(), mEventId);
        // The second getUser call runs only when the first returned a user, so userId stays null
        // for a signed-out state.
        if (ORMUser.getInstance(getContext()).getUser() != null)
            this.userId = ORMUser.getInstance(getContext()).getUser().getId();
    }

    public void setListener(IRefreshMyProfileBack listener) {
        this.listenerBack = listener;
    }

    public void setImageChoosen(File img) {
        mFileImage = img;
    }

    public void refreshImage(File file) {
        mFileImage = file;
    }

    /**
     * Reuses the shared main menu: the filter item becomes a save button with an event-tinted save
     * icon and the search item is hidden.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        int menuSize = menu.size();

        LayoutInflater inflaterService = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mVolleyListener = this;

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem search = menu.findItem(R.id.s_action_search);
        MenuItem filter = menu.findItem(R.id.s_action_filter);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("my_profile", mEventId, actionBar);
        setMenuIcon(actionBar, this);

        setActionBarStyle(mEventId, getContext());

        Drawable drawableIC = Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_save_black_24dp), mEventId, getContext());
        filter.setIcon(drawableIC);

        filter.setVisible(true);
        search.setVisible(false);

        // The profile update is queued first, and the photo upload is started right after without
        // waiting for it; each path closes the progress dialog on its own completion.
        filter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showProgress(getString(R.string.please_wait), getString(R.string.progress_dialog_sending));
                // The eleven editable fields and the email text are sent as raw strings, followed
                // by two 0.0 values and userId.
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(UserService.getPutUpdateUserRequest(getContext(),
                        mVolleyListener, etfirstName.getText().toString(), etlastName.getText().toString(),
                        etCompany.getText().toString(), etRole.getText().toString(), etTelefono.getText().toString(),
                        etLink.getText().toString(), etBio.getText().toString(), etFacebook.getText().toString(),
                        etTwitter.getText().toString(), etLinkedin.getText().toString(),
                        etGoogle.getText().toString(), txtmail.getText().toString(), 0.0, 0.0, userId));

                // The upload runs only when a picked image file exists; otherwise only the text
                // fields are saved.
                File f = getMyProfileImage();

                if (f != null) {
                    Bitmap bm = BitmapFactory.decodeFile(f.getPath());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
                    byte[] byteArray = stream.toByteArray();

                    OkHttpClient client = new OkHttpClient();

                    // One form-data part named photo with a fixed file name carries the PNG bytes.
                    RequestBody fileBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addPart(Headers.of("Content-Disposition", "form-data; name=\"photo\"; filename=\"ic_notification.png\""),
                                    RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                            .build();

                    // The user id is embedded in the path, and the address passes through
                    // VolleyConnector.apiUrl before the request is built.
                    String url = "https://profile-service.example/api/v1/users/" + userId + "/save_photo";

                    showProgress("Uploading Image", "Please wait.. ");
                    client.newCall(new Request.Builder()
                            .url(VolleyConnector.apiUrl(url))
                            .post(fileBody)
                            .build())
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Request request, IOException e) {
                                    // On a network failure only the dialog is closed; the local
                                    // image and stored photo URL stay unchanged.
                                    dismissProgress();
                                }

                                @Override
                                public void onResponse(Response response) throws IOException {

                                    // The body is read into a string once, before parsing, because
                                    // the response body can only be consumed once.
                                    final String responseToParse = response.body().string();
                                    final photoUrl Data;

                                    try {
                                        Data = (new Gson()).fromJson(String.valueOf(responseToParse), photoUrl.class);
                                        // The context check skips the update when the fragment has
                                        // been detached meanwhile; a non-2xx status also skips it,
                                        // while the dialog is still dismissed below.
                                        if (getContext() != null && response.isSuccessful()) {
                                            // Records the returned relative photo URL for this
                                            // user in the local store.
                                            ORMUser.getInstance(getContext()).updatePictureUser(Data.getPhoto_url(), userId);

                                            // Picasso's into() must be called on the main thread,
                                            // so the view updates are posted there.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The avatar gets the event-tinted default logo as a
                                                    // placeholder, and the background gets the same
                                                    // image blurred.
                                                    Picasso.with(getContext())
                                                            .load(VolleyConnector.apiUrl("https://profile-service.example/" + Data.getPhoto_url()))
                                                            .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);

                                                    Picasso.with(getContext())
                                                            .load(VolleyConnector.apiUrl("https://profile-service.example/" + Data.getPhoto_url()))
                                                            .transform(new BlurTransform(getContext())).into(imUserImageBg);
                                                }
                                            });
                                        }

                                    } catch (JsonSyntaxException e) {
                                        // A malformed reply is only logged; the stored URL and
                                        // views are left as they were.
                                        e.printStackTrace();
                                    }
                                    dismissProgress();
                                }

                            });
                }

                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching, since the fragment manager adds the returned
        // root itself.
        View view = inflater.inflate(R.layout.fragment_myprofile, container, false);

        this.imUserImageBg = view.findViewById(R.id.user_image);
        this.imCirImageView = view.findViewById(R.id.user_circle_image);

        CustomButtom btnselect = view.findViewById(R.id.my_profile_selecplace);
        this.selectPic = view.findViewById(R.id.my_profile_change_pic_btn);

        this.etfirstName = view.findViewById(R.id.my_profile_first_name);
        this.etlastName = view.findViewById(R.id.my_profile_last_name);
        this.etCompany = view.findViewById(R.id.my_profile_company);
        this.etRole = view.findViewById(R.id.my_profile_role);
        this.etTelefono = view.findViewById(R.id.my_profile_telefono);
        this.etLink = view.findViewById(R.id.my_profile_url);
        this.etBio = view.findViewById(R.id.my_profile_bio);
        this.etFacebook = view.findViewById(R.id.my_profile_facebook);
        this.etTwitter = view.findViewById(R.id.my_profile_twitter);
        this.etLinkedin = view.findViewById(R.id.my_profile_lk);
        this.etGoogle = view.findViewById(R.id.my_profile_google);


        this.imgFacebook = view.findViewById(R.id.my_profile_facebook_img);
        this.imgTwitter = view.findViewById(R.id.my_profile_twitter_img);
        this.imgLinkedin = view.findViewById(R.id.my_profile_linkedin_img);
        this.imgGoogle = view.findViewById(R.id.my_profile_google_img);

        this.txtmail = view.findViewById(R.id.my_profile_email);

        // Needed so onCreateOptionsMenu is called and the save action appears.
        setHasOptionsMenu(true);
        refreshUX();

        btnselect.setColor(mEventId, null);

        // Until a two-result permission answer has been stored, the prompt is attempted on every
        // view creation; ensurePermissions still skips it when both are already granted.
        asked = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("granted", false);
        if (!asked) ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectPic.setImageDrawable(getResources().getDrawable(R.drawable.ic_brush_black_24dp), mEventId);

        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either permission alone is enough to open the chooser; for example, with camera
                // denied but storage granted, the first check already passes.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The picked image comes back through this fragment's onActivityResult.
                    EasyImage.openChooserWithGallery(MyProfileFragment.this, "", 0);
                } else {
                    SharedPreferences permissionStatus = getActivity().getPreferences(Context.MODE_PRIVATE);

                    // Falls back to the results stored from an earlier prompt, and both stored
                    // flags must be true.
                    if (permissionStatus.getBoolean("camera_granted", false) && permissionStatus.getBoolean("access_granted", false)) {
                        EasyImage.openChooserWithGallery(MyProfileFragment.this, "", 0);
                    } else {
                        ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        // The social icons are tinted with the event colours, like the change-photo button.
        imgFacebook.setImageDrawable(getResources().getDrawable(R.drawable.ic_facebook_letter_logo), mEventId);
        imgGoogle.setImageDrawable(getResources().getDrawable(R.drawable.ic_google_logo), mEventId);
        imgLinkedin.setImageDrawable(getResources().getDrawable(R.drawable.ic_linkedin_logo), mEventId);
        imgTwitter.setImageDrawable(getResources().getDrawable(R.drawable.ic_twitter_logo), mEventId);


        return view;
    }

    private void refreshUX() {
    }

    /**
     * Requests the whole set again if any one permission is missing, with request code 0, which is
     * the case handled in onRequestPermissionsResult.
     */
    private void ensurePermissions(String... permissions) {

        boolean allPermissionsGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }

        if (!allPermissionsGranted) {
            requestPermissions(
                    permissions,
                    0
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Fewer than two results, such as the empty array returned when the dialog is
                // interrupted, leaves the stored flags unchanged.
                if (grantResults.length < 2) break;
                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putBoolean("granted", true);
                // Result indices follow the request order: camera first, storage second.
                editor.putBoolean("camera_granted", grantResults[0] == PackageManager.PERMISSION_GRANTED);
                editor.putBoolean("access_granted", grantResults[1] == PackageManager.PERMISSION_GRANTED);
                // commit writes synchronously, so the photo button's next read of these flags sees
                // them.
                editor.commit();

                break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and overwrites the fields from the stored user, so text typed but
        // not saved is replaced.
        User user = getDatabaseHandler(getContext()).getUser();
        // With no stored user, the fields and images keep whatever they held.
        if (user == null) return;
        this.txtmail.setText(user.getEmail());
        this.etfirstName.setText(user.getFirst_name());
        this.etlastName.setText(user.getLast_name());
        this.etCompany.setText(user.getCompany());
        this.etRole.setText(user.getRole());
        this.etTelefono.setText(user.getPhone());
        this.etLink.setText(user.getSite_url());
        this.etBio.setText(user.getLong_bio());
        this.etFacebook.setText(user.getFacebook_url());
        this.etTwitter.setText(user.getTwitter_user());
        this.etLinkedin.setText(user.getLinkedin_url());
        this.etGoogle.setText(user.getGoogleplus_url());


        this.etTelefono.setText(user.getPhone());

        // Rebuilds the options menu, which calls onCreateOptionsMenu again and reattaches the save
        // handler.
        getActivity().invalidateOptionsMenu();

        // The stored photo path is relative and is appended to the service base before apiUrl is
        // applied.
        String valueUrl = VolleyConnector.apiUrl("https://profile-service.example/" + user.getPhoto_url());

        // Any URL containing "svg" anywhere is replaced by the bare base address before it reaches
        // Picasso.
        if (valueUrl.contains("svg")) {
            valueUrl = "https://profile-service.example/";
        }

        // A locally picked file takes precedence over the server photo: Glide blurs it with radius
        // 25 for the background and crops it to a circle for the avatar.
        if (getMyProfileImage() != null) {
            Glide.with(MyProfileFragment.this)
                    .load(getMyProfileImage())
                    .bitmapTransform(new BlurTransformation(getActivity(), 25))
                    .into(imUserImageBg);

            Glide.with(MyProfileFragment.this)
                    .load(getMyProfileImage())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .into(imCirImageView);
        } else {
            // Without a local file, the remote photo is loaded, blurred for the background and
            // shown with the default placeholder in the avatar.
            Picasso.with(getContext())
                    .load(valueUrl)
                    .transform(new BlurTransform(getContext())).into(imUserImageBg);

            Picasso.with(getContext())
                    .load(valueUrl)
                    .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails immediately with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String strError) {
        dismissProgress();
    }

    /**
     * The result object and request type are ignored, so success and error look the same to the
     * user once the dialog closes.
     */
    @Override
    public void onResponse(Object Result, int reqType) {
        dismissProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the options menu so the save action is available after returning from the
        // picker.
        setHasOptionsMenu(true);

        //Here we handle the "select a photo from the gallery" behaviour
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inSampleSize = 8;
                    o.inSampleSize = 2;
                    // With inSampleSize 2 the decoder halves each side, so a 4000x3000 photo
                    // decodes as 2000x1500 and uses a quarter of the memory.
                    Bitmap b = BitmapFactory.decodeFile(imageFile.getPath(), o);
                    // A file that cannot be decoded yields null, and nothing is saved.
                    if (b == null) return;
                    int originalWidth = b.getWidth();
                    int originalHeight = b.getHeight();

                    int newWidth = 500;

                    // Keeps the aspect ratio at a fixed 500 px width, so 2000x1500 becomes
                    // 500/2000*1500 = 375 px high, and a narrower 400x300 image is enlarged to
                    // 500x375.
                    int newHeight = (int) ((newWidth / (double) originalWidth) * originalHeight);

                    Bitmap out = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);

                    // The scaled copy is written next to the original with an "s_" prefix, so the
                    // picked file itself is not modified.
                    File t_imageFile = new File(imageFile.getParent(), "s_" + imageFile.getName());

                    FileOutputStream fOutputStream = new FileOutputStream(t_imageFile);
                    // The finally block closes the stream even when compress or flush throws; the
                    // IOException is then caught below and no path is saved.
                    try {
                        out.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);
                        fOutputStream.flush();
                    } finally {
                        fOutputStream.close();
                    }

                    // The path is stored only after the JPEG (quality 85) has been fully written
                    // and closed.
                    saveMyProfileImage(t_imageFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onMenuClicked() {
        // Before leaving, the stored image path is reset and the menu state saved, then the
        // hosting activity is finished and RoutingManager opens the main activity with the
        // argument 2.
        saveMyProfileImage("");
        saveState(StaticResources.STATE_MENU);
        getActivity().finish();
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }

    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(int position);
    }
}
