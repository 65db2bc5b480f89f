/*
 * Static helpers for an Android app, grouped by task: window status-bar colouring, network checks,
 * null-safe string and number conversion, dp/px maths, alert dialogs, bitmap sampling, rotation
 * and Base64 encoding, date and list formatting, login-status derivation, Base64 triple-DES
 * decryption, and building the action buttons shown on detail screens. The methods keep no state
 * of their own. Some read shared state: Styles supplies colours, and setUserStatus reads saved
 * flags and the stored user, then writes the derived code back to the same preferences. The only
 * order between calls is inside the class: rotateImageIfRequired relies on getRotation, and
 * getActivityButtonsArray relies on the two drawable pickers.
 */
package com.jalnono.eccore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Util Class. Here are all the static methods we need to use in any part
 * of the Application
 *
 */
public class Utils {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarCustomColor(Activity act, String key) {
        {
            // Clearing the translucent flag and adding the draws-system-bar-backgrounds flag are
            // what let setStatusBarColor take effect, so both must run before any colour is set.
            Window window = act.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


            // A null or empty key falls back to a fixed grey and never touches Styles.
            if ((key == null) || (key.equals(""))) {
                window.setStatusBarColor(Color.parseColor("#a9a9a9"));
            } else {
                // Styles returns -1 when no bar colour is set for the key, so the key's primary
                // colour is used instead; otherwise the bar colour itself is applied.
                if (Styles.getInstance().getBarColor(key) == -1) {
                    window.setStatusBarColor(Styles.getInstance().getPrimaryColor(key));
                } else {
                    window.setStatusBarColor(Styles.getInstance().getBarColor(key));
                }
            }
        }
    }

    /**
     * Returns the current Wi-Fi link speed as WifiInfo reports it, or 0 when there is no
     * connection info.
     */
    public static Integer getWIFIspeed(Context ctx){
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();
        Integer wifiLinkSpeed = 0;
        if (info != null){
            wifiLinkSpeed = info.getLinkSpeed();
        }

        return wifiLinkSpeed;
    }
    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; if any step throws, the error is logged and the result is false.
     */
    public static boolean isOnline(Context context) {
        Integer speedWifi = getWIFIspeed(context);
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }

        return false;
    }

    /**
     * Null parts become empty strings, so null and "Smith" gives " Smith" with the separating
     * space kept.
     */
    public static String getNameString(String firstName, String lastName) {

        String fN;
        String lN;
        if (firstName == null) {
            fN = "";
        } else {
            fN = firstName;
        }
        if (lastName == null) {
            lN = "";
        } else {
            lN = lastName;
        }
        return fN + " " + lN;
    }

    /**
     * Same null handling as getNameString but joins with a comma and space, so "Ana" and "Ruiz"
     * gives "Ana, Ruiz".
     */
    public static String getFormattedName(String firstName, String lastName) {

        String fN;
        String lN;
        if (firstName == null) {
            fN = "";
        } else {
            fN = firstName;
        }
        if (lastName == null) {
            lN = "";
        } else {
            lN = lastName;
        }
        return fN + ", " + lN;
    }

    /**
     * Left-pads a one-character hex digit with a zero, so "f" becomes "0f"; longer strings are
     * returned unchanged.
     */
    public static String beautyHexString(String str) {
        if (str.length() < 2) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Maps a touch point in view coordinates to bitmap coordinates and returns the average colour
     * of the pixels around it. The view must be an ImageView showing a BitmapDrawable, otherwise
     * the casts fail.
     */
    public static int findColor(View v, int x, int y) throws NullPointerException{
        ImageView img = (ImageView) v;
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();

        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();
        double bitmapWidth = b.getWidth();
        double bitmapHeight= b.getHeight();

        // The scale factors convert view pixels to bitmap pixels; for example, a 1000-pixel-wide
        // bitmap in a 500-pixel view gives 2.0, so a touch at x=100 samples bitmap column 200.
        double scaleWidth = bitmapWidth/viewWidth;
        double scaleHeight = bitmapHeight/viewHeight;

        int actualX = (int) (x*scaleWidth);
        int actualY = (int) (y*scaleHeight);
        int red = 0;
        int green = 0;
        int blue = 0;

        // Average the 3x3 pixel neighbourhood, skipping pixels outside the bitmap
        int n = 0;
        for (int i = actualX - 1; i <= actualX + 1; i++) {
            for (int j = actualY - 1; j <= actualY + 1; j++) {
                // getPixel throws for coordinates outside the bitmap; catching it here and not
                // counting the pixel means edge touches average only the valid neighbours.
                try {
                    int color1 = b.getPixel(i, j);
                    red += Color.red(color1);
                    green += Color.green(color1);
                    blue += Color.blue(color1);
                    n++;
                } catch (Exception e) {
                }
            }
        }

        // Integer division truncates each channel average; for example, red sums of 2550 over 9
        // pixels gives 283, while 2549 over 9 gives 283 as well.
        int ired = red /n;
        int igreen = green /n;
        int iblue = blue /n;

        return Color.rgb(ired, igreen, iblue);
    }


    /**
     * Parses the object's string form as a long; null or any text that is not a plain integer,
     * such as "1.5", yields 0.
     */
    public static Long getLongFromObject(Object o){
        Long l;
        if (o == null){
            l = 0L;
        } else {
            try {
                l = Long.parseLong(o.toString());
            } catch (NumberFormatException e) {
                l = 0L;
            }
        }


        return l;
    }

    /**
     * Boolean.valueOf is true only for the text "true" in any letter case; null and any other text
     * give false.
     */
    public static Boolean getBooleanFromObject(Object o){
        Boolean b;
        if (o == null){
            b = false;
        } else {
            b = Boolean.valueOf(o.toString());
        }

        return b;
    }


    /**
     * Null becomes an empty string; anything else is its toString form.
     */
    public static String checkObjectForNull(Object o){

        if (o == null){
            return "";
        } else {
            return o.toString();
        }
    }

    public static int convertDpToPx(Context context, int dp) {
        // Multiplies by the context's display density and rounds to the nearest pixel, so 10 dp at
        // density 1.5 gives 15 px and 3 dp gives 5 px (4.5 rounded up).
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int convertPxToDp(Context context, int pixels) {

        // Uses the system resources' density, not the context's, and truncates; 15 px at density
        // 2.0 gives 7 dp.
        return (int) (pixels / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Shows a dialog that can't be dismissed by back or outside taps; only the two buttons close
     * it.
     */
    public static void showAlertUserLogged(String message, final IUserRegistrationBack back, final Context context) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        String title = context.getString(R.string.app_name_title);
        String cancel = context.getString(R.string.cancel);
        String login = context.getString(R.string.login);

        alertDialog.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //dissmis dialog
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so the registration
                        // flow starts with the dialog already gone.
                        dialog.dismiss();
                        back.onUserRegistrationRequest(context);
                    }
                }).create().show();
    }


    /**
     * When the resource flag is on, prints a Base64 SHA digest of each signing certificate of the
     * named package to standard output. A missing package or digest algorithm is silently ignored.
     */
    public static void getHash(Context context, String app) {
        if (context.getResources().getBoolean(com.jalnono.ecstaticresources.R.bool.hash)) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(app, PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    System.out.println("HASH-");
                    System.out.println("HASH-" + packageInfo.packageName);
                    System.out.println("HASH-" + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
                    System.out.println("-----");
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            }
        }
    }


    /**
     * Shows a single-button dialog titled with the app name; a null context does nothing, and a
     * missing title resource only prints its stack trace.
     */
    public static void showAlert(String message, Context context) {
        try {
            if(context!=null){
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(context, R.style.dialogs).setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title)).setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //dissmis dialog
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with the DEFAULT flag, which inserts line
     * breaks into long output.
     */
    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes,
                Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * When a rotation is needed, the input bitmap is recycled after the rotated copy is made, so
     * callers must use only the returned bitmap afterwards. With zero rotation the same bitmap
     * comes back untouched.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) {

            int rotationRequired = getRotation(context, selectedImage);
            if (rotationRequired != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationRequired);
                Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
                img.recycle();
                return rotatedImg;
            } else {
                return img;
            }
    }

    // Reads the orientation of the given image from the media store
    private static int getRotation(Context context, Uri imageUri) {
        // Rows are sorted by date added, newest first, so the first row's orientation column
        // (index 0 in the projection) is the one used.
        Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_ADDED}, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        // Stays 0 when the query returns no cursor or no rows, which rotateImageIfRequired treats
        // as no rotation needed.
        int rotation = 0;
        if(cursor != null && cursor.getCount() != 0){
            if(cursor.moveToNext()) {
                rotation = cursor.getInt(0);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return rotation;
    }



    /**
     * Joins the items with commas and no spaces: ["a","b","c"] gives "a,b,c". The loop stops one
     * short, so the last item is appended without a trailing comma, and a single item is returned
     * alone.
     */
    public static String getFormattedString(ArrayList<String> strings){
        String f = "";
        if (strings==null||strings.size() == 0){
            return "";
        }
        int i;
        for (i=0; i < strings.size()-1; i++){
            f = f + strings.get(i) + ",";
        }
        f = f + strings.get(i);

        return f;
    }

    /**
     * Treats the input as whole seconds since the epoch and multiplies by 1000 to get milliseconds
     * for Date. The result uses the default locale and time zone, in a form like a short day name,
     * short month, day and year. Null or empty input gives an empty string, and non-numeric input
     * throws NumberFormatException.
     */
    public static String getFormattedDate(String dStamp){

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd yyyy");
        String date = "";
        if ((dStamp != null)&&(!dStamp.equals(""))){
            Long timeStamp = Long.parseLong(dStamp);
            date = dateFormat.format(new Date(timeStamp*1000));
        }

        return date;
    }

    /**
     * Returns the path of a fixed folder under the external storage root, creating it when
     * missing, or an empty string when the root can't be written.
     */
    public static String appFolderCheckandCreate() {

        String app_folder_path="";

        File rd = Environment.getExternalStorageDirectory();

        if (rd.canWrite()) {
            app_folder_path = rd.getAbsolutePath() + "/MyApp";
            File bins = new File(app_folder_path);
            if (!bins.exists()) {
                bins.mkdirs();
            }
        }

        return app_folder_path;

    }

    /**
     * Derives a numeric login-status code from the saved multi-event, private and category flags
     * plus whether a user is stored, and saves it as "globalstatus". With categories, the codes in
     * the list above are replaced by 10 to 16. For example, single-event, public, logged in and
     * with categories gives 8, then 12. Multi-event private with no user stays 0.
     */
    public static void setUserStatus(Context context){
        //Login status
        //1: Multipvt +  Login
        //3: Multipublic +  NoLogin
        //4: Multipublic +  Login
        //5: Single Private +  NoLogin
        //6: Single Private +  Login
        //8: Single Public + Loggin
        //9: Single Public + NO loggin

        int loginStatus = 0;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean ismultievent = sharedPreferences.getBoolean("ismultievent",false);
        boolean isPrivate = sharedPreferences.getBoolean("ISPRIVATE", false);
        boolean category = sharedPreferences.getBoolean("hasCategories", false );
        User user = ORMUser.getInstance(context).getUser();

        if(ismultievent){
            //MULTIEVENT
            if(isPrivate){
                //Multi Private
                if(user != null){
                    //Logged
                    loginStatus = 1;
                    if (category){
                        loginStatus = 15;
                    }
                }else{
                    //NOT Logged
                }
            }else{
                //Multi Publico
                if(user != null){
                    //Logged
                    loginStatus = 4;
                    if (category){
                        loginStatus = 16;
                    }
                }else{
                    //NOT Logged
                    loginStatus = 3;
                    if (category){
                        loginStatus = 14;
                    }
                }
            }
        }else{
            //SINGLEEVENT
            if(isPrivate){
                //single Private
                if(user != null){
                    //Logged
                    loginStatus = 6;
                    if (category){
                        loginStatus = 11;
                    }

                }else{
                    //NOT Logged
                    loginStatus = 5;
                    if (category){
                        loginStatus = 10;
                    }
                }
            }else{
                //single Publico
                if(user != null){
                    //Logged
                    loginStatus = 8;
                    if (category){
                        loginStatus = 12;
                    }

                }else{
                    //NOT Logged
                    loginStatus = 9;
                    if (category){
                        loginStatus = 13;
                    }
                }
            }
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("globalstatus", loginStatus);
        // commit writes synchronously, so the new status is stored before this method returns.
        editor.commit();
    }


    /**
     * Base64-decodes the message and decrypts it with DESede, using a key derived from a fixed
     * passphrase; any failure yields an empty string instead of an exception.
     */
    public static String desencriptar(String message) throws Exception{
        String desencriptada="";
        try {

            byte[] message2 = Base64.decode(message.getBytes("utf-8"), Base64.DEFAULT);

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest("staticresources".getBytes("utf-8"));
            // MD5 gives 16 bytes and DESede needs 24, so Arrays.copyOf pads the key with 8 zero
            // bytes.
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");

            // Only the algorithm name is given, so the provider's default mode and padding apply;
            // the encrypting side must use the same ones.
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] plainTextBytes = cipher.doFinal(message2);
            desencriptada  = new String(plainTextBytes , "UTF-8");

        } catch (Exception e) {
        }
        return desencriptada;

    }

    /**
     * Builds every possible action item up front, then adds only those the screen type allows; the
     * list order is the order the items are added. An unknown identifier gives an empty list. The
     * Boolean arguments are unboxed in the conditions, so none of them may be null.
     */
    public static ArrayList<DetailItem> getActivityButtonsArray(Context context, String stringIdentifier, Boolean note, Boolean isFav, Boolean showFav, Boolean showSurvey,
                                                                Boolean showChat, Boolean showWebPage ){

        // These resource flags hide the calendar and share actions; other switches come from the
        // caller.
        boolean hideAddToCalendar = context.getResources().getBoolean(R.bool.hide_calendar);
        boolean hideShare = context.getResources().getBoolean(R.bool.hide_share);

        ArrayList<DetailItem> items = new ArrayList<>();

        // The favourite and notes icons change with the current state via the helpers below; the
        // other icons are fixed.
        DetailItem fav = new DetailItem(context.getResources().getString(R.string.favourito), getFavsDrawable(isFav), R.id.detail_fav);
        DetailItem notes = new DetailItem(context.getResources().getString(R.string.notes), getNotesDrawable(note), R.id.detail_note);
        DetailItem share = new DetailItem(context.getResources().getString(R.string.share), R.drawable.ic_detail_share, R.id.detail_share);
        DetailItem chat = new DetailItem(context.getResources().getString(R.string.chat), R.drawable.ic_detail_chat, R.id.detail_chat);
        DetailItem website = new DetailItem("Website", R.drawable.ic_detail_web, R.id.detail_web);
        DetailItem addtoCal = new DetailItem(context.getResources().getString(R.string.addToCalendar), R.drawable.ic_detail_calendar, R.id.detail_calendar);
        DetailItem survey = new DetailItem(context.getResources().getString(R.string.survey), R.drawable.ic_detail_postsurvey, R.id.detail_survey);
        DetailItem more = new DetailItem(context.getResources().getString(R.string.more), R.drawable.ic_more, R.id.detail_more);

        switch (stringIdentifier){
            // Lead screens show an optional chat action followed by the always-present "more"
            // action.
            case "detailLeads":
            {
                if (showChat){
                    items.add(chat);
                }
                items.add(more);
                break;
            }
            case "detailAttendee":
            {
                if (showFav) {
                    items.add(fav);
                }
                items.add(notes);
                if (showChat){
                    items.add(chat);
                }
                if (!hideShare){
                    items.add(share);
                }
                break;
            }
            case "detailSession":
            {
                if (showFav){
                    items.add(fav);
                }
                items.add(notes);
                if (!hideShare){
                    items.add(share);
                }
                if (!hideAddToCalendar){
                    items.add(addtoCal);
                }
                if (showSurvey){
                    items.add(survey);
                }
                break;
            }
            // Sponsor screens add share without checking the hide-share flag.
            case "detailSponsor":
            {
                if (showFav){
                    items.add(fav);
                }
                items.add(share);
                if (showWebPage){
                    items.add(website);
                }
                break;
            }
            // Speaker screens allow up to five actions, adding survey and website to the
            // favourite, notes and share set.
            case "detailPonentes":
            {
                if (showFav) {
                    items.add(fav);
                }
                items.add(notes);
                if (!hideShare){
                    items.add(share);
                }
                if (showSurvey){
                    items.add(survey);
                }
                if (showWebPage){
                    items.add(website);
                }
                break;
            }
            case "detailExhibitor":
            {
                if (showFav) {
                    items.add(fav);
                }
                items.add(notes);
                if (!hideShare){
                    items.add(share);
                }
                if (showWebPage){
                    items.add(website);
                }
                break;
            }

            default:
                break;
        }


        return items;
    }

    @DrawableRes
    private static int getNotesDrawable(Boolean note){
        int resource = R.drawable.ic_detail_note;
        if (note){
            resource = R.drawable.ic_detail_note_added;
        }
        return resource;
    }

    @DrawableRes
    private static int getFavsDrawable(Boolean isFav){
        int resource = R.drawable.ic_detail_favs;
        if (isFav){
            resource = R.drawable.ic_detail_favs_presses;
        }
        return resource;
    }

    /**
     * Null becomes an empty string; any other string is returned as is.
     */
    public static String checkForNull(String string){
        if (string == null){
            string = "";
        }
        return string;
    }

    public static void exportDatabase(Context context) {
    }

    /**
     * Same result as checkForNull: the string itself, or an empty string for null.
     */
    public static String getStringNotNull(String string) {
        if (string != null) {
            return string;
        }
        return "";

    }
}
