/*
 * Checks the actions on a recipe details page: making a PDF, saving offline, sharing, and removing
 * from offline, for recipes opened from the course list, from the offline list, and from saved
 * JSON. Its static helpers are reused by other tests. offlineTitles reads the saved recipes.
 * makePdf taps PDF, waits for the viewer intent, and reads the file's first page with iText. share
 * taps Share and inspects the chooser. Pages come from RecipeDetailsActivityTest's
 * openFromCourseList and currentPage.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorlero.recipe.interfaceutill.OfflineRecipeListListiner;
import com.lorlero.recipe.pojo.RecipeMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import recipeservice.RecipeService;

@RunWith(RobolectricTestRunner.class)
public class RecipeActionsTest {

    /**
     * The list is returned right after the call, so it is complete only if getOflineRecipes calls
     * the listener before returning; the tests rely on that.
     */
    static List<String> offlineTitles() {
        final List<String> titles = new ArrayList<>();
        // Titles are listed in the order the listener delivers the recipes.
        AppUtill.getOflineRecipes(RuntimeEnvironment.getApplication(), new OfflineRecipeListListiner() {
            @Override
            public void doneTogetAllOfflineRecipe(ArrayList<RecipeMain> recipeMainArrayList) {
                for (RecipeMain recipe : recipeMainArrayList) {
                    titles.add(recipe.getTitle());
                }
            }
        });
        return titles;
    }

    /**
     * Taps PDF on the page; checks the viewer is asked for a PDF holding the text.
     */
    static void makePdf(final Activity activity, View page, String text) throws Exception {
        // The PDF is made off the click's path, so the viewer intent is polled for below.
        page.findViewById(R.id.linPrintPdf).performClick();
        // A one-element array lets the anonymous Callable hand the found intent back to the
        // method.
        final Intent[] view = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns from the shadow's queue.
                // The first non-null result is therefore kept here, and later callers will not see
                // it again.
                view[0] = shadowOf(activity).getNextStartedActivity();
                return view[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The data Uri's path is opened as a local file. iText numbers pages from 1, so page 1 is
        // the first page.
        PdfReader pdf = new PdfReader(new File(view[0].getData().getPath()).getAbsolutePath());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains(text));
    }

    /**
     * Taps Share on the page; checks the chooser offers the recipe's text.
     */
    static void share(Activity activity, View page, String title) {
        page.findViewById(R.id.linShare).performClick();
        // Unlike makePdf, there is no wait: the chooser must already have been started by the time
        // the click returns.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the app's fixed share prefix and mention the recipe's
        // title anywhere after it.
        assertTrue(text.startsWith(AppUtill.getSharePriText(activity)) && text.contains(title));
    }

    @Test
    public void pdfSaveAndShareCountTheViewOnce() throws Exception {
        RecipeService service = TestSupport.service();
        // Position 3 in course 1's list holds recipe "4" (ids 1 to 40 in order). The count is read
        // first, so the final check is on the increase, not an absolute number.
        int views = service.views("4");
        RecipeDetailsActivity activity = RecipeDetailsActivityTest.openFromCourseList(3);
        View page = RecipeDetailsActivityTest.currentPage(activity);

        // These are Aloo Gobi's ingredients, which must appear in the PDF.
        makePdf(activity, page, "2 cups potato, salt to taste, 1 tbsp oil");
        // Dialogs already shown are counted, so the alert check only considers dialogs from the
        // saves below.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Saving twice checks that a duplicate save does not add a second offline copy.
        page.findViewById(R.id.linSave).performClick();
        page.findViewById(R.id.linSave).performClick();
        // The first alert after the saves must report success.
        assertTrue(TestSupport.alertAfter(dialogs).startsWith("Save Recipes Successfully"));
        share(activity, page, "Aloo Gobi");

        // saved twice, kept once
        assertEquals(1, offlineTitles().size());
        // The single kept copy is the recipe that was open.
        assertEquals("Aloo Gobi", offlineTitles().get(0));
        // the PDF's answer came after the view's, which the service counted once
        assertEquals(views + 1, service.views("4"));
    }

    @Test
    public void offlineRecipesOpenWithPdfShareAndRemove() throws Exception {
        // Saves Aloo Gobi (position 3), then Egg Curry (position 4), giving the offline list two
        // entries.
        RecipeDetailsActivity online = RecipeDetailsActivityTest.openFromCourseList(3);
        RecipeDetailsActivityTest.currentPage(online).findViewById(R.id.linSave).performClick();
        ((ViewPager) online.findViewById(R.id.pager)).setCurrentItem(4);
        // The page is fetched again after switching, so this taps the Egg Curry page's save
        // button.
        RecipeDetailsActivityTest.currentPage(online).findViewById(R.id.linSave).performClick();

        ActivityController<OfflineRecipeListActivity> listController = Robolectric.buildActivity(OfflineRecipeListActivity.class).setup();
        OfflineRecipeListActivity list = listController.get();
        RecyclerView recipes = (RecyclerView) list.findViewById(R.id.recycleView);
        // Only the two saves made above are expected to be in the list.
        assertEquals(2, recipes.getAdapter().getItemCount());
        // Position 1 is the second saved recipe, Egg Curry.
        TestSupport.tap(recipes, 1, R.id.materialClick);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The same intent was started for a result; that is what lets receiveResult below reach
        // the list.
        assertEquals(open, shadowOf(list).peekNextStartedActivityForResult().intent);
        // The "POS" extra carries the tapped position, with -1 meaning absent.
        assertEquals(1, open.getIntExtra("POS", -1));

        // The offline details screen is built from that intent alone, with no call to
        // TestSupport.service in this test.
        RecipeDetailsActivity offline = Robolectric.buildActivity(RecipeDetailsActivity.class, open).setup().get();
        View page = RecipeDetailsActivityTest.currentPage(offline);
        assertEquals("Egg Curry", RecipeDetailsActivityTest.text(page, R.id.tv_title));
        // A recipe opened from the offline list offers removal instead of saving.
        assertEquals("Remove From Offline", RecipeDetailsActivityTest.text(page, R.id.tv_saveOffline));
        makePdf(offline, page, "Egg Curry");
        share(offline, page, "Egg Curry");

        // In offline mode the save button removes the recipe, finishes the activity, and returns
        // RESULT_OK.
        page.findViewById(R.id.linSave).performClick();
        assertTrue(offline.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());
        assertEquals(1, offlineTitles().size());
        // Robolectric does not pass the finished activity's result to the list by itself, so it is
        // delivered here; the list then shows one recipe.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(1, recipes.getAdapter().getItemCount());
        assertEquals("Aloo Gobi", offlineTitles().get(0));
    }

    @Test
    public void aSavedRecipeWithoutDescriptionIsShownAfterRecreationAndShared() throws Exception {
        TestSupport.service();
        // A saved recipe with no description field and an empty Steps array, passed as the
        // "OFFLINE" extra.
        String offline = "{\"offlineList\":[{\"RecepiID\":\"60\",\"Title\":\"Plain Rice\",\"AuthorName\":\"Ann Lee\","
                + "\"TotalTime\":\"20\",\"PresontoServe\":\"2\",\"IngredientsText\":\"1 cup rice\",\"Steps\":[]}]}";
        ActivityController<RecipeDetailsActivity> controller = Robolectric.buildActivity(RecipeDetailsActivity.class,
                new Intent().putExtra("OFFLINE", offline)).setup();
        // Recreation checks that the page can still show the recipe after the activity is rebuilt
        // from its saved state.
        controller.recreate();
        View page = RecipeDetailsActivityTest.currentPage(controller.get());
        assertEquals("Plain Rice", RecipeDetailsActivityTest.text(page, R.id.tv_title));
        share(controller.get(), page, "Plain Rice");
    }
}
