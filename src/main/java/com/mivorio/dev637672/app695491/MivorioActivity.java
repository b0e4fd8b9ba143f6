/*
 * Gives the gallery screens a common start-up. onCreate sets the subclass's theme before
 * super.onCreate and then calls inflateLayout. initActivity is not called here; it fills the
 * action bar from the title and back hooks when a subclass calls it. Menu items go first to
 * OptionsMenuHandler and fall through to the framework when it declines them. Subclasses supply
 * the title, layout, section class names and ad switch.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery screens: it applies the screen's theme and layout, sets up the action bar
 * and leaves the screen on Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, or the window would be built with the
        // manifest theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        inflateLayout();
    }

    /**
     * Sets the action bar's title and, when the screen allows going back, its Up arrow.
     */
    protected void initActivity() {
        ActionBar actionBar = getSupportActionBar();
        // When there is no support action bar, or the toolbar is switched off, the bar is left
        // untouched.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen through the handler; every other item goes to the superclass.
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Loads the screen's ads again; the screens then show their own containers.
     */
    public void reloadAds() {
        // This only calls AdHelper.initialize; containers change visibility when a screen next
        // calls AdHelper.
        AdHelper.initialize();
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * By default the type falls back to the screen name, which falls back to the title, so
     * overriding getActivityTitle changes all three.
     */
    protected String getActivityType() {
        return getScreenName();
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract boolean isAdsEnabled();

    /**
     * Tells whether a screen shows ads: it does when it names an ad network, and "none" names none.
     */
    static final class FeatureChecker {
        boolean check(Context context, String adNetwork) {
            // The constant comes first, so a null network counts as one that shows ads.
            return !"none".equals(adNetwork);
        }
    }
}
