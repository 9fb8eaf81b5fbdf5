/*
 * Runs the same checks against both content screens, with the parameterized runner doing one run
 * per class. It checks which page the pager opens on from the index_position extra and that the
 * caption state is saved under the CaptionState key and restored. It also checks that each newly
 * selected page takes that state, the options menu's items and share intent, and the up button.
 * restore rebuilds a screen from a saved bundle and idles the looper so page images finish
 * loading.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.Collection;

/**
 * The pager of each content screen: where it opens, its caption state and its options menu.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ContentTest {
    private final Class<? extends Activity> screen;

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // The {0} name pattern labels each run with its screen class.
        return Arrays.asList(new Object[][]{{Gallery102397_Content.class}, {Gallery187017_Content.class}});
    }

    public ContentTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    private static int page(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    private Activity restore(Bundle state) {
        Activity activity = Robolectric.buildActivity(screen).setup(state).get();
        AppScreens.idle();
        return activity;
    }

    @Test
    public void indexPositionOpensThatPageAndNoneOpensTheFirst() {
        // Expects page 2 for index 2, and page 0 when the extra is absent.
        assertEquals(2, page(AppScreens.open(screen, new Intent().putExtra("index_position", 2))));
        assertEquals(0, page(AppScreens.open(screen, new Intent())));
    }

    @Test
    public void theCaptionStateIsSavedAndRestoredAndShownWhenTheStateLacksIt() {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        AppScreens.idle();
        // Setup with no saved state leaves the caption hidden.
        assertEquals(View.GONE, AppScreens.pageView(controller.get(), 0, R.id.caption).getVisibility());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The default here is true, so the assertion fails if the key is missing, not only when
        // its value is true.
        assertFalse(state.getBoolean("CaptionState", true));
        assertEquals(View.GONE, AppScreens.pageView(restore(state), 0, R.id.caption).getVisibility());

        // An empty bundle lacks the key, and the caption is then shown; a restore without the key
        // therefore differs from a fresh start, which hides it.
        assertEquals(View.VISIBLE, AppScreens.pageView(restore(new Bundle()), 0, R.id.caption).getVisibility());
    }

    @Test
    public void eachPageSelectedTakesTheCaptionState() {
        Activity activity = AppScreens.open(screen, new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int page = 1; page < 3; page++) {
            // Each caption is forced visible before its page is selected, so GONE afterwards shows
            // that the screen reapplied the state on selection. Page 2's fragment exists only once
            // page 1 is selected, since the pager keeps one page on each side of the current one,
            // so the loop order matters.
            AppScreens.pageView(activity, page, R.id.caption).setVisibility(View.VISIBLE);
            pager.setCurrentItem(page, false);
            AppScreens.idle();
            assertEquals(View.GONE, AppScreens.pageView(activity, page, R.id.caption).getVisibility());
        }
    }

    @Test
    public void theOptionsMenuDropsCaptionsAndAddsShare() {
        Activity activity = AppScreens.open(screen, new Intent().putExtra("index_position", 2));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // This screen's menu has no captions item, but it does have set-as-wallpaper and share.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        MenuItem share = menu.findItem(R.id.share);
        assertEquals(activity.getString(R.string.options_menu_share), share.getTitle().toString());

        // Share starts a chooser whose EXTRA_INTENT is the send intent. Its stream URI must end
        // with the file of the current page, which is entry 2 of the screen's photo_files array.
        assertTrue(activity.onOptionsItemSelected(share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(
                activity.getResources().getStringArray(screen == Gallery102397_Content.class
                        ? R.array.Gallery102397_photo_files : R.array.Gallery187017_photo_files)[2]));
    }

    @Test
    public void upFinishesTheScreen() {
        Activity activity = AppScreens.open(screen, new Intent());
        // Home goes through MivorioActivity.onOptionsItemSelected, which finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
