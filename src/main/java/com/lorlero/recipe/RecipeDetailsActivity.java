/*
 * Chooses its data from the intent. An "OFFLINE" extra brings full recipes already in hand;
 * otherwise the "RecipeResPojo" extra brings list entries, and each page fragment gets only the
 * recipe's ID. Both paths fill the one recipes list that the pager adapter reads for its count and
 * its pages, and isOffline picks the fragment type. FragmentStatePagerAdapter keeps fragments only
 * for the pages near the current one.
 */
package com.lorlero.recipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.lorlero.recipe.fragment.RecipeDetailsFragment;
import com.lorlero.recipe.fragment.RecipeOfflineDetailsFragment;
import com.lorlero.recipe.pojo.OfflineRecipeContenerPojo;
import com.lorlero.recipe.pojo.RecipeMain;
import com.lorlero.recipe.pojo.RecipeResPojo;

import java.util.ArrayList;

/**
 * Swipes through the recipes of a list, one page each, opening at "POS": the recipes of a
 * "RecipeResPojo" are loaded from the service, those of an "OFFLINE" list are shown as saved.
 */
public class RecipeDetailsActivity extends AppCompatActivity {

    /**
     * Filled only in onCreate, before the adapter is set, so getCount stays consistent with the
     * pages.
     */
    private final ArrayList<RecipeMain> recipes = new ArrayList<>();
    private boolean isOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtill.setActivityTitle(this, getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String offlineJson = getIntent().getStringExtra("OFFLINE");
        isOffline = offlineJson != null;
        if (isOffline) {
            recipes.addAll(new Gson().fromJson(offlineJson, OfflineRecipeContenerPojo.class).getOfflineList());
        } else {
            // When "OFFLINE" is absent, the caller must pass this extra instead.
            RecipeResPojo recipeResPojo = new Gson().fromJson(getIntent().getStringExtra("RecipeResPojo"), RecipeResPojo.class);
            // the list's "load more" tile has no ID and gets no page
            for (RecipeResPojo.RecipePojo recipe : recipeResPojo.getResult()) {
                // When the ID-less entry is last in the list, dropping it shifts no earlier
                // position, so "POS" still points at the tapped recipe.
                if (recipe.getRecepiID() != null) {
                    recipes.add(recipe);
                }
            }
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (isOffline) {
                    return RecipeOfflineDetailsFragment.newInsatnce(recipes.get(position));
                }
                return RecipeDetailsFragment.newInsatnce(recipes.get(position).getRecepiID());
            }

            @Override
            public int getCount() {
                return recipes.size();
            }
        });
        // "POS" defaults to 0, and ViewPager clamps an out-of-range index to the first or last
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("POS", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
