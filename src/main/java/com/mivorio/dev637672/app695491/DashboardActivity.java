/*
 * A base activity for dashboard screens. On create it either turns off the action bar's up button
 * or records which entry of getActivityNames matches its own class, then may show a content ad and
 * initializes AdHelper. Its options menu adds an always-shown share action that launches the
 * FeatureFlags share intent. Other items go to OptionsMenuHandler first and reach the superclass
 * only if unhandled.
 */
package com.mivorio.dev637672.app695491;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	private ImageView backgroundImage;
	/**
	 * Position of this class in getActivityNames(), or -1 when no entry matches; onCreate searches
	 * only while it is still -1.
	 */
	int selectedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(shouldHideHomeButton()) {
			ActionBar actionBar = getSupportActionBar();
			if(actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		} else if(selectedIndex == -1) {
			String[] activityNames = getActivityNames();
			String className = this.getClass().getName();
			// Entries are relative to the package: with package "a.b", entry "Home" matches only a
			// class named "a.b.Home".
			String prefix = getPackageName() + ".";
			for(int i = 0; i < activityNames.length; i++) {
				if(className.equals(prefix + activityNames[i])) {
					selectedIndex = i;
					break;
				}
			}
		}

        if(shouldShowContentAd()) {
            AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
        }

        AdHelper.initialize();
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
        super.onPause();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if(inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if(item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share) {
            Intent intent = FeatureFlags.createShareIntent(this);
            startActivity(intent);
            return true;
        } else {
            // False means OptionsMenuHandler did not take the item, so the superclass gets a
            // chance.
            boolean retValue = OptionsMenuHandler.handleItemSelected(this, item);
            if(!retValue) {
                retValue = super.onOptionsItemSelected(item);
            }
            return retValue;
        }
	}
    protected abstract boolean shouldHideHomeButton();
    protected abstract boolean shouldShowContentAd();
}
