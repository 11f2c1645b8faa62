/*
 * Opens CategoryListActivity once for each VIEWALLTYPE from 1 to 4 against the service that
 * TestSupport.service prepares. For each type it expects the entry count given in counts, taps the
 * last entry and checks its title. It then checks that RecipeListActivity is started with that
 * type's string and the entry's 1-based ID.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    @Test
    public void eachCategoryShowsAllItsEntriesAndOpensTheirRecipes() throws Exception {
        TestSupport.service();
        int[] counts = {4, 5, 3, 6};
        // Type strings exactly as the intent carries them, spelling included.
        String[] types = {"Course", "Cousine", "Quick", "Ingredients"};
        String[] lastTitles = {"Breakfast", "French", "One Pot", "Egg"};
        for (int viewType = 1; viewType <= 4; viewType++) {
            CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class,
                    new Intent().putExtra("VIEWALLTYPE", viewType)).setup().get();
            RecyclerView list = TestSupport.loaded((RecyclerView) activity.findViewById(R.id.recycleViewViewAll));
            // Index of the last entry, e.g. 3 for the four courses, whose expected ID is "4".
            int last = counts[viewType - 1] - 1;
            assertEquals(last + 1, list.getAdapter().getItemCount());

            TestSupport.tap(list, last, R.id.materialClick);
            assertEquals(lastTitles[viewType - 1], ((TextView) list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.textView)).getText().toString());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RecipeListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[viewType - 1], intent.getStringExtra("Type"));
            assertEquals(String.valueOf(last + 1), intent.getStringExtra("ID"));
        }
    }
}
