/*
 * Application object that keeps a static reference to itself and, at startup, prepares the
 * services the screens share: Twitter, Firebase with offline persistence, the local
 * DatabaseHandler and the Volley request queue. Screens reach it through getCurrent to read
 * preference flags, manifest meta-data and the current event id. manageToken starts the connection
 * sequence: it chooses between requesting a token, requesting the client, or handling the offline
 * case. It reports results to the listener it is given, not to this class's own empty callbacks.
 */
package com.jalnono.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.ClientService;
import com.jalnono.eccore.services.TokenService;
import com.jalnono.main.fragment.RoutingManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetui.TweetUi;

public class MainApplication  extends MultiDexApplication implements VolleyResponseListener {
    public static final String TAG = MainApplication.class
            .getName();

    /**
     * Set in onCreate, so getCurrent returns null if it is called before the application has been
     * created.
     */
    private static MainApplication mInstance;

    private RequestQueue mRequestQueue;
    private DatabaseHandler mDatabaseHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A builder with no detections enabled gives a VM policy that checks nothing, and it
        // replaces any policy already in place.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Twitter.initialize(this);
        Thread newThread = new Thread(()-> {
            TweetUi tweetUi = TweetUi.getInstance();
        });
        newThread.start();
        FirebaseApp.initializeApp(this);

        //Habilitar persistencia; falla si ya se habilitó antes
        try
        {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // If the handler can't be built, the error is only printed and mDatabaseHandler stays
        // null, so getDatabaseHandler returns null to callers such as manageToken.
        try{
            mDatabaseHandler = new DatabaseHandler(getApplicationContext());
        }catch(Exception e){
            e.printStackTrace();
        }

        //inicializa la cola de peticiones para volley
        mRequestQueue = VolleyConnector.getInstance(getApplicationContext()).getRequestQueue();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load
        // during the rest of startup.
        MultiDex.install(this);
    }

    public static MainApplication getCurrent() {
        return mInstance;
    }

    public boolean isPrivateApp () {

        // Defaults to true when the flag has never been stored.
        return  (this.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ISPRIVATE", true));
    }

    public boolean isMultievent() {
        // Defaults to false when the flag has never been stored.
        return  (this.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ismultievent", false));
    }

    //Obtiene la referencia al gestor de base de datos
    public DatabaseHandler getDatabaseHandler(){
        return mDatabaseHandler;
    }

    public void manageToken(VolleyResponseListener listener, boolean poorWifi, Context context){
        boolean isOnLine =  Utils.isOnline(this);

        // With no stored token, a token POST request is queued, but only when the device is
        // online.
        if(!getCurrent().getDatabaseHandler().isToken()){

            if(isOnLine) {
                VolleyConnector.getInstance(this).getRequestQueue().add(TokenService.getPostRequest(getApplicationContext(), listener));
            }
        }else{
            SharedPreferences idsPreferences = MainApplication.getCurrent().getSharedPreferences("", Context.MODE_PRIVATE);
            if(isOnLine) {
                // The Volley cache is cleared before the client request is queued, so the request
                // isn't answered from an entry left in the cache.
                VolleyConnector.getInstance(this).getRequestQueue().getCache().clear();
                VolleyConnector.getInstance(this).getRequestQueue().add(ClientService.getNewRequest(idsPreferences, getApplicationContext(), listener));
            } else {
                // Offline with a token: the user status is updated first. If the app is already
                // set up, the listener gets SERVICE_CLIENT_OFFLINE at once with a null response.
                // Otherwise RoutingManager picks the next screen.
                Utils.setUserStatus(getBaseContext());
                if (ORMConfig.getInstance(context).isAppSetUp()) {
                    listener.onResponse(null, StaticResources.SERVICE_CLIENT_OFFLINE);
                } else {
                    RoutingManager.getInstance().RouteByStatus(context, this);
                }
            }
        }
    }

    public String getTestPrivateEnvironment() {

        try {

            // Returns the string form of the manifest meta-data value "isprivate". The result is
            // "true" when that key is absent or the package lookup throws NameNotFoundException.
            ApplicationInfo appInfo2 = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);


            if(appInfo2.metaData.get("isprivate") != null)
                return String.valueOf(appInfo2.metaData.get("isprivate"));
            else{
                return "true";
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return "true";
    }

    public String getEventId() {
        return ORMInfo.getInstance(getApplicationContext()).getEventActual();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onResponse(Object response, int tag) {
    }
}
