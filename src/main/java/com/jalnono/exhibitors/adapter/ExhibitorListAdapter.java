/*
 * Feeds a list view with exhibitor rows, each showing name, role, company, photo, a favourite
 * heart and a notes marker. Rows come from exhibitorsList, which refresh fills. Favourite and note
 * state come from two id lists that refreshFav rebuilds from FavoriteManager and ORMNotes. Tapping
 * the heart hands the request to FavoriteManager with this adapter as both result and registration
 * listener, and onResponse then updates the stored favourites by request id and redraws. Row views
 * are reused through a holder kept in the view tag, so child lookups happen once per inflated row.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExhibitorListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Backing rows for getCount, getItem and getView. refresh copies into this list rather than
     * keeping the caller's list.
     */
    ArrayList<Exhibitor> exhibitorsList = new ArrayList<>();
    /**
     * Ids of exhibitors that have notes. getView shows the notes icon only for ids found here.
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    ArrayList<String> mFavExhibitors = new ArrayList<>();
    private String mEventID = "";

    private boolean mWithBackground;
    private Context mContext;
    private LayoutInflater mInflater;
    private DatabaseHandler database;
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserBack;

    DatabaseHandler getDatabase() {
        return database;
    }

    public ExhibitorListAdapter(Context context, String eventId, boolean withBackground) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mEventID = eventId;

        database = new DatabaseHandler(mContext);
        // Loaded here so rows drawn before the first refresh still know about notes.
        // mFavExhibitors stays empty until refreshFav runs.
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("exhibitor"));
        // The adapter itself receives favourite request results and registration prompts, which
        // the click handler passes on to FavoriteManager.
        listener = this;
        mListenerUserBack = this;
        mWithBackground = withBackground;
    }


    /**
     * Reloads both id lists from their stores and redraws. It is called from refresh, after each
     * heart tap and after each server response.
     */
    public void refreshFav() {
        if (mFavExhibitors != null) {
            mFavExhibitors.clear();
            mFavExhibitors.addAll(FavoriteManager.getInstance(mContext).getFavouriteExhibitorsAsArray());
        }
        if (hasNotes != null) {
            hasNotes.clear();
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("exhibitor"));
        }
        notifyDataSetChanged();
    }

    static class PonentsHolder {
        LinearLayout ll;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView image;
        CustomImageView favourite;
        CustomImageView hasNotes;
    }

    @Override
    public int getCount() {
        return this.exhibitorsList.size();
    }

    @Override
    public Exhibitor getItem(int location) {
        return this.exhibitorsList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return this.exhibitorsList.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PonentsHolder holder;
        final Exhibitor exhibitor = getItem(position);

        // A new row is inflated when there is nothing to reuse or the recycled view carries a
        // different tag type. Otherwise the cached holder skips the findViewById calls.
        if (convertView == null || !(convertView.getTag() instanceof PonentsHolder)) {

            convertView = this.mInflater.inflate(R.layout.item_exhibitor_view, null);
            holder = new PonentsHolder();
            holder.image = (CustomImageView) convertView.findViewById(R.id.item_image);
            holder.text1 = (TextView) convertView.findViewById(R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.item_text3);
            holder.favourite = (CustomImageView) convertView.findViewById(R.id.item_favourite);
            holder.hasNotes = (CustomImageView) convertView.findViewById(R.id.item_has_notes);

            convertView.setTag(holder);
        } else {
            holder = (PonentsHolder) convertView.getTag();
        }

        // The click handler reads the exhibitor from this tag at click time, so a recycled row
        // acts on the exhibitor it currently shows rather than one captured earlier.
        holder.favourite.setTag(exhibitor);

        if (mWithBackground) {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
        }

        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_description_black_24dp), mEventID);
        if (hasNotes.contains(exhibitor.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isOnline(v.getContext());
                Exhibitor exhibitor = (Exhibitor) v.getTag();
                // The local redraw happens right away through refreshFav. onResponse redraws again
                // once the server answers.
                FavoriteManager.getInstance(v.getContext()).manageFavourites(mEventID, 5, exhibitor.getId(), listener, mListenerUserBack, null);
                refreshFav();
            }
        });
        // The heart is filled or outlined by membership in mFavExhibitors, so the icon changes
        // only after that list is reloaded.
        if (mFavExhibitors.contains(exhibitor.getId()))
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        else {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
        }

        // Each text line is hidden when empty, so an exhibitor with no role shows only name and
        // company. The getters must not return null, since equals is called on their result.
        if (!exhibitor.getFullName().equals("")) {
            holder.text1.setText(exhibitor.getFullName());
            holder.text1.setVisibility(View.VISIBLE);
        } else {
            holder.text1.setVisibility(View.GONE);
        }

        if (!exhibitor.getRoleString().equals("")) {
            holder.text2.setText(exhibitor.getRoleString());
            holder.text2.setVisibility(View.VISIBLE);
        } else {
            holder.text2.setVisibility(View.GONE);
        }

        if (!exhibitor.getCompanyString().equals("")) {
            holder.text3.setText(exhibitor.getCompanyString());
            holder.text3.setVisibility(View.VISIBLE);
        } else {
            holder.text3.setVisibility(View.GONE);
        }

        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        String imgUrl = exhibitor.getPhoto_url();

        // When the photo path equals this fixed path, imgUrl becomes empty and the request goes to
        // the bare base address. Any other path is appended to that base.
        if (exhibitor.getPhoto_url().equals("/img/user2.png")) {
            imgUrl = "";
        }

        // The placeholder is the default user image, tinted by Styles for this event, which shows
        // while Picasso loads into the row.
        Picasso.with(mContext).load("https://app.example/" + imgUrl).placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), this.mEventID)).into(holder.image);

        return convertView;
    }

    @Override
    public void onError(String message) {

    }

    /**
     * reqId 8 removes idResource from the stored favourites and 9 adds it with status "0". Any
     * other id changes nothing but still triggers a redraw.
     */
    @Override
    public void onResponse(Object response, int reqId, String idResource) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(mContext);

        if (reqId == 8)
            favoriteManager.removeExhibitorFromFavorites(idResource);
        else if (reqId == 9) {
            favoriteManager.addExhibitorToFavorites(idResource, "0");
        }
        refreshFav();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // The login route is opened with the adapter's own context, not the one passed in.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    /**
     * Copies the new exhibitors into the list, and null input leaves an empty list. Notes appended
     * here are cleared and reloaded by refreshFav, which also loads favourites.
     */
    public void refresh(ArrayList<Exhibitor> exhibitorArrayList) {
        if (exhibitorArrayList != null) {
            if (exhibitorsList != null) {
                exhibitorsList.clear();
                exhibitorsList.addAll(exhibitorArrayList);
            } else {
                exhibitorsList = new ArrayList<>();
                exhibitorsList.addAll(exhibitorArrayList);
            }
        } else {
            exhibitorsList = new ArrayList<>();
        }

        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("exhibitor"));
        refreshFav();
        notifyDataSetChanged();
    }
}
