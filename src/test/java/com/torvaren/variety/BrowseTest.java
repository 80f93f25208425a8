/*
 * Drives the guest's main screen against the backend, running the main looper until each answer
 * has been bound. The tall screen qualifier lets every row of these short lists be laid out, so
 * child counts equal item counts. One test goes from the groups list into a group's items and then
 * back through the pager. The other opens the distributors page.
 */
package com.torvaren.variety;

import static com.torvaren.variety.TestSupport.idleUntil;
import static com.torvaren.variety.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.torvaren.variety.Activities.MainActivity;
import com.torvaren.variety.Activities.ProductItemsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A guest browses the shop's product groups, their items and the distributors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BrowseTest {

    @Test
    public void guestSeesGroupsAndOpensAGroupsItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView groups = main.findViewById(R.id.products_recyclerView);
        // Waits for the adapter's three groups and for their laid-out rows, because tap needs the
        // row view at position 1.
        idleUntil(() -> groups.getAdapter().getItemCount() == 3 && groups.getChildCount() == 3);
        assertEquals(Arrays.asList("Bags", "Scarves", "Shoes"), shownTexts(groups));

        // Position 1 is Scarves, so the items screen must be titled Scarves and list that group's
        // two items.
        TestSupport.tap(groups, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductItemsActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not run the started intent; building the items activity with it
        // delivers the extras that the group tap put there.
        ProductItemsActivity items = Robolectric.buildActivity(ProductItemsActivity.class, opened).setup().get();
        GridView grid = items.findViewById(R.id.product_items_gridview);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Scarves", items.getTitle());
        assertEquals("#SC-201", shownTexts(grid.getAdapter().getView(0, null, grid)).get(0));
        assertEquals("#SC-202", shownTexts(grid.getAdapter().getView(1, null, grid)).get(0));

        // the groups page, made again after the pager let it go, lists each group once
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Moving two pages away and back lets the pager drop and recreate the groups page, which
        // then loads again. Once its loading dialog has closed, the count must still be 3 rather
        // than 6.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.products_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void distributorsAreFetchedWhenTheirPageIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The distributor rows are only awaited after this page has been selected.
        pager.setCurrentItem(1);
        RecyclerView distributors = main.findViewById(R.id.distributors_recyclerView);
        idleUntil(() -> distributors.getChildCount() == 3);
        assertTrue(shownTexts(distributors).containsAll(Arrays.asList(
                "Nile Traders", "12 Tahrir St, Cairo", "01000000001", "Delta Supplies", "Alex Retail")));
    }
}
