/*
 * Shows the signed-in attendee's name, role, company and photo, and lets them import a LinkedIn
 * profile, pick a new photo, or skip ahead. A picked photo is resized and saved next to the
 * original, and its path is kept in the activity preferences under "IMAGE". Skipping uploads that
 * file to the backend and then routes on. The LinkedIn path runs a permission check, then
 * LISessionManager sign-in, then a profile request; when that profile parses, its photo is
 * uploaded, its fields are sent as a user update, and the activity ends. The mPickPhoto flag, set
 * by the two buttons, tells the shared permission step which flow to continue, and the "status"
 * extra decides which screen opens on exit.
 */
package com.jalnono.linkedin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.ILinkedinData;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.LinkeditData;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.photoUrl;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.NotesService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class LinkedinActivity extends BaseActivity implements IMenuIconActionBar {

    private RelativeLayout rlBeforeLogged, rlAfterLogged;
    private TextView txtName, txtheadline, txtCompany, txtHello, txtInfo, txtSkip;
    private Button btnUpdate;
    private CircularImageView imCirImageView;
    private User user;
    CustomImageView selectPic;

    /**
     * Event id from the "eventId" extra. It styles the action bar, status bar and placeholders,
     * and scopes the like and notes requests. The config check in onCreate calls equals on it, so
     * the extras must carry it.
     */
    private String mEventId;
    /**
     * Value of the "status" extra. exitActivity compares it with "1" to "4" to choose the next
     * screen; any other value only closes this one.
     */
    private String mLogStatus;
    private Tabs mTabContent;
    /**
     * Set in onCreate and read by callbacks that need the activity, including the upload responses
     * and preference reads. getMyProfileImage returns null until it is set.
     */
    private Activity mActivity;
    /**
     * Assigned in onResume and read only by the getMyProfileImage copy inside the picker callback.
     */
    private LinkedinActivity activity;
    /**
     * Kept in a field because Picasso holds targets only weakly, so a local target could be
     * collected before the bitmap arrives.
     */
    Target target;
    /**
     * MIME type of the multipart photo part in both uploads.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");


    /**
     * Last profile parsed from LinkedIn, set by mListener before it is used.
     */
    private LinkeditData mData = null;
    // true after "change photo": the permission step then opens the picker, not LinkedIn
    private boolean mPickPhoto;
    /**
     * Receives the parsed LinkedIn profile from onActivityResult. With a profile, it starts the
     * photo download into target, which uploads the photo, sends the names, company and headline
     * as a user update, and leaves through exitActivity. A null profile changes nothing.
     */
    private final ILinkedinData mListener = new ILinkedinData() {
        @Override
        public void OnDataSuccess(LinkeditData data) {
            mData = data;
            if (mData != null) {
                if (mData.getPictureUrl() != null && mData.getPictureUrl().getUrls() != null
                        && mData.getPictureUrl().getUrls().size() > 0) {

                    Picasso.with(getApplicationContext()).load(mData.getPictureUrl().getUrls().get(0)).into(target);
                }

                if (mData.getSinglePictureUrl() != null) {
                    // When both the URL list and the single URL are set, this second into call on
                    // the same target replaces the first, so the single picture wins.
                    Picasso.with(getApplicationContext()).load(mData.getSinglePictureUrl()).into(target);
                }
                // The response and errors of this update are ignored. The user id comes from the
                // stored user, whose presence onResume checks.
                VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(
                        UserService.getPutUpdateUserRequest(getApplicationContext(), new VolleyResponseListener() {
                            @Override
                            public void onResponse(Object response, int requestId) {

                            }

                            @Override
                            public void onError(String message) {

                            }
                        }, mData.getFirstName(), mData.getLastName(), mData.getActualCompany(), mData.getHeadline(), "", "", "", ""

                                , "", "", "", "", null, null, ORMUser.getInstance(getApplicationContext()).getUser().getId())
                );


                // Runs as soon as the requests are queued and does not wait for the photo or the
                // update to finish.
                exitActivity();

            }

        }
    };

    {
        // Picasso calls this on the main thread with the downloaded LinkedIn photo. The photo is
        // written to a fixed file name and then posted to the backend's save_photo endpoint for
        // the stored user.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect. The same
                    // bytes feed both the file and the upload.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    try {
                        File file;
                        // Uses external storage when it is mounted and falls back to the app's
                        // files directory otherwise. If the file write throws, the catch below also
                        // skips the upload, because the upload comes after it in the same block.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            file = new File(Environment.getExternalStorageDirectory(), "/WBRLSITPRO.png");
                        } else {
                            file = new File(getFilesDir(), "/WBRLSITPRO.png");
                        }
                        // An existing file of the same name is overwritten, because the stream
                        // opened next truncates it.
                        file.createNewFile();
                        FileOutputStream fo = new FileOutputStream(file);
                        try {
                            fo.write(bytes.toByteArray());
                        } finally {
                            fo.close();
                        }

                        byte[] byteArray = bytes.toByteArray();
                        OkHttpClient client = new OkHttpClient();
                        // A single form field named "photo" holds the PNG bytes. The reply is
                        // parsed as JSON into photoUrl to get the new photo address.
                        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addPart(Headers.of(
                                "Content-Disposition", "form-data; name=\"photo\"; filename=\"profile.png\""),
                                RequestBody.create(MEDIA_TYPE_PNG, byteArray)).build();

                        final String userId = ORMUser.getInstance(getApplicationContext()).getUser().getId();

                        String newUrl = "https://backend.example/api/v1/users/" + userId + "/save_photo";

                        Request request = new Request.Builder().url(VolleyConnector.apiUrl(newUrl)).post(requestBody).build();

                        // enqueue runs the call off the main thread, so onBitmapLoaded returns
                        // before the upload ends and the callbacks run on an OkHttp worker thread.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                dismissProgress();
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {

                                // body().string() reads the whole body once. The progress dialog
                                // is dismissed whether or not parsing succeeds.
                                String responseText = response.body().string();
                                System.out.println("-- -- photo response" + responseText);

                                Gson gson = new Gson();
                                photoUrl url = null;
                                try {
                                    url = gson.fromJson(String.valueOf(responseText), photoUrl.class);
                                    // Only a successful status stores the returned photo URL
                                    // against the user id captured before the call. A JSON syntax
                                    // error is logged and skips the store.
                                    if (response.isSuccessful()) ORMUser.getInstance(mActivity).updatePictureUser(url.getPhoto_url(), userId);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                dismissProgress();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If the download fails, no upload takes place.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Reads the extras, refreshes the event menu when a config is stored, and binds the views.
     * Click listeners are set later, in onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mEventId = b.getString("eventId");
            mLogStatus = b.getString("status");
            // Action bar styling runs only when extras are present.
            setActionBarStyle(mEventId, this);

        }
        // An empty event id, or a current event with no stored config, skips the menu refresh.
        EventConfig currentConfig = mEventId.equals("") ? null : ORMConfig.getInstance(this).getConfigFromEvent(ORMInfo.getInstance(this).getEventActual());
        if (currentConfig != null) {
            // Queued only to refresh the menu data; the response and errors are ignored here.
            VolleyConnector.getInstance(this).getRequestQueue().add(
                    MenuService.getRequest(this,new VolleyResponseListener() {
                        @Override
                        public void onResponse(Object response, int requestId) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    },currentConfig.getMenuurl(),ORMInfo.getInstance(this).getEventActual())

            );
        }
        Utils.setStatusBarCustomColor(this,mEventId);

        mActivity = this;

        rlBeforeLogged = (RelativeLayout) findViewById(R.id.notlogged);
        rlAfterLogged = (RelativeLayout) findViewById(R.id.logged);

        txtName = (TextView) findViewById(R.id.attendee_name);

        txtheadline = (TextView) findViewById(R.id.attendee_role);
        txtCompany = (TextView) findViewById(R.id.attendee_company);
        txtHello = (TextView) findViewById(R.id.attendee_hello);
        txtInfo = (TextView) findViewById(R.id.attendee_infotext);
        txtSkip = (TextView) findViewById(R.id.linkedin_skip);
        btnUpdate = (Button) findViewById(R.id.loggin);
        imCirImageView = (CircularImageView) findViewById(R.id.user_circle_image);
        selectPic = (CustomImageView) findViewById(R.id.my_profile_change_pic_btn);
        // Hides the Up arrow. Leaving goes through exitActivity or the menu icon instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * Returns a File for the path saveMyProfileImage last stored. It returns null when the stored
     * path is empty or mActivity is not yet set. The file's existence is not checked, so a stale
     * path still yields a File.
     */
    public File getMyProfileImage() {

        File file = null;
        if (mActivity != null) {

            String path = mActivity.getPreferences(Context.MODE_PRIVATE).getString("IMAGE", "");

            if (path.equals("")) {
                return file;
            } else {
                file = new File(path);
            }
        }
        return file;
    }

    @Override
    protected void onResume() {

        // The like and notes requests are queued on every resume with no listener. The notes
        // request is queued only when NotesService returns one.
        VolleyConnector.getInstance(this).getRequestQueue().add(LikeService.getSessionLikeRequest(this, null, mEventId));
        CustomJsonArrayRequest customJsonArrayRequest = NotesService.getCachedNotesRequest(this, null, mEventId);
        if (customJsonArrayRequest != null)
            VolleyConnector.getInstance(this).getRequestQueue().add(customJsonArrayRequest);
        User user = ORMUser.getInstance(this).getUser();
        // Without a stored user there is nothing to show, so the activity closes at once; the rest
        // of this branch relies on a non-null user.
        if (user == null) {
            finish();
        } else {

            // A locally picked photo takes priority over the backend photo and clears the prompt
            // text. For example, after a pick, "IMAGE" holds the s_ file path, so that file is
            // shown.
            if (getMyProfileImage() != null) {
                Picasso.with(this).load(getMyProfileImage())
                        .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);
                txtInfo.setText("");
            } else {
                // The user's photo path is appended to the backend host. The placeholder is the
                // default logo tinted for the event.
                Picasso.with(this).load("https://backend.example/" + user.getPhoto_url())
                        .placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);

                // The prompt to add a photo appears when the photo URL points at the default image
                // or is empty.
                if (user.getPhoto_url().contains("/img/user2.png") || user.getPhoto_url().equals("")) {
                    txtInfo.setText(getResources().getString(R.string.linkedin_info_photo));
                } else {
                    txtInfo.setText("");
                }
            }


            if (user != null) {
                String hello = String.format(getResources().getString(R.string.hello_link_attendee), user.getFirst_name());
                txtHello.setText(hello);
                txtName.setText(user.getFirst_name() + " " + user.getLast_name());
                txtheadline.setText(user.getRole());
                txtCompany.setText(user.getCompany());

            }

            // Skip uploads the locally picked photo, if there is one, and then leaves. The path is
            // read before exitActivity clears it. The upload keeps running after the activity
            // finishes and stores the returned photo URL if the server accepts it.
            txtSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file = getMyProfileImage();

                    if (file != null) {
                        Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // PNG ignores the quality argument, so 0 still gives lossless bytes.
                        bm.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                        byte[] byteArray = bytes.toByteArray();
                        OkHttpClient client = new OkHttpClient();
                        // This is the same save_photo upload as the LinkedIn path, with a
                        // different file name in the form part.
                        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addPart(Headers.of(
                                "Content-Disposition", "form-data; name=\"photo\"; filename=\"ic_notification.png\""),
                                RequestBody.create(MEDIA_TYPE_PNG, byteArray)).build();

                        final String userId = ORMUser.getInstance(v.getContext()).getUser().getId();

                        String newUrl = "https://backend.example/api/v1/users/" + userId + "/save_photo";

                        Request request = new Request.Builder().url(VolleyConnector.apiUrl(newUrl)).post(requestBody).build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                dismissProgress();
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {

                                String responseText = response.body().string();

                                Gson gson = new Gson();
                                photoUrl url = null;
                                try {
                                    url = gson.fromJson(String.valueOf(responseText), photoUrl.class);
                                    if (response.isSuccessful()) ORMUser.getInstance(mActivity).updatePictureUser(url.getPhoto_url(), userId);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    }
                    // Runs at once rather than after the upload. With no picked photo, leaving is
                    // the button's only effect.
                    exitActivity();
                }
            });
            activity = this;
            // LinkedIn import clears mPickPhoto so that a permission result continues into
            // sign-in. Permissions are checked only above API 23, and only until the first answer
            // sets "granted"; API 23 and lower go straight to sign-in.
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                    mPickPhoto = false;
                    if (Build.VERSION.SDK_INT > 23) {
                        if (!prefs.getBoolean("granted", false)) {
                            ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            askForLinkedinCOnection();

                        }
                    } else {
                        askForLinkedinCOnection();
                    }

                }
            });

            activity = this;

            // The brush icon is tinted for the current event.
            selectPic.setImageDrawable(getResources().getDrawable(R.drawable.ic_brush_black_24dp), mEventId);


            // Change photo sets mPickPhoto so that a permission result opens the picker instead of
            // LinkedIn.
            selectPic.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                    mPickPhoto = true;

                    // Before the first answer, permissions are requested. After it, the middle
                    // branch runs only when both camera and storage are denied, and holding either
                    // one opens the chooser directly. Example: camera granted and storage denied
                    // makes the condition false, so the last branch opens the chooser.
                    if (!prefs.getBoolean("granted", false)) {
                        ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED && ContextCompat
                            .checkSelfPermission(mActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        SharedPreferences preferences = mActivity.getPreferences(v.getContext().MODE_PRIVATE);

                        // The answers stored by onRequestPermissionsResult decide this case. If
                        // both were recorded as granted, the chooser opens; otherwise the
                        // permissions are requested again.
                        if (preferences.getBoolean("camera_granted", false)
                                && preferences.getBoolean("access_granted", false)) {
                            EasyImage.openChooserWithGallery(mActivity, "", 0);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    } else {
                        EasyImage.openChooserWithGallery(mActivity, "", 0);
                    }
                }
            });


        }


        super.onResume();
    }

    /**
     * Starts LinkedIn sign-in only when online; offline, the tap does nothing. Success and failure
     * both call setUpdateState. The profile that fills the screen is fetched when the result with
     * code 3672 reaches onActivityResult.
     */
    private void askForLinkedinCOnection() {
        if (Utils.isOnline(getApplicationContext())) {
            LISessionManager.getInstance(getApplicationContext()).init(LinkedinActivity.this, buildScope(), new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    setUpdateState();
                }

                @Override
                public void onAuthError(LIAuthError error) {
                    setUpdateState();
                }
            }, true);
        }
    }

    /**
     * Clears the stored photo path first, so a later visit starts without a picked photo. It then
     * finishes and opens the next screen by mLogStatus: "1" calls openMainActivityAndEvents, "2"
     * to "4" call openMainActivityAndMenu with 2, and anything else only finishes.
     */
    private void exitActivity() {
        saveMyProfileImage("");
        finish();
        if (mLogStatus.equals("1")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndEvents(this);
        } else if (mLogStatus.equals("2")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        } else if (mLogStatus.equals("3")) {

            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);

        } else if (mLogStatus.equals("4")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        }
    }

    /**
     * The action bar menu icon opens the main menu screen directly, without clearing the stored
     * photo path or finishing this activity.
     */
    @Override
    public void onMenuClicked() {

        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);


    }


    // Build the list of member permissions our LinkedIn session requires
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE);
    }

    /**
     * Handles two kinds of result. The listed picker codes go to EasyImage. Code 3672 goes to
     * LISessionManager and is followed by a profile fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Image picker request codes
        if (requestCode == 7460 || requestCode == 7458 || requestCode == 7459 || requestCode == 7457) {

            // EasyImage calls onImagePicked with the file chosen from the camera or the gallery.
            EasyImage.handleActivityResult(requestCode, resultCode, data, mActivity, new DefaultCallback() {
                @Override
                public void onImagePicked(File file, EasyImage.ImageSource source, int type) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    try {
                        BitmapFactory.Options scale_options = new BitmapFactory.Options();
                        // The second assignment wins, so the photo is decoded at half its width
                        // and height.
                        scale_options.inSampleSize = 8;
                        scale_options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), scale_options);
                        // decodeFile returns null for an unreadable file, and then nothing is
                        // saved or shown.
                        if (bitmap == null) return;

                        int DESIREDWIDTH = 500;

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int newHeight = 0;

                        // Example: a 4000x3000 photo decodes to 2000x1500, so multFactor is
                        // 500/2000 = 0.25 and newHeight is 375, giving a 500x375 bitmap. Images
                        // narrower than 500 are scaled up.
                        double multFactor = (double) DESIREDWIDTH / width;
                        Bitmap bitmapScaled = null;

                        newHeight = (int) (multFactor * height);
                        // Scale to the desired width, keeping the aspect ratio
                        bitmapScaled = Bitmap.createScaledBitmap(bitmap, DESIREDWIDTH, newHeight, true);

                        // Saved beside the picked file with an s_ prefix, so IMG_1.jpg becomes
                        // s_IMG_1.jpg. It is always written as JPEG at quality 85, whatever the
                        // source format.
                        File sdImageMainDirectory = new File(file.getParent(), "s_" + file.getName());

                        FileOutputStream outputStream = null;
                        outputStream = new FileOutputStream(sdImageMainDirectory);

                        try {
                            bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }

                        // onResume shows this stored path, and Skip uploads it.
                        saveMyProfileImage(sdImageMainDirectory.getPath());

                        Picasso.with(mActivity).load(sdImageMainDirectory).placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // Performs the same lookup as the activity's getMyProfileImage, but through the
                // activity field set in onResume.
                public File getMyProfileImage() {

                    File file = null;
                    if (activity != null) {

                        String path = activity.getPreferences(Context.MODE_PRIVATE).getString("IMAGE", "");

                        if (path.equals("")) {
                            return file;
                        } else {
                            file = new File(path);
                        }
                    }
                    return file;

                }

                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }

            });
        } else if (requestCode == 3672) {
            // LISessionManager gets the result first so that it can update its session before
            // validity is checked below.
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
            // The profile is fetched only when a result intent came back without a data URI and
            // the session is valid.
            if (data != null && data.getData() == null) {
                APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
                if (LISessionManager.getInstance(getApplicationContext()).getSession().isValid()) {
                    apiHelper.getRequest(this, topCardUrl, new ApiListener() {
                        @Override
                        public void onApiSuccess(ApiResponse result) {
                            Gson gsonObj = new Gson();
                            // Gson maps the JSON body onto LinkeditData by field name.
                            LinkeditData data = gsonObj.fromJson(result.getResponseDataAsString(), LinkeditData.class);
                            // Runs before the screen is filled below. It queues the upload and the
                            // update and finishes the activity, so the text set afterwards shows
                            // only until the activity closes.
                            mListener.OnDataSuccess(data);

                            String userId = ORMUser.getInstance(mActivity).getUser().getId();

                            if (data != null && data.getPictureUrl() != null && data.getPictureUrl().getUrls() != null
                                    && data.getPictureUrl().getUrls().size() > 0) {

                                Picasso.with(getApplicationContext()).load(data.getPictureUrl().getUrls().get(0)).into(imCirImageView);
                            }

                            if (data != null && data.getSinglePictureUrl() != null) {
                                // As in mListener, this later load on the same view replaces the
                                // list URL load, so the single picture wins.
                                Picasso.with(getApplicationContext()).load(data.getSinglePictureUrl()).into(imCirImageView);
                            }


                            txtName.setText(data.getFirstName() + " " + data.getLastName());
                            txtheadline.setText(data.getHeadline());
                            txtCompany.setText(data.getActualCompany());



                        }

                        @Override
                        public void onApiError(LIApiError error) {
                        }
                    });
                }
            }

        }
    }

    // Requests the top card when the session is valid; the result is ignored
    private void setUpdateState() {
        if (LISessionManager.getInstance(getApplicationContext()).getSession().isValid()) {
            APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
            apiHelper.getRequest(this, topCardUrl, new ApiListener() {
                @Override
                public void onApiSuccess(ApiResponse result) {

                }

                @Override
                public void onApiError(LIApiError error) {
                }
            });

        }
    }


    // Store the profile image path in the activity preferences
    @Override
    public void saveMyProfileImage(String path) {
        // commit writes synchronously, so the path is in place before the next read. exitActivity
        // passes an empty path, which getMyProfileImage treats as no photo.
        SharedPreferences preferences = mActivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IMAGE", path);
        editor.commit();
    }


    private static final String host = "api.linkedin.com";
    /**
     * The field selector asks for positions, first and last name, headline, the picture URL and
     * the original-size picture URLs.
     */
    private static final String topCardUrl = "https://" + host + "/v1/people/~:(positions,first-name,last-name,headline,picture-url,picture-urls::(original))";
    private static final String shareUrl = "https://" + host + "/v1/people/~/shares";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true keeps the options menu enabled.
        return true;
    }


    /**
     * The request code is not checked. Both callers ask for camera first and storage second, so
     * index 0 is the camera result and index 1 the storage result. Fewer than two results, as with
     * an interrupted request, are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length < 2) {
            return;
        }
        SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
        // "granted" only records that the dialog was answered once. The real outcomes go to the
        // other two keys, where 0 equals PERMISSION_GRANTED.
        preferences.putBoolean("granted", true);
        preferences.putBoolean("camera_granted", grantResults[0] == 0);
        preferences.putBoolean("access_granted", grantResults[1] == 0);
        preferences.commit();
        // Continues the flow chosen by the tapped button: change photo opens the picker even if a
        // permission was denied, and otherwise LinkedIn sign-in starts when online, as in
        // askForLinkedinCOnection.
        if (mPickPhoto) {
            EasyImage.openChooserWithGallery(mActivity, "", 0);
        } else if (Utils.isOnline(getApplicationContext())) {
            LISessionManager.getInstance(getApplicationContext()).init(LinkedinActivity.this, buildScope(), new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    setUpdateState();
                }

                @Override
                public void onAuthError(LIAuthError error) {
                    setUpdateState();
                }
            }, true);
        }

    }


    /**
     * If any permission is missing, all of them are requested together, and isGranted then means a
     * request was sent. If all are already held, the picker (after "change photo") or the LinkedIn
     * connection starts at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void ensurePermissions(String... permissions) {
        // isGranted becomes true when a request was sent, not when the permissions are held.
        boolean isGranted = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which continues the chosen
                // flow.
                requestPermissions(permissions, 6969);
                isGranted = true;
                break;
            }
        }
        if (!isGranted && mPickPhoto) {
            EasyImage.openChooserWithGallery(mActivity, "", 0);
        } else if (!isGranted) {
            askForLinkedinCOnection();
        }
    }

}
