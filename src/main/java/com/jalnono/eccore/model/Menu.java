/*
 * Builds the scrollable grid menu for one event as Android views. getMenuLayout reads the menu
 * stored for the event through ORMMenu and groups its items into rows of three. It inflates one
 * item_menu_view per item and gives each item's image a view id and tags chosen from its action
 * string; every image gets the same click listener, and the id and tags tell the items apart.
 * Colours, header and background images come from the config held by this instance. While the
 * items are inflated, a list of edge views is filled; scroll listeners and posted runnables read
 * it to switch the bottom indicator between a down arrow, an up arrow and hidden.
 */
package com.jalnono.eccore.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.MenuItemImageView;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable, so a whole menu with its items and config can travel wherever Java serialization
 * is used; Gson fills items and config from the JSON keys below.
 */
public class Menu implements Serializable {

    /**
     * Filled from the JSON key items. getMenuLayout does not draw this list; it draws the items of
     * the menu stored for the event id.
     */
    @SerializedName("items")
    ArrayList<Item> itemList;

    /**
     * Filled from the JSON key config. It must be non-null before getMenuLayout runs, because the
     * method reads the tint, background colour and images from it, including inside scroll
     * listeners that fire later.
     */
    @SerializedName("config")
    Config config;

    @Exclude
    ArrayList<Tabs> tabs;

    public Menu(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public Menu() {
    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }


    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }


    /**
     * Returns View.getLocalVisibleRect, which is true when some part of the view is not clipped
     * away and writes that visible part into bounds. The call replaces whatever values the rect
     * held before.
     */
    private boolean isViewVisible(View view, ScrollView scrollView) {

        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        view.getHitRect(new Rect());

        return view.getLocalVisibleRect(bounds);

    }


    /**
     * Returns a vertical MenuRowLayout with one horizontal row per three items. If the stored
     * menu, its item list or this config is null, the layout comes back empty, but the scroll
     * listener has already been installed. The effects reach past the returned view: it replaces
     * the scroll listener on scrollView, restyles bgImg and imageViewMoreTop, and shows or hides
     * imageViewMoreBottom.
     */
    public MenuRowLayout getMenuLayout(final Context context, View.OnClickListener onClickListener,
                                       final ScrollView scrollView, String mEventId,
                                       ImageView bgImg, ImageView imageViewMoreBottom, ImageView imageViewMoreTop) {

        // Edge views whose visibility drives the bottom indicator. The listeners and runnables
        // below capture this list, so it is filled after they are created and only read when they
        // run.
        final ArrayList<View> mViews = new ArrayList<>();

        // Icon drawables keyed by name; the same map is handed to every
        // MenuItemImageView.setItemImageDrawable call below.
        final HashMap<String, Drawable> map = new HashMap<>();

        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);

        // instanciet drawable
        try {
            map.put("ic_attendees", context.getResources().getDrawable(R.drawable.ic_atendees));
            map.put("ic_chats", context.getResources().getDrawable(R.drawable.ic_chat));
            map.put("ic_twitter_feeds", context.getResources().getDrawable(R.drawable.ic_tweetfeed));
            map.put("ic_my_favourites", context.getResources().getDrawable(R.drawable.ic_favourites));
            map.put("ic_feeds", context.getResources().getDrawable(R.drawable.ic_feed));
            map.put("ic_floor_map", context.getResources().getDrawable(R.drawable.ic_floorplan));
            map.put("ic_my_profile", context.getResources().getDrawable(R.drawable.ic_profile));
            map.put("ic_speakers", context.getResources().getDrawable(R.drawable.ic_speakers));
            map.put("ic_sponsors", context.getResources().getDrawable(R.drawable.ic_sponsors));
            map.put("ic_login", context.getResources().getDrawable(R.drawable.ic_login));
            map.put("ic_logout", context.getResources().getDrawable(R.drawable.ic_logout));
            map.put("ic_my_schedule", context.getResources().getDrawable(R.drawable.ic_myagenda));
            map.put("ic_other", context.getResources().getDrawable(R.drawable.ic_info));
            map.put("ic_exhibitors", context.getResources().getDrawable(R.drawable.ic_exhibitors));
            map.put("ic_qr", context.getResources().getDrawable(R.drawable.ic_qr));
            map.put("ic_qa", context.getResources().getDrawable(R.drawable.ic_qa));
            map.put("ic_one_to_one", context.getResources().getDrawable(R.drawable.ic_onetwoone));
            map.put("ic_postsurvey", context.getResources().getDrawable(R.drawable.ic_postsurvey));
            map.put("ic_leads", context.getResources().getDrawable(R.drawable.ic_leads));
            map.put("ic_agenda", context.getResources().getDrawable(R.drawable.ic_schedule));
            map.put("ic_events", context.getResources().getDrawable(R.drawable.ic_events));
            map.put("ic_bus", context.getResources().getDrawable(R.drawable.ic_bus));
            map.put("ic_airplane", context.getResources().getDrawable(R.drawable.ic_departures));
            map.put("ic_building", context.getResources().getDrawable(R.drawable.ic_building));
            map.put("ic_weather", context.getResources().getDrawable(R.drawable.ic_weather));
            map.put("ic_faro", context.getResources().getDrawable(R.drawable.ic_faro));
            map.put("ic_web", context.getResources().getDrawable(R.drawable.ic_web));
            map.put("ic_running", context.getResources().getDrawable(R.drawable.ic_running));
        } catch (Resources.NotFoundException e) {
            // If one resource is missing, the puts after it are skipped, and the map keeps only
            // the icons loaded before the failure.
            e.printStackTrace();
        }


        // API levels above 23 use the view's own scroll callback, and older levels use the
        // view-tree observer. Both branches apply the same three-way rule to the first and last
        // tracked views.
        if (Build.VERSION.SDK_INT > 23) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    Rect bounds = new Rect();
                    scrollView.getHitRect(bounds);

                    // At least two tracked views are needed, so scrolling a single-item menu never
                    // changes the indicator.
                    if (mViews.size() > 1) {
                        int size_1 = mViews.size() - 1;
                        if (size_1 > 0) {
                            if (mViews.size() > 0) {


                                if (scrollView != null) {

                                    Rect visibleBounds = new Rect();
                                    scrollView.getHitRect(visibleBounds);

                                    boolean isTopVisible = mViews.get(0).getLocalVisibleRect(visibleBounds);
                                    boolean isBottomVisible = mViews.get(size_1).getLocalVisibleRect(visibleBounds);

                                    // Last view clipped means more content lies below, so a down
                                    // arrow tinted with the config tint colour is shown.
                                    if (!isBottomVisible) {
                                        imageViewMoreBottom.setVisibility(View.VISIBLE);
                                        final Drawable icArrowDown = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                        imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowDown,
                                                config.getTintColor()));

                                    } else if (isBottomVisible && !isTopVisible) {

                                        // Last view visible but first clipped means the user is at
                                        // the bottom, so an up arrow is shown. When both are
                                        // visible the indicator becomes INVISIBLE and keeps its
                                        // space.
                                        final Drawable icArrowUp = context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                        imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowUp,
                                                config.getTintColor()));
                                        imageViewMoreBottom.setVisibility(View.VISIBLE);
                                    } else {
                                        imageViewMoreBottom.setVisibility(View.INVISIBLE);
                                    }


                                }


                            }
                        }
                    }
                }
            });
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The size > 0 test followed by size_1 > 0 means this path also needs at least
                    // two tracked views.
                    if (mViews.size() > 0) {
                        int size_1 = mViews.size() - 1;
                        if (size_1 > 0) {
                            if (mViews.size() > 0) {

                                Rect bounds = new Rect();

                                if (scrollView != null) {
                                    scrollView.getHitRect(bounds);

                                    boolean isTopVisible = mViews.get(0).getLocalVisibleRect(bounds);
                                    boolean isBottomVisible = mViews.get(size_1).getLocalVisibleRect(bounds);

                                    // Same arrow rule as in the newer-API listener above.
                                    if (!isBottomVisible) {
                                        imageViewMoreBottom.setVisibility(View.VISIBLE);
                                        final Drawable icArrowDown = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                        imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowDown,
                                                config.getTintColor()));

                                    } else if (isBottomVisible && !isTopVisible) {

                                        final Drawable icArrowUp = context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                        imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowUp,
                                                config.getTintColor()));
                                        imageViewMoreBottom.setVisibility(View.VISIBLE);
                                    } else {
                                        imageViewMoreBottom.setVisibility(View.INVISIBLE);
                                    }


                                }


                            }
                        }
                    }
                }
            });
        }


        /*NUMBER_OF_CELLS*/
        int cellSpanColl = 3;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Cell widths below use raw pixels; for example, a 1080 px screen gives 360 px per regular
        // cell.
        int widthDevice = displayMetrics.widthPixels;

        int deviceHeight = (Utils.convertPxToDp(context, displayMetrics.heightPixels));
        int deviceWidth = (Utils.convertPxToDp(context, displayMetrics.widthPixels));

        int dpForCellHeight = Utils.convertPxToDp(context, 25);

        /*VIEWS*/
        MenuRowLayout mMainLayout;
        LinearLayout.LayoutParams params;

        /*ONCLICK LISTENER*/
        View.OnClickListener menuitem_onclick;
        menuitem_onclick = onClickListener;

        mMainLayout = new MenuRowLayout(context);

        mMainLayout.setMinimumWidth(widthDevice);

        ArrayList<Row> mMenuList = new ArrayList<>();

        ArrayList<Item> mMenus = new ArrayList<>();

        // The items come from the menu saved for mEventId, not from this object's itemList; only
        // config is taken from this instance.
        Menu menu = ORMMenu.getInstance(context).getMenu(mEventId);
        ArrayList<Item> mList;
        Row r;

        if (menu != null && menu.getItemList() != null && config != null) {

            mMenus.addAll(menu.getItemList());

            mList = new ArrayList<>();

            r = new Row("", mList);

            // Header item built from config. It is never added to a row; only its background value
            // feeds the header image step below.
            Item item = new Item(config.getBackgorundColor(), config.getHeaderImage(), "", "", "30",
                    "main", "", false, 100, config.getTintColor());

            final Drawable mMainTempImg = context.getResources().getDrawable(R.drawable.ic_main);
            // Example for the header height: a 1080 px screen and a 600 by 300 ic_main give 1080 *
            // 300 / 600 = 540 px. The division is integer division, so any remainder is dropped.
            final int mainImageWidth = mMainTempImg.getIntrinsicWidth();
            final int mainImageHeight = mMainTempImg.getIntrinsicHeight();
            // header height keeps the aspect ratio of ic_main at full screen width
            int inisdeHeight = (widthDevice * mainImageHeight / mainImageWidth);


            final int spanCount = 3;


            // This height is reused for the top image view and for every row and cell below.
            final RelativeLayout.LayoutParams stnd_prms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    inisdeHeight
            );

            imageViewMoreTop.setLayoutParams(stnd_prms);

            // The empty test reads the stored menu's config, while the colour that gets parsed
            // comes from this instance's config. Color.parseColor throws IllegalArgumentException
            // on text it cannot parse.
            if (!menu.getConfig().getBackgorundColor().equals("")) {
                imageViewMoreTop.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));
            }

            if (!item.getBackgorundColor().equals("")) {
                // A non-empty background value is loaded with Glide as an image, centre-cropped
                // into the top view. Otherwise the view gets 0x000000, which as an ARGB int has
                // alpha 0 and is fully transparent, not black.
                Glide.with(context)
                        .load(item.getBackgorundColor())
                        .centerCrop()
                        .into(imageViewMoreTop);
            } else {
                imageViewMoreTop.setBackgroundColor(0x000000);
            }


            // Starting at 3 makes the first item hit index % 3 == 0 and open a row. Trace for
            // items A, B, C, D: index 3 opens row 1 with A, indexes 4 and 5 append B and C, and
            // index 6 opens row 2 with D.
            int index = 3;

            for (Item i : mMenus) {

                if ((index % spanCount) == 0) {

                    mList = new ArrayList<>();
                    r = new Row("", mList);

                    mList.add(i);
                    mMenuList.add(r);
                } else {
                    if ((index % spanCount) != 0) {
                        mList.add(i);
                    }
                }

                index++;
            }

            mMainLayout.setOrientation(LinearLayout.VERTICAL);

            mMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));


            // The config background colour paints the main layout and the scroll view and is also
            // set as the tint of bgImg.
            if (getConfig().getBackgorundColor() != null && !getConfig().getBackgorundColor().equals("")) {

                mMainLayout.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));
                scrollView.setBackgroundColor(Color.parseColor(getConfig().getBackgorundColor()));
                bgImg.setColorFilter(Color.parseColor(getConfig().getBackgorundColor()));

            }

            if (getConfig().getBackgroundImage() != null && !getConfig
                    ().getBackgroundImage().equals("")) {

                // A background image, when set, is loaded into bgImg with Picasso and overrides
                // the colour step above. Both layouts turn transparent, and the bgImg tint is
                // replaced by a transparent colour.
                Picasso.with(context).load(getConfig()
                        .getBackgroundImage()).into(bgImg);
                mMainLayout.setBackgroundColor(0x000000);
                scrollView.setBackgroundColor(0x000000);
                bgImg.setColorFilter(0x000000);

            }


            // This counter is not reset per row, so only the very first item counts as column 0.
            // That item's start_context becomes mViews[0]; every later item adds its end_context,
            // so the last entry is the last item's end_context.
            int cloumn_count = 0;

            for (Row mCurrRow : mMenuList) {

                // Each row is as tall as the header. Children get fixed pixel widths and no
                // weights, so weightSum 100 does not size them.
                MenuRowLayout rowLayout = new MenuRowLayout(context);

                RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        inisdeHeight);

                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                rowLayout.setLayoutParams(layParam);
                rowLayout.setWeightSum(100);
                rowLayout.setBackgroundColor(0x000000);

                for (Item menuItem : mCurrRow.getItemlist(true)) {
                    /*CHANGE VIEW ACCORDING TO DEVICE WIDTH*/

                    // inflate views
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent, so the layout params are set explicitly further
                    // down.
                    View view = inflater.inflate(
                            R.layout.item_menu_view, null);


                    final MenuItemImageView mMainImage = (MenuItemImageView) view.findViewById(R.id
                            .menu_btn);
                    TextView mainText = (TextView) view.findViewById(R.id.menu_txt);

                    View mainContext = view.findViewById(R.id.start_context);
                    View mainEndContext = view.findViewById(R.id.end_context);


                    final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

                    // The title colour tints the progress bar only when it is present.
                    if (menuItem.getTitleColor() != null && !menuItem.getTitleColor().equals("")) {
                        progressBar.getIndeterminateDrawable()
                                .setColorFilter(Color.parseColor(menuItem.getTitleColor()), PorterDuff
                                        .Mode.SRC_IN);
                    }

                    // Only the first item overall takes this branch, as the counter is never
                    // reset.
                    if (cloumn_count == 0) {
                        mViews.add(mainContext);
                    } else {
                        mViews.add(mainEndContext);
                    }


                    cloumn_count = cloumn_count + 1;

                    int itemWidth;

                    // A main item becomes a full-width cell whose height is recomputed from
                    // ic_main with the same formula as the header. Its text is hidden, and its
                    // background value is loaded with Picasso as an image.
                    if (menuItem.getAction().equals("main")) {
                        itemWidth = displayMetrics.widthPixels;
                        final Drawable mainItemImg = context.getResources().getDrawable(R.drawable.ic_main);
                        final int mainItemWidth = mainItemImg.getIntrinsicWidth();
                        final int mainItemHeight = mainItemImg.getIntrinsicHeight();
                        inisdeHeight = (widthDevice * mainItemHeight / mainItemWidth);

                        final RelativeLayout.LayoutParams mainItemPrms = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                inisdeHeight
                        );

                        mMainImage.setLayoutParams(mainItemPrms);
                        mainText.setVisibility(View.GONE);

                        if (!menuItem.getBackgorundColor().equals("")) {
                            Picasso.with(context)
                                    .load(menuItem.getBackgorundColor())
                                    .into(mMainImage);
                        } else {
                            mMainImage.setBackgroundColor(0x000000);
                        }

                    } else {
                        // Regular cells take a third of the screen width, for example 1080 / 3 =
                        // 360 px, before the 3 px margins on each side.
                        itemWidth = (widthDevice / cellSpanColl);
                    }

                    /*BUILD VIEW PARAMS*/
                    params = new LinearLayout.LayoutParams(
                            itemWidth,
                            inisdeHeight);

                    // Margins are raw pixels, not dp, so the gap looks different on screens of
                    // different density.
                    params.setMargins(3, 3, 3, 3);

                    view.setLayoutParams(params);


                    /*SET ICON*/
                    if (!menuItem.getIcon().equals("")) {
                        // A non-empty icon value is loaded into the item image with Picasso.
                        Picasso.with(context).load(menuItem.getIcon()).into(mMainImage);
                    }
                    /*SET TEXT*/
                    if (menuItem.getTitleColor() != null && !menuItem.getTitleColor().equals("")) {
                        // Colour text that cannot be parsed makes Color.parseColor throw. An
                        // absent colour leaves the label transparent (0x000000, alpha 0).
                        mainText.setTextColor(Color.parseColor(menuItem.getTitleColor()));
                    } else {
                        mainText.setTextColor(0x000000);
                    }
                    // The label comes from Translation keyed by the action, with the item title
                    // passed along.
                    mainText.setText(Translation.getMenuString(menuItem.getAction(), context
                            , menuItem.getTitle()));

                    //SET CALL ACTION
                    mMainImage.setTag(R.id.tag_private, menuItem.isPrivate());
                    // Every item image shares this one listener. The view id set below, together
                    // with the tag_private and tag_web tags, is what distinguishes the clicked
                    // item.
                    mMainImage.setOnClickListener(menuitem_onclick);

                    // The none action clears the background and sets no id. The chain maps each
                    // action to a fixed view id, and floor_map and floor_plan share btn_menu_maps.
                    // Actions that open web content also store getObject() under tag_web. An
                    // action that matches nothing keeps the id from the inflated layout.
                    if (menuItem.getAction().equals("none")) {
                        mMainImage.setBackground(null);
                    } else if (menuItem.getAction().equals("attendees")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_attendees);

                    } else if (menuItem.getAction().equals("speakers")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_ponents);

                    } else if (menuItem.getAction().equals("sponsors")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_sponsors);

                    } else if (menuItem.getAction().equals("qr")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_qr);

                    } else if (menuItem.getAction().equals("agenda")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_schedule);

                    } else if (menuItem.getAction().equals("my_profile")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_myprofile);

                    } else if (menuItem.getAction().equals("my_schedule")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_myschedule);

                    } else if (menuItem.getAction().equals("events")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_events);

                    } else if (menuItem.getAction().equals("tabs")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_tabs);
                        // Tabs items show their raw title instead of the translated label set
                        // above.
                        mainText.setText(menuItem.getTitle());
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());

                    } else if (menuItem.getAction().equals("my_favourites")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_myfavorites);

                    } else if (menuItem.getAction().equals("floor_map")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_maps);

                    } else if (menuItem.getAction().equals("floor_plan")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_maps);

                    } else if (menuItem.getAction().equals("feeds")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_feed);

                    } else if (menuItem.getAction().equals("exhibitors")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_exhibitors);

                    } else if (menuItem.getAction().equals("embed_web")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_web);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());

                    } else if (menuItem.getAction().equals("web")) {
                        // external web item titled "Q&A" is routed to the Q&A button
                        if (menuItem.getTitle().equals("Q&A")) {
                            mMainImage.setId(R.id.btn_menu_qa);
                        } else {
                            mMainImage.setId(R.id.btn_menu_extweb);
                        }

                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());
                    } else if (menuItem.getAction().equals("qa")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_qa);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());
                    } else if (menuItem.getAction().equals("121")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_onetwoone);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());
                    } else if (menuItem.getAction().equals("post_survey")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_postsurvey);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());

                    }
                    // Leads, chats and the twitter_feeds/login pair are tested in separate if
                    // statements after the main chain. Each test matches only its own action
                    // string, so at most one branch runs for any item.
                    if (menuItem.getAction().equals("leads")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_leads);
                    }

                    if (menuItem.getAction().equals("chats")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);

                        // show the unread-chat icon to attendees with unread chats

                        final User user = ORMUser.getInstance(context).getUser();

                        // Boolean.TRUE.equals turns a null result from isUserAttendee into false.
                        Boolean isUserAttendee = false;
                        if (user != null) {
                            isUserAttendee = Boolean.TRUE.equals(ORMAttendee.getInstance(context).isUserAttendee(user.getId(), mEventId));
                        }

                        // The new-chat icon, tinted with the title colour, replaces the image only
                        // when the event has an unread chat and the current user is one of its
                        // attendees.
                        if (ORMChat.getInstance(context).isAnyChatNotRead(mEventId) && isUserAttendee) {
                            mMainImage.setImageDrawable(Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_chat_new), menuItem.getTitleColor()));
                        }

                        mMainImage.setId(R.id.btn_menu_chat);

                    }

                    if (menuItem.getAction().equals("twitter_feeds")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setId(R.id.btn_menu_twitter);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());
                    } else if (menuItem.getAction().equals("login")) {
                        mMainImage.setItemImageDrawable(context, menuItem, map, progressBar);
                        mMainImage.setTag(R.id.tag_web, menuItem.getObject());
                        mMainImage.setId(R.id.btn_menu_login);
                        //Login and Logout menu item should be different based on status
                        if (new DatabaseHandler(context).getUser() != null) {
                            // A stored user turns this item into logout by replacing its text and
                            // icon; the view id stays btn_menu_login.
                            mainText.setText(context.getResources().getString(R.string.ACTION_LOGOUT));
                            mMainImage.setImageDrawable(Styles.getInstance().getDrawableSetColor(context.getResources().getDrawable(R.drawable.ic_logout), menuItem.getTitleColor()));
                        }

                    }
                    // Transparent background, so the row and scroll view colours show through the
                    // cell.
                    view.setBackgroundColor(0x000000);

                    /*ADD TO ROW*/
                    rowLayout.addView(view);

                    // Posted once per item, so each run happens later and sees whatever mViews
                    // holds at that moment. It applies the same arrow rule, so the indicator is
                    // correct before any scroll. With a single item, both checks look at the same
                    // view.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {

                            int size_1 = mViews.size() - 1;
                            boolean isTopVisible = false;
                            boolean isBottomVisible = false;

                            isBottomVisible = isViewVisible(mViews.get(size_1), scrollView);
                            isTopVisible = isViewVisible(mViews.get(0), scrollView);

                            Rect bounds = new Rect();
                            scrollView.getHitRect(bounds);

                            if (!isBottomVisible) {
                                imageViewMoreBottom.setVisibility(View.VISIBLE);
                                final Drawable icArrowDown = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
                                imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowDown,
                                        config.getTintColor()));

                            } else if (isBottomVisible && !isTopVisible) {

                                final Drawable icArrowUp = context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
                                imageViewMoreBottom.setImageDrawable(Styles.getInstance().getDrawableSetColor(icArrowUp,
                                        config.getTintColor()));
                                imageViewMoreBottom.setVisibility(View.VISIBLE);
                            } else {
                                imageViewMoreBottom.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                }
                // The row is attached only after all of its cells have been added.
                mMainLayout.addView(rowLayout);
            }
        } else {
            // Only this log line marks the null case; the caller still receives the empty layout.
            System.out.println("-- -- MENU NULL");
        }

        return mMainLayout;
    }
}
