/*
 * Shows recipes in a two-column grid, fetched by HTTP POST in one of two modes chosen by the
 * intent: a search when a "SEARCH" JSON extra is present, otherwise a list by Type and ID that is
 * paged 40 at a time. Each response is parsed with Gson into RecipeResPojo; a "TRUE" status leads
 * to bindAdapter, and any other status with a message shows an alert. The activity is handed to
 * the adapter as a LoadMoreListioner, and onLoadMore asks for the next page, appends it to the
 * list already held in recipeResPojo, rebinds and scrolls to the first new recipe.
 */
package com.lorlero.recipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.lorlero.recipe.adapter.RecipeAdapter;
import com.lorlero.recipe.interfaceutill.LoadMoreListioner;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.RecipeResPojo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeListActivity extends AppCompatActivity implements LoadMoreListioner {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Latest response, whose result list collects every page loaded so far plus, in list mode, the
     * empty trailing item; onLoadMore reads its size for the next Skip, and the item click
     * serializes it.
     */
    private RecipeResPojo recipeResPojo;
    /**
     * A non-null value selects search mode, which shows no full-width last row and adds no
     * trailing item.
     */
    String searchJson;
    /**
     * Set only in list mode, and sent again with every page request.
     */
    private String type, id;
    private InterstitialAd mInterstitialAd;
    /**
     * Minimum list size for onLoadMore to request another page; with 0, any non-empty result
     * qualifies.
     */
    private final int SKIP=0;
    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_1UnSmallAdvertiseitID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtill.setActivityTitle(this, "Recipes");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 2);
        // Each item takes one span; list mode replaces this right below.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
        searchJson = getIntent().getStringExtra("SEARCH");
        if (searchJson == null) {
            // The last item spans the full row
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the final position takes both columns. For example, with 41 items,
                    // position 40 fills a whole row and positions 0 to 39 pair up.
                    return (position >= mLayoutManager.getItemCount() - 1) ? 2 : 1;
                }
            });
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        if (searchJson != null) {
            try {
                // Malformed search JSON throws here before any dialog is created, so the catch
                // below only logs it and the list stays empty.
                JSONObject searchJsonPost = new JSONObject(searchJson);
                final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
                AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                            @Override
                            public void serviceCallback(int requestId, JSONObject jsonResult) {
                                // The dialog is dismissed before the result is checked, so it also
                                // closes when the request yields null.
                                pd.dismiss();
                                if (jsonResult != null) {
                                    try {
                                        recipeResPojo = new Gson().fromJson(jsonResult.toString(), RecipeResPojo.class);
                                        // A response with no status throws NullPointerException
                                        // here; the catch below only logs it and nothing is bound.
                                        if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE")) {
                                            bindAdapter(recipeResPojo);
                                        } else if (recipeResPojo != null && recipeResPojo.getMessage() != null) {
                                            AppUtill.alertWithOk(RecipeListActivity.this, "" + recipeResPojo.getMessage());
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, "http://www.food-site.example/Admin/webservices/service.php?action=GetRecipeSearch"
                        , searchJsonPost);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            type = getIntent().getStringExtra("Type");
            id = getIntent().getStringExtra("ID");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Type", type);
                jsonObject.put("ID", id);
                // The first page starts at offset 0 with a page size of 40, the same size
                // onLoadMore requests.
                jsonObject.put("Skip", "0");
                jsonObject.put("Total", "40");
                jsonObject.put("Language", AppUtill.getSelectedLanguage(this));

                final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
                AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                            @Override
                            public void serviceCallback(int requestId, JSONObject jsonResult) {
                                pd.dismiss();
                                if (jsonResult != null) {
                                    try {
                                        recipeResPojo = new Gson().fromJson(jsonResult.toString(), RecipeResPojo.class);
                                        if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE")) {
                                            bindAdapter(recipeResPojo);
                                        } else if (recipeResPojo != null && recipeResPojo.getMessage() != null) {
                                            AppUtill.alertWithOk(RecipeListActivity.this, "" + recipeResPojo.getMessage());
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, "http://www.food-site.example/Admin/webservices/service.php?action=GetRecipeList"
                        , jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after the first load and after every appended page; it builds a new adapter each time
     * over the list it is given.
     */
    private void bindAdapter(final RecipeResPojo recipeResPojo) {
        // Drop a trailing entry without ID or usable title
        if (recipeResPojo!=null&&recipeResPojo.getResult()!=null&&recipeResPojo.getResult().size()>1){
            try {
                // A single-entry list is never trimmed, because the check needs more than one
                // entry. Only the last entry is tested, and a title such as "A " trims to length 1
                // and counts as unusable.
                if (recipeResPojo.getResult().get(recipeResPojo.getResult().size()-1).getRecepiID()==null||
                        recipeResPojo.getResult().get(recipeResPojo.getResult().size()-1).getTitle()==null||
                        recipeResPojo.getResult().get(recipeResPojo.getResult().size()-1).getTitle().trim().length()<2){
                    // Removal is by object, so List.remove drops the first element that equals the
                    // last one.
                    recipeResPojo.getResult().remove(recipeResPojo.getResult().get(recipeResPojo.getResult().size()-1));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Empty trailing item for the full-width last row
        if (searchJson ==null)
            recipeResPojo.getResult().add(new RecipeResPojo.RecipePojo());

        // A click sends the whole response as JSON together with the position, so the index lines
        // up with the list as it was bound, trailing item included.
        mAdapter = new RecipeAdapter(this, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(RecipeListActivity.this, RecipeDetailsActivity.class).putExtra("RecipeResPojo", new Gson().toJson(recipeResPojo)).putExtra("POS", position));
            }
    }, recipeResPojo.getResult(), this);
    mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button acts as back; super still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        // Only runs once a response with at least one item is loaded.
        if (recipeResPojo != null && recipeResPojo.getResult() != null && recipeResPojo.getResult().size() > SKIP) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Type", type);
                jsonObject.put("ID", id);
                // The offset is the number of recipes loaded, the empty trailing item left out. For
                // example, 40 recipes plus the trailing item give a Skip of 40.
                jsonObject.put("Skip", (recipeResPojo.getResult().size() - 1) + "");
                // The page size matches the first request, so the Skip offset advances in steps of
                // 40.
                jsonObject.put("Total", "40");
                jsonObject.put("Language", AppUtill.getSelectedLanguage(this));

                final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
                AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                            @Override
                            public void serviceCallback(int requestId, JSONObject jsonResult) {
                                try {
                                    // Dismissing can throw when the dialog's window is no longer
                                    // attached, for example after the activity is gone; both
                                    // catches only log.
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (jsonResult != null) {
                                    try {
                                        // Before appending, the old last entry is removed if it
                                        // lacks an ID or a usable title, such as the trailing item
                                        // bindAdapter added. This keeps that item from ending up
                                        // between the old recipes and the new ones.
                                        if (recipeResPojo != null && recipeResPojo.getResult() != null && recipeResPojo.getResult().size() > 1) {
                                            try {
                                                if (recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1).getRecepiID() == null ||
                                                        recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1).getTitle() == null ||
                                                        recipeResPojo.getResult().get(recipeResPojo.getResult().size() - 1).getTitle().trim().length() < 2) {
                                                    recipeResPojo.getResult().remove(recipeResPojo.getResult().size() - 1);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        // Append the new page to the already loaded items
                                        ArrayList<RecipeResPojo.RecipePojo> oldList = recipeResPojo.getResult();
                                        // The new page replaces recipeResPojo, and oldList keeps
                                        // the items shown so far.
                                        recipeResPojo = new Gson().fromJson(jsonResult.toString(), RecipeResPojo.class);
                                        if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE")) {
                                            mAdapter.notifyDataSetChanged();
                                            // The old item count is the index of the first new
                                            // recipe. For example, 40 kept recipes give lastPos
                                            // 40, and the scroll puts item 40 at the top.
                                            int lastPos = oldList.size();
                                            // The new page is appended to oldList in place, and
                                            // that list becomes the result of the new response.
                                            oldList.addAll(recipeResPojo.getResult());
                                            recipeResPojo.setResult(oldList);
                                            // Rebinding trims the new last entry if it is
                                            // incomplete and, in list mode, adds the trailing item
                                            // again before the scroll.
                                            bindAdapter(recipeResPojo);
                                            mLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                                        } else if (recipeResPojo != null && recipeResPojo.getMessage() != null) {
                                            // no further page: the list keeps the recipes it has
                                            recipeResPojo.setResult(oldList);
                                            // The alert shows the server's message, and the list
                                            // keeps the recipes it already had.
                                            AppUtill.alertWithOk(RecipeListActivity.this, "" + recipeResPojo.getMessage());
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, "http://www.food-site.example/Admin/webservices/service.php?action=GetRecipeList"
                        , jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }




}
