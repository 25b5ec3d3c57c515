/*
 * Connects the rows of a navigation view to one OnHandleInput callback, reporting each tap as one
 * of the string tag constants. getInstance returns a single shared instance that keeps the
 * looked-up views and the listener. init must be called with the inflated view before any tap or
 * highlightTag call, because both use fields that only init sets. highlightTag first forwards the
 * tag to the listener, then sets row backgrounds to transparent and reapplies the rows' icon
 * drawables. The change-company row and its separator are shown only when the stored profile
 * reports an admin.
 */
package com.solmelor.order.viewMod;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;

public class NavigationHandler {

    /**
     * Row icons; highlightTag reapplies their drawables.
     */
    private ImageView booking_img, site_img, company_img, block_time_img, setting_img;

    private TextView booking_text, site_text, company_text, block_time_text, setting_text;

    /**
     * Clickable rows; each one's click is routed through highlightTag.
     */
    private LinearLayout booking_diary, change_site, change_company, block_time_layout, setting_company, log_out;

    /**
     * Separator shown or hidden together with the change_company row.
     */
    private View change_company_sep;

    /**
     * Tags sent to onClickItem and used as switch cases in highlightTag. They must stay distinct,
     * because duplicate constant case labels do not compile.
     */
    public static final String BOOKING_DIARY = "booking";

    public static final String CHANGE_SETTINGS = "settings_company";
    public static final String CHANGE_SITE = "change_site";
    public static final String CHANGE_COMPANY = "change_company";

    public static final String BLOCK_TIME_SLOT = "block_time_layout";

    /**
     * Logout has no icon or background handling in highlightTag.
     */
    public static final String LOGOUT="logout";


    public interface OnHandleInput {
        void onClickItem(String tag);
    }

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static NavigationHandler instance = null;
    private View inflatedView = null;
    private OnHandleInput listener = null;

    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private NavigationHandler() {
    }

    public static NavigationHandler getInstance() {
        if (instance == null) {
            instance = new NavigationHandler();
        }
        return instance;
    }


    /**
     * Each call rebinds the shared instance to a new view and listener. Any id missing from the
     * view leaves a null field, and the setOnClickListener below then throws.
     */
    public void init(View view, OnHandleInput listener) {
        this.inflatedView = view;
        booking_diary = inflatedView.findViewById(R.id.booking_diary);
        booking_img = inflatedView.findViewById(R.id.booking_img);
        booking_text = inflatedView.findViewById(R.id.booking_text);

        change_site = inflatedView.findViewById(R.id.change_site);
        site_img = inflatedView.findViewById(R.id.site_img);
        site_text = inflatedView.findViewById(R.id.site_text);

        change_company = inflatedView.findViewById(R.id.change_company);
        company_img = inflatedView.findViewById(R.id.company_img);
        company_text = inflatedView.findViewById(R.id.company_text);

        setting_company = inflatedView.findViewById(R.id.setting_company);
        setting_img = inflatedView.findViewById(R.id.setting_img);
        setting_text = inflatedView.findViewById(R.id.setting_text);
        
        block_time_layout = inflatedView.findViewById(R.id.block_time_layout);
        block_time_img = inflatedView.findViewById(R.id.block_time_img);
        block_time_text = inflatedView.findViewById(R.id.block_time_text);
        
        log_out=inflatedView.findViewById(R.id.log_out);

        change_company_sep=inflatedView.findViewById(R.id.change_company_sep);

        // Clicks go through highlightTag rather than straight to the listener, so the background
        // and icon updates run as well.
        booking_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(BOOKING_DIARY);
            }
        });
        change_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_SITE);
            }
        });

        change_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_COMPANY);
            }
        });

        block_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(BLOCK_TIME_SLOT);
            }
        });

        setting_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_SETTINGS);
            }
        });

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(LOGOUT);
            }
        });

        // The admin flag is read only here, so a later change in profile shows up only after init
        // runs again.
        if(ProfilePrefInfo.Current.IsAdmin()){
            change_company.setVisibility(View.VISIBLE);
            change_company_sep.setVisibility(View.VISIBLE);
        }else{
            change_company.setVisibility(View.GONE);
            change_company_sep.setVisibility(View.GONE);
        }
        // The listener is stored only here; calling highlightTag before init throws on the null
        // listener.
        handleViewInput(listener);
    }

    private void handleViewInput(OnHandleInput listener) {
        this.listener = listener;
    }

    /**
     * A tag that matches no case does nothing, and the listener is not called. A null tag makes
     * the String switch throw. In every case the listener is notified before any view is changed.
     */
    public void highlightTag(String tag) {
        switch (tag){
            case BOOKING_DIARY:
                listener.onClickItem(BOOKING_DIARY);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                // A transparent colour clears the row's background.
                change_site.setBackgroundColor(Color.TRANSPARENT);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);

                break;
            case CHANGE_SITE:
                listener.onClickItem(CHANGE_SITE);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Clears the site and booking row backgrounds and reapplies the icons, but leaves the
            // company row's background untouched.
            case CHANGE_COMPANY:
                listener.onClickItem(CHANGE_COMPANY);
                change_site.setBackgroundColor(Color.TRANSPARENT);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);

                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Also clears its own row and the settings row, unlike the first three cases. Note
            // that the site row's icon is reset but its background is not.
            case BLOCK_TIME_SLOT:
                listener.onClickItem(BLOCK_TIME_SLOT);
                block_time_layout.setBackgroundColor(Color.TRANSPARENT);
                block_time_img.setBackgroundResource(R.drawable.block_time);
                setting_company.setBackgroundColor(Color.TRANSPARENT);
                setting_img.setBackgroundResource(R.drawable.setting);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Clears the settings, booking and company row backgrounds; the block-time row is left
            // as it is.
            case CHANGE_SETTINGS:
                listener.onClickItem(CHANGE_SETTINGS);
                setting_company.setBackgroundColor(Color.TRANSPARENT);
                setting_img.setBackgroundResource(R.drawable.setting);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);

                break;

            case LOGOUT:
                // Only notifies the listener; no views change.
                listener.onClickItem(LOGOUT);
                break;
        }

    }
}
