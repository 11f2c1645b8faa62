/*
 * Records views through AppUtill.viewCount, then checks that PopularRecipes lists the most viewed
 * recipes first and pages without repeats. Five posts give recipe 50 three views and recipe 51
 * two. The posts run asynchronously, so the test polls the service until both counts have arrived.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import recipeservice.RecipeService;

@RunWith(RobolectricTestRunner.class)
public class PopularRecipesTest {

    @Test
    public void mostViewedComeFirstAndLoadMoreShowsEachRecipeOnce() throws Exception {
        final RecipeService service = TestSupport.service();
        for (String id : new String[]{"50", "50", "50", "51", "51"}) {
            AppUtill.viewCount(RuntimeEnvironment.getApplication(), id);
        }
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.views("50") == 3 && service.views("51") == 2;
            }
        });

        PopularRecipes activity = Robolectric.buildActivity(PopularRecipes.class).setup().get();
        RecyclerView list = TestSupport.loaded((RecyclerView) activity.findViewById(R.id.recycleView));
        List<String> shown = RecipeListActivityTest.shownIds(activity, list);
        assertEquals(41, shown.size());
        assertEquals("50", shown.get(0));
        assertEquals("51", shown.get(1));

        RecipeListActivityTest.loadMore(list);
        shown = RecipeListActivityTest.shownIds(activity, list);
        // 55 rows: the 54 recipes with IDs 1 to 54, each once, plus the trailing entry with no ID.
        assertEquals(55, shown.size());
        assertEquals(null, shown.get(54));
        // The comparison uses sets, so order past the first two rows does not matter. A repeat
        // among the 54 entries would make the set smaller and fail the assertion.
        assertEquals(new HashSet<>(RecipeListActivityTest.ids(1, 54)), new HashSet<>(shown.subList(0, 54)));
    }
}
