/*
 * Shows a list of speakers, one row each, with a round photo, name, role, company, a favourite
 * toggle and a marker for speakers that have notes. Two lists of ids drive the icons: favourite
 * speakers from FavoriteManager and speakers with notes from ORMNotes. refreshFav reloads both
 * lists and redraws, and getView checks each row's id against them. Tapping the heart sends a
 * request through FavoriteManager with this adapter as the response listener. onResponse then
 * updates the local favourite store and refreshes again, while registration requests go to the
 * callback given at construction.
 */
package com.jalnono.ponents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Ponent;

import java.util.ArrayList;

public class PonentsListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    private LayoutInflater mInflater;
    /**
     * Backing data for getCount, getItem and getView; filled only through refresh.
     */
    ArrayList<Ponent> ponentList = new ArrayList<Ponent>();
    private Context mContext;
    private DatabaseHandler database;
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserBack;
    private boolean mWithBackground;
    /**
     * Ids of speakers that have notes, matched against Ponent.getId in getView.
     */
    ArrayList<String> hasNotes = new ArrayList<String>();

    /**
     * The event id scopes the privilege lookups and is passed with every icon set on a
     * CustomImageView; favourites are not loaded here, so they appear only after refresh or
     * refreshFav.
     */
    public PonentsListAdapter(Context context, String eventID, boolean withBackground, IUserRegistrationBack listenerUserBack) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mEventID = eventID;
        database = new DatabaseHandler(mContext);
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("speaker"));
        // Favourite requests report back to this adapter's onResponse, which updates the local
        // favourites before redrawing.
        listener = this;
        mListenerUserBack = listenerUserBack;
        mWithBackground = withBackground;
    }

    DatabaseHandler getDatabase() {
        return database;
    }

    /**
     * Favourite speaker ids; it stays empty until refreshFav runs, so until then every heart is
     * drawn as an outline.
     */
    ArrayList<String> mFavPonents = new ArrayList<String>();

    static class PonentsHolder {
        CustomImageView image;
        CustomImageView favourite;
        CustomImageView hasNotes;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout ll;
    }

    /**
     * Reloads both id lists from their stores and asks the list to rebind, so icons follow any
     * change made elsewhere.
     */
    public void refreshFav() {
        if (mFavPonents != null) {
            mFavPonents.clear();
            mFavPonents.addAll(FavoriteManager.getInstance(mContext).getFavouritePonentsAsArray());
        }

        if (hasNotes != null) {
            hasNotes.clear();
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("speaker"));
        }

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return ponentList.size();
    }

    @Override
    public Ponent getItem(int position) {
        return ponentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Ponent.hashCode, so they are only as distinct as that method makes
        // them.
        return ponentList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Ponent ponent = getItem(position);
        PonentsHolder holder;
        // A passed-in view is reused only if its tag is this holder type; otherwise a new row is
        // inflated and its child views cached in a fresh holder.
        if (view != null && view.getTag() instanceof PonentsHolder) {
            holder = (PonentsHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.item_user_view, null);
            holder = new PonentsHolder();
            holder.image = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_image);
            holder.text1 = (TextView) view.findViewById(com.jalnono.main.R.id.item_text1);
            holder.text2 = (TextView) view.findViewById(com.jalnono.main.R.id.item_text2);
            holder.text3 = (TextView) view.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.hasNotes = (CustomImageView) view.findViewById(com.jalnono.main.R.id.item_has_notes);
            view.setTag(holder);
        }

        // Privileges for the event decide whether the favourite and notes icons may show; they are
        // looked up again on every bind.
        holder.favourite.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventID).getFavs());
        holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventID).getNote());
        // The tag is reset on each bind so a recycled row's click handler acts on the speaker now
        // shown, not the one it was first built for.
        holder.favourite.setTag(ponent);
        if (mWithBackground)
            view.setBackground(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.bg_default_inverse_third_color_button_unsel));
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);

        // Both branches set visibility so a recycled row does not keep the notes marker of a
        // previous speaker.
        if (hasNotes.contains(ponent.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }
        holder.favourite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Ponent p = (Ponent) arg0.getTag();
                // favourite type 1 is used for speakers
                FavoriteManager.getInstance(arg0.getContext()).manageFavourites(mEventID, 1, p.getId(), listener, mListenerUserBack, null);
                // This redraws at once from the local store, which changes only when onResponse
                // arrives, so the heart may update a second time then.
                refreshFav();
            }
        });


        if (mFavPonents.contains(ponent.getId())) {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        } else {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
        }

        holder.text1.setText(ponent.getFullName());
        holder.text2.setText(ponent.getRoleString());
        holder.text3.setText(ponent.getCompanyString());
        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        // the default user image path is replaced by the placeholder
        String url = ponent.getPhoto_url();
        // The comparison is exact and needs a non-null photo url; for the default image path the
        // request goes to the base address alone.
        if (url.equals("/img/user2.png")) {
            url = "";
        }
        // Glide shows the event-tinted default user image while loading and crops the result to a
        // circle.
        Glide.with(mContext).load("https://media.example/" + url)
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);

        return view;
    }

    private String mEventID = "";

    @Override
    public void onError(String error) {

    }

    /**
     * A non-null list is copied into the backing list; null leaves it empty; either way the id
     * lists are reloaded and the view redrawn through refreshFav.
     */
    public void refresh(ArrayList<Ponent> response) {
        if (response != null) {
            if (ponentList != null) {
                ponentList.clear();
                ponentList.addAll(response);
            } else {
                ponentList = new ArrayList<Ponent>();
                ponentList.addAll(response);
            }
        } else {
            ponentList = new ArrayList<Ponent>();
        }

        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("speaker"));
        refreshFav();
    }

    @Override
    public void onResponse(Object response, int requestMethod, String obj) {
        FavoriteManager manageFav = FavoriteManager.getInstance(mContext);
        // 3: favourite removed, 2: favourite created
        if (requestMethod == 3) {
            manageFav.removePonentFromFavorites(obj);
        } else if (requestMethod == 2) {
            manageFav.addPonentToFavorites(obj, "0");
        }
        refreshFav();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Passes the request to the callback given at construction, which must not be null.
        mListenerUserBack.onUserRegistrationRequest(context);
    }

}
