/*
 * Builds Volley requests that keep the signed-in user's likes and follows for an event in step
 * with a remote API. The GET builders fetch the user's likes for sessions, speakers, exhibitors,
 * sponsors and attendees, decode the JSON array with Gson, store it through DatabaseHandler and
 * hand it to a VolleyResponseListener. The getCached wrappers build those GET requests only when
 * ORMCache reports the table as due, then record a timestamp. The POST builders send whole lists
 * of likes as one form field, and the single-call builders like or unlike one object, decode the
 * reply by operationType and update FavoriteManager. None of them adds its request to a queue, so
 * callers must queue any non-null result.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Keeps no fields: every method is static and reads the user and tokens from local storage on each
 * call, so a new login is picked up by the next request built.
 */
public class LikeService extends BaseService {

    /**
     * Instances carry nothing; callers use the static builders directly.
     */
    public LikeService() {
    }

    //CHECK TABLE DB TO CHE A SINCRO OF ENTRY

    public static CustomJsonArrayRequest getCachedSessionsRequest(Context mContext,
                                                                  final VolleyResponseListener responseListener,
                                                                  String event_id) {
        // Stays null when no refresh is due and also when the inner builder finds no usable user,
        // so callers must treat null as "nothing to queue".
        CustomJsonArrayRequest request = null;
        // The table key together with event_id selects the cache entry; when doRefreshTable
        // returns false no request is built and the listener is never called.
        if (ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_SESSIONS", event_id)) {
            // May return null after reporting "USER ERROR" through the listener, when no complete
            // user is stored.
            request = getSessionLikeRequest(mContext, responseListener, event_id);
            // The timestamp is stored as soon as this branch runs, before the request is queued or
            // answered, and even when the builder above returned null.
            ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_SESSIONS", event_id);
        }
        // The result is either a ready-to-queue request or null; this method never sends anything
        // itself.
        return request;
    }

    public static CustomJsonArrayRequest getCachedAttendeesRequest(Context mContext,
                                                                   VolleyResponseListener responseListener,
                                                                   String event_id) {
        // Same pattern as the session wrapper, keyed on the attendees table.
        CustomJsonArrayRequest request = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_ATTENDEES", event_id)) {
            // Attendee likes are fetched from the follows endpoint; see getAttendeeLikeRequest.
            request = getAttendeeLikeRequest(mContext, responseListener, event_id);
            // Recorded regardless of whether the request above is null or later fails.
            ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_ATTENDEES", event_id);
        }
        return request;
    }

    public static CustomJsonArrayRequest getCachedSpeakersRequest(Context mContext,
                                                                  VolleyResponseListener responseListener,
                                                                  String event_id) {
        // Same pattern, keyed on the speakers table.
        CustomJsonArrayRequest request = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_SPEAKERS", event_id)) {
            request = getPonentsLikeRequest(mContext, responseListener, event_id);
            // Recorded at build time, not on a successful reply.
            ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_SPEAKERS", event_id);
        }
        return request;
    }

    public static CustomJsonArrayRequest getCachedExhibitorsRequest(Context mContext,
                                                                    VolleyResponseListener responseListener,
                                                                    String event_id) {
        // Same pattern, keyed on the exhibitors table.
        CustomJsonArrayRequest request = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_EXHIBITORS", event_id)) {
            request = getExhibitorsLikeRequest(mContext, responseListener, event_id);
            // Recorded at build time, not on a successful reply.
            ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_EXHIBITORS", event_id);
        }
        return request;
    }

    public static CustomJsonArrayRequest getCachedSponsorsRequest(Context mContext,
                                                                  VolleyResponseListener responseListener,
                                                                  String event_id) {
        // Same pattern; builds the sponsors request when the cache check passes.
        CustomJsonArrayRequest request = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_EXHIBITORS", event_id)) {
            request = getSponsorsLikeRequest(mContext, responseListener, event_id);
            // Recorded at build time, not on a successful reply.
            ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_EXHIBITORS", event_id);
        }
        return request;
    }

    /**
     * Fetches the user's session likes for one event, saves them locally and reports them through
     * the listener; it returns the unsent request, or null when no user is stored.
     */
    public static CustomJsonArrayRequest getSessionLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        // A fresh DatabaseHandler per call; this handler supplies both the stored user and the
        // access token placed in the query string.
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // User, user id and user token must all be present; if any is null no request is built.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            ///api/v1/events/{event_id}/sessions/likes/{user_id}
            String urlWebService = String.format("https://api.service.example/api/v1/events/%s/sessions/likes/%s", event_id, user.getId()) +
                    "?access_token=" + handler.getToken() + "&" + "user_token=" + user.getUser_token();
            // The path carries the event id and then the user id; the query carries access_token
            // and user_token. The listener is passed to the CustomJsonArrayRequest constructor as
            // well as being used in the callbacks below.
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, urlWebService, null,
                    responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                        try {
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds LikeSession objects rather than generic
                            // maps.
                            Type listType = new TypeToken<List<LikeSession>>() {
                            }.getType();
                            // For a List type Gson creates an ArrayList, which is why the result
                            // can be assigned to ArrayList; an empty JSON array gives an empty
                            // list, which is still saved and reported.
                            ArrayList<LikeSession> listObject = new Gson().fromJson(jsonArray.toString(), listType);

                            //save the received likes in the local database
                            DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

                            // The rows are written with status "0", the same value
                            // getPostLikeRequest uses for favorites the server confirmed, as
                            // opposed to "1" for favorites kept only offline.
                            databaseHandler.insertSessionLikeList(listObject, "0");

                            // Among the GET builders, only this session builder checks the
                            // listener for null; the others call it unconditionally.
                            if (responseListener != null) {

                                // All five GET builders report under StaticResources.SERVICE_FAVS,
                                // so a listener shared between them must tell the lists apart by
                                // their element type.
                                responseListener.onResponse(listObject, StaticResources.SERVICE_FAVS);
                            }

                        } catch (Exception e) {

                            // Decoding and saving run inside the same try, so a database failure
                            // reaches onError just like malformed JSON; because the save runs
                            // first, a save failure means the listener never receives the list.
                            System.out.println(e.toString());
                            if (responseListener != null) {
                                responseListener.onError(e.toString());
                            }

                        }
                    }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A null listener makes network errors silent here.
                    if (responseListener != null) {
                        responseListener.onError(error.toString());
                    }
                }
            });
            // HIGH priority makes a Volley queue dispatch this request before waiting NORMAL or
            // LOW requests.
            request.setPriority(Request.Priority.HIGH);

            return request;
        } else {
            // With no usable user the caller gets null and, if a listener exists, an immediate
            // "USER ERROR" callback, before anything is queued.
            if (responseListener != null) {
                responseListener.onError("USER ERROR");
            }
            return null;
        }


    }

    /**
     * Speaker version of the session fetch: same URL shape with the speakers segment, decoded into
     * LikePonents and saved with insertPonentLikeList.
     */
    public static CustomJsonArrayRequest getPonentsLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // Same precondition as the session builder: user, id and user token must all be non-null.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            ///api/v1/events/{event_id}/speakers/likes/{user_id}
            String urlWebService = String.format("https://api.service.example/api/v1/events/%s/speakers/likes/%s", event_id, user.getId()) +
                    "?access_token=" + handler.getToken() + "&" + "user_token=" + user.getUser_token();
            // The request is built exactly as for sessions; only the element type and the save
            // call differ.
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, urlWebService, null,
                    responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                    try {
                        Type listType = new TypeToken<List<LikePonents>>() {
                        }.getType();
                        // The TypeToken keeps LikePonents as the element type, so Gson builds
                        // typed objects; an empty array gives an empty list.
                        ArrayList<LikePonents> listObject = new Gson().fromJson(jsonArray.toString(), listType);

                        //save the received likes in the local database
                        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
                        // Saved with status "0", matching the other GET builders.
                        databaseHandler.insertPonentLikeList(listObject, "0");

                        // The listener is called without a null check, so callers must pass a
                        // non-null listener to this builder.
                        responseListener.onResponse(listObject, StaticResources.SERVICE_FAVS);
                    } catch (Exception e) {
                        // Parse and save failures both end here and are forwarded as the exception
                        // text.
                        System.out.println(e.toString());
                        responseListener.onError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are forwarded as the VolleyError text.
                    responseListener.onError(error.toString());
                }
            });
            // Queued ahead of NORMAL and LOW requests once added to a Volley queue.
            request.setPriority(Request.Priority.HIGH);

            return request;
        } else {
            // The missing-user callback fires synchronously, before this method returns null.
            responseListener.onError("USER ERROR");
            return null;
        }


    }

    /**
     * Exhibitor version of the fetch: decoded into LikeExhibitors and saved with
     * insertExhibitorsLikeList, with status "0".
     */
    public static CustomJsonArrayRequest getExhibitorsLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // Same user precondition as the other GET builders.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            ///api/v1/events/{event_id}/speakers/likes/{user_id}
            String urlWebService = String.format("https://api.service.example/api/v1/events/%s/speakers/likes/%s", event_id, user.getId()) +
                    "?access_token=" + handler.getToken() + "&" + "user_token=" + user.getUser_token() + "&type=exhibitor";
            // The URL above uses the speakers likes path plus an extra type=exhibitor parameter,
            // so the two lists differ only by that parameter.
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, urlWebService, null,
                    responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                    try {
                        Type listType = new TypeToken<List<LikeExhibitors>>() {
                        }.getType();
                        // The TypeToken gives Gson the LikeExhibitors element type; an empty reply
                        // produces an empty list.
                        ArrayList<LikeExhibitors> listObject = new Gson().fromJson(jsonArray.toString(), listType);

                        //save the received likes in the local database
                        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
                        // The save runs before the listener, so a save failure means the listener
                        // gets onError instead of the list.
                        databaseHandler.insertExhibitorsLikeList(listObject, "0");

                        // Listener called unconditionally; callers must pass one.
                        responseListener.onResponse(listObject, StaticResources.SERVICE_FAVS);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        responseListener.onError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            });
            request.setPriority(Request.Priority.HIGH);

            return request;
        } else {
            // Reported synchronously, then null is returned.
            responseListener.onError("USER ERROR");
            return null;
        }


    }

    /**
     * Sponsor version of the fetch: sponsors path, decoded into LikeSponsor and saved with
     * insertSponsorLikeList, with status "0".
     */
    public static CustomJsonArrayRequest getSponsorsLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // Same user precondition as the other GET builders.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            ///api/v1/events/{event_id}/sponsors/likes/{user_id}
            String urlWebService = String.format("https://api.service.example/api/v1/events/%s/sponsors/likes/%s", event_id, user.getId()) +
                    "?access_token=" + handler.getToken() + "&" + "user_token=" + user.getUser_token();
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, urlWebService, null,
                    responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                    try {
                        Type listType = new TypeToken<List<LikeSponsor>>() {
                        }.getType();
                        // The TypeToken carries LikeSponsor as the element type for Gson.
                        ArrayList<LikeSponsor> listObject = new Gson().fromJson(jsonArray.toString(), listType);

                        //save the received likes in the local database
                        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
                        // Written locally before the listener runs; a failure here is reported
                        // through onError.
                        databaseHandler.insertSponsorLikeList(listObject, "0");

                        // Listener called unconditionally; callers must pass one.
                        responseListener.onResponse(listObject, StaticResources.SERVICE_FAVS);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        responseListener.onError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            });
            request.setPriority(Request.Priority.HIGH);

            return request;
        } else {
            // Reported synchronously, then null is returned.
            responseListener.onError("USER ERROR");
            return null;
        }


    }

    /**
     * Attendee version of the fetch: it reads the follows path rather than a likes path, decodes
     * into LikeAttendees and saves with insertAttendeeLikeList, with status "0".
     */
    public static CustomJsonArrayRequest getAttendeeLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // Same user precondition as the other GET builders.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            ///api/v1/events/{event_id}/attendees/follows/{user_id}
            String urlWebService =
                    String.format("https://api.service.example/api/v1/events/%s/attendees/follows/%s", event_id, user.getId())
                            + "?access_token=" + handler.getToken() + "&" + "user_token=" + user.getUser_token();
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.GET, urlWebService, null,
                    responseListener, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {

                    try {
                        Type listType = new TypeToken<List<LikeAttendees>>() {
                        }.getType();
                        // The TypeToken carries LikeAttendees as the element type for Gson.
                        ArrayList<LikeAttendees> listObject = new Gson().fromJson(jsonArray.toString(), listType);

                        //save the received likes in the local database
                        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
                        // Saved before the listener is told; a save failure ends up in onError.
                        databaseHandler.insertAttendeeLikeList(listObject, "0");

                        // Listener called unconditionally; callers must pass one.
                        responseListener.onResponse(listObject, StaticResources.SERVICE_FAVS);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        responseListener.onError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            });
            request.setPriority(Request.Priority.HIGH);

            return request;
        } else {
            // Reported synchronously, then null is returned.
            responseListener.onError("USER ERROR");
            return null;
        }


    }



    /**
     * MASSIVE CALL LIKES - POST
     */

    public static StringRequest getPostAddSincroPonentsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikePonents> listLikePonents, String event_id) {
        // From here on, the bulk POST builders send a whole list of likes in a single request; the
        // list is the caller's and is read only when Volley builds the body.
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // Unlike the GET builders, a missing user here gives null with no listener callback, so
        // callers must check the return value themselves.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/{user_id}/likes_speakers/{speaker_id}
            String objectID = user.getId();
            String urlWebservice = String.format("https://api.service.example/api/v1/users/%s/likes_speakers/%s", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // A POST StringRequest whose body comes from getParams below; the success listener
            // hands nothing to responseListener, so callers of the bulk POST builders hear only of
            // failures.
            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {

                            // Neither a reply of exactly an empty likes array nor any other reply
                            // triggers further action here.
                            if (response.toString().equals("{\"likes\":[]}")) {
                                   //not maintain local cache
                            } else {
                                Gson gson = new Gson();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error text is the only signal the listener receives from this request.
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams while encoding the body on its network thread, so the
                    // list is serialized when the request is sent, not when it is built; changes
                    // made to the list in between are included.
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // Gson writes the whole list as one JSON array string, so two likes become
                    // "[{...},{...}]" inside the single form field likes.
                    String json = gson.toJson(listLikePonents);

                    params.put("likes", json);


                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Volley form-encodes the params map as key=value pairs with URL escaping, so
                    // the JSON array travels escaped inside one likes= field.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

        } else {

            // No callback on this path; null alone tells the caller that no user is stored.
            return null;

        }
    }

    /**
     * Bulk POST of sponsor likes; same body, header and null rules as the speaker builder above.
     */
    public static StringRequest getPostAddSincroSponsorsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikeSponsor> listLikeSponsors, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/{user_id}/likes_sponsors/{sponsor_id}
            String objectID = user.getId();
            String urlWebservice = String.format("https://api.service.example/api/v1/users/%s/likes_sponsors/%s", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // The success listener does nothing with the reply; only failures reach
            // responseListener.
            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // Serialized when Volley builds the body, so the list should not be changed
                    // after the request is queued.
                    String json = gson.toJson(listLikeSponsors);

                    params.put("likes", json);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }

    /**
     * Bulk POST of session likes, taking LikePostSession items; same form body and header as the
     * other bulk builders.
     */
    public static StringRequest getPostAddSincroSessionsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikePostSession> listLikeSponsors, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/likes_sessions/{user_id}
            String objectID = user.getId();
            // The pattern has a single placeholder, which takes the user id.
            String urlWebservice = String.format("https://api.service.example/api/v1/users/likes_sessions/%s", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // Only failures reach responseListener; a successful reply is dropped.
            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // The whole list goes out as one JSON array in the likes field.
                    String json = gson.toJson(listLikeSponsors);

                    params.put("likes", json);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }

    /**
     * Bulk POST of attendee follows; unlike its siblings it takes no event id.
     */
    public static StringRequest getPostAddSincroAttendeesRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikeAttendees> listLikeAttendees) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/follows_users/{user_id}
            String urlWebservice = String.format("https://api.service.example/api/v1/users/follows_users/%s", user.getId()) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // No getHeaders override here, so the Content-Type is Volley's default body content
            // type for a StringRequest with params, which is also form-urlencoded.
            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // One JSON array string for the whole list, sent as the likes form field.
                    String json = gson.toJson(listLikeAttendees);

                    params.put("likes", json);


                    return params;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }


    /**
     * Bulk removal of speaker likes; it posts the same likes form field as the add builder, but to
     * the delete path.
     */
    public static StringRequest getPostDeleteSincroPonentsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikePonents> listLikePonents, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/{user_id}/delete_likes_speakers
            String objectID = user.getId();

            // The pattern has one placeholder, filled with the user id.
            String urlWebservice = String.format("https://api.service.example/api/v1/users/%s/delete_likes_speakers", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // POST rather than DELETE, so the list can travel in a form body; only failures reach
            // responseListener.
            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // The list to remove is serialized at send time, like the add builders.
                    String json = gson.toJson(listLikePonents);

                    params.put("likes", json);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }

    /**
     * Bulk removal of sponsor likes; same form body and header as the other bulk builders.
     */
    public static StringRequest getPostDeleteSincroSponsorsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikeSponsor> listLikeSponsors, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/{user_id}/delete_likes_sponsors/{user_id}
            String objectID = user.getId();

            // Both placeholders receive the user id.
            String urlWebservice = String.format("https://api.service.example/api/v1/users/%s/delete_likes_sponsors/%s", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // The list to remove is serialized into the likes field at send time.
                    String json = gson.toJson(listLikeSponsors);

                    params.put("likes", json);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }


    /**
     * Bulk removal of attendee follows; like its add counterpart it takes no event id.
     */
    public static StringRequest getPostDeleteSincroAttendeesRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikeAttendees> listLikeAttendees) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/{user_id}/delete_follows_users
            String objectID = user.getId();


            // The pattern has one placeholder, filled with the user id.
            String urlWebservice = String.format("https://api.service.example/api/v1/users/%s/delete_follows_users", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // The list of follows to remove is serialized into the likes field at send
                    // time.
                    String json = gson.toJson(listLikeAttendees);

                    params.put("likes", json);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }


    /**
     * Bulk removal of session likes using LikePostSession items, posted to the session delete
     * path.
     */
    public static StringRequest getPostDeleteSincroSessionsRequest(Context mContext, final VolleyResponseListenerLike responseListener, ArrayList<LikePostSession> listLikeSessions, String event_id) {
        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            //api/v1/users/delete_likes_sessions/{user_id}
            String objectID = user.getId();


            // The pattern has one placeholder, filled with the user id.
            String urlWebservice = String.format("https://api.service.example/api/v1/users/delete_likes_sessions/%s", objectID, objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            return new StringRequest(Request.Method.POST, urlWebservice,
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.onError(error.toString());
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Gson gson = new Gson();
                    // The list to remove is serialized into the likes field at send time.
                    String json = gson.toJson(listLikeSessions);

                    params.put("likes", json);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
        } else {
            // No listener callback on this path.
            return null;
        }
    }





    /**
     * SINGLE CAL LIKES - POST
     */
    public static StringRequest getPostLikeRequest(final String eventId, final Context mContext, final VolleyResponseListenerLike responseListener, final String objectID, String urlWebservice, final int operationType, final IUserRegistrationBack back) {
        // Likes or follows one object. The caller supplies a format pattern with two %s slots, the
        // user id first and objectID second; operationType selects how the reply is decoded and
        // whether FavoriteManager is updated.
        final DatabaseHandler handler = new DatabaseHandler(mContext);
        // Unlike the other builders, the user here comes from ORMUser rather than DatabaseHandler;
        // the handler is used only for the access token.
        User user = ORMUser.getInstance(mContext).getUser();
        // The registration status drives the branches below: 2 proceeds, 0 prompts for
        // registration, 1 warns that the user is not an attendee, and any other value returns null
        // with no callback.
        int userRegistered = ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventId, mContext);

        // Within this branch the user is dereferenced without a null check, so status 2 must only
        // be reported when ORMUser holds a user.
        if (userRegistered == 2) {


            // For example, a pattern "a/%s/b/%s" with user id 12 and objectID 40 becomes
            // "a/12/b/40?user_token=...&access_token=...".
            urlWebservice = String.format(urlWebservice, user.getId(), objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // The connectivity check happens at build time; going offline after this point
            // surfaces as a Volley error rather than through the offline branch.
            if (Utils.isOnline(mContext)) {
                final String url = urlWebservice;
                StringRequest request = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Gson parsing here is not wrapped in try/catch, so a reply that
                                // cannot be mapped to the chosen type is not routed to onError.
                                Gson gson = new Gson();

                                    // Each pair of codes shares a model type: 0 and 1 Session, 2
                                    // and 3 Ponent, 4 and 5 Sponsor, 6 and 7 Attendee, 8 and 9
                                    // Exhibitor; any other code is answered with the string
                                    // "NONE".
                                    if (operationType == 0) {
                                        Session session = gson.fromJson(String.valueOf(response), Session.class);

                                        // In every branch the progress dialog is dismissed before
                                        // the listener runs.
                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(session, operationType, objectID);

                                    } else if (operationType == 1) {
                                        Session session = gson.fromJson(String.valueOf(response), Session.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(session, operationType, objectID);

                                    } else if (operationType == 2) {
                                        Ponent ponent = gson.fromJson(String.valueOf(response), Ponent.class);

                                        dismissProgressFavoriteDialog();
                                        // Code 2 also records the speaker as a favorite with
                                        // status "0", and this runs before the listener is called.
                                        FavoriteManager.getInstance(mContext).addPonentToFavorites(objectID, "0");
                                        responseListener.onResponse(ponent, operationType, objectID);

                                    } else if (operationType == 3) {
                                        Ponent ponent = gson.fromJson(String.valueOf(response), Ponent.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(ponent, operationType, objectID);

                                    } else if (operationType == 4) {
                                        Sponsor sponsor = gson.fromJson(String.valueOf(response), Sponsor.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(sponsor, operationType, objectID);

                                    } else if (operationType == 5) {
                                        Sponsor sponsor = gson.fromJson(String.valueOf(response), Sponsor.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(sponsor, operationType, objectID);

                                    } else if (operationType == 6) {
                                        Attendee attendee = gson.fromJson(String.valueOf(response), Attendee.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(attendee, operationType, objectID);
                                        // For code 6 the favorite is recorded after the listener
                                        // has run, so the listener cannot yet see it in
                                        // FavoriteManager.
                                        FavoriteManager.getInstance(mContext).addAttendeeToFavorites(objectID, "0");
                                    } else if (operationType == 7) {
                                        Attendee attendee = gson.fromJson(String.valueOf(response), Attendee.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(attendee, operationType, objectID);

                                    } else if (operationType == 9) {
                                        // Code 9 is tested before 8 here; because each branch
                                        // tests a single value, the order does not change the
                                        // result.
                                        Exhibitor exhibitor = gson.fromJson(String.valueOf(response), Exhibitor.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(exhibitor, operationType, objectID);
                                        // As with code 6, the exhibitor favorite is stored after
                                        // the listener returns.
                                        FavoriteManager.getInstance(mContext).addExhibitorToFavorites(objectID, "0");

                                    } else if (operationType == 8) {
                                        Exhibitor exhibitor = gson.fromJson(String.valueOf(response), Exhibitor.class);

                                        dismissProgressFavoriteDialog();
                                        responseListener.onResponse(exhibitor, operationType, objectID);

                                    } else {
                                        dismissProgressFavoriteDialog();
                                        // Unknown codes still dismiss the dialog and report
                                        // success, passing "NONE" in place of a model object.
                                        responseListener.onResponse("NONE", operationType, objectID);
                                    }

                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed on failure too, so it never stays open after a
                        // network error.
                        dismissProgressFavoriteDialog();
                        responseListener.onError(error.toString());

                    }
                }
                ) {
                };
                // The anonymous subclass adds no overrides, so this is a plain POST with no body
                // parameters.
                return request;
            } else {

                //offline: keep the favorite locally with status "1"
                FavoriteManager manager = FavoriteManager.getInstance(mContext);
                // Offline, only codes 2, 9 and 6 are kept locally with status "1"; every other
                // code is only reported as an error.
                if (operationType == 2) {
                    manager.addPonentToFavorites(objectID, "1");
                } else if (operationType == 9) {
                    manager.addExhibitorToFavorites(objectID, "1");
                } else if (operationType == 6) {
                    manager.addAttendeeToFavorites(objectID, "1");
                }
                // The offline error is reported after the local save, and null tells the caller
                // there is nothing to queue.
                responseListener.onError("NOT CONNECTION ERROR");
                return null;
            }
        } else {
            // Each of statuses 0 and 1 reports "USER ERROR" first and then shows a dialog; status
            // 0 passes back so the registration flow can call the caller back.
            if (userRegistered == 0) {
                responseListener.onError("USER ERROR");
                showAlertUserLogged(mContext.getString(R.string.user_registration_required), back, mContext);
            } else if (userRegistered == 1) {
                responseListener.onError("USER ERROR");
                showAlertNotAttendee(mContext);
            }


            // Reached for every status other than 2, including values that show no dialog.
            return null;
        }
    }

    /**
     * Removes one like or follow with an HTTP DELETE, using the same pattern, placeholder order
     * and operationType codes as getPostLikeRequest, but gated on the stored user rather than
     * event registration.
     */
    public static StringRequest getDeleteLikeRequest(Context mContext, final VolleyResponseListenerLike responseListener, final String objectID, String urlWebservice, final int operationType) {

        DatabaseHandler handler = new DatabaseHandler(mContext);
        User user = handler.getUser();
        // User, user id and user token must all be present; otherwise "USER ERROR" is reported and
        // null returned.
        if (user != null && user.getId() != null && user.getUser_token() != null) {

            // The user id fills the first %s and objectID the second, followed by user_token then
            // access_token.
            urlWebservice = String.format(urlWebservice, user.getId(), objectID) + "?user_token=" + user.getUser_token() + "&" + "access_token=" + handler.getToken();

            // The connectivity check happens at build time, as in the POST builder.
            if (Utils.isOnline(mContext)) {
                final String url = urlWebservice;
                StringRequest request = new StringRequest(Request.Method.DELETE, url,
                        new Response.Listener<String>() {
                            public void onResponse(String response) {


                                // Parsing is not wrapped in try/catch, so a reply that cannot be
                                // mapped to the chosen type does not reach onError.
                                Gson gson = new Gson();
                                // Same type pairs as the POST builder; unlike it, no branch
                                // updates FavoriteManager on success, so local favorites change
                                // here only in the offline branch.
                                if (operationType == 0) {
                                    Session session = gson.fromJson(String.valueOf(response), Session.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(session, operationType, objectID);

                                } else if (operationType == 1) {
                                    Session session = gson.fromJson(String.valueOf(response), Session.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(session, operationType, objectID);

                                } else if (operationType == 2) {
                                    Ponent ponent = gson.fromJson(String.valueOf(response), Ponent.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(ponent, operationType, objectID);

                                } else if (operationType == 3) {
                                    Ponent ponent = gson.fromJson(String.valueOf(response), Ponent.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(ponent, operationType, objectID);

                                } else if (operationType == 4) {
                                    Sponsor sponsor = gson.fromJson(String.valueOf(response), Sponsor.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(sponsor, operationType, objectID);

                                } else if (operationType == 5) {
                                    Sponsor sponsor = gson.fromJson(String.valueOf(response), Sponsor.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(sponsor, operationType, objectID);

                                } else if (operationType == 6) {
                                    Attendee attendee = gson.fromJson(String.valueOf(response), Attendee.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(attendee, operationType, objectID);
                                } else if (operationType == 8) {
                                    Exhibitor exhibitor = gson.fromJson(String.valueOf(response), Exhibitor.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(exhibitor, operationType, objectID);

                                } else if (operationType == 9) {

                                    Exhibitor exhibitor = gson.fromJson(String.valueOf(response), Exhibitor.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(exhibitor, operationType, objectID);

                                }else if (operationType == 7) {
                                    Attendee attendee = gson.fromJson(String.valueOf(response), Attendee.class);

                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse(attendee, operationType, objectID);

                                } else {
                                    // Unknown codes report "NONE" as a success after closing the
                                    // dialog.
                                    dismissProgressFavoriteDialog();
                                    responseListener.onResponse("NONE", operationType, objectID);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed before the error is forwarded.
                        dismissProgressFavoriteDialog();
                        responseListener.onError(error.toString());
                    }
                }
                ) {
                };
                // The empty anonymous subclass leaves Volley's defaults in place: no body and no
                // extra headers.
                return request;

            } else {

                // Offline, only speakers (code 2) are removed from local favorites; other codes
                // change nothing locally.
                if (operationType == 2) {
                    FavoriteManager.getInstance((mContext)).removePonentFromFavorites(objectID);
                }

                // Reported after any local removal; null tells the caller there is nothing to
                // queue.
                responseListener.onError("NOT CONNECTION ERROR");
                return null;

            }
        } else {
            // Missing user data is reported synchronously; the listener must be non-null on this
            // path as well.
            responseListener.onError("USER ERROR");
            return null;
        }
    }


}
