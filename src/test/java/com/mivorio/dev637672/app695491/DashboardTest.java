/*
 * Tests the dashboard from the real launch intent. It checks the section grid and that a tap opens
 * the gallery index, that the share item builds a chooser with the app name and store link, and
 * how ColumnGridLayoutManager picks a column count on tablet and phone settings. follow turns the
 * intent last started into a running activity, and PhotoIndexTest uses it too.
 */
package com.mivorio.dev637672.app695491;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric records started intents instead of launching them; this takes one off the
        // shadow's list, so later calls will not see it again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The intent is passed to buildActivity, so the new activity's getIntent returns it with
        // its extras.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void launcherShowsTheSectionsAndATapOpensOne() throws Exception {
        Activity home = AppStart.startApp();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler);
        // A single cell means the class-name array has one entry.
        assertEquals(1, grid.getChildCount());
        TextView cell = (TextView) grid.getChildAt(0);
        // The text comes from the section activity's manifest label.
        assertEquals("Gallery", cell.getText().toString());

        cell.performClick();
        Gallery111807 index = follow(home, Gallery111807.class);
        assertEquals("Gallery", index.getSupportActionBar().getTitle());
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() throws Exception {
        Activity home = AppStart.startApp();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the app name, a space, then the store URL built from the package
        // name.
        assertEquals("Photo Gallery https://play.google.com/store/apps/details?id=com.mivorio.dev637672.app695491",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tabletScalesColumnsToThePhoneWidthAndPhoneKeepsTheStartCount() {
        // The qualifiers describe a tablet with a smallest width of 800dp at one pixel per dp, so
        // 1280dp is 1280 pixels.
        RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-mdpi");
        // Target column width 1280 / 2 = 640: a view of 1920 fits three such columns.
        assertEquals(3, spanCountForViewWidth(1920));
        // 1280 divided by the 640 column target gives 2, the starting count.
        assertEquals(2, spanCountForViewWidth(1280));

        // A phone, below the 600dp tablet line, keeps the count of 2 whatever the view's width.
        RuntimeEnvironment.setQualifiers("sw360dp-w360dp-h640dp-mdpi");
        assertEquals(2, spanCountForViewWidth(1920));
    }

    private static int spanCountForViewWidth(int width) {
        Context context = RuntimeEnvironment.getApplication();
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        RecyclerView view = new RecyclerView(context);
        // Laying the view out gives it a width without a window; the height does not matter here.
        view.layout(0, 0, width, 100);
        manager.onAttachedToWindow(view);
        // Attached again, as after going back: the count is worked out anew, not from the last one.
        manager.onDetachedFromWindow(view, null);
        manager.onAttachedToWindow(view);
        // The count is read after the second attach.
        return manager.getSpanCount();
    }
}
