/*
 * Shows the detail screen for one sponsor, whose id arrives in the "sponsor" intent extra and is
 * loaded from the local sponsor store. onCreate fills the category, logo, HTML description and a
 * single row of action buttons, then queues a files request whose answer arrives in
 * onResponse(Object, int) and fills the files list. Favourite taps go through FavoriteManager; its
 * callback onResponse(Object, int, String) updates the local favourites and redraws the favourite
 * button. Between onResume and onPause a banner receiver and the banner service run together, and
 * back or menu navigation routes to the main activity.
 */
package com.jalnono.sponsors;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.customviews.SquareTransform;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.adapter.SponsorFilesAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Registers itself as every callback it passes out: share and files results, favourite results,
 * login requests and the action bar menu icon.
 */
public class SponsorsDetailActivity extends BaseActivity implements VolleyResponseListenerLike, IUserRegistrationBack, VolleyResponseListener, IMenuIconActionBar {

	private String mTitle = "";
	private String mLink = "";
	private String mCategory = "";
	private int mWitdhScreenSize;
	/**
	 * Kept so the anonymous listeners can reach the activity without a qualified this.
	 */
	private SponsorsDetailActivity mActivity;
	private Sponsor mSponsor;
	/**
	 * Decides whether the website button is built; true only when the sponsor link is non-null and
	 * non-empty.
	 */
	private boolean hasWebsite;
	private boolean hasFavs;
	private ScrollView mScroll;

	private VolleyResponseListenerLike mListener;
	private IUserRegistrationBack mListenerUserBack;

	// UI references.
	private TextView categoryLabel;
	private ImageView sponsorImage;
	private TextView sponsorName;
	private RecyclerView detailButtons;
	private RelativeLayout sponsorDescriptionLayout;
	private LinearLayout sponsorMediaLayout;
	private WebView sponsorDescription;
	private ListView listFiles;
	private ArrayList<DetailItem> items;
	private DetailButtonsAdapter itemsAdapter;

	private VolleyResponseListener mListenerShare;
	private Intent intent;
	private String eventId;
	private RelativeLayout bannerLayout;
	private ImageView bannerImage;
	/**
	 * Defaults to false when the "fromfavs" extra is missing; onBackPressed uses it to pick the
	 * menu to return to.
	 */
	private boolean isFromFavs = false;

	private LinearLayout bannerMarginLayout;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spon_detail);

		mActivity = this;
		mListener = this;
		mListenerUserBack = this;
		mListenerShare = this;

		Bundle b = getIntent().getExtras();

		if (b != null) {

			// The sponsor must exist locally, because its title, link, event and category are read
			// right after this lookup.
			String mIdSponsor = b.getString("sponsor");

			mSponsor = ORMsponsors.getInstance(this).getSponsor(mIdSponsor);
			mTitle = mSponsor.getTitle();
			mLink = mSponsor.getLink();
			eventId = mSponsor.getEventId();
			mCategory = ORMsponsors.getInstance(this).getSponsorCategoriesNameById(mSponsor.getCategoryId());

			if (b.get("fromfavs") != null) {
				// Read through get and a cast, so the extra has to be stored as a Boolean for this
				// to work.
				isFromFavs = (Boolean) b.get("fromfavs");
			}
			setTitle(mTitle);
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mWitdhScreenSize = displayMetrics.widthPixels;

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;


		setFirebaseAnalitycs(eventId,mSponsor.getId());
		setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPONSORS_GENERAL_DETAIL, mSponsor.getEventId(), mSponsor.getId());

		setActionBarStyle(mSponsor.getEventId(), this);
		// Asks for this sponsor's files at once; the list stays empty until onResponse receives
		// SERVICE_MEDIA.
		VolleyConnector.getInstance(this).addToRequestQueue(FilesService.getRequest(this, this, mSponsor.getEventId(), mSponsor.getId(), 0));

		mScroll = findViewById(R.id.main_scroll);
		categoryLabel = findViewById(R.id.category_label);
		sponsorImage = findViewById(R.id.exhibitor_detail_image);
		sponsorName = findViewById(R.id.sponsor_detail_name);
		detailButtons = findViewById(R.id.sponsor_detail_buttons);
		sponsorDescriptionLayout = findViewById(R.id.sponsor_detail_description_layout);
		sponsorMediaLayout = findViewById(R.id.sponsor_detail_media_layout);
		bannerLayout = findViewById(R.id.view_banner);
		bannerImage = findViewById(R.id.content_banner);

		hasFavs = getEventPrivileges(eventId).getFavs();

		int color = Styles.getInstance().getPrimaryColor(eventId);

		View categoryLine = findViewById(R.id.sponsor_category_line);
		View viewAboveDescription = findViewById(R.id.line_above_descrip);
		View backgroundView = findViewById(R.id.background_color_view);
		sponsorDescription = findViewById(R.id.sponsor_detail_description);
		listFiles = findViewById(R.id.sponsor_files);
		bannerMarginLayout = findViewById(R.id.mainlayout_bot_margin);

		Utils.setStatusBarCustomColor(this, eventId);

		if (mSponsor.getLink() == null || mSponsor.getLink().equals("")) hasWebsite = false;
		else hasWebsite = true;

		// Builds the button set for a sponsor detail. The favourite flag only shows the button
		// when the event allows favourites, and the website button depends on hasWebsite.
		items = Utils.getActivityButtonsArray(getApplicationContext(), "detailSponsor", false , getFavoriteManager().isFavouritePonents(mSponsor.getId()), hasFavs, false, false, hasWebsite);
		itemsAdapter = new DetailButtonsAdapter(getApplicationContext(), items, eventId);
		detailButtons.setAdapter(itemsAdapter);

		// Sets the span count to the number of buttons so they all sit in one row.
		// GridLayoutManager needs a span count of at least 1, so the list must hold at least one
		// button.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
		detailButtons.setLayoutManager(gridLayoutManager);
		detailButtons.setItemAnimator(new DefaultItemAnimator());

		detailButtons.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position) {
				// RecyclerTouchListener can report -1 when the touch misses every child, so the
				// lookup is skipped then.
				if (position != -1) {
					DetailItem item = items.get(position);

					long itemId = item.getIdDetail();
					if (itemId == R.id.detail_share) {
						// Sharing needs a connection. The share count is logged first, then the
						// share text comes back through onResponse as SERVICE_SHARE.
						if (Utils.isOnline(mActivity)) {
							FirebaseAnalyticsManager.getInstance(view.getContext()).updateFirebaseShares(mSponsor.getEventId(),"sponsor",mSponsor.getId());
							VolleyConnector.getInstance(view.getContext()).addToRequestQueue(ShareService.getShareSponsorRequest(mActivity, mListenerShare, mSponsor.getEventId(), mSponsor.getId()));
						} else {
							showUserAlert(mActivity.getString(R.string.error_no_connection), view.getContext());
						}
					} else if (itemId == (R.id.detail_web)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getLink()));
						startActivity(intent);
					} else if (itemId == R.id.detail_fav) {
						// 4 is the sponsor favourite type
						FavoriteManager.getInstance(mActivity).manageFavourites(mSponsor.getEventId(), 4, mSponsor.getId(), mListener, mListenerUserBack, getFavItem());
						refreshFavs();
						itemsAdapter.notifyDataSetChanged();
					} else {
						showUserAlert(view.getContext().getString(R.string.error_no_connection), view.getContext());
					}
				}
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}) {
		});

		// CATEGORY NAME
		sponsorName.setText(mSponsor.getTitle());
		// A sponsor without a category hides both the label and its coloured line, leaving no
		// empty coloured bar.
		if (mCategory == null || mCategory.equals("")) {
			categoryLabel.setVisibility(View.GONE);
			categoryLine.setVisibility(View.GONE);
		} else {
			categoryLabel.setText(mCategory);
			categoryLine.setBackgroundColor(Styles.getInstance().getPrimaryColor(this.eventId));
		}
		// IMAGE LOGO
		if (mSponsor.getImage() == null || mSponsor.getImage().equals("")) {
			sponsorImage.setVisibility(View.GONE);
			viewAboveDescription.setVisibility(View.GONE);
		} else {
			// The stored image value is a path appended to the media host, cropped to a square 200
			// wide.
			Picasso.with(getApplicationContext()).load("https://media.example/" + mSponsor.getImage()).transform(new SquareTransform(200)).into(sponsorImage);
		}

		// The grey background is hidden only when there is no description and no stored files for
		// this sponsor. Files are read locally here, so they may still arrive later from the
		// request.
		if ((mSponsor.getDescription() == null || mSponsor.getDescription().equals("")) && ((ORMMedia.getInstance(this).getMediaFromResource(0, mSponsor.getId())).size() <= 0)) {
			backgroundView.setVisibility(View.GONE);
		}

		// DESCRIPTION
		if (mSponsor.getDescription() == null || mSponsor.getDescription().equals("")) {
			sponsorDescriptionLayout.setVisibility(View.GONE);
		} else {
			sponsorDescriptionLayout.setVisibility(View.VISIBLE);
			// Removes every "[" and turns each literal backslash-t pair into a space before the
			// text is shown as HTML.
			String description = mSponsor.getDescription().replace("[", "").replace("\\t", " ");
			sponsorDescription.getSettings().setDefaultTextEncodingName("utf-8");
			// A fully transparent background lets the layout colour show behind the WebView text.
			sponsorDescription.setBackgroundColor(0x00000000);

			// The charset is passed as the encoding, so the description HTML is handed over as-is.
			sponsorDescription.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
		}


		listFiles.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SponsorFilesAdapter mListAdapter = (SponsorFilesAdapter) parent.getAdapter();
				Files item = mListAdapter.getItem(position);
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The file URL is built for the current user, so the link opened depends on who is
				// logged in.
				i.setData(Uri.parse(item.getUrl(ORMUser.getInstance(view.getContext()).getUser())));
				startActivity(i);
			}
		});

		refreshFavs();
	}


	/**
	 * Runs for each banner broadcast. It looks up the banner by the "banner" extra and shows it
	 * with Glide, or hides the banner area when no stored banner has that id.
	 */
	private void updateUI(Intent intent) {
		intent.getStringExtra("eventId");
		String bannerId = intent.getStringExtra("banner");
		Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
		if (banner != null) {
			bannerLayout.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
		} else
			bannerLayout.setVisibility(View.GONE);
	}

	/**
	 * Sets the favourite button image from the stored favourite state; callers must call
	 * notifyDataSetChanged afterwards to redraw it.
	 */
	private void refreshFavs() {
		FavoriteManager mManager = getFavoriteManager();
		boolean state = mManager.isFavouriteSponsor(mSponsor.getId());
		if (state) {
			getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
		} else {
			getFavItem().setButtonResource(R.drawable.ic_detail_favs);
		}
	}

	/**
	 * Returns the last button whose id is detail_fav. With no such button it falls back to the
	 * first item, so items must not be empty.
	 */
	private DetailItem getFavItem() {
		DetailItem item = items.get(0);
		for (int i = 0; i < items.size(); i++) {
			long id = items.get(i).getIdDetail();
			if (id == R.id.detail_fav) {
				item = items.get(i);
			}
		}
		return item;
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
		}
	};

	@Override
	protected void onResume() {
		// The banner service and the receiver start together and are stopped together in onPause.
		// Each registration has to be matched by the unregister there, or the receiver leaks.
		BannerManager.getInstance(this).startService(bannerLayout,bannerMarginLayout,mScroll);
		registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(broadcastReceiver);
		BannerManager.getInstance(this).stopService();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

		MenuItem item = menu.findItem(R.id.s_action_search);
		MenuItem it = menu.findItem(R.id.s_action_filter);
		// This screen has no search or filter, so both shared menu entries are hidden.
		item.setVisible(false);
		it.setVisible(false);

		ActionBar actionBar = getSupportActionBar();
		Event event = ORMevents.getInstance(this).getEventById(mSponsor.getEventId());
		// The action bar shows the parent event's title, not the sponsor's.
		setTitle(actionBar, event.getTitle(), event.getId());
		setMenuIcon(actionBar, this, event.getId());

		return true;
	}

	@Override
	public void onResponse(Object response, int code) {
		if (code == StaticResources.SERVICE_SHARE) {
			String shareContnet = (String) response;
			// An empty share text opens no share sheet.
			if (!shareContnet.equals("")) {
				RoutingManager.getInstance().shareIntent(this, shareContnet, "");
			}
		} else if (code == StaticResources.SERVICE_TYPE_ERROR_ON_SHARE) {
			showUserAlert(getString(R.string.error_no_share), this);
		} else if (code == StaticResources.SERVICE_MEDIA) {

			ArrayList<Files> data = ORMMedia.getInstance(this).getMediaFromResource(0, mSponsor.getId());
			SponsorFilesAdapter mListAdapter = new SponsorFilesAdapter(getApplicationContext(), mSponsor.getEventId());
			mListAdapter.refresh(data);
			if (data.size() == 0)
				sponsorMediaLayout.setVisibility(View.GONE);
			else
				sponsorMediaLayout.setVisibility(View.VISIBLE);

			// Makes the list tall enough to show every row inside the outer scroll view, at 100 dp
			// per file. For example, 3 files at a density of 2 give 3 × 200 = 600 px.
			float listSize = Utils.convertDpToPx(getBaseContext(), 100) * data.size();
			ViewGroup.LayoutParams params = listFiles.getLayoutParams();

			params.height = (int) listSize;
			listFiles.setLayoutParams(params);
			listFiles.setAdapter(mListAdapter);
			// Posted so it runs after the new list height is laid out. This returns the page to
			// the top instead of leaving it where the resized list pushed it.
			listFiles.post(new Runnable() {
				@Override
				public void run() {
					mScroll.scrollTo(0, 0);
				}
			});
		}
	}

	@Override
	public void onResponse(Object response, int code, String id) {
		FavoriteManager mManager = FavoriteManager.getInstance(mActivity);
		// Code 5 removes the sponsor from the local favourites and code 4 adds it. Any other code
		// changes nothing, and the button is still redrawn from the stored state.
		dismissProgress();
		if (code == 5) {
			mManager.removeSponsorFromFavorites(id);
		} else if (code == 4) {
			mManager.addSponsorToFavorites(id, "0");
		}
		refreshFavs();
		itemsAdapter.notifyDataSetChanged();
	}


	@Override
	public void onError(String error) {

	}

	@Override
	public void onUserRegistrationRequest(Context context) {
		// Opens the main activity's login flow when a favourite needs a registered user.
		RoutingManager.getInstance().openMainActivityAndLogin(this, 23);
	}

	@Override
	public void onBackPressed() {
		// Picks which main menu to reopen, based on whether the screen was opened from favourites.
		if(isFromFavs)
			RoutingManager.getInstance().openMainActivityAndMenu(this, 12);
		else
			RoutingManager.getInstance().openMainActivityAndMenu(this, 9);

		super.onBackPressed();
	}

	@Override
	public void onMenuClicked() {
		// The menu state is saved before routing so the main activity can open with the menu.
		saveState(StaticResources.STATE_MENU);
		RoutingManager.getInstance().openMainActivityAndMenu(this, 2);

	}
}
