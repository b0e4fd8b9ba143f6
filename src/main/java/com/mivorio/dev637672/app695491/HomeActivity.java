/*
 * Configures the launcher dashboard with no home button and a content-ad check that is always
 * false, because the network it names is "none".
 */
package com.mivorio.dev637672.app695491;

/**
 * The launcher: the dashboard of the app's sections, with no home button.
 */
public class HomeActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideHomeButton() {
        return true;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return new MivorioActivity.FeatureChecker().check(this, "none");
    }
}
