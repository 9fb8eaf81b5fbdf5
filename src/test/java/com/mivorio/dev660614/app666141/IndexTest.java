/*
 * Runs against both index screens. It opens each screen, builds the context menu of the third grid
 * cell, and checks that its items carry that cell's position as their id. It also checks that an
 * item with id -1 is refused and starts no screen. On a 1000dp by 1920dp mdpi display, it checks
 * the grid's span count and thumbnail size.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collection;

/**
 * The grid of each index screen: its context menu and its size on the display.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class IndexTest {
    private final Class<?> screen;

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{{Gallery102397.class}, {Gallery187017.class}});
    }

    public IndexTest(Class<?> screen) {
        this.screen = screen;
    }

    @Test
    public void contextMenuItemsCarryThePositionAndNoPositionGoesToTheSuperclass() {
        Activity activity = AppScreens.open(screen, new Intent());
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(2).createContextMenu(menu);
        // Expects two items, in groups 1 and 3, both with item id 2, which is the cell's adapter
        // position.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());

        // Item id -1 means no position, so the screen must return false, leaving the item to the
        // superclass, and start nothing.
        RoboMenuItem noPosition = new RoboMenuItem(-1);
        noPosition.setGroupId(3);
        assertFalse(activity.onContextItemSelected(noPosition));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void theGridFollowsTheDisplay() {
        Activity activity = AppScreens.open(screen, new Intent());
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.recycler);
        GridLayoutManager layout = (GridLayoutManager) ((android.support.v7.widget.RecyclerView) grid).getLayoutManager();
        // Four columns across 1000dp; 250 pixels is the 1000dp width divided by the 4 columns.
        assertEquals(4, layout.getSpanCount());
        ViewGroup.LayoutParams thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams();
        assertEquals(250, thumbnail.width);
        assertEquals(250, thumbnail.height);
    }
}
