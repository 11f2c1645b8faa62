/*
 * Builds MainActivity against TestSupport's service and waits for the dashboard list before each
 * test. One test walks the four dashboard sections: each heading must open CategoryListActivity
 * with its VIEWALLTYPE, and a card must open RecipeListActivity with its type and ID. The other
 * test fires the drawer items one by one and checks which screen each starts.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView dashboard;

    @Before
    public void openDashboard() throws Exception {
        TestSupport.service();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard = TestSupport.loaded((RecyclerView) activity.findViewById(R.id.recycleView));
    }

    @Test
    public void headingsOpenTheirCategoryAndCardsTheirRecipes() {
        // 4 courses, 4 of the 5 cuisines, 3 quick types, 4 ingredients, each after its heading
        assertEquals(19, dashboard.getAdapter().getItemCount());
        // The heading positions follow the counts: heading 0, courses 1-4, heading 5, cuisines
        // 6-9, heading 10, quick 11-13, heading 14, ingredients 15-18, giving 19 rows.
        int[] headings = {0, 5, 10, 14};
        for (int i = 0; i < headings.length; i++) {
            // View type 0 marks a heading row.
            assertEquals(0, dashboard.getAdapter().getItemViewType(headings[i]));
            TestSupport.tap(dashboard, headings[i], R.id.materialClick);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("VIEWALLTYPE", 0));
        }

        String[] types = {"Course", "Cousine", "Quick", "Ingredients"};
        for (int i = 0; i < headings.length; i++) {
            // headings[i] + 2 is the section's second card, whose expected ID is "2".
            TestSupport.tap(dashboard, headings[i] + 2, R.id.materialClick);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RecipeListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("Type"));
            assertEquals("2", intent.getStringExtra("ID"));
        }
    }

    @Test
    public void drawerOpensSearchPopularAndOffline() {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_search, R.id.nav_popular, R.id.nav_offline};
        Class<?>[] screens = {SearchActivity.class, PopularRecipes.class, OfflineRecipeListActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's selection as if it were tapped.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
