/*
 * Checks the recipe list: paging through a course with the load-more tile, the service's message
 * for an empty category, and image reset when a row is reused. shownIds taps the first row and
 * reads the whole list of ids that the details screen receives. loadMore taps the trailing tile
 * and waits until the list grows or an alert appears. ids builds expected id lists; the load-more
 * tile appears in them as a null id.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlero.recipe.adapter.RecipeAdapter;
import com.lorlero.recipe.pojo.RecipeResPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {

    /**
     * The ids of the list that a tap on the first recipe hands to the details screen.
     */
    static List<String> shownIds(Activity activity, RecyclerView list) {
        // A tap on row 0 is enough to check the list, because the started intent carries every
        // entry, not just the tapped one.
        TestSupport.tap(list, 0, R.id.materialClick);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        // The load-more tile is passed along as an entry with a null id, which is why expected
        // lists end with null.
        for (RecipeResPojo.RecipePojo recipe : new Gson().fromJson(intent.getStringExtra("RecipeResPojo"), RecipeResPojo.class).getResult()) {
            ids.add(recipe.getRecepiID());
        }
        return ids;
    }

    /**
     * Both ends are inclusive: ids(1, 3) gives "1", "2", "3".
     */
    static List<String> ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    /**
     * Taps the "load more" tile at the end of the list and waits for the new page or a message.
     */
    static void loadMore(final RecyclerView list) throws Exception {
        // The tile is always the last item: 40 recipes plus the tile gives 41 items and last index
        // 40.
        final int last = list.getAdapter().getItemCount() - 1;
        // The count of dialogs is taken before the tap, so only an alert shown afterwards ends the
        // wait.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        TestSupport.tap(list, last, R.id.materialClick);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the count changes, e.g. from 41 to 45 after four more
                // recipes, or when a new alert is shown.
                return list.getAdapter().getItemCount() != last + 1 || TestSupport.alertAfter(dialogs) != null;
            }
        });
    }

    @Test
    public void loadMoreShowsEveryRecipeOfTheCourseOnceInOrder() throws Exception {
        TestSupport.service();
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class,
                new Intent().putExtra("Type", "Course").putExtra("ID", "1")).setup().get();
        RecyclerView list = TestSupport.loaded((RecyclerView) activity.findViewById(R.id.recycleView));
        List<String> expected = ids(1, 40);
        // The trailing null is the load-more tile.
        expected.add(null);
        assertEquals(expected, shownIds(activity, list));
        // Position 40 is the tile right after the 40 recipes.
        TestSupport.tap(list, 40, R.id.materialClick);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.tv_loadMore).getVisibility());

        loadMore(list);
        // scrolled to the first new recipe
        TestSupport.layout(list);
        GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        // After loading more, the list must have scrolled past the top and show position 40 or
        // later.
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0 && layoutManager.findLastVisibleItemPosition() >= 40);
        // The second page adds recipes 41 to 44, and the tile is still there.
        expected = ids(1, 44);
        expected.add(null);
        assertEquals(expected, shownIds(activity, list));

        // past the last page: the message, and the recipes stay without a tile
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Past the last page, the list stays the same and an alert is shown.
        loadMore(list);
        assertEquals("No recipes found", TestSupport.alertAfter(dialogs));
        // The recipes are still there, but the trailing null is gone, because the tile has been
        // removed.
        assertEquals(ids(1, 44), shownIds(activity, list));
    }

    @Test
    public void anEmptyCategoryShowsTheServiceMessage() throws Exception {
        TestSupport.service();
        // Course "99" has no recipes, so the service answers with its message.
        Robolectric.buildActivity(RecipeListActivity.class, new Intent().putExtra("Type", "Course").putExtra("ID", "99")).setup();
        assertEquals("No recipes found", TestSupport.waitForAlert(0));
    }

    @Test
    public void aRecipeWithoutImagesDoesNotKeepTheRecycledRowsImage() throws Exception {
        TestSupport.service();
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class,
                new Intent().putExtra("Type", "Course").putExtra("ID", "1")).setup().get();
        // The first recipe has a gallery image; the second has an empty GalleryImages value.
        ArrayList<RecipeResPojo.RecipePojo> recipes = new Gson().fromJson("[{\"RecepiID\":\"1\",\"Title\":\"Butter Chicken\","
                + "\"ImageGallery\":\"http://www.recipes.example/Admin/RecipeGallery/\",\"GalleryImages\":\"recipe_1_1.png\"},"
                + "{\"RecepiID\":\"60\",\"Title\":\"Plain Rice\",\"GalleryImages\":\"\"}]",
                new TypeToken<ArrayList<RecipeResPojo.RecipePojo>>() {
                }.getType());
        // The adapter is built directly so the same view holder can be bound to two recipes in
        // turn.
        RecipeAdapter adapter = new RecipeAdapter(activity, null, recipes, activity);
        final RecipeAdapter.ViewHolder row = adapter.onCreateViewHolder((RecyclerView) activity.findViewById(R.id.recycleView), 0);
        adapter.onBindViewHolder(row, 0);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A width of 64 means the service's placeholder image has loaded into the row.
                return row.imageView.getDrawable() != null && row.imageView.getDrawable().getIntrinsicWidth() == 64;
            }
        });
        // the row is reused for the recipe without images: the app's 48 x 48 fallback icon
        adapter.onBindViewHolder(row, 1);
        // Rebinding to the recipe without images must replace the old picture with the app's
        // 48-wide fallback icon.
        assertEquals(48, row.imageView.getDrawable().getIntrinsicWidth());
    }
}
