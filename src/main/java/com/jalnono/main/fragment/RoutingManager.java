/*
 * Central navigator for the app: each open... method either swaps a fragment into
 * R.id.content_frame through a FragmentManager transaction, or starts an activity with an Intent
 * whose extras and flags tell the target what to show. Several fragment and detail routes first
 * offer the request to the static IRouting hook set through setRounting. They fall back to their
 * built-in screen only when no hook is set or the hook returns false. RouteByStatus is the
 * start-up dispatcher: it reads the stored global status, primes survey, language and menu caches
 * through Volley, then opens MainActivity on login, events, category events or menu. Registration
 * and chat callbacks are answered by mapping their codes onto these same routes.
 */
package com.jalnono.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRouting;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.feed.MainFeedActivity;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.MainProfileActivity;
import com.jalnono.main.R;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myleads.LeadsFragment;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.oneTwoOne.OneTwoOneFragment;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.qrview.fragments.QRFragment;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.survey.SurveyActivity;
import com.jalnono.tabs.TabsFragment;
import com.jalnono.twitter.TwitterActivity;
import com.jalnono.web.PasswordForgottenFragment;
import com.jalnono.web.WebFragment;

import java.util.ArrayList;

/**
 * Implements both callback interfaces so the router itself can be handed to chat and feed
 * activities and to registration code; every callback resolves to one of the open... routes below.
 */
public class RoutingManager implements IUserRegistrationBack, IFirebaseBack {
	
	/**
	 * Shared instance returned by getInstance; every constructor call overwrites it, so the most
	 * recently built RoutingManager is the one handed out afterwards.
	 */
	public static RoutingManager INSTANCE;
	/**
	 * Optional override hook, static so a hook installed through any instance applies to all of
	 * them; while it is null every route uses its built-in behaviour.
	 */
	public static IRouting routing;
	
	public RoutingManager(){
		INSTANCE = this;
	}
	
	/**
	 * Lazy accessor: when no instance exists, the new RoutingManager registers itself in its
	 * constructor, so only the first call allocates and later calls get that same object.
	 */
	public static RoutingManager getInstance(){
		if (INSTANCE != null) {
			return  INSTANCE; 
		} else {
			return new RoutingManager();
		}
	}
	
	/**
	 * Installs, or clears with null, the hook consulted by the attendees, ponents, schedule,
	 * category-events, my-schedule, both profile, favourites and ponent-detail routes.
	 */
	public void setRounting(IRouting irouting){
		routing = irouting;
	}
	
	
	public void openAttendeesFragment (FragmentManager fmanager, String eventId, boolean isFromMainActivity, int attendeeType){
		
		// The hook's boolean result decides the route: true means it already navigated, while
		// false or a missing hook falls through to the default fragment.
		if ((routing != null) && (routing.openAttendeesFragment(fmanager, eventId, isFromMainActivity, attendeeType))) {
			// The routing hook has already handled this route.
		} else {
			AttendeesFragment attendees = AttendeesFragment.newInstance(eventId, attendeeType);
			fmanager.getFragments();
			// replace removes whatever fragments sit in content_frame before adding this one,
			// unlike the add-based routes below, which layer on top of the existing content.
			fmanager.beginTransaction().replace(R.id.content_frame, attendees, "attendeesFragment.TAG").commit();
		}
	}
	
	/**
	 * Goes through MainActivity rather than swapping a fragment directly; the screen is picked
	 * there from the fragmenttype extra.
	 */
	public void openMainMyLeadsFragment (Activity activity, String eventId){
		Intent i = new Intent(activity, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("fragmenttype", 17);
		activity.startActivity(i);
	}
	
	public void openTwitterActivity (Activity activity, String eventId, String typeOfDetail){
		Intent i = new Intent(activity, TwitterActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("eventId", eventId);
		i.putExtra("object", typeOfDetail);
		activity.startActivity(i);
	}
	
	public void openLinkedInActivity (Activity activity, String eventId, String flag){
		if (activity != null) {
			// The hasLinkedin boolean resource decides at runtime whether LinkedinActivity exists
			// as a route at all; a null activity skips everything.
			boolean bHasLinkedin = activity.getResources().getBoolean(com.jalnono.ecstaticresources.R.bool.hasLinkedin);
			if (bHasLinkedin) {
				Intent i = new Intent(activity, LinkedinActivity.class);
				// CLEAR_TOP makes an existing LinkedinActivity in the task come forward, finishing
				// the activities above it, instead of stacking a second copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("eventId", eventId);
				i.putExtra("status", flag);
				activity.startActivity(i);
			} else {
				// Without LinkedIn the flag picks the fallback: "1" opens the events list; "2",
				// "3" and "4" all open the menu at position 2; any other value opens nothing. flag
				// must be non-null here because equals is called on it.
				if (flag.equals("1")) {
					RoutingManager.getInstance().openMainActivityAndEvents(activity);
				} else if (flag.equals("2")) {
					RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
				} else if (flag.equals("3")) {
					RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
				} else if (flag.equals("4")) {
					RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
				}
			}
		}
	}
	
	public void openMyLeadsFragment (FragmentManager fmanager, String eventId){
		LeadsFragment leads = LeadsFragment.newInstance(eventId);
		// Retaining the instance keeps this fragment object alive across configuration changes
		// such as rotation instead of recreating it.
		leads.setRetainInstance(true);
		fmanager.beginTransaction().replace(R.id.content_frame, leads, "leadsFragment.TAG").commit();
	}
	
	public void openPonentsFragment (FragmentManager fmanager, String eventId, boolean isFromMainActivity){
		
		// Same hook-first rule as the attendees route.
		if ((routing != null) && (routing.openPonentsFragment(fmanager, eventId, isFromMainActivity))) {
			// The routing hook has already handled this route.
		} else {
			PonentsFragment ponents = PonentsFragment.newInstance(eventId);
			// add, not replace: the ponents list is layered over whatever already occupies
			// content_frame, so earlier fragments stay attached beneath it.
			fmanager.beginTransaction().add(R.id.content_frame, ponents, "ponentsFragment.TAG").commit();
		}
	}
	
	public void openScheduleFragment (FragmentManager fmanager, String eventId){
		
		if ((routing != null) && (routing.openScheduleFragment(fmanager, eventId))) {
			// The routing hook has already handled this route.
		} else {
			ScheduleFragment schedule = ScheduleFragment.newInstance(eventId);
			// Also added on top of existing content, like the ponents route.
			fmanager.beginTransaction().add(R.id.content_frame, schedule, "scheduleFragment.TAG").commit();
		}
	}
	
	public void openQRFragment(FragmentManager fmanager, String eventId){
		 
		QRFragment qrfragment = QRFragment.newInstance(eventId);
		// No hook is consulted for QR; the fragment is added over current content.
		fmanager.beginTransaction().add(R.id.content_frame, qrfragment, "qrFragment.TAG").commit();
	}
	
	public void openSponsorFragment(FragmentManager fmanager, String eventId, boolean isFromMainActivity){
		// Same fragment as openSponsorsFragment, but added over existing content under a different
		// tag, so tag lookups must use the tag of the route actually taken.
		SponsorFragment sponsors = SponsorFragment.newInstance(eventId);
		fmanager.beginTransaction().add(R.id.content_frame,sponsors, "sponsorFragment.TAG").commit();
	}
	
	public void openMapsFragment(FragmentManager fmanager, String eventId){
		MapsFragment maps = MapsFragment.newInstance(eventId);
		fmanager.beginTransaction().replace(R.id.content_frame, maps, "mapsFragment.TAG").commit();
	}
	
	public void openExhibitorsFragment(FragmentManager fmanager, String eventId){
		ExhibitorFragment exhibitors = ExhibitorFragment.newInstance(eventId);
		// Added on top of current content, as with ponents and schedule.
		fmanager.beginTransaction().add(R.id.content_frame,exhibitors, "exhibitorsFragment.TAG").commit();
	}
	
	public void openOneTwoOneFragment(FragmentManager fmanager, String eventId, String webUrl){
		OneTwoOneFragment oneTwoOne = OneTwoOneFragment.newInstance(eventId, webUrl);
		// Replaces the content frame; webUrl is handed to the fragment together with the event id.
		fmanager.beginTransaction().replace(R.id.content_frame, oneTwoOne, "OneTwoOneFragment.TAG").commit();
	}
	
	public void openWebFragment(FragmentManager fmanager, String webUrl, String title){
		WebFragment web = WebFragment.newInstance(webUrl, title);
		fmanager.beginTransaction().replace(R.id.content_frame, web, "WebFragment.TAG").commit();
	}
	
	public void openExtWebFragment(FragmentManager fmanager, String webUrl, String title){
		// Builds exactly the same transaction and tag as openWebFragment, so either call replaces
		// a fragment opened by the other.
		WebFragment web = WebFragment.newInstance(webUrl, title);
        fmanager.beginTransaction().replace(R.id.content_frame, web, "WebFragment.TAG").commit();
	}
	
	public void openPasswordForgottedFragment(FragmentManager fmanager, String eventId, String webUrl){
		PasswordForgottenFragment passwordForgotten = PasswordForgottenFragment.newInstance(eventId, webUrl);
		// Replaces whatever is shown with the password page for the given event and URL.
		fmanager.beginTransaction().replace(R.id.content_frame, passwordForgotten, "PasswordForgottenFragment.TAG").commit();
	}
	
	/**
	 * The object string travels under the key "web". NEW_TASK lets a non-Activity context start
	 * it, and CLEAR_TOP brings back an existing SurveyActivity, closing the ones above it.
	 */
	public void openSurveyActivity(Context context, String eventId, String object){
		Intent intent = new Intent (context, SurveyActivity.class);
		intent.putExtra("eventId", eventId);
		intent.putExtra("web", object);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void openSponsorsFragment(FragmentManager fmanager, String eventId){
		SponsorFragment sponsors = SponsorFragment.newInstance(eventId);
		// Replaces the content, unlike openSponsorFragment's add, and uses the tag
		// "aponsorsFragment.TAG", so lookups must use that exact string.
		fmanager.beginTransaction().replace(R.id.content_frame,sponsors, "aponsorsFragment.TAG").commit();
	}
	
	public void openChatActivity(Context context, String roomKey, String USERKEY, String eventId){
		Intent i = new Intent (context, MainChatActivity.class);
        i.putExtra("ROOMKEY", roomKey);
        i.putExtra("USERKEY",USERKEY);
        i.putExtra("eventId",eventId);
        // Hands over the static mFirebaseback callback under "s", whereas the room-list and feed
        // routes pass this instance. The static one has no branch for type 3, so a feed request
        // coming back from chat opens nothing.
        i.putExtra("s",mFirebaseback);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
	}
	
	public void openPonentsDetailActivity(Context context, Ponent ponent, boolean onFavorites){
		
		// Hook-first: a hook returning true replaces the detail screen entirely.
		if ((routing != null) && (routing.openPonentsDetailActivity(context, ponent, onFavorites))) {
			// The routing hook has already handled this route.
		} else {
			Intent intent = new Intent (context, PonentsDetailActivity.class);
			// The whole Ponent object travels as "attendee"; "fromfavs" records whether the list
			// it came from was favourites.
			intent.putExtra("attendee", ponent);
			intent.putExtra("fromfavs", onFavorites);
			// setFlags overwrites any flags, leaving only CLEAR_TOP, so an existing detail
			// activity is reused rather than stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	public void openListChatActivity(Context context, String eventId){
		Intent intent = new Intent (context, MainListRoomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes this router under "s", so codes given back through onChatRequestBack resolve to
		// the routes at the end of this class.
		intent.putExtra("s", this);
		intent.putExtra("eventId", eventId);
		context.startActivity(intent);
	}
	
	public void openMainFeedActivity(Context context, String eventId){
		Intent intent = new Intent (context, MainFeedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("eventId", eventId);
		// As with the room list, this router rides along under "s"; its callback is the only one
		// that maps type 3 to this feed activity.
		intent.putExtra("s", this);
		context.startActivity(intent);
	}
	
	public void openEventsFragment(FragmentManager fmanager, String eventId){
		EventsFragment events = EventsFragment.newInstance(eventId);
		// Replaces the content frame with the event list for the given id.
		fmanager.beginTransaction().replace(R.id.content_frame,events, "eventsFragment.TAG").commit();
	}
	
	public void openCategoryEventsFragment(FragmentManager fmanager){
		
		if ((routing != null) && (routing.openCategoryEventsFragment(fmanager))) {
			// The routing hook has already handled this route.
		} else {
			CategoryEventsFragment events = CategoryEventsFragment.newInstance();
			// Shares the "eventsFragment.TAG" tag with openEventsFragment, so a tag lookup cannot
			// tell the two apart.
			fmanager.beginTransaction().replace(R.id.content_frame,events, "eventsFragment.TAG").commit();
		}
	}
	
	public void openMyScheduleFragment(FragmentManager fmanager, String eventId){
		
		if ((routing != null) && (routing.openMyScheduleFragment(fmanager, eventId))) {
			// The routing hook has already handled this route.
		} else {
			MyScheduleFragment mySchedule = MyScheduleFragment.newInstance(eventId);
			// Default path once the hook declines: my-schedule replaces the current content.
			fmanager.beginTransaction().replace(R.id.content_frame,mySchedule, "myScheduleFragment.TAG").commit();	
		}
	}
	
	public void openMyProfileFragment(FragmentManager fmanager, String eventId){
		
		if ((routing != null) && (routing.openMyProfileFragment(fmanager, eventId))) {
			// The routing hook has already handled this route.
		} else {
			MyProfileTabFragment myProfile = MyProfileTabFragment.newInstance(eventId);
			// Tagged "myprofileFragment.TAG" after replacing the content.
			fmanager.beginTransaction().replace(R.id.content_frame,myProfile, "myprofileFragment.TAG").commit();	
		}
	}
	
	public void openMainMyProfileFragment(FragmentActivity fa, String eventId){
		
		if ((routing != null) && (routing.openMainMyProfileFragment(fa, eventId))) {
			// The routing hook has already handled this route.
		} else {
			// Unlike openMyProfileFragment, this default path leaves the current activity and
			// starts MainProfileActivity with fragmenttype 13 and the event id.
			Intent intent = new Intent(fa, MainProfileActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("eventId", eventId);
			intent.putExtra("fragmenttype", 13);
			fa.startActivity(intent);
		}
	}
	
	public void openMenuFragment(FragmentManager fmanager, boolean isFromMainActivity){
		
		fmanager.getFragments();
		// All three menu overloads tag the fragment "menuFragment.TAG", which the single-argument
		// overload relies on to find and reuse it.
		MenuFragment menu = MenuFragment.newInstance(isFromMainActivity);
		fmanager.beginTransaction().replace(R.id.content_frame,menu, "menuFragment.TAG").commit();
	}
	
	public void openMenuFragment(FragmentManager fmanager, boolean isFromMainActivity, int typeOfDetail){
		// Always builds a fresh MenuFragment, discarding any menu already shown.
		MenuFragment menu = MenuFragment.newInstance(isFromMainActivity);
		fmanager.beginTransaction().replace(R.id.content_frame,menu, "menuFragment.TAG").commit();
	}
	
	public void openMenuFragment(FragmentManager fmanager){
		// Reuses the MenuFragment already registered under the tag, keeping its state, instead of
		// building a new one; a null manager does nothing. Exceptions, such as an
		// IllegalStateException from committing after the activity saved its state or a
		// ClassCastException if another fragment holds that tag, are printed and swallowed.
		try {
			if (fmanager != null) {
                if(fmanager.findFragmentByTag("menuFragment.TAG") == null){
                	// First time: a new menu built with isFromMainActivity false.
                	MenuFragment menu= MenuFragment.newInstance(false);
                    fmanager.beginTransaction().replace(R.id.content_frame,menu, "menuFragment.TAG").commit();
                } else {
                	MenuFragment fragment = (MenuFragment) fmanager.findFragmentByTag("menuFragment.TAG");
                    fmanager.beginTransaction().replace(R.id.content_frame, fragment, "menuFragment.TAG").commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void openFavsFragment(FragmentManager fmanager, String eventId){
		
		if ((routing != null) && (routing.openFavsFragment(fmanager, eventId))) {
			// The routing hook has already handled this route.
		} else {
			MyFavoritesFragment myFavs = MyFavoritesFragment.newInstance(eventId);
			
			fmanager.beginTransaction().replace(R.id.content_frame,myFavs, "myFavoritesFragment.TAG").commit();
		}
	}
	
	public void openLoginFragmentFromFavs(FragmentManager fmanager, String eventId, String tag){
		if (fmanager != null) {
			// The caller chooses the tag, so the login fragment can later be found under the name
			// the favourites flow expects; a null manager does nothing.
			LoginFragment lfr = LoginFragment.newInstance(eventId);
			fmanager.beginTransaction().replace(R.id.content_frame,lfr, tag).commit();
		}
	}
	
	public void openMainActivityAndLoginFromFavs(Context context, int fragmentType){
		// Builds the same Intent as openMainActivityAndLogin; fragmentType is passed straight
		// through to MainActivity.
		Intent intent = new Intent(context, MainActivity.class);
		// SINGLE_TOP with CLEAR_TOP delivers this Intent to a MainActivity already in the task
		// instead of creating another. NO_HISTORY keeps it out of the back stack once the user
		// leaves.
		intent.addFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags (Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra ("fragmenttype", fragmentType);
		context.startActivity (intent);
	}
	
	public void openLoginFragment(FragmentManager fmanager, String eventId){
		LoginFragment lfr = LoginFragment.newInstance(eventId);
		fmanager.beginTransaction().replace(R.id.content_frame,lfr, "LoginFragment.TAG").commit();
	}

	/**
	 * RouteByStatus and onUserRegistrationRequest both call this with 1, the login route.
	 */
	public void openMainActivityAndLogin(Context context, int fragmentType){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags (Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra ("fragmenttype", fragmentType);
		context.startActivity (intent);
	}
	
	public void openMainActivityAndChat(Context context){
		// Connectivity is checked before leaving; offline, the first-time no-connection alert
		// shows and the user stays where they are.
		boolean isOnline = Utils.isOnline(context);
		if (isOnline) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags (Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra ("fragmenttype", 5);
			context.startActivity (intent);
		} else {
			// Goes through BaseService.showAlertOffline, whereas the other offline paths here use
			// this class's static wrapper.
			BaseService.showAlertOffline(context.getString(R.string.error_no_connection_first_time), context);
		}
	}
	
	public void openMainActivityAndFeedMessage(Context context, IMenuIconActionBar iiconbar){
		boolean isOnline = Utils.isOnline(context);
		if (isOnline) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// fragmenttype is the String "feed" here, not an int as on every other route, so a
			// receiver reading it with getIntExtra would get its default.
			intent.putExtra ("fragmenttype","feed");
			// The action-bar listener travels in the Intent under "listener".
			intent.putExtra ("listener", iiconbar);
			context.startActivity(intent);
		} else {
			BaseService.showAlertOffline(context.getString(R.string.error_no_connection), context);
		}
	}
	
	public void openMainActivityAndAttendees(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Plain NEW_TASK start with fragmenttype 3, keeping history unlike the from-chat variant.
		intent.putExtra ("fragmenttype", 3);
		context.startActivity(intent);
	}
	
	public void openMainActivityAndAttendeesFromChat(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NO_HISTORY drops this MainActivity once left, which the plain attendees route does not
		// do; chat callbacks with code 123 come here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		intent.putExtra ("fragmenttype", 19);
		context.startActivity(intent);
	}
	
	public void openMainActivityAndSchedule(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra ("fragmenttype", 6);
		context.startActivity(intent);
	}
	
	public void openMainActivityAndSponsor(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra ("fragmenttype", 9);
		context.startActivity(intent);
	}
	
	/**
	 * The boolean travels as forcemenurefresh; RouteByStatus always passes true.
	 */
	public void openMainActivityAndMenu(Context context, int pos, boolean refreshmenu){
		
		System.out.println(" LOG: openMainActivityAndMenu");
		
		Intent intent = new Intent(context, MainActivity.class);
		// NO_HISTORY keeps this MainActivity out of the back stack; NEW_TASK allows starting from
		// a non-Activity context such as the one RouteByStatus receives.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra ("fragmenttype", pos);
    	intent.putExtra ("forcemenurefresh", refreshmenu);
    	context.startActivity(intent);
	}
	
	/**
	 * Two-argument form sends no forcemenurefresh extra, so the receiver sees whatever default it
	 * reads.
	 */
	public void openMainActivityAndMenu(Context context, int pos){

		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra ("fragmenttype", pos);
    	context.startActivity(intent);
	}
	
	/**
	 * The tab travels as pagination; overloads with an int and with a boolean third argument are
	 * told apart at compile time by argument type.
	 */
	public void openMainActivityAndMenu(Context context, int pos, int tab){

		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra ("fragmenttype", pos);
    	intent.putExtra ("pagination", tab);
    	context.startActivity(intent);
	}
	
	public void openMainActivityAndChatListRoom(Context context){
		// Same fragmenttype 5 as openMainActivityAndChat, but only NEW_TASK is set and offline
		// uses the local alert with the general no-connection message.
		boolean isOnline = Utils.isOnline(context);
		if (isOnline) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra ("fragmenttype", 5);
			context.startActivity(intent);
		} else {
			showAlertOffline(context.getString(R.string.error_no_connection), context);
		}
		
	}
	
	public void openMainActivityAndEvents(Context context){
		// Online always opens the event list; offline, the cached event list decides.
		boolean isOnline = Utils.isOnline(context);
		if (isOnline) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra ("fragmenttype", 4);
			context.startActivity(intent);
		} else {
			// With more than one stored event, for example 2, the list still opens from local
			// data; with 0 or 1 the offline alert shows instead. getEventsList must not return
			// null.
			if (ORMevents.getInstance(context).getEventsList().size() > 1) {
				Intent i = new Intent(context, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("fragmenttype", 4);
				context.startActivity(i);
			} else {
				showAlertOffline(context.getString(R.string.error_no_connection), context);
			}
		} 
	}
	
	/**
	 * Mirrors openMainActivityAndEvents with fragmenttype 15, using the same
	 * more-than-one-cached-event rule when offline.
	 */
	public void openMainActivityAndCAtegoryEvents(Context context){
		boolean isOnline = Utils.isOnline(context);
		if (isOnline) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra ("fragmenttype", 15);
			context.startActivity(intent);
		} else {
			if (ORMevents.getInstance(context).getEventsList().size() > 1) {
				Intent i = new Intent(context, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("fragmenttype", 15);
				context.startActivity(i);
			} else {
				showAlertOffline(context.getString(R.string.error_no_connection), context);
			}
		} 
		
	}
	
	public void openTabFragment(FragmentManager fmanager, Tabs tabs){
		TabsFragment tabsFragment = TabsFragment.newInstance();
		// Tabs are set before the transaction, so they are in place before the fragment is
		// attached.
		tabsFragment.setTabContent(tabs);
		fmanager.beginTransaction().replace(R.id.content_frame, tabsFragment, "tabFragment.TAG").commit();
	}
	
	
	public void exit (Activity thiz){
        // Sends the user to the launcher home screen and then finishes the given activity; other
        // activities are not finished here. A null activity does nothing.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (thiz != null) {
        	thiz.startActivity(i);
        	thiz.finish();
		}
    }  

	public void openMainActivity(Context context, Client client) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The Client travels whole under "client", so it must be Serializable or Parcelable for
		// this putExtra overload to compile.
		intent.putExtra("client", client);
		context.startActivity(intent);
	}
	
	//Method for open Sponsors DEtails
	public void openSponsorDetailActivity(Context context,String sponsor){
		Intent intent = new Intent (context, SponsorsDetailActivity.class);
		intent.putExtra("sponsor", sponsor);
	    // setFlags replaces all flags with NO_HISTORY, so the detail screen is removed once the
	    // user navigates away from it.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    context.startActivity(intent);
	
	}
	
	public void shareIntent(Context context, String link, String object){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// CLEAR_WHEN_TASK_RESET lets the share target be cleared from the task when the task is
		// reset, for example when it is relaunched from the home screen.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    	// object must be non-null because equals is called on it; an empty string leaves
    	// EXTRA_SUBJECT unset, so only the link is shared.
    	if (!object.equals("")) {
    		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,object);
		}
    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,link);
    	// The chooser shows the app picker titled with the share string rather than going straight
    	// to a saved default app.
    	context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share)));
	}
	
	/**
	 * Start-up dispatcher: one branch per stored status, each priming caches and then opening one
	 * MainActivity screen. listener receives the language and menu responses on the branches that
	 * queue them, except status 9, which passes null. Statuses not listed open nothing.
	 */
	public void RouteByStatus(final Context context, final VolleyResponseListener listener){
		
	SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
	// globalstatus comes from the same preferences file that setEventId writes to; -1 is the
	// default when the key is absent.
	int globalStatus = prefs.getInt("globalstatus", -1);
	// lastEventId is compared with equals in the status 1 branch, so getEventActual must return
	// non-null there.
	final String lastEventId = ORMInfo.getInstance(context).getEventActual();
	
	boolean isOnline = Utils.isOnline(context);
	
	System.out.println("-->>      RouteByStatus status" + globalStatus);

	// First run without network: a non-cancelable dialog whose only button exits the app. No
	// branch below matches -1, so control then reaches the final else and nothing else opens.
	if ((globalStatus == -1) && (!isOnline)) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, com.jalnono.eccore.R.style.dialogs);
		builder.setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title));
		builder.setMessage(context.getString(R.string.error_no_connection_first_time))
		.setCancelable(false)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int id) {
		// if this button is clicked, close
		// current activity
		dialog.dismiss();
		// The cast requires context to be an Activity; exit then sends the user home and finishes
		// it.
		Activity activity = (Activity) context;
		RoutingManager.getInstance().exit(activity);
	}
	});
	
	AlertDialog dlg = builder.create();
	dlg.show();
	}
	
	if (globalStatus == 0){	//FORCE LOGIN
		// fragmenttype 1 is the login route used by every login-opening branch in this method.
		RoutingManager.getInstance().openMainActivityAndLogin(context, 1);
	} else if (globalStatus == 1){
		// A logged-in user gets survey flags and the language request primed for the event they
		// logged into. Either way, an empty current event leads to the events list and a set one
		// to the menu with forced refresh.
		if (ORMUser.getInstance(context).getUser() != null){
			//Surveys
			SurveysService.getCachedEventHasSurveys(context, null, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			//Languages
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			// Only non-null requests are queued; a null from the service means nothing to send.
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
			if (lastEventId.equals(""))
				RoutingManager.getInstance().openMainActivityAndEvents(context);
			else 
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
		} else if (lastEventId.equals(""))
			RoutingManager.getInstance().openMainActivityAndEvents(context);
		else 
			RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
		
	} else  if (globalStatus == 3){	//EVENTS_ALL
		RoutingManager.getInstance().openMainActivityAndEvents(context);
	} else  if (globalStatus == 16){	//CAtegory EVENTS
		if (ORMUser.getInstance(context).getUser() != null){
			//Surveys
			SurveysService.getCachedEventHasSurveys(context, null, ORMUser.getInstance(context).getUser().getEventLoggedIn());	
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, ORMUser.getInstance(context).getUser().getEventLoggedIn());
				if (langServ != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
		}
		// Category events open only after the category list request succeeds. onError is empty, so
		// on failure the user stays on the current screen with no message.
		VolleyResponseListener categoryListener = new VolleyResponseListener() {
			@Override
			public void onResponse(Object response, int method) {
				RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(context);
			}
			@Override
			public void onError(String message) {
			}};		
		VolleyConnector.getInstance(context).getRequestQueue().add(EventsService.getEventCategoryListRequest(context, categoryListener));
	} else  if (globalStatus == 14){	//CAtegory EVENTS	
		// Same wait-for-categories flow as status 16, but without priming caches for a logged-in
		// user.
		VolleyResponseListener categoryListener = new VolleyResponseListener() {
			@Override
			public void onResponse(Object response, int method) {
				RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(context);
			}
			@Override
			public void onError(String message) {
			}};		
		VolleyConnector.getInstance(context).getRequestQueue().add(EventsService.getEventCategoryListRequest(context, categoryListener));
	} else  if (globalStatus == 15){	//CAtegory EVENTS	
		if (ORMUser.getInstance(context).getUser() != null){
			//Surveys
			SurveysService.getCachedEventHasSurveys(context, null, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			//Languages
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
		}
		// Unlike statuses 14 and 16, category events open at once without waiting for the category
		// list.
		RoutingManager.getInstance().openMainActivityAndCAtegoryEvents(context);
	} else  if (globalStatus == 4){	//shall open menu
		if (ORMUser.getInstance(context).getUser() != null){
			//Surveys
			SurveysService.getCachedEventHasSurveys(context, null, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			//Languages
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
		}
		// Menu position 2 with forced refresh, after the same priming as the other user branches.
		RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
	} else if (globalStatus == 5){
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		if (configList != null && configList.size() > 0) {
			// The first stored config becomes the current event: it is saved through ORMInfo, its
			// survey flags are primed and its id is written to preferences before anything opens.
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			setEventId(configList.get(0).getEventId(), context);
			// Offline, the app proceeds only if that event's menu is cached; otherwise the alert
			// shows and the return stops the login below from opening.
			if (!isOnline){
				if (ORMMenu.getInstance(context).getMenu(configList.get(0).getEventId()) != null)
					RoutingManager.getInstance().openMainActivityAndLogin(context, 1);
				else {
					// Nothing opens over the offline alert.
					showAlertOffline(context.getString(R.string.error_no_connection), context);
					return;
				}
			} else {
				// Online, the language and menu requests are queued and run in the background
				// while login opens.
				StringRequest langServ = LanguagesService.getCachedRequest(context, listener, configList.get(0).getEventId());
				StringRequest eventMenu =MenuService.getCachedRequest(context, listener,configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
				if (langServ != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
				if (eventMenu != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
			}
		}
		// Reached when the config list is empty or after the online path, so login opens in both
		// cases.
		RoutingManager.getInstance().openMainActivityAndLogin(context, 1);
	} else if (globalStatus == 10) {
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		if (configList != null && configList.size() > 0) {
			// Same priming as status 5, but the requests are queued whatever the connectivity.
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			
			String eventId = configList.get(0).getEventId();
			setEventId(configList.get(0).getEventId(), context);
			SurveysService.getCachedEventHasSurveys(context, null, eventId);	
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, eventId);
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
			
			StringRequest eventMenu =MenuService.getCachedRequest(context, listener, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
			if (eventMenu != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
		}
		// Login opens even when no config entry exists.
		RoutingManager.getInstance().openMainActivityAndLogin(context, 1);
	} else if (globalStatus == 6){
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		// The menu opens only when the config has an entry; with an empty list this branch opens
		// nothing.
		if (configList != null && configList.size() > 0) {
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			setEventId(configList.get(0).getEventId(), context);
			// Offline skips the network requests and relies on cached language and menu data.
			if (!isOnline) {
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
			} else {
				StringRequest langServ = LanguagesService.getCachedRequest(context, listener, configList.get(0).getEventId());
				StringRequest eventMenu =MenuService.getCachedRequest(context, listener, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
				if (langServ != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
				if (eventMenu != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
			}
		}
	} else if (globalStatus == 11){
	
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		// Like the online path of status 6, but requests are queued whatever the connectivity.
		if (configList != null && configList.size() > 0) {
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			setEventId(configList.get(0).getEventId(), context);
			
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, configList.get(0).getEventId());
			StringRequest eventMenu =MenuService.getCachedRequest(context, listener, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
			if (eventMenu != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
		}
		// Opens the menu even when the config list is empty.
		RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
	
	} else if (globalStatus == 9){
		
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		// Same steps as status 6, but the queued requests below get a null listener.
		if (configList != null && configList.size() > 0) {
			String eventId = configList.get(0).getEventId();
			
			ORMInfo.getInstance(context).inserEventActual(eventId);
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			setEventId(configList.get(0).getEventId(), context);
			if (!isOnline) {
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
			} else {
				// With a null listener, the caller's listener hears nothing back from these
				// requests.
				StringRequest langServ = LanguagesService.getCachedRequest(context, null, configList.get(0).getEventId());
				StringRequest eventMenu =MenuService.getCachedRequest(context, null, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
				if (langServ != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
				if (eventMenu != null)
					VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
			}
		}
	
	} else if (globalStatus == 13){
		
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		// Same priming as status 11, regardless of connectivity.
		if (configList != null && configList.size() > 0) {
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			setEventId(configList.get(0).getEventId(), context);
	
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, configList.get(0).getEventId());
			StringRequest eventMenu =MenuService.getCachedRequest(context, listener, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
			if (eventMenu != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
			}
		
		// The menu opens whether or not a config entry existed.
		RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
	} else if (globalStatus == 8 || globalStatus == 12){
		
		// Language follows the logged-in user's event, while survey flags, the current event and
		// the menu follow the first config entry; the two ids can differ.
		if (ORMUser.getInstance(context).getUser() != null){
			//Languages
			StringRequest langServ = LanguagesService.getCachedRequest(context, listener, ORMUser.getInstance(context).getUser().getEventLoggedIn());
			if (langServ != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(langServ);
		}
		
		ArrayList<EventConfig> configList = ORMConfig.getInstance(context).getConfigList();
		if (configList != null && configList.size() > 0) {
			setEventId(configList.get(0).getEventId(), context);
			ORMInfo.getInstance(context).inserEventActual(configList.get(0).getEventId());
			SurveysService.getCachedEventHasSurveys(context, null, configList.get(0).getEventId());	
			StringRequest eventMenu = MenuService.getCachedRequest(context, listener, configList.get(0).getMenuurl(), configList.get(0).getEventId()); 
			if (eventMenu != null)
				VolleyConnector.getInstance(context).getRequestQueue().add(eventMenu);
		}
		// Always ends on the menu with forced refresh.
		RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
	} else {
		// Every other status, including -1 after the first-run dialog and values such as 2 or 7,
		// routes nowhere.
		System.out.println("DO EXIT");
	}
	
	}
	
	private void setEventId (String eventId, Context context){
		
		// Writes to the same preferences file that RouteByStatus reads globalstatus from.
		SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("eventId", eventId);
		// commit writes synchronously and returns only after the value is stored, so "eventId" is
		// persisted before the routing that follows.
		edit.commit();
		
	}
	
	/**
	 * Static wrapper so offline alerts can be shown without an instance; it delegates to
	 * Utils.showAlert.
	 */
	public static void showAlertOffline(String message, Context context){
		Utils.showAlert(message, context);
	}

	@Override
	public void onUserRegistrationRequest(Context context) {
		openMainActivityAndLogin(context, 1);
	}
	
	/**
	 * Static callback given to the chat activity: 0 opens attendees, 1 menu position 2, 2 the room
	 * list and 123 attendees from chat with NO_HISTORY; any other code, 3 included, does nothing.
	 * It calls through getInstance, so it works even before any instance exists.
	 */
	static IFirebaseBack mFirebaseback = new IFirebaseBack() {
		@Override
		public void onChatRequestBack(int type, Context context, String eventId) {
			if (type == 0) {
				RoutingManager.getInstance().openMainActivityAndAttendees(context);
			} else if (type == 1) {
				RoutingManager.getInstance().openMainActivityAndMenu(context, 2);
			} else if (type == 2) {
				RoutingManager.getInstance().openListChatActivity(context, eventId);
			} else if (type == 123){
				RoutingManager.getInstance().openMainActivityAndAttendeesFromChat(context);
			}
		}
	};

	@Override
	public void onChatRequestBack(int type, Context context, String eventId) {
		if (type == 0) {
			openMainActivityAndAttendees(context);
		} else if (type == 1) {
			openMainActivityAndMenu(context, 2);
		} else if (type == 2) {
			openListChatActivity(context, eventId);
		} else if (type == 3){
			openMainFeedActivity(context, eventId);
		} else if (type == 123){
			getInstance().openMainActivityAndAttendeesFromChat(context);
		}
	}
}
