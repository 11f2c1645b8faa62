/*
 * Checks the search screen: ticking cuisine and ingredient options, the search JSON it hands to
 * the recipe list, options read from a cache kept per language, and closing the loading dialog
 * when a load fails. assertTicked reads a row's tick state from its cross icon and title color.
 * The options shown depend on the "<language>ALL..." preferences, and the cache test also changes
 * the "LANGUAGE" preference to switch languages.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A ticked row shows its cross and a red title; an unticked row hides the cross (INVISIBLE,
     * not GONE) and has a black title.
     */
    private static void assertTicked(RecyclerView grid, int position, boolean ticked) {
        View row = grid.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(ticked ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.iv_searchCross).getVisibility());
        // The expected color is resolved from the same resources the row uses.
        int color = RuntimeEnvironment.getApplication().getResources().getColor(ticked ? R.color.red : R.color.black);
        assertEquals(color, ((TextView) row.findViewById(R.id.textViewTitle)).getCurrentTextColor());
    }

    @Test
    public void tickedOptionsAndTextFindTheMatchingRecipes() throws Exception {
        TestSupport.service();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView ingredients = TestSupport.loaded((RecyclerView) activity.findViewById(R.id.rv_Ingredients));
        RecyclerView cuisines = (RecyclerView) activity.findViewById(R.id.rv_Cusine);
        // Five cuisines and six ingredients are expected from the service.
        assertEquals(5, cuisines.getAdapter().getItemCount());
        assertEquals(6, ingredients.getAdapter().getItemCount());

        // Indian ticked, unticked, ticked again; Chicken ticked
        for (boolean ticked : new boolean[]{true, false, true}) {
            // Position 0 of the cuisines is Indian.
            TestSupport.tap(cuisines, 0, R.id.materialClick);
            // Laid out again so the row is rebound and reflects the new tick before it is checked.
            TestSupport.layout(cuisines);
            assertTicked(cuisines, 0, ticked);
        }
        // Position 0 of the ingredients is Chicken.
        TestSupport.tap(ingredients, 0, R.id.materialClick);
        ((EditText) activity.findViewById(R.id.ed_search)).setText("chicken");
        // Searching starts RecipeListActivity with the search as a JSON string in the "SEARCH"
        // extra.
        activity.findViewById(R.id.search_Btn).performClick();

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), results.getComponent().getClassName());
        // Lists with nothing ticked are sent as "ALL".
        JSONObject search = new JSONObject(results.getStringExtra("SEARCH"));
        assertEquals("ALL", search.getString("CourseID"));
        // The cuisine ids end with a comma ("1,"), while the ingredient ids do not ("1").
        assertEquals("1,", search.getString("CouisineID"));
        assertEquals("ALL", search.getString("QuickID"));
        assertEquals("1", search.getString("IngredientsID"));

        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, results).setup().get();
        RecyclerView found = TestSupport.loaded((RecyclerView) list.findViewById(R.id.recycleView));
        // The list built from the search intent shows recipes 1, 2, 8 and 43; shownIds adds no
        // trailing null, so no load-more tile is expected.
        assertEquals(Arrays.asList("1", "2", "8", "43"), RecipeListActivityTest.shownIds(list, found));
    }

    @Test
    public void optionsComeFromTheCacheOfTheSelectedLanguage() throws Exception {
        TestSupport.service();
        android.content.Context context = RuntimeEnvironment.getApplication();
        String cached = "{\"Course\":[{\"CourseID\":\"9\",\"Title\":\"Cached\"}]}";
        // only the courses are cached: the other lists are loaded, then all are kept
        AppUtill.savePreference("EnglishALLCOURSE", cached, context);
        // The first screen finds only courses cached, loads the other lists from the service, and
        // stores them; this one shows six ingredients.
        SearchActivity loading = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(6, TestSupport.loaded((RecyclerView) loading.findViewById(R.id.rv_Ingredients)).getAdapter().getItemCount());
        // The one-course cache is written again, so the second screen reads it whatever the first
        // screen stored.
        AppUtill.savePreference("EnglishALLCOURSE", cached, context);
        SearchActivity english = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView courses = (RecyclerView) english.findViewById(R.id.rv_Course);
        // One course means the course list came from the cache, not from the service.
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) english.findViewById(R.id.rv_Ingredients)).getAdapter().getItemCount());

        // another language has no cache yet: its lists are loaded, then kept under its name
        AppUtill.savePreference("LANGUAGE", "Hindi", context);
        // With "Hindi" selected, no "Hindi..." keys exist yet, so the lists are loaded again.
        SearchActivity hindi = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.loaded((RecyclerView) hindi.findViewById(R.id.rv_Ingredients));
        // The service returns four courses for this language, unlike the one cached for English.
        assertEquals(4, ((RecyclerView) hindi.findViewById(R.id.rv_Course)).getAdapter().getItemCount());
        // The loaded lists are kept under keys that begin with the language name.
        assertNotNull(AppUtill.getPreferenceString("HindiALLINGREDIENTS", context));
    }

    @Test
    public void aFailedLoadClosesTheLoadingDialog() throws Exception {
        // The current default is saved so that finally can restore it for the other tests.
        ProxySelector direct = ProxySelector.getDefault();
        // every request goes through a proxy that nothing answers, as when the network is down
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // A single proxy on the local host for every URI, so each request fails to
                // connect.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Robolectric.buildActivity(SearchActivity.class).setup();
            // The latest dialog is the one shown while the options load.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The dialog must be closed after the failure, not left showing.
                    return !loading.isShowing();
                }
            });
        } finally {
            // Restored even when an assertion fails, because the default selector is global to the
            // process.
            ProxySelector.setDefault(direct);
        }
    }
}
