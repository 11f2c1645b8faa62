/*
 * Checks the swipeable recipe details screen: the fields shown for a recipe, numbered steps and
 * their images, hiding notes and descriptions that are too short, the admin's full-screen gallery
 * image, and state kept across recreation. openFromCourseList opens course 1's list, taps a row,
 * and builds the details activity from the intent that tap started. currentPage returns the page
 * shown by the pager once its title is filled. Both helpers and text are used by RecipeActionsTest
 * and PushTest.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.recipe.fragment.ScreenSlidePageFragment;
import com.lorlero.recipe.fragment.ScreenSlidePageFragmentRecipeDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsActivityTest {

    /**
     * The details activity opened by a tap on the list's recipe at the position.
     */
    static RecipeDetailsActivity openFromCourseList(int position) throws Exception {
        // Called before the list is built, as every test that reaches the recipe service does
        // here.
        TestSupport.service();
        RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class,
                new Intent().putExtra("Type", "Course").putExtra("ID", "1")).setup().get();
        // The list must be loaded before the tap, or there would be no row at the position to tap.
        RecyclerView recipes = TestSupport.loaded((RecyclerView) list.findViewById(R.id.recycleView));
        TestSupport.tap(recipes, position, R.id.materialClick);
        // The details activity is built from the intent the tap started, so it receives whatever
        // extras the list passed.
        return Robolectric.buildActivity(RecipeDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * The shown page's view, once its recipe has loaded.
     */
    static View currentPage(RecipeDetailsActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The adapter calls follow PagerAdapter's startUpdate, instantiateItem, finishUpdate
        // order, so any fragment transaction the adapter opens is committed. For the current item,
        // instantiateItem returns that page's fragment.
        pager.getAdapter().startUpdate(pager);
        final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        pager.getAdapter().finishUpdate(pager);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty title means the recipe's data has been bound to the page.
                return text(page, R.id.tv_title).length() > 0;
            }
        });
        // Laid out so the page's RecyclerViews bind their rows, which the tests then fetch by
        // adapter position.
        TestSupport.layout(page);
        return page;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedRecipeShowsItsDetailsAndSwipesToItsNeighbours() throws Exception {
        RecipeDetailsActivity activity = openFromCourseList(3);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager opens on the tapped position, 3.
        assertEquals(3, pager.getCurrentItem());
        // There are 40 pages, one for each recipe on course 1's first page; the load-more tile
        // gets no page.
        assertEquals(40, pager.getAdapter().getCount());

        View page = currentPage(activity);
        assertEquals("Aloo Gobi", text(page, R.id.tv_title));
        assertEquals("BY CLAIRE DUBOIS", text(page, R.id.tv_authorName));
        assertEquals("15 MIN", text(page, R.id.tv_totalTime));
        assertEquals("For 6 Person", text(page, R.id.tv_countServe));
        assertEquals("2 cups potato, salt to taste, 1 tbsp oil", text(page, R.id.tv_ingr));
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_notes).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_descriptions).getVisibility());
        // The gallery here is the RecyclerView with id viewpager, and Aloo Gobi has two images in
        // it.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.viewpager)).getAdapter().getItemCount());

        // numbered steps; the bare gallery folder means no image
        RecyclerView steps = (RecyclerView) page.findViewById(R.id.my_recycler_view);
        // Each step's text must start with its 1-based number and a space; step i=0 starts with "1
        // ".
        assertEquals(3, steps.getAdapter().getItemCount());
        // The middle step's image path is the bare gallery folder, so its image view is GONE.
        int[] imageShown = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View step = steps.findViewHolderForAdapterPosition(i).itemView;
            // Each step's view holder is fetched by position, so all three rows must already be
            // bound.
            assertTrue(text(step, R.id.tv_recipeStep).startsWith((i + 1) + " "));
            assertEquals(imageShown[i], step.findViewById(R.id.mImageViewStep).getVisibility());
        }

        // "Enjoy." is too short a note; "Classic." too short a description
        pager.setCurrentItem(4);
        // The page is fetched again after setCurrentItem(4); the old view belongs to Aloo Gobi.
        page = currentPage(activity);
        assertEquals("Egg Curry", text(page, R.id.tv_title));
        // Egg Curry's notes card is hidden because its note is too short.
        assertEquals(View.GONE, page.findViewById(R.id.card_notes).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_descriptions).getVisibility());
        pager.setCurrentItem(5);
        page = currentPage(activity);
        assertEquals("Jeera Rice", text(page, R.id.tv_title));
        // Jeera Rice's description card is hidden because its description is too short.
        assertEquals(View.GONE, page.findViewById(R.id.card_descriptions).getVisibility());
    }

    @Test
    public void anAdminOpensAGalleryImageFullScreen() throws Exception {
        // ISADMIN is static, so it is reset in finally; otherwise later tests would run as admin
        // too.
        AppUtill.ISADMIN = true;
        try {
            RecipeDetailsActivity activity = openFromCourseList(3);
            RecyclerView gallery = (RecyclerView) currentPage(activity).findViewById(R.id.viewpager);
            // Position 1 is the second gallery image.
            gallery.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullScreenImageView.class.getName(), intent.getComponent().getClassName());
            assertEquals("http://www.recipes.example/Admin/RecipeGallery/recipe_4_2.png", intent.getStringExtra("IMG"));

            FullScreenImageView full = Robolectric.buildActivity(FullScreenImageView.class, intent).setup().get();
            // The full-screen activity's image is the first child of the content view.
            final ImageView image = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return image.getDrawable() != null;
                }
            });
            // the service's 64 x 48 placeholder, not the app's 48 x 48 fallback icon
            assertEquals(64, image.getDrawable().getIntrinsicWidth());
        } finally {
            AppUtill.ISADMIN = false;
        }
    }

    @Test
    public void aRecreatedPageStillShowsItsRecipe() throws Exception {
        TestSupport.service();
        ActivityController<RecipeDetailsActivity> controller = Robolectric.buildActivity(RecipeDetailsActivity.class,
                new Intent().putExtra("RecipeResPojo", "{\"Result\":[{\"RecepiID\":\"5\"}]}")).setup();
        // Recreation must keep enough state to show the same recipe again.
        controller.recreate();
        assertEquals("Egg Curry", text(currentPage(controller.get()), R.id.tv_title));
    }

    @Test
    public void aRecreatedSlidePageStillOpensItsImage() throws Exception {
        String url = "http://www.recipes.example/Admin/RecipeGallery/recipe_4_2.png";
        AppUtill.ISADMIN = true;
        try {
            // Both slide fragment types are put through the same recreate-then-click check with
            // the same url.
            for (Fragment slide : new Fragment[]{ScreenSlidePageFragment.newInstance(url), ScreenSlidePageFragmentRecipeDetails.newInstance(url)}) {
                ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
                // commitNow attaches the fragment at once, so it is part of the state that
                // recreate saves.
                controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide, "slide").commitNow();
                controller.recreate();
                // The fragment is found by tag after recreation, so it is the restored instance;
                // its click must still open the url it was created with.
                controller.get().getSupportFragmentManager().findFragmentByTag("slide").getView().performClick();
                assertEquals(url, shadowOf(controller.get()).getNextStartedActivity().getStringExtra("IMG"));
            }
        } finally {
            AppUtill.ISADMIN = false;
        }
    }
}
