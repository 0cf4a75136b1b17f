/*
 * Hosts the main screen: a four-page ViewPager of home, mobile, category and favourite fragments
 * kept in step with a bottom bar, a toolbar that toggles a sliding side menu, and ad display.
 * onCreate binds the views, builds the side menu, sets its theme label and hides the disable-ads
 * row for vip users, then wires each menu row to NavMenuUtil or the theme dialog. The pager and
 * the bottom bar drive each other. Back presses read stored flags to either exit or show a rating
 * dialog first.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.ads.PopupAdsListener;
import com.teltevo.anime.wallpaper.ui.adapter.MainPagerAdapter;
import com.teltevo.anime.wallpaper.ui.dialog.ThemeDialog;
import com.teltevo.anime.wallpaper.ui.fragment.CategoryFragment;
import com.teltevo.anime.wallpaper.ui.fragment.FavouriteFragment;
import com.teltevo.anime.wallpaper.ui.fragment.HomeFragment;
import com.teltevo.anime.wallpaper.ui.fragment.MobileFragment;
import com.teltevo.anime.wallpaper.ui.helper.rating.FiveStarsDialog;
import com.teltevo.anime.wallpaper.ui.helper.rating.NegativeReviewListener;
import com.teltevo.anime.wallpaper.ui.helper.rating.NeverRateAppListener;
import com.teltevo.anime.wallpaper.ui.helper.rating.NotNowListener;
import com.teltevo.anime.wallpaper.ui.helper.rating.ReviewListener;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.teltevo.anime.wallpaper.util.NavMenuUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragListener;

import java.util.ArrayList;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class MainActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bottomBar)
    SmoothBottomBar mBottomBar;
    private SlidingRootNav slidingRootNav;
    /**
     * Set to this activity in onCreate; click handlers and dialogs use it as their Context.
     */
    private Context mContext;

    @OnClick(R.id.btn_premium)
    public void onBtnPremiumClick() {
        // Same action as the disable-ads row in the side menu.
        NavMenuUtil.getInstance(mContext).disableAds(mContext);
    }

    @OnClick(R.id.btn_facebook)
    public void onBtnFacebookClick() {
        NavMenuUtil.getInstance(mContext).likeOnFacebook();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must follow setContentView because it finds its views in the content layout, and
        // mToolbar is used right after.
        ButterKnife.bind(this);
        mContext = this;

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // inject wraps the content in the sliding menu built from R.layout.navigation_bar, and the
        // menu rows looked up below by id come from that layout.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.navigation_bar)
                .addDragListener(new DragListener() {
                    @Override
                    public void onDrag(float progress) {
                    }
                })
                .inject();

        LinearLayout menuActionShare = findViewById(R.id.menu_action_share);
        LinearLayout menuActionRate = findViewById(R.id.menu_action_rate);
        LinearLayout menuActionFb = findViewById(R.id.menu_action_fb);
        LinearLayout menuActionAbout = findViewById(R.id.menu_action_about);
        LinearLayout menuActionPrivacy = findViewById(R.id.menu_action_privacy);
        LinearLayout menuActionDisableAds = findViewById(R.id.menu_action_disable_ads);
        LinearLayout menuActionTheme = findViewById(R.id.menu_action_theme);
        final TextView tvTheme = findViewById(R.id.text_theme);

        // The label follows the same dark_theme flag that BaseActivity read to pick the style, so
        // the text and the theme agree.
        if (SharedPreferenceUtil.getInstance().getBoolean("dark_theme")) {
            tvTheme.setText(getString(R.string.menu_dark_mode));
        } else {
            tvTheme.setText(getString(R.string.menu_light_mode));
        }

        // Users with the vip flag get no disable-ads row.
        if (SharedPreferenceUtil.getInstance().getBoolean("vip")) {
            menuActionDisableAds.setVisibility(View.GONE);
        }

        menuActionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).share();
            }
        });

        menuActionRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).rate();
            }
        });

        menuActionFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).likeOnFacebook();
            }
        });

        menuActionAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).about(MainActivity.this);
            }
        });

        menuActionPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).privacyPolicy();
            }
        });

        menuActionDisableAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavMenuUtil.getInstance(mContext).disableAds(mContext);
            }
        });

        menuActionTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The side menu is closed first, so the dialog does not appear over an open menu.
                if (slidingRootNav.isMenuOpened()) {
                    slidingRootNav.closeMenu();
                }
                new ThemeDialog(new ThemeDialog.Listener() {
                    @Override
                    public void OnDisplayMode(int mode) {
                        // Any mode other than DARK_MODE is treated as light.
                        if (mode == ThemeDialog.DARK_MODE) {
                            SharedPreferenceUtil.getInstance().putBoolean("dark_theme", true);
                            tvTheme.setText(getString(R.string.menu_dark_mode));
                        } else {
                            SharedPreferenceUtil.getInstance().putBoolean("dark_theme", false);
                            tvTheme.setText(getString(R.string.menu_light_mode));
                        }
                        // recreate restarts the activity, so BaseActivity.onCreate runs again and
                        // applies the newly stored style; onCreate also rebuilds the label from
                        // the same flag.
                        recreate();
                    }
                }).show(getSupportFragmentManager(), "theme");
            }
        });

        ArrayList<Fragment> pagerList = new ArrayList<>();
        // The list order fixes the page positions 0 to 3, and the bottom bar items are matched to
        // these positions by index in both listeners.
        pagerList.add(new HomeFragment());
        pagerList.add(new MobileFragment());
        pagerList.add(new CategoryFragment());
        pagerList.add(new FavouriteFragment());

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), pagerList);
        mPager.setAdapter(adapter);
        // A limit of 4 covers more than the three other pages any page can have, so all four
        // fragments stay created while switching tabs.
        mPager.setOffscreenPageLimit(4);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This moves the bar to match a swipe. A bar tap calls setCurrentItem, which also
                // lands here when the page changes, so a popup ad is requested on every page
                // change either way.
                mBottomBar.setActiveItem(position);
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnLoadFailed() {

                    }

                    @Override
                    public void OnClose() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelect(int pos) {
                mPager.setCurrentItem(pos);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume; unlike CategoryPhotoListActivity, no popup is
        // requested here.
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
    }

    @Override
    public void onBackPressed() {
        // Once a rating callback has stored never_show_rate_app, back exits at once.
        if (SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app")) {
            finish();
        } else if (SharedPreferenceUtil.getInstance().getBoolean("first_time")) {
            // Only the review and not-now callbacks finish the activity. The negative-review and
            // never-rate callbacks just store never_show_rate_app, so the activity stays open and
            // the next back press exits directly.
            new FiveStarsDialog(mContext, "feedback@mail.example")
                    .setRateText(getResources().getString(R.string.rate_dialog_content))
                    .setTitle(getResources().getString(R.string.rate_dialog_title))
                    .setForceMode(true)
                    .setStarColor(Color.parseColor("#FFD600"))
                    .setReviewListener(new ReviewListener() {
                        @Override
                        public void onReview(int rating) {
                            LogUtil.i(TAG, "onReview");
                            // never_show_rate_app is stored before finish, so later back presses
                            // skip the dialog.
                            SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                            finish();
                        }
                    })
                    .setNegativeReviewListener(new NegativeReviewListener() {
                        @Override
                        public void onNegativeReview(int rating) {
                            LogUtil.i(TAG, "onNegativeReview");
                            SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                        }
                    }).setNeverRateAppListener(new NeverRateAppListener() {
                @Override
                public void OnNeverRateApp() {
                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                    LogUtil.i(TAG, "setNeverRateAppListener");
                }
            }).setNotNowListener(new NotNowListener() {
                @Override
                public void OnNotNowReview() {
                    finish();
                }
            })
                    .setUpperBound(4)
                    .showAfter(0);
        } else {
            // The very first back press only records first_time and exits. Every later press,
            // while never_show_rate_app is unset, shows the dialog instead.
            SharedPreferenceUtil.getInstance().putBoolean("first_time", true);
            finish();
        }
    }
}
