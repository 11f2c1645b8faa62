/*
 * Lists the offline recipes in a two-column grid, reusing the online list's layout with its
 * floating button hidden. The list arrives through AppUtill's listener, which here runs
 * synchronously inside onCreate. The same callback rebuilds the adapter whenever the details
 * screen finishes with RESULT_OK. A tap serialises the whole current list to JSON and sends it
 * with the tapped position, so the details screen pages through exactly the list shown.
 */
package com.lorlero.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.lorlero.recipe.adapter.RecipeOfflineAdapter;
import com.lorlero.recipe.interfaceutill.OfflineRecipeListListiner;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.pojo.OfflineRecipeContenerPojo;
import com.lorlero.recipe.pojo.RecipeMain;

import java.util.ArrayList;

/**
 * The recipes saved offline; a tap opens them for swiping, and a removal there reloads the list.
 */
public class OfflineRecipeListActivity extends AppCompatActivity implements OfflineRecipeListListiner {

    /**
     * Request code that ties onActivityResult back to the details screen.
     */
    private static final int OFFLINE_DETAILS = 1;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtill.setActivityTitle(this, getString(R.string.offline_recipes));
        // getSupportActionBar is non-null here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FloatingActionButton) findViewById(R.id.fab)).setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        AppUtill.getOflineRecipes(this, this);
    }

    @Override
    public void doneTogetAllOfflineRecipe(final ArrayList<RecipeMain> recipeMainArrayList) {
        // Each reload sets a new adapter, so positions always refer to the list just read.
        mRecyclerView.setAdapter(new RecipeOfflineAdapter(this, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                OfflineRecipeContenerPojo contener = new OfflineRecipeContenerPojo();
                contener.setOfflineList(recipeMainArrayList);
                startActivityForResult(new Intent(OfflineRecipeListActivity.this, RecipeDetailsActivity.class)
                        .putExtra("OFFLINE", new Gson().toJson(contener)).putExtra("POS", position), OFFLINE_DETAILS);
            }
        }, recipeMainArrayList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code keeps the list as it is.
        if (requestCode == OFFLINE_DETAILS && resultCode == RESULT_OK) {
            AppUtill.getOflineRecipes(this, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
