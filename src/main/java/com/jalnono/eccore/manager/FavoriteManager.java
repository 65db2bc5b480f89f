package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.NotesService;

import java.util.ArrayList;

/**
 * Classe encargada de la gestión de favoritos de la aplicación.
 *
 * Se deberá llamar a través de la función getInstance(..) para asegurar la correcta instanciación de la clase.
 */

public class FavoriteManager implements VolleyResponseListenerLike,VolleyResponseListener{
    public static Context mContext;
    /**
     * The instance is created eagerly when the class loads, and the constructor is private.
     * getInstance must still be called first so that mDatabase is set before any database method
     * runs.
     */
    private static FavoriteManager ourInstance = new FavoriteManager();
    private static DatabaseHandler mDatabase;

    /**
     * Every call builds a new DatabaseHandler and replaces the static context. All instance
     * methods then use whichever context was passed most recently. The returned object is always
     * the same single instance.
     */
    public static FavoriteManager getInstance(Context context) {
        mDatabase= new DatabaseHandler(context);
        mContext = context;
        return ourInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain this class.
     */
    private FavoriteManager() {

    }

    /**
     * Mantien en cache todo los datos de base de datos para poder ser mostrado sin tener internet.
     * @param context
     * @param eventID identificador del evento
     */
    public void getAllSincroFavs(Context context,String eventID){
        // Each cached request may come back null, and only non-null ones are queued below. The
        // listeners ignore both responses and errors.
        CustomJsonArrayRequest mRequestSessionTypeLike = LikeService.getCachedSessionsRequest(context,new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {

            }
            @Override
            public void onError(String error) {

            }
        },eventID);
        CustomJsonArrayRequest mRequestAttendeeTypeLike = LikeService.getCachedAttendeesRequest(context,new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {

            }
            @Override
            public void onError(String error) {

            }
        },eventID);
        CustomJsonArrayRequest mRequestPonentTypeLike = LikeService.getCachedSpeakersRequest(context,new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {

            }
            @Override
            public void onError(String error) {

            }
        },eventID);
        CustomJsonArrayRequest mRequestExhibitorsTypeLike = LikeService.getCachedExhibitorsRequest(context,new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {

            }
            @Override
            public void onError(String error) {

            }
        },eventID);
        CustomJsonArrayRequest mRequestSponsorsTypeLike = LikeService.getCachedSponsorsRequest(context,new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {

            }
            @Override
            public void onError(String error) {

            }
        },eventID);
        // Queue order follows the order in which the requests were built: sessions, attendees,
        // speakers, exhibitors, sponsors.
        if (mRequestSessionTypeLike!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(mRequestSessionTypeLike);}
        if (mRequestAttendeeTypeLike!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(mRequestAttendeeTypeLike);}
        if (mRequestPonentTypeLike!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(mRequestPonentTypeLike);}
        if (mRequestExhibitorsTypeLike!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(mRequestExhibitorsTypeLike);}
        if (mRequestSponsorsTypeLike!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(mRequestSponsorsTypeLike);}

        // This sponsor like request is queued directly, with no null check, after the five cached
        // requests.
        VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getSponsorsLikeRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object data, int code) {
            }

            @Override
            public void onError(String error) {

            }
        },eventID));
    }

    /**
     * Gestiona la añadidura o eliminación de un favorito en los dos sentidos. En la bae de datos y en el periférico. Trata todo tipos de favoritod
     *
     * @param eventId identificador del evento
     * @param typefav tipo de favoriti Session=0, Speaker=1, Attendees=2, Sponsor=4, Exhibitor=5
     * @param idResource  Identificador de la session, atendees, speakers o sponsor.
     * @param volleyResponseListenerLike
     * @param iUserRegistrationBack
     * @param detailItem usado para cambiar de color si el elemento tiene esta nostación
     */
    public void manageFavourites(String eventId, int typefav, String idResource, VolleyResponseListenerLike volleyResponseListenerLike, IUserRegistrationBack iUserRegistrationBack, DetailItem detailItem) {
        int status=UserManager.getInstance(mContext).userStatus(eventId);
        // Only status 2 goes on to change favourites. Status 0 shows the login alert, status 1
        // shows the not-attendee alert, and any other status does nothing.
        if (status==2) {
            // Only typefav 0, 1, 2, 4 and 5 are handled. Any other value, including 3, leaves the
            // database, the server and the button untouched.
            if (typefav == 0) {
                // Boolean.TRUE.equals compares the autoboxed result of isFavouriteSession. That
                // call only reports whether the database holds a row for this id, so a row tagged
                // "2" still counts here.
                if (Boolean.TRUE.equals(getInstance(mContext).isFavouriteSession(idResource))) {
                    // A removal does not delete the local row. It keeps the row and tags it with
                    // status "2", while additions tag it with "1". This way the row's state is
                    // still stored when the request below is queued.
                    getInstance(mContext).removeSessionFromFavorites(idResource,"2");
                    // The local row and the button both change before this request is answered.
                    // Nothing in this method reverts them if the request fails.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_session/%s", 1));

                    // detailItem may be null when the call does not come from a detail view, and
                    // then only the data is changed. Otherwise the pressed icon marks a favourite
                    // and the plain icon marks a non-favourite.
                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    getInstance(mContext).addSessionToFavorites(idResource,"1");
                    // Each type and direction passes its own request code: session 0 add / 1
                    // delete, speaker 2 / 3, attendee 6 / 7, sponsor 4 / 5, and
                    // exhibitor 9 / 8.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId,mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_session/%s", 0, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (typefav == 1) {
                if (Boolean.TRUE.equals(getInstance(mContext).isFavouritePonents(idResource))) {
                    getInstance(mContext).removePonentFromFavorites(idResource,"2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_speaker/%s", 3));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    getInstance(mContext).addPonentToFavorites(idResource,"1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId,mContext,volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_speaker/%s", 2, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (typefav == 2) {
                if (Boolean.TRUE.equals(getInstance(mContext).isFavouriteAttendees(idResource))) {
                    getInstance(mContext).removeAttendeeFromFavorites(idResource,"2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/follow_user/%s", 7));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    getInstance(mContext).addAttendeeToFavorites(idResource,"1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId,mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/follow_user/%s", 6, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (typefav == 4) {
                if (Boolean.TRUE.equals(getInstance(mContext).isFavouriteSponsor(idResource))) {
                    getInstance(mContext).removeSponsorFromFavorites(idResource,"2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_sponsor/%s", 5));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    getInstance(mContext).addSponsorToFavorites(idResource,"1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId,mContext,volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_sponsor/%s", 4, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            }else if (typefav == 5) {
                if (Boolean.TRUE.equals(getInstance(mContext).isFavouriteExhibitors(idResource))) {
                    getInstance(mContext).removeExhibitorFromFavorites(idResource,"2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_speaker/%s", 8));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    getInstance(mContext).addExhibitorToFavorites(idResource,"1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId,mContext,volleyResponseListenerLike, idResource, "https://api.example/api/v1/users/%s/like_speaker/%s", 9, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            }

        } else if (status==0){
            BaseService.showAlertUserLogged(mContext.getString(R.string.you_must_be_logged),iUserRegistrationBack,mContext);
        }else if (status==1) {
            BaseService.showAlertNotAttendee(mContext);
        }
    }

    /**
     * Elimina una sesión del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id de la session
     */
    public void removeSessionFromFavorites(String id) {
        // This overload deletes the row outright and does nothing if no row exists. The
        // two-argument overload keeps the row and changes its status instead.
        if (mDatabase.isSessionFavourite(id)) {
            mDatabase.deleteSessionLike(id);
        }
    }

    /**
     * Añade un ponente del array de valores guardados para poder ser posteados o en delete al websevice tras el request dé respuesta
     * @param id  id del ponente
     * @param syncType valor de estado
     */
    public void addPonentToFavorites(String id,String syncType) {
        // The existence check differs from the one in the remove methods:
        // isPonentFavouriteForAddOfflineAndOnline is used instead of isPonentFavourite. An id that
        // one check misses may therefore be inserted again here.
        if (!mDatabase.isPonentFavouriteForAddOfflineAndOnline(id)) {
            mDatabase.insertPonentLike(new LikePonents(id),syncType) ;
        }else{
            mDatabase.updatePonentLike(id,syncType);
        }
    }

    /**
     * Añade un expositor del array de valores guardados para poder ser posteados o en delete al websevice cuando se ejecute sincro
     * @param id  id del expositor
     * @param syncType valor de estado
     */
    public void addExhibitorToFavorites(String id,String syncType) {
        // This is an upsert keyed by id: insert with syncType when absent, otherwise update the
        // status of the existing row.
        if (!mDatabase.isExhibitortFavouriteForAddOfflineAndOnline(id)) {
            mDatabase.insertExhibitorLike(new LikeExhibitors(id),syncType);
        }else{
            mDatabase.updateExhibitorLike(id,syncType);
        }
    }


    /**
     * Elimina un ponente del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del ponente
     */
    public void removePonentFromFavorites(String id) {
        if (mDatabase.isPonentFavourite(id)) {
            mDatabase.deletePonentsLike(id);
        }
    }

    /**
     * Elimina un expositor del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id elementod de favoritos
     */
    public void removeExhibitorFromFavorites(String id) {
        if (mDatabase.isExhibitorFavourite(id)) {
            mDatabase.deleteExhibitorsLike(id);
        }
    }

    /**
     * Elimina un ponente del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del ponente
     * @param syncStatus valor de estado
     */
    public void removePonentFromFavorites(String id,String syncStatus) {
        // Here "remove" means marking, not deleting. A row is inserted if none exists, otherwise
        // the existing row's status is updated. In both cases a row with this id remains
        // afterwards.
        if (!mDatabase.isPonentFavourite(id)) {
            mDatabase.insertPonentLike(new LikePonents(id),syncStatus) ;
        }else{
            mDatabase.updatePonentLike(id,syncStatus);
        }
    }

    /**
     * Elimina un expositor del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del expositor
     * @param syncStatus valor de estado
     */
    public void removeExhibitorFromFavorites(String id,String syncStatus) {
        if (!mDatabase.isExhibitorFavourite(id)) {
            mDatabase.insertExhibitorLike(new LikeExhibitors(id),syncStatus);
        }else{
            mDatabase.updateExhibitorLike(id,syncStatus);
        }
    }

    /**
     * Añade un Asistentes del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del Asistentes
     * @param syncStatus valor de estado
     */
    public void addAttendeeToFavorites(String id,String syncStatus) {
        // This is an upsert by id, so calling it twice for the same attendee leaves one row
        // carrying the latest status.
        if (!mDatabase.isAttendeeFavourite(id)) {
            mDatabase.insertAttendeeLike(new LikeAttendees(id),syncStatus);
        }else{
            mDatabase.updateAttendeeLike(id,syncStatus);
        }
    }

    /**
     * Añade una sesión del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id de la sesión
     * @param syncStatus valor de estado
     */
    public void addSessionToFavorites(String id,String syncStatus) {
        // This is an upsert by id, so a session previously marked "2" becomes "1" again when it is
        // added back.
        if (!mDatabase.isSessionFavourite(id)) {
            mDatabase.insertSessionLike(new LikeSession(id),syncStatus) ;
        }else{
            mDatabase.updateSessionLike(id,syncStatus);
        }
    }

    /**
     * Elimina un asistente del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del asistente
     */
    public void removeAttendeeFromFavorites(String id) {
        if (mDatabase.isAttendeeFavourite(id)) {
            mDatabase.deleteAttendeeLike(id);
        }
    }

    /**
     * Elimina un asistente del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del asistente
     * @param syncStatus valor de estado
     */
    public void removeAttendeeFromFavorites(String id,String syncStatus) {
        if (!mDatabase.isAttendeeFavourite(id)) {
            mDatabase.insertAttendeeLike(new LikeAttendees(id),syncStatus);
        }else{
            mDatabase.updateAttendeeLike(id,syncStatus);
        }
    }

    /**
     * Elimina una sesión del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id de la sesión
     * @param syncStatus valor de estado
     */
    public void removeSessionFromFavorites(String id,String syncStatus) {
        if (!mDatabase.isSessionFavourite(id)) {
            mDatabase.insertSessionLike(new LikeSession(id),syncStatus);
        }else{
            mDatabase.updateSessionLike(id,syncStatus);
        }
    }

    /**
     * Añade un sponsor del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del sponsor
     * @param syncStatus valor de estado
     */
    public void addSponsorToFavorites(String id,String syncStatus) {
        if (!mDatabase.isSponsorFavourite(id)) {
            mDatabase.insertSponsorLike(new LikeSponsor(id),syncStatus);
        }else{
            mDatabase.updateSponsorLike(id,syncStatus);
        }
    }

    /**
     * Elimina un sponsor del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del sponsor
     * @param syncStatus valor de estado
     */
    public void removeSponsorFromFavorites(String id,String syncStatus) {
        if (!mDatabase.isSponsorFavourite(id)) {
            mDatabase.insertSponsorLike(new LikeSponsor(id),syncStatus);
        }else{
            mDatabase.updateSponsorLike(id,syncStatus);
        }
    }

    /**
     * Elimina un sponsor del array de valores guardados para poder ser eliminados o añadidos tras el request dé respuesta
     * @param id  id del sponsor
     */
    public void removeSponsorFromFavorites(String id) {
        if (mDatabase.isSponsorFavourite(id)) {
            mDatabase.deleteSponsorLike(id);
        }

    }

    /**
     * These lists come straight from the database, so they reflect every row that exists, whatever
     * its sync status.
     */
    public ArrayList<String> getFavouriteSessionAsArray(){
        return mDatabase.getMySessionsString();
    }

    public ArrayList<String> getFavouriteSponsorsAsArray(){
        return mDatabase.getMySponsorsString();
    }

    public ArrayList<String> getFavouritePonentsAsArray(){
        return mDatabase.getMyPonentsString();
    }

    public ArrayList<String> getFavouriteExhibitorsAsArray(){
        return mDatabase.getMyExhibitorsString();
    }

    public ArrayList<String> getFavouriteAttendeesArray(){
        return mDatabase.getMyAttendeeString();
    }

    public boolean isFavouriteSession(String id){
        return mDatabase.isSessionFavourite(id);
    }

    public boolean isFavouriteSponsor(String id){
        return mDatabase.isSponsorFavourite(id);
    }

    public boolean isFavouritePonents(String id){
        return mDatabase.isPonentFavourite(id);
    }

    public boolean isFavouriteExhibitors(String id){
        return mDatabase.isExhibitorFavourite(id);}

    public boolean isFavouriteAttendees(String id){
        return mDatabase.isAttendeeFavourite(id);}

    /**
     * These queries back sincro. The Post and Delete variants are split by the stored sync status.
     */
    public  ArrayList<String> getFavouriteAttendeesArrayToSincro(){
        return mDatabase.getMyAttendeeStringToSincro();}

    public  ArrayList<String> getFavouriteSessionsArrayToSincro(){
        return mDatabase.getMySessionsStringToSincro();}

    public  ArrayList<String> getFavouriteSponsorsArrayToSincro(){
        return mDatabase.getMySponsorsStringToSincro();}

    public  ArrayList<LikePonents> getFavouritePonentsPostAsArrayToSincro(){
        return mDatabase.getMyPonentsPostStringToSincro();}

    public  ArrayList<LikePonents> getFavouriteExhibitorsPostAsArrayToSincro(){
        return mDatabase.getMyExhibitorsPostStringToSincro();}

    public  ArrayList<LikeSponsor> getFavouriteSponsorsPostAsArrayToSincro(){
        return mDatabase.getMySponsorsPostStringToSincro();}

    public  ArrayList<LikePostSession> getFavouriteSessionPostAsArrayToSincro(){
        return mDatabase.getMySessionsPostStringToSincro();}

    public  ArrayList<LikeAttendees> getFavouriteAttendeesPostAsArrayToSincro(){
        return mDatabase.getMyAttendeesPostStringToSincro();}

    public  ArrayList<LikeAttendees> getFavouriteAttendeesDeleteAsArrayToSincro(){
        return mDatabase.getMyAttendeesDeleteStringToSincro();}

    public  ArrayList<LikePonents> getFavouritePonentsDeleteAsArrayToSincro(){
        return mDatabase.getMyPonentsDeleteStringToSincro();}

    public  ArrayList<LikePonents> getFavouriteExhibitorsDeleteAsArrayToSincro(){
        return mDatabase.getMyExhibitorsDeleteStringToSincro();}

    public  ArrayList<LikeSponsor> getFavouriteSponsorsDeleteAsArrayToSincro(){
        return mDatabase.getMySponsorsDeleteStringToSincro();}

    public  ArrayList<LikePostSession> getFavouriteSessionDeleteAsArrayToSincro(){
        return mDatabase.getMySessionDeleteStringToSincro();}

    public void sincro(Context context){
        User user= ORMUser.getInstance(context).getUser();
        String eventID="";
        // Without a stored user the event id stays unset, and the check below skips all sync.
        if (user!=null) {
            eventID=user.getEventLoggedIn();
        }
        // Nothing is sent unless a stored user exists and its logged-in event is set and
        // non-empty.
        if (eventID!=null && !eventID.equals("")) {
            // When anything of a type is pending, both the add and the delete request for that
            // type are queued. This happens even if one of the two lists is empty.
            if (mDatabase.isAnyFavoriteAttendeePending()) {
                ArrayList<LikeAttendees> attendeesPost=getFavouriteAttendeesPostAsArrayToSincro();
                ArrayList<LikeAttendees> attendeesDelete=getFavouriteAttendeesDeleteAsArrayToSincro();
                // The attendee sync requests take no event id, unlike the speaker, sponsor and
                // session ones.
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroAttendeesRequest(context, this,attendeesPost));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroAttendeesRequest(context, this, attendeesDelete));
            }
            if (mDatabase.isAnyFavoritePonentPending()) {
                ArrayList<LikePonents> attendeesPost=getFavouritePonentsPostAsArrayToSincro();
                ArrayList<LikePonents> attendeesDelete=getFavouritePonentsDeleteAsArrayToSincro();
                // The event id is passed so that these sync calls apply to the user's logged-in
                // event.
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroPonentsRequest(context, this,attendeesPost,eventID));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroPonentsRequest(context, this, attendeesDelete,eventID));
            }
            // Exhibitors are liked through the speaker routes.
            if (mDatabase.isAnyFavoriteExhibitorPending()) {
                ArrayList<LikePonents> attendeesPost=getFavouriteExhibitorsPostAsArrayToSincro();
                ArrayList<LikePonents> attendeesDelete=getFavouriteExhibitorsDeleteAsArrayToSincro();
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroPonentsRequest(context, this,attendeesPost,eventID));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroPonentsRequest(context, this, attendeesDelete,eventID));
            }
            if (mDatabase.isAnyFavoriteSponsorPending()) {
                ArrayList<LikeSponsor> attendeesPost=getFavouriteSponsorsPostAsArrayToSincro();
                ArrayList<LikeSponsor> attendeesDelete=getFavouriteSponsorsDeleteAsArrayToSincro();
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSponsorsRequest(context, this,attendeesPost,eventID));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSponsorsRequest(context, this, attendeesDelete,eventID));
            }
            if (mDatabase.isAnyFavoriteSessionPending()) {
                ArrayList<LikePostSession> attendeesPost=getFavouriteSessionPostAsArrayToSincro();
                ArrayList<LikePostSession> attendeesDelete=getFavouriteSessionDeleteAsArrayToSincro();
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSessionsRequest(context, this,attendeesPost,eventID));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSessionsRequest(context, this,attendeesDelete,eventID));
            }
            // Notes to create go out as POST without an id. Notes to update go out as PUT carrying
            // their own id. One request is queued per note.
            if (ORMNotes.getInstance(context).isAnyNoteToSincro()){
                ArrayList<Note> attendeesPost=ORMNotes.getInstance(context).getNotesPostToSincro();
                ArrayList<Note> attendeesDelete=ORMNotes.getInstance(context).getNotesUpdateToSincro();
                for (Note note : attendeesPost){
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPostRequest(context,null
                            ,note.getNote(),note.getResource_type(),note.getResource_id(),null));
                }
                for (Note note : attendeesDelete){
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPut3Request(context,null
                            ,note.getNote(),note.getResource_type(),note.getResource_id(),note.getId()));
                }

            }
        }
    }

    /**
     * sincro passes this manager as the listener for its requests. Responses and errors arriving
     * here leave the local rows as they are.
     */
    @Override
    public void onResponse(Object data, int requestCode) {
    }
    @Override
    public void onError(String error) {
    }

    /**
     * This is the typed callback from VolleyResponseListenerLike. It only writes a fixed line to
     * standard output.
     */
    @Override
    public void onResponse(Object data, int code, String typeRequest) {
        System.out.println("sdfsdfsdfds");
    }
}
