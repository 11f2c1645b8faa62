/*
 * Shows every entry of one category (courses, cuisines, quick recipes or ingredients) as a
 * two-column grid, picked by the integer extra VIEWALLTYPE. onCreate maps that integer to a
 * service action and a title, then posts the selected language with Skip 0 and Total 1000. The
 * asynchronous callback parses the reply with Gson into the response class for the same category.
 * One viewType field picks both the request and the parser, so the two switch statements must stay
 * in step. Tapping a cell opens RecipeListActivity with a Type string and the entry's ID.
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

import com.google.gson.Gson;
import com.lorlero.recipe.adapter.AllCourseAdapter;
import com.lorlero.recipe.adapter.AllCuisineRecipeAdapter;
import com.lorlero.recipe.adapter.AllIngredientsAdapter;
import com.lorlero.recipe.adapter.AllQuickRecipeAdapter;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.GetAllCourseResPojo;
import com.lorlero.recipe.pojo.GetAllCuisineResPojo;
import com.lorlero.recipe.pojo.GetAllIngredientsResPojo;
import com.lorlero.recipe.pojo.GetAllQuickRecipeResPojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity view all course, all cousine, quick recipe and other categories
 */
public class CategoryListActivity extends AppCompatActivity {

    /**
     * The VIEWALLTYPE values. MainActivity also stores them as card types and indexes its TYPES
     * array with value minus one, so they must stay 1 to 4 in this order.
     */
    public static final int COURSE = 1,COUSINE = 2,QUICKRECIPE = 3,INGREDIENTS = 4;
    private RecyclerView recycleViewViewAll;
    /**
     * Set once in onCreate and read again inside the later callback to choose the parser; 0 means
     * no category was given.
     */
    private int viewType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // While the button is gone it cannot be tapped, so the placeholder Snackbar handler below
        // is not reachable from the screen.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // init View
        recycleViewViewAll = (RecyclerView)findViewById(R.id.recycleViewViewAll);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size; every
        // cell of the two-column grid spans one column.
        recycleViewViewAll.setHasFixedSize(true);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(CategoryListActivity.this,2);
        recycleViewViewAll.setLayoutManager(mLayoutManager);

        // getting intent
        viewType = getIntent().getIntExtra("VIEWALLTYPE",0);
        // A missing extra gives viewType 0, which matches no case, so url and title stay empty and
        // the callback's switch sets no adapter.
        String url = "";
        String title = "";
        // Each case pairs a service action with its title string; the action requested here must
        // match the response class parsed for the same case in the callback.
        switch (viewType){
            case COURSE : url = "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllCourse";
                          title = getString(R.string.AllCourse);
                break;
            case COUSINE : url = "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllCuisine";
                title = getString(R.string.AllCousine);
                break;
            case QUICKRECIPE : url = "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllQuickRecipe";
                title = getString(R.string.AllQuickRecipe);
                break;
            case INGREDIENTS : url = "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllIngredients";
                title = getString(R.string.AllIngredients);
                break;
        }

        // set title
        // show back button
        AppUtill.setActivityTitle(this,title);
        // These flags show the toolbar's up arrow, whose tap arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // call common method for view all category
        JSONObject jsonPost = new JSONObject();
        // Skip and Total are sent as strings; Skip "0" with Total "1000" requests the list in a
        // single call, and this screen has no load-more path.
        try {
            jsonPost.put("Language",AppUtill.getSelectedLanguage(this));
            jsonPost.put("Skip","0");
            jsonPost.put("Total","1000");
            // The dialog is dismissed first thing in the callback, whatever the reply holds.
            final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
            // The requestType argument is not read by this callback; only viewType decides how the
            // reply is handled.
            AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int requestType, JSONObject jsonResult) {
                    pd.dismiss();
                    // A null reply leaves the grid empty and shows no message.
                    if (jsonResult!=null){
                        switch (viewType){

                            // Each case parses the whole reply into its own response class; a list
                            // that is null or empty leaves the grid without an adapter, so nothing
                            // is shown.
                            case COURSE : final GetAllCourseResPojo getAllCourseResPojo = new Gson().fromJson(jsonResult.toString(), GetAllCourseResPojo.class);
                                          if (getAllCourseResPojo!=null && getAllCourseResPojo.getCourse()!=null && getAllCourseResPojo.getCourse().size()>0){

                                              // The click listener indexes the parsed list with
                                              // the tapped position, so the adapter must be built
                                              // from this same list in the same order.
                                              AllCourseAdapter mAdapter = new AllCourseAdapter(CategoryListActivity.this, new RecyclerViewItemClickListener() {
                                                  @Override
                                                  public void onItemClick(int pos) {
                                                      Intent intent = new Intent(CategoryListActivity.this,RecipeListActivity.class);
                                                      // The Type strings sent from this screen ("Course",
                                                      // "Cousine", "Quick", "Ingredients") are the same
                                                      // ones MainActivity sends for its cards.
                                                      intent.putExtra("Type","Course");
                                                      intent.putExtra("ID",getAllCourseResPojo.getCourse().get(pos).getCourseID());
                                                      startActivity(intent);
                                                  }
                                              },getAllCourseResPojo.getCourse());
                                              recycleViewViewAll.setAdapter(mAdapter);
                                          }
                                          break;

                            case COUSINE : final GetAllCuisineResPojo getAllCuisineResPojo = new Gson().fromJson(jsonResult.toString(), GetAllCuisineResPojo.class);
                                           if (getAllCuisineResPojo!=null && getAllCuisineResPojo.getCouisine()!=null && getAllCuisineResPojo.getCouisine().size()>0){
                                               AllCuisineRecipeAdapter mAdapter = new AllCuisineRecipeAdapter(CategoryListActivity.this, new RecyclerViewItemClickListener() {
                                                   @Override
                                                   public void onItemClick(int pos) {
                                                       Intent intent = new Intent(CategoryListActivity.this,RecipeListActivity.class);
                                                       // The cuisine's ID comes from getCouisineID on the
                                                       // entry at the tapped position.
                                                       intent.putExtra("Type","Cousine");
                                                       intent.putExtra("ID",getAllCuisineResPojo.getCouisine().get(pos).getCouisineID());
                                                       startActivity(intent);
                                                   }
                                               },getAllCuisineResPojo.getCouisine());
                                               recycleViewViewAll.setAdapter(mAdapter);
                                           }

                                           break;

                            // Quick recipes are keyed by getQuickID and follow the same
                            // null-or-empty check as the cases above.
                            case QUICKRECIPE : final GetAllQuickRecipeResPojo getAllQuickRecipeResPojo = new Gson().fromJson(jsonResult.toString(), GetAllQuickRecipeResPojo.class);
                                               if (getAllQuickRecipeResPojo!=null && getAllQuickRecipeResPojo.getQuickRecipe()!=null && getAllQuickRecipeResPojo.getQuickRecipe().size()>0){
                                                   AllQuickRecipeAdapter mAdapter = new AllQuickRecipeAdapter(CategoryListActivity.this, new RecyclerViewItemClickListener() {
                                                       @Override
                                                       public void onItemClick(int pos) {
                                                           Intent intent = new Intent(CategoryListActivity.this,RecipeListActivity.class);
                                                           intent.putExtra("Type","Quick");
                                                           intent.putExtra("ID",getAllQuickRecipeResPojo.getQuickRecipe().get(pos).getQuickID());
                                                           startActivity(intent);
                                                       }
                                                   },getAllQuickRecipeResPojo.getQuickRecipe());
                                                   recycleViewViewAll.setAdapter(mAdapter);
                                               }

                                                 break;

                            // Ingredients follow the same pattern, sending the ingredient's ID
                            // from getIngredientID.
                            case INGREDIENTS : final GetAllIngredientsResPojo getAllIngredientsResPojo = new Gson().fromJson(jsonResult.toString(),GetAllIngredientsResPojo.class);
                                               if (getAllIngredientsResPojo!=null && getAllIngredientsResPojo.getIngredients()!=null && getAllIngredientsResPojo.getIngredients().size()>0){
                                                   AllIngredientsAdapter mAdapter = new AllIngredientsAdapter(CategoryListActivity.this, new RecyclerViewItemClickListener() {
                                                       @Override
                                                       public void onItemClick(int pos) {
                                                           Intent intent = new Intent(CategoryListActivity.this,RecipeListActivity.class);
                                                           intent.putExtra("Type","Ingredients");
                                                           intent.putExtra("ID",getAllIngredientsResPojo.getIngredients().get(pos).getIngredientID());
                                                           startActivity(intent);
                                                       }
                                                   },getAllIngredientsResPojo.getIngredients());
                                                   recycleViewViewAll.setAdapter(mAdapter);
                                               }

                                                 break;
                        }
                    }
                }
            },url,jsonPost);
        } catch (JSONException e) {
            // If the body cannot be built, the exception is only logged; no progress dialog is
            // shown and no request is sent.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back and closes this screen; super still runs afterwards and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
