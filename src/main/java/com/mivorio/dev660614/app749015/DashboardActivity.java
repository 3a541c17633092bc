/*
 * Base screen that either hides the action bar or finds its own position in the activity list from
 * getActivityClasses, then loads and refreshes ad banners. Subclasses decide both steps through
 * shouldHideActionBar and shouldShowContentAd. The options menu adds an always-visible share
 * action to the inflated dashboard menu. A selected item goes to the share intent first, then to
 * ActivityMenuHelper, then to the superclass. onDestroy drops the drawables held by the background
 * image view.
 */
package com.mivorio.dev660614.app749015;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
    private ImageView backgroundImage;

    /**
     * Stays -1 until onCreate finds a match. The lookup runs only while it is still -1 and the
     * action bar is not hidden, so a hidden-bar screen keeps -1.
     */
    int activityIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else if (activityIndex == -1) {
            String[] activityClasses = getActivityClasses();
            String className = getClass().getName();
            // List entries are relative to the package, so the prefix plus a dot is prepended. For
            // example, with package "a.b" and entry "Home", the entry matches class "a.b.Home".
            String packageName = getPackageName() + ".";

            // Position of this activity in the configured activity list, or -1
            activityIndex = -1;
            for (int i = 0, n = activityClasses.length; i < n; i++) {
                if (className.equals(packageName + activityClasses[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }
        // The content banner is requested only when the subclass asks for it, but update() runs on
        // every creation.
        if (shouldShowContentAd())
            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        AdBannerLoader.update();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);

        // The share entry is added in code after inflation, and its id R.id.share is what
        // onOptionsItemSelected matches on.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            // Both the foreground and background drawables are cleared before the reference is
            // dropped, so the view no longer holds them.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(ShareIntentHelper.createShareIntent(this));
                handled = true;
                break;
            default:
                // Items other than share get two fallbacks in order: the shared menu helper, then
                // the framework default if the helper does not consume the item.
                handled = ActivityMenuHelper.handleMenuItem(this, item);
                if (!handled)
                    handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
