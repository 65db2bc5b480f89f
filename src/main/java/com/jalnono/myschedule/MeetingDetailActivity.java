/*
 * Shows one scheduled meeting: its title, time, room, the meeting member stored for it, and a
 * rotating banner. onCreate reads the session from the launching intent, requests the session's
 * speakers when online, records analytics and binds the views; onResume then fills those views
 * from the session and the local schedule store. Banner updates arrive as broadcasts that onResume
 * registers for and onPause unregisters. Server replies come back through the two onResponse
 * methods, which update favourites or open a survey. The back button routes to the main screen
 * according to where the user came from.
 */
package com.jalnono.myschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.MeetingMember;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.github.florent37.parallax.ParallaxView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MeetingDetailActivity extends BaseActivity implements
		VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack,
		IUserRegistrationBack, IMenuIconActionBar {

	private MeetingDetailActivity mActivity;
	private Session mSession;
	private VolleyResponseListener mListener;
	private VolleyResponseListenerLike mListenerLike;
	private IRefreshBack mListenerBack;
	private IUserRegistrationBack mListenerUserBack;

	private TextView mTitle;
	private TextView mDescription;
	private String mEventId;
	private CustomImageView mAttendeeImage;
	private TextView mAttendeeName;
	private TextView mAttendeeCompany;
	private TextView mAttendeeRole;
	private TextView mRoom;
	private TextView mSchedule;
	private ImageView mBackground;
	private ArrayList<String> mNotes;
	private ImageView bannerImage;
	private RelativeLayout bannerLayout;
	private LinearLayout bannerMarginLayout;
	private Intent intent;
	ParallaxView imview;
	float scale;

	/**
	 * Set from the "fromfavs" extra; onBackPressed uses it to choose which main-screen menu to
	 * open.
	 */
	private boolean isfromFavs = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_detail);

		mListenerLike = this;
		mListener = this;
		mListenerBack = this;

		mListenerUserBack = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The session arrives serialized under the "client" key, and the code after this block
			// reads it without a null check, so the launching intent must supply it.
			mSession = (Session) extras.getSerializable("client");
			mEventId = extras.getString("eventId");
			// The speaker request is sent only when the event id and session id are both non-empty
			// and the device is online; its reply comes back to this activity as the listener.
			if (mSession.getEventId() != null
					&& !mSession.getEventId().equals("")
					&& mSession.getId() != null && !mSession.getId().equals("")
					&& Utils.isOnline(this)) {
				VolleyConnector.getInstance(getApplicationContext())
						.getRequestQueue()
						.add(PonentsService.getPonentsOfSession(
								getApplicationContext(), this,
								mSession.getEventId(), mSession.getId()));
			}

			// The flag is read only when the extra exists, so launches without it keep the false
			// default.
			if (extras.get("fromfavs") != null) {
				this.isfromFavs = (Boolean) extras.get("fromfavs");
			}
		}

		this.setFirebaseAnalitycs(this.mSession.getEventId(),
				mSession.getId());
		this.setGenerailFirebaseAnalitycs(
				FirebaseAnalyticsManager.getInstance(this).AGENDA_GENERAL_DETAIL,
				this.mSession.getEventId(), this.mSession.getId());

		bannerImage = (ImageView) findViewById(R.id.content_banner);
		bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);

		bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

		mTitle = (TextView) findViewById(R.id.session_detail_title_text);
		mDescription = (TextView) findViewById(R.id.session_detail_description);
		mSchedule = (TextView) findViewById(R.id.session_detail_schedule);
		mRoom = (TextView) findViewById(R.id.session_detail_room);
		mAttendeeImage = (CustomImageView) findViewById(R.id.attendee_image);
		mAttendeeName = (TextView) findViewById(R.id.attendee_name);
		mAttendeeCompany = (TextView) findViewById(R.id.attendee_company);
		mAttendeeRole = (TextView) findViewById(R.id.attendee_role);

		mActivity = this;
		setActionBarStyle(mSession.getEventId(), this);
	}

	/**
	 * Receives the banner broadcasts registered for in onResume and passes each one to updateUI.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
		}
	};

	/**
	 * Looks up the banner named by the "banner" extra in the local store and loads its image; an
	 * unknown id leaves the current image in place.
	 */
	private void updateUI(Intent intent) {
		intent.getStringExtra("eventId");
		String idBanner = intent.getStringExtra("banner");

		Banner banner = ORMBanner.getInstance(this).getBannerById(idBanner);
		if (banner != null) {
			Picasso.with(getApplicationContext()).load(banner.getImagePath())
					.into(bannerImage);
		}
	}

	@Override
	protected void onResume() {
		String scheduleText = mSession.getFormattedDate() + " "
				+ mSession.getFormattedOpeningCLose();
		// The line is hidden only when both parts are empty. With an empty date and a time of
		// 10:00, the text becomes " 10:00" with a leading space.
		if (mSession.getFormattedOpeningCLose().equals("")
				&& mSession.getFormattedDate().equals("")) {
			mSchedule.setVisibility(View.GONE);
		} else {
			mSchedule.setText(scheduleText);
		}

		TextView streamText = (TextView) findViewById(R.id.session_detail_stream_text);
		findViewById(R.id.session_detail_stream_view);

		String title = mSession.getTitle();
		setTitle(title);

		streamText.setVisibility(View.GONE);
		// Purely numeric room names are shown with a leading "#"
		if (mSession.getRoom().matches("[0-9]+")) {
			// String.matches needs the whole room name to be digits, so room 12 shows as #12 while
			// 12B is left as is.
			mRoom.setText("#" + mSession.getRoom());
		} else {
			mRoom.setText(mSession.getRoom());
		}

		// The member is looked up by the session id in the local schedule store, and its photo,
		// name, role and company fill the attendee block.
		MeetingMember user = ORMSchedule.getInstance(getBaseContext())
				.getMemberMeetingById(mSession.getId());
		// Glide shows the event-coloured default user image while the photo loads and crops the
		// result to a circle.
		Glide.with(getApplicationContext())
				.load("https://media.example/" + user.getPhoto())
				.placeholder(
						Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default),
								mEventId)).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mAttendeeImage);

		mAttendeeName.setText(user.getFullName());
		mAttendeeRole.setText(user.getRole());
		mAttendeeCompany.setText(user.getCompany());

		// Banner rotation and the receiver both start here and stop in onPause, so each resume
		// holds exactly one registration.
		BannerManager.getInstance(this).startService(bannerLayout,
				bannerMarginLayout,null);
		registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));


		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(broadcastReceiver);
		BannerManager.getInstance(this).stopService();
		super.onPause();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	@Override
	public void onResponse(Object object, int code, String mIdMeeting) {
		// Code 1 removes the meeting from favourites and code 0 adds it; other codes are ignored.
		if (code == 1) {
			getFavoriteManager().removeSessionFromFavorites(mIdMeeting);
		} else if (code == 0) {
			getFavoriteManager().addSessionToFavorites(mIdMeeting, "0");
		}
	}

	@Override
	public void onResponse(Object object, int code) {
		// Only the survey reply is handled; its payload is cast to a string and passed with the
		// event id to the survey screen.
		if (code == StaticResources.SERVICE_SESSIONS_SURVEYS) {
			RoutingManager.getInstance().openSurveyActivity(
					getApplicationContext(), this.mSession.getEventId(),
					(String) object);
		}
	}

	@Override
	public void onError(String mensajeError) {

	}

	@Override
	public void onRefreshRequest() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The shared main menu is reused with search and filter hidden, and setMenuIcon then sets
		// the event's menu icon.
		getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
		final MenuItem mSearchItem = menu.findItem(R.id.s_action_search);
		final MenuItem mFilterItem = menu.findItem(R.id.s_action_filter);

		mSearchItem.setVisible(false);
		mFilterItem.setVisible(false);

		setMenuIcon(this.getSupportActionBar(), this, this.mEventId);

		return true;
	}

	@Override
	public void onUserRegistrationRequest(Context context) {
		RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
	}

	@Override
	public void onMenuClicked() {
		RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
	}

	@Override
	public void onBackPressed() {

		// The main screen is reopened on a different menu depending on whether the detail was
		// launched from favourites, and then the default back handling finishes this activity.
		if (isfromFavs) {
			RoutingManager.getInstance().openMainActivityAndMenu(this, 16);
		} else {

			RoutingManager.getInstance().openMainActivityAndMenu(this, 6);
		}
		super.onBackPressed();
	}
}
