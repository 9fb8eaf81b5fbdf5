/*
 * Common base for the app's screens. onCreate applies the theme from the manifest before
 * super.onCreate, lets the subclass build its layout and title, and sets up the action bar. It may
 * also reload ads and try an interstitial. The options menu holds one item per name from
 * getClassNames, labelled from the manifest. Tapping an item starts that screen through Navigator,
 * so the interstitial decides when the start happens.
 */
package com.mivorio.dev660614.app666141;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: theme, layout, title, action bar, ads, and an options menu that opens the
 * screens named by getClassNames.
 */
public abstract class MivorioActivity extends FragmentActivity {
    /**
     * Group id that separates the screen-list items from items a subclass adds, so
     * onOptionsItemSelected can recognise them.
     */
    private static final int CLASS_MENU_GROUP = 100;

    protected abstract void setupContentView();

    protected abstract String getActivityTitle();

    protected abstract boolean checkPromo();

    public abstract String[] getClassNames();

    protected boolean isAdsDisabled() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    public int getThemeResId() {
        return ThemeResolver.getThemeId(this);
    }

    public void initAds() {
        AdHelper.reload();
    }

    protected void setActivityTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before any view is inflated, or the
        // layout would not use it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(isTitleVisible());
        actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());

        if (!isAdsDisabled()) {
            initAds();
        }
        // A promo screen tries the interstitial at once and passes no follow-up action.
        if (checkPromo()) {
            AdHelper.interstitial.showAdThen(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getClassNames();
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            // Starts as the raw class name and is replaced by the activity's manifest label when
            // that class is declared.
            CharSequence label = classNames[i];
            try {
                label = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0)
                        .loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // Keeps the class name as the label.
            }
            // The item id and order are the array index, which onOptionsItemSelected uses to look
            // the class name up again. getClassNames must therefore return the same order on both
            // calls.
            menu.add(CLASS_MENU_GROUP, i, i, label);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the action bar's up arrow, which onCreate enables only for detail screens;
        // pressing it finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getGroupId() == CLASS_MENU_GROUP) {
            Navigator.startActivity(this, new Intent().setClassName(this, getClassNames()[item.getItemId()]));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsHelper {
        public boolean check(Activity activity, String placement) {
            // Any placement other than the string none passes, and so does null.
            return !"none".equals(placement);
        }
    }
}
