/*
 * End-to-end tests over the app's four screens as the manifest declares them. Each screen opens
 * with its manifest label as title, the launcher screen fills its thumbnails, and the options menu
 * moves between galleries. A thumbnail opens its photo on the matching page, the caption toggle
 * survives recreation, and navigation waits for the interstitial. The last test swaps
 * AdHelper.interstitial for a recording one and restores the previous one in a finally block,
 * because that static field is shared with every later test.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * One test for each job the app sets out to do, through the screens as the manifest declares
 * them. Sharing and setting the wallpaper are tested on all four screens in ScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachScreenOfTheManifestOpens() throws Exception {
        // GET_ACTIVITIES is needed for the activities array to be filled in.
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Expects exactly four activities, so adding a screen to the manifest changes this count.
        assertEquals(4, screens.length);
        for (ActivityInfo screen : screens) {
            Activity activity = AppScreens.open(Class.forName(screen.name), new Intent());
            // The title MivorioActivity sets from getActivityTitle must match the manifest label.
            assertEquals(screen.loadLabel(app.getPackageManager()), activity.getTitle());
        }
    }

    @Test
    public void startShowsTheLauncherThumbnails() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // Gallery102397 must be the activity that resolves for the launcher intent.
        assertEquals(Gallery102397.class.getName(), launcher);

        Gallery102397 activity = (Gallery102397) AppScreens.open(Gallery102397.class, launch);
        // Three cells, each thumbnail holding a drawable after open's idle, which shows that every
        // image load has finished.
        assertEquals(3, activity.recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = activity.recyclerView.getChildAt(i);
            assertNotNull(((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void optionsMenuMovesBetweenTheGalleries() {
        Activity activity = AppScreens.open(Gallery102397.class, new Intent());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The labels come from the manifest, in getClassNames order.
        assertEquals("First Gallery", menu.getItem(0).getTitle().toString());
        assertEquals("Second Gallery", menu.getItem(1).getTitle().toString());

        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(Gallery187017.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAThumbnailOpensItsPhoto() {
        Gallery187017 activity = (Gallery187017) AppScreens.open(Gallery187017.class, new Intent());
        // Clicking the third cell must start the content screen; the started intent is then opened
        // for real and must land on page 2.
        activity.recyclerView.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery187017_Content.class.getName(), started.getComponent().getClassName());
        Gallery187017_Content content = (Gallery187017_Content) AppScreens.open(Gallery187017_Content.class, started);
        assertEquals(2, content.pager.getCurrentItem());
    }

    @Test
    public void browsingShowsEachPhotoAndKeepsTheCaptionState() {
        ActivityController<Gallery102397_Content> controller =
                Robolectric.buildActivity(Gallery102397_Content.class).setup();
        AppScreens.idle();
        Gallery102397_Content activity = controller.get();
        // Page 0 shows the first photo's title; after moving to page 1, that page's caption starts
        // hidden.
        assertEquals("Red circle", AppScreens.pageText(activity, 0, R.id.title));
        activity.pager.setCurrentItem(1);
        AppScreens.idle();
        assertEquals("Green circle", AppScreens.pageText(activity, 1, R.id.title));
        assertEquals(View.GONE, AppScreens.pageView(activity, 1, R.id.caption).getVisibility());

        // Toggling captions shows the caption of the current page.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, AppScreens.pageView(activity, 1, R.id.caption).getVisibility());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The screen recreated from the saved bundle must still show page 1's caption text and
        // keep it visible.
        Gallery102397_Content recreated = Robolectric.buildActivity(Gallery102397_Content.class)
                .setup(state).get();
        TextView caption = (TextView) AppScreens.pageView(recreated, 1, R.id.caption);
        assertEquals("A green circle on grey.", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
    }

    @Test
    public void screensGetTheBannerAndOpenThroughTheInterstitial() {
        // With RUN_ON_DISMISS and an ad that shows, any start made through Navigator is held until
        // the dismiss.
        RecordingInterstitial interstitial = new RecordingInterstitial(AdActionTiming.RUN_ON_DISMISS, true);
        InterstitialHelperBase standIn = AdHelper.interstitial;
        AdHelper.interstitial = interstitial;
        try {
            Gallery102397 activity = (Gallery102397) AppScreens.open(Gallery102397.class, new Intent());
            assertTrue(activity.findViewById(R.id.contentAdLayout) instanceof LinearLayout);

            activity.recyclerView.getChildAt(0).performClick();
            // Nothing has started yet, because the click's start is waiting on the interstitial.
            assertNull(shadowOf(activity).getNextStartedActivity());
            interstitial.dismiss();
            assertEquals(Gallery102397_Content.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored even if an assertion fails, so later tests see the previous interstitial.
            AdHelper.interstitial = standIn;
        }
    }
}
