/*
 * Lists an event's sponsors grouped under category header rows, each sponsor with a favourite
 * toggle. refresh runs the list through formattedSectionList, which inserts a header Sponsor
 * wherever the category changes. It then reloads the cached favourite ids from FavoriteManager and
 * redraws. Tapping a heart queues a like or unlike request when online, and this adapter is the
 * listener whose onResponse updates FavoriteManager. When offline, the tap changes FavoriteManager
 * directly. After either path the cache is reloaded and the list redrawn.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.customviews.SquareTransform;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SponsorsListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    ArrayList<Sponsor> mSponsorList = new ArrayList<>();
    DatabaseHandler mDatabaseHandler;
    /**
     * Cache of favourite sponsor ids that getView checks for each row; it is filled only by
     * refreshFavs and refreshFav.
     */
    ArrayList<String> mSessionFavourite = new ArrayList<>();
    private LayoutInflater mInflater;
    private DatabaseHandler database;
    private Context mContext;
    private String mEventID = "";
    private VolleyResponseListenerLike mListener;
    private IUserRegistrationBack mListenerUserBack;
    /**
     * Category id of the previous sponsor while formattedSectionList walks its input; it is reset
     * at the start of each call.
     */
    private String actualCat = "";
    private int mWitdhScreenSize;

    public SponsorsListAdapter(Context context, String eventId, int witdhScreenSize, IUserRegistrationBack mlistenerback) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mEventID = eventId;
        mDatabaseHandler = new DatabaseHandler(mContext);
        // Loads the favourites before any row is drawn, so the first getView already sees the
        // current state.
        refreshFavs();

        // The adapter receives its own Volley responses, so a like or unlike result comes back
        // through onResponse below.
        mListener = this;

        mListenerUserBack = mlistenerback;

        mWitdhScreenSize = witdhScreenSize;
    }

    public void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        } else
            mSessionFavourite = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * A null list empties the adapter. In every case refreshFavs runs last, which also triggers
     * the redraw.
     */
    public void refresh(ArrayList<Sponsor> list) {
        if (list != null && mSponsorList != null) {
            mSponsorList.clear();
            mSponsorList.addAll(formattedSectionList(list));
        } else if (list != null && mSponsorList != null) {
            mSponsorList.clear();
            mSponsorList.addAll(formattedSectionList(list));
        } else if (mSponsorList != null && list == null) {
            mSponsorList.clear();
        }


        refreshFavs();


    }


    /**
     * Inserts a header only when a sponsor's category differs from the previous sponsor's, so the
     * input must already be ordered by category. For example, categories A, A, B, A give header A,
     * s1, s2, header B, s3, header A, s4. When the event has no sponsor categories, the input list
     * itself is returned without headers.
     */
    public ArrayList<Sponsor> formattedSectionList(ArrayList<Sponsor> listSessions) {
        actualCat = "";
        ArrayList<Sponsor> listTemp = new ArrayList<>();
        if (ORMsponsors.getInstance(mContext).getSponsorCategories(mEventID).size() > 0) {

            for (Sponsor s : listSessions) {
                if (actualCat.equals("")) {
                    listTemp.add(new Sponsor(ORMsponsors.getInstance(mContext).getSponsorCategoriesNameById(s.getCategoryId()), true));
                    listTemp.add(s);
                    actualCat = s.getCategoryId();
                } else {
                    if (!s.getCategoryId().equals(actualCat)) {
                        listTemp.add(new Sponsor(ORMsponsors.getInstance(mContext).getSponsorCategoriesNameById(s.getCategoryId()), true));
                        listTemp.add(s);
                        actualCat = s.getCategoryId();

                    } else {
                        listTemp.add(s);
                    }
                }

            }

            return listTemp;
        } else {

            return listSessions;

        }

    }

    @Override
    public int getCount() {
        return mSponsorList.size();
    }

    @Override
    public Sponsor getItem(int position) {
        return mSponsorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Sponsor mSponsor = getItem(position);


        // A new row is inflated on every call, with no reuse of the recycled view.
        view = mInflater.inflate(R.layout.item_sponsor_view, null);

        ImageView iv = (ImageView) view.findViewById(R.id.sponsor_image);
        TextView text1 = (TextView) view.findViewById(R.id.sponsor_tittle);
        final CustomImageView ivFavourite = (CustomImageView) view.findViewById(R.id.sponsor_favourite);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_sponsor_title);
        TextView section = (TextView) view.findViewById(R.id.sponsor_section_tittle);

        section.setBackground(Styles.getInstance().getShapeColorEvent(mEventID));
        section.setTextColor(Styles.getInstance().getPrimaryColor(mEventID));

        section.setGravity(Gravity.CENTER);

        // Header rows show only the section label and hide the sponsor block; a header whose title
        // is empty hides the label as well, leaving an empty row.
        if (mSponsor.isSection()) {
            section.setVisibility(View.VISIBLE);
            section.setText(mSponsor.getTitle());
            rl.setVisibility(View.GONE);


            if (mSponsor.getTitle().equals("")) {
                section.setVisibility(View.GONE);
            }
        } else {
            section.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);

        }

        // Shows the filled heart when the sponsor's id is in the cached favourites and the
        // outlined heart otherwise.
        if (mSessionFavourite.contains(mSponsor.getId()))
            ivFavourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        else
            ivFavourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);

        ivFavourite.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventID).getFavs());

        // The sponsor is stored on the heart view so the click handler can read it back from the
        // clicked view.
        ivFavourite.setTag(mSponsor);


        ivFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sponsor tag = (Sponsor) view.getTag();

                boolean online = Utils.isOnline(view.getContext());


                Boolean favs = FavoriteManager.getInstance(view.getContext()).isFavouriteSponsor(tag.getId());
                // Boolean.TRUE.equals treats a null result from isFavouriteSponsor as not a
                // favourite, so that case falls into the add branch.
                if (Boolean.TRUE.equals(favs)) {


                    if (online) {
                        // Request type 5 is what onResponse matches to remove the sponsor from
                        // favourites once the server answers.
                        VolleyConnector.getInstance(view.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(view.getContext(), mListener, tag.getId(),
                                "https://app.example/api/v1/users/%s/like_sponsor/%s", 5));
                    } else {
                        FavoriteManager.getInstance(view.getContext()).removeSponsorFromFavorites(tag.getId(), "2");
                        refreshFav();
                    }


                } else {

                    if (online) {
                        // Request type 4 is what onResponse matches to add the sponsor locally
                        // once the server answers; mListenerUserBack is passed along with the
                        // request.
                        VolleyConnector.getInstance(view.getContext()).addToRequestQueue(LikeService.getPostLikeRequest(mEventID, view.getContext(), mListener, tag.getId(),
                                "https://app.example/api/v1/users/%s/like_sponsor/%s", 4,mListenerUserBack));
                    } else {
                        FavoriteManager.getInstance(view.getContext()).addSponsorToFavorites(tag.getId(), "1");
                    }


                }

                // Runs after every branch, so offline changes show at once, while online ones show
                // only after onResponse refreshes again.
                refreshFav();
            }
        });


        text1.setText(mSponsor.getTitle());
        text1.setMaxLines(2);

        // The stored image path is appended to the base address, and SquareTransform is given the
        // screen width passed to the constructor.
        Picasso.with(mContext).load("https://app.example/" + mSponsor.getImage()).transform(new SquareTransform(mWitdhScreenSize)).into(iv);


        return view;
    }

    /**
     * Same as refreshFavs, except that a null cache is left null instead of replaced.
     */
    public void refreshFav() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        }
        notifyDataSetChanged();
    }


    @Override
    public void onResponse(Object o, int requestType, String entityId) {
        FavoriteManager f = FavoriteManager.getInstance(mContext);

        // The request type says which call answered: 5 removes the sponsor from favourites and 4
        // adds it. Any other type only triggers the refresh.
        if (requestType == 5) {
            f.removeSponsorFromFavorites(entityId);
        } else if (requestType == 4) {
            f.addSponsorToFavorites(entityId, "0");

        }

        refreshFavs();
    }

    @Override
    public void onUserRegistrationRequest(Context c) {
        // Opens the main activity's login flow using the adapter's own context rather than the one
        // passed in.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext,1);

    }

    @Override
    public void onError(String error) {

    }
}
