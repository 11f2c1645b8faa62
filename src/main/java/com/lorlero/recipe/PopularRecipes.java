/*
 * Lists popular recipes in a two-column grid, 40 per request. onCreate asks for the first page
 * with Skip 0. Later pages come through onLoadMore, with Skip set to the number of recipes already
 * held; the activity passes itself to the adapter as its LoadMoreListioner. The recipeResPojo
 * field holds the whole accumulated list. bindAdapter keeps one empty RecipePojo at the end of
 * that list as a full-width last row; onLoadMore removes it before counting, and bindAdapter adds
 * it back after the merge.
 */
package com.lorlero.recipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorlero.recipe.adapter.RecipeAdapter;
import com.lorlero.recipe.interfaceutill.LoadMoreListioner;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.RecipeResPojo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows Popular Recipes List in a RecyclerView with Pagination Support.
 */
public class PopularRecipes extends AppCompatActivity implements LoadMoreListioner {

    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Its result list is the grid's data, trailing empty item included; after each page the field
     * is replaced by the new response, with the older recipes merged into it.
     */
    private RecipeResPojo recipeResPojo;
    /**
     * Offset of the first page request.
     */
    private final int SKIP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // call common method
        AppUtill.setActivityTitle(this, "Popular Recipes");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
        // This lookup replaces the default one set just above. Only the last position spans both
        // columns, and that position holds the empty trailing item; with 41 items, position 40
        // returns 2.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position >= mLayoutManager.getItemCount() - 1) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        // json object
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Skip", "" + SKIP);
            // Page size, sent as a string like Skip.
            jsonObject.put("Total", "40");
            jsonObject.put("Language", AppUtill.getSelectedLanguage(this));

            // show common progress dialog
            // get popular recipe webservice
            final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
            AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int requestType, JSONObject jsonResult) {
                    pd.dismiss();
                    if (jsonResult != null) {
                        recipeResPojo = new Gson().fromJson(jsonResult.toString(), RecipeResPojo.class);

                        Toast.makeText(PopularRecipes.this, "recipeResPojo " + recipeResPojo.toString(), Toast.LENGTH_LONG).show();
                        // Only a status equal to "TRUE", ignoring case, binds the list; otherwise
                        // the server's message, if present, is shown in an OK dialog.
                        if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE")) {
                            bindAdapter(recipeResPojo);
                        } else if (recipeResPojo != null && recipeResPojo.getMessage() != null) {
                            AppUtill.alertWithOk(PopularRecipes.this, "" + recipeResPojo.getMessage());
                        }
                    }
                }
            }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetPopularRecipeList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends the list with a single empty item and attaches a new RecipeAdapter built on that same
     * list object, so later edits to the list show once notifyDataSetChanged is called.
     */
    private void bindAdapter(final RecipeResPojo recipeResPojo) {
        if (recipeResPojo != null && recipeResPojo.getResult() != null && recipeResPojo.getResult().size() > 0) {
            try {
                // A trailing item with a null RecepiID is an empty item left from an earlier bind;
                // dropping it keeps the later add from leaving two empty rows.
                if (recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1).getRecepiID() == null) {
                    recipeResPojo.getResult().remove(recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // empty item shown as the full-width last row
        recipeResPojo.getResult().add(new RecipeResPojo.RecipePojo());
        // A tap sends the whole accumulated response as JSON, empty item included, and the tapped
        // index as POS.
        mAdapter = new RecipeAdapter(this, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // open recipe details
                startActivity(new Intent(PopularRecipes.this, RecipeDetailsActivity.class).
                        putExtra("RecipeResPojo", new Gson().toJson(recipeResPojo)).
                        putExtra("POS", pos));
            }
        }, recipeResPojo.getResult(),this);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        // Does nothing until a first page has been bound.
        if (recipeResPojo != null && recipeResPojo.getResult() != null && recipeResPojo.getResult().size() > 0) {

            if (recipeResPojo != null && recipeResPojo.getResult() != null && recipeResPojo.getResult().size() > 0) {
                try {
                    // the empty trailing item goes; the new page brings a fresh one
                    if (recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1).getRecepiID() == null) {
                        recipeResPojo.getResult().remove(recipeResPojo.getResult().size() - 1);
                        // The adapter is told at once because it shares this list.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // The count of recipes loaded, e.g. 40 recipes give Skip "40".
                jsonObject.put("Skip", "" + recipeResPojo.getResult().size());
                // Each page asks for 40 more recipes in the selected language.
                jsonObject.put("Total", "40");
                jsonObject.put("Language", AppUtill.getSelectedLanguage(this));
                final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
                AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                    @Override
                    public void serviceCallback(int requestType, JSONObject jsonResult) {
                        pd.dismiss();
                        if (jsonResult != null) {
                            try{
                                // Keeps the accumulated list, since the next line overwrites the
                                // field with the new page's response.
                                final ArrayList<RecipeResPojo.RecipePojo> oldList = recipeResPojo.getResult();
                                recipeResPojo = new Gson().fromJson(jsonResult.toString(), RecipeResPojo.class);
                                if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE") && recipeResPojo.getResult()!=null && recipeResPojo.getResult().size()>0) {
                                    mAdapter.notifyDataSetChanged();
                                    // lastPos is the old count, which is the index of the first
                                    // new recipe. For example, 40 old and 40 new recipes give
                                    // lastPos 40 and a merged list of 80, or 81 once the empty
                                    // item is added.
                                    final int lastPos = oldList.size();
                                    oldList.addAll(recipeResPojo.getResult());
                                    recipeResPojo.setResult(oldList);
                                    bindAdapter(recipeResPojo);
                                    // Puts the first recipe of the new page at the top of the
                                    // grid.
                                    mLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                                } else if (recipeResPojo != null && recipeResPojo.getMessage() != null) {
                                    // no further page: the list keeps the recipes it has
                                    recipeResPojo.setResult(oldList);
                                    AppUtill.alertWithOk(PopularRecipes.this, "" + recipeResPojo.getMessage());
                                }
                            }catch (NullPointerException e){
                                // A missing status or other field in the parsed page ends here and
                                // is only logged.
                                e.printStackTrace();
                            }
                        }
                    }
                }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetPopularRecipeList", jsonObject);
            } catch (JSONException e) {
                // If the body cannot be built, no request is sent and the exception is only
                // logged.
                e.printStackTrace();
            }
        }
    }
}
