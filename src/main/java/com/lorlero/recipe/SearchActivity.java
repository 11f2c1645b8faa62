/*
 * Shows a search screen where the user types text and toggles options in four two-column grids
 * (course, cuisine, quick recipe, ingredients), then opens the recipe list with a JSON search
 * request. On create, the four option lists come from a per-language preference cache, or else
 * from a chain of four HTTP posts. In that chain each callback stores its list, caches it if it
 * has items, and starts the next request. Item clicks flip the selected flag on the objects held
 * in the four response fields, and searchBtnClick later reads those flags to build the request.
 */
package com.lorlero.recipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorlero.recipe.adapter.SearchCourseOptionAdapter;
import com.lorlero.recipe.adapter.SearchCuisineOptionAdapter;
import com.lorlero.recipe.adapter.SearchIngredientsOptionAdapter;
import com.lorlero.recipe.adapter.SearchQuickOptionAdapter;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.GetAllCourseResPojo;
import com.lorlero.recipe.pojo.GetAllCuisineResPojo;
import com.lorlero.recipe.pojo.GetAllIngredientsResPojo;
import com.lorlero.recipe.pojo.GetAllQuickRecipeResPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate just before the fetch chain starts, so it is set in every callback of
     * that chain; when the cached lists are used it stays null.
     */
    private ProgressDialog pd;
    /**
     * Kept as fields so each grid's click listener can refresh its own adapter after toggling an
     * item.
     */
    private SearchCourseOptionAdapter myCourseAdapter;
    private SearchCuisineOptionAdapter myCuisine;
    private SearchQuickOptionAdapter myQuick;
    private SearchIngredientsOptionAdapter myIngr;
    /**
     * Parsed responses holding the four option lists; the items' selected flags are the search
     * state that searchBtnClick reads.
     */
    private GetAllCuisineResPojo getAllCuisineResPojo;
    private GetAllCourseResPojo getAllCourseResPojo;
    private GetAllQuickRecipeResPojo getAllQuickRecipeResPojo;
    private GetAllIngredientsResPojo getAllIngredientsResPojo;
    private EditText ed_search;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass either way.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up and home icons are enabled only when the toolbar was installed as the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Cache keys are the selected language plus a fixed suffix, so each language reads and
        // writes its own set of lists.
        String alcourse = AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLCOURSE", this);
        // First request of the fetch chain; the later URLs are chosen inside the callback.
        String url = "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllCourse";
        ed_search = (EditText) findViewById(R.id.ed_search);
        // The cached lists are used only when all four are cached; otherwise all are loaded again.
        if (alcourse != null && !alcourse.equalsIgnoreCase("null")
                && AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLCOUSINE", this) != null
                && AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLQUICKRECIPE", this) != null
                && AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLINGREDIENTS", this) != null) {
            // Reaching here means the course string is neither null nor the text "null", and the
            // other three are non-null; each is parsed with Gson into its response type.
            getAllCourseResPojo = new Gson().fromJson(alcourse, GetAllCourseResPojo.class);
            getAllCuisineResPojo = new Gson().fromJson(AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLCOUSINE", this), GetAllCuisineResPojo.class);
            getAllQuickRecipeResPojo = new Gson().fromJson(AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLQUICKRECIPE", this), GetAllQuickRecipeResPojo.class);
            getAllIngredientsResPojo = new Gson().fromJson(AppUtill.getPreferenceString(AppUtill.getSelectedLanguage(this) + "ALLINGREDIENTS", this), GetAllIngredientsResPojo.class);
            // Grids are built straight away, since no request is pending on this path.
            setUIAllDataGetDone1();
        } else {
            // The dialog stays up while the four lists load one after another. It is dismissed
            // in the last step of the chain, or when a step gets no answer.
            pd = ProgressDialog.show(this, "", "Loading...");
            // COURSE selects the first branch of the callback switch, which then requests cuisine,
            // quick recipe and ingredients in turn.
            getAllCourse(url, CategoryListActivity.COURSE);
        }
        // The listener is attached on both paths, so a search can start before the lists finish
        // loading; any list not yet loaded is sent as ALL.
        findViewById(R.id.search_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBtnClick();
            }
        });
    }

    /**
     * Turns the typed text and each grid's selected items into one JSON search object and opens
     * RecipeListActivity with it.
     */
    private void searchBtnClick() {
        AppUtill.hideKeyboard(this);
        String searchText = ed_search.getText().toString();
        String strCourseID = "";
        String strCouisineID = "";
        String strQuickID = "";
        String strIngredientsID = "";
        String strLanguage = AppUtill.getSelectedLanguage(this);
        // Search paging is fixed to the first 100 results, while the option lists are fetched with
        // a limit of 1000.
        String Skip = "0";
        String Total = "100";
        JSONObject searchJsonObj = new JSONObject();
        boolean isCourseAnySelected = false;
        // The loop condition guards a null response or list, in which case no ID is collected and
        // the category becomes ALL. Each selected ID is appended with a comma after it, so courses
        // 3 and 7 give "3,7,".
        for (int i = 0; getAllCourseResPojo != null && getAllCourseResPojo.getCourse() != null && i < getAllCourseResPojo.getCourse().size(); i++) {
            if (getAllCourseResPojo.getCourse().get(i).isSelected()) {
                isCourseAnySelected = true;
                strCourseID = strCourseID + getAllCourseResPojo.getCourse().get(i).getCourseID() + ",";
            }
        }
        // No selection means no filter, and it is sent as ALL rather than an empty string.
        if (!isCourseAnySelected) {
            strCourseID = "ALL";
        }
        boolean isCouisineIDAnySelected = false;
        // Built the same way as courses; the comma after the last ID is kept here too.
        for (int i = 0; getAllCuisineResPojo != null && getAllCuisineResPojo.getCouisine() != null && i < getAllCuisineResPojo.getCouisine().size(); i++) {
            if (getAllCuisineResPojo.getCouisine().get(i).isSelected()) {
                isCouisineIDAnySelected = true;
                strCouisineID = strCouisineID + getAllCuisineResPojo.getCouisine().get(i).getCouisineID() + ",";
            }
        }
        if (!isCouisineIDAnySelected) {
            strCouisineID = "ALL";
        }
        boolean isQuickAnySelected = false;
        // Quick recipe IDs follow the same rule, final comma included.
        for (int i = 0; getAllQuickRecipeResPojo != null && getAllQuickRecipeResPojo.getQuickRecipe() != null && i < getAllQuickRecipeResPojo.getQuickRecipe().size(); i++) {
            if (getAllQuickRecipeResPojo.getQuickRecipe().get(i).isSelected()) {
                isQuickAnySelected = true;
                strQuickID = strQuickID + getAllQuickRecipeResPojo.getQuickRecipe().get(i).getQuickID() + ",";
            }
        }
        if (!isQuickAnySelected) {
            strQuickID = "ALL";
        }
        boolean isIngrAnySelected = false;
        for (int i = 0; getAllIngredientsResPojo != null && getAllIngredientsResPojo.getIngredients() != null && i < getAllIngredientsResPojo.getIngredients().size(); i++) {
            if (getAllIngredientsResPojo.getIngredients().get(i).isSelected()) {
                isIngrAnySelected = true;
                strIngredientsID = strIngredientsID + getAllIngredientsResPojo.getIngredients().get(i).getIngredientID() + ",";
            }
        }
        if (!isIngrAnySelected) {
            strIngredientsID = "ALL";
        } else {
            // Only the ingredient string drops its final comma: ingredients 3 and 7 give "3,7,"
            // and then "3,7".
            if (strIngredientsID.endsWith(",")) {
                strIngredientsID = strIngredientsID.substring(0, strIngredientsID.lastIndexOf(","));
            }
        }


        try {
            // Every value is a string, including Skip and Total, in the same form as the
            // option-list requests.
            searchJsonObj.put("Searchtext", searchText);
            searchJsonObj.put("CourseID", strCourseID);
            searchJsonObj.put("CouisineID", strCouisineID);
            searchJsonObj.put("QuickID", strQuickID);
            searchJsonObj.put("IngredientsID", strIngredientsID);
            searchJsonObj.put("Language", strLanguage);
            searchJsonObj.put("Skip", Skip);
            searchJsonObj.put("Total", Total);

            // The search JSON reaches RecipeListActivity as a string extra under the key SEARCH.
            startActivity(new Intent(SearchActivity.this, RecipeListActivity.class).putExtra("SEARCH", searchJsonObj.toString()));
            // The same object is also posted here; the callback body is empty, so the response
            // does not change this screen.
            AppUtill.getJsonWithHTTPPost(SearchActivity.this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int i, JSONObject jsonResult) {
                }
            }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetRecipeSearch", searchJsonObj);

        } catch (JSONException e1) {
            // If a put throws, neither the new screen nor the post is started and the error is
            // only logged.
            e1.printStackTrace();
        }


    }

    // Loads course, cuisine, quick recipe and ingredient lists one after another (viewType 1 to 4).
    private void getAllCourse(final String url, final int viewType) {
        // viewType decides how the callback parses the response and which request comes next, so
        // url must be the one that matches it.
        final JSONObject jsonPost = new JSONObject();
        try {
            // Every list request carries the selected language and asks for up to 1000 items from
            // offset 0.
            jsonPost.put("Language", AppUtill.getSelectedLanguage(this));
            jsonPost.put("Skip", "0");
            jsonPost.put("Total", "1000");
            // The callback calls getAllCourse again with the next URL and type, so the four
            // requests run strictly one after another.
            AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int i, JSONObject jsonResult) {
                    // A null result stops the chain at this step. The dialog closes and the grids
                    // are built from whatever lists are already loaded.
                    if (jsonResult != null) {
                        switch (viewType) {
                            case CategoryListActivity.COURSE:
                                // The parsed list is kept in the field even when empty, but it is
                                // cached only when it has at least one item, so an empty answer is
                                // fetched again next time.
                                getAllCourseResPojo = new Gson().fromJson(jsonResult.toString(), GetAllCourseResPojo.class);
                                if (getAllCourseResPojo != null) {
                                    if (getAllCourseResPojo.getCourse() != null && getAllCourseResPojo.getCourse().size() > 0) {
                                        AppUtill.savePreference(AppUtill.getSelectedLanguage(SearchActivity.this) + "ALLCOURSE", jsonResult.toString(), SearchActivity.this);
                                    }
                                }
                                // Cuisine is requested next whether or not the course response
                                // held a list.
                                getAllCourse("http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllCuisine", CategoryListActivity.COUSINE);
                                break;
                            case CategoryListActivity.COUSINE:
                                getAllCuisineResPojo = new Gson().fromJson(jsonResult.toString(), GetAllCuisineResPojo.class);
                                if (getAllCuisineResPojo != null) {
                                    if (getAllCuisineResPojo.getCouisine() != null && getAllCuisineResPojo.getCouisine().size() > 0) {
                                        AppUtill.savePreference(AppUtill.getSelectedLanguage(SearchActivity.this) + "ALLCOUSINE", jsonResult.toString(), SearchActivity.this);
                                    }
                                }
                                // Quick recipes follow cuisine on the same terms.
                                getAllCourse("http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllQuickRecipe", CategoryListActivity.QUICKRECIPE);
                                break;
                            case CategoryListActivity.QUICKRECIPE:
                                getAllQuickRecipeResPojo = new Gson().fromJson(jsonResult.toString(), GetAllQuickRecipeResPojo.class);
                                if (getAllQuickRecipeResPojo != null) {
                                    if (getAllQuickRecipeResPojo.getQuickRecipe() != null && getAllQuickRecipeResPojo.getQuickRecipe().size() > 0) {
                                        AppUtill.savePreference(AppUtill.getSelectedLanguage(SearchActivity.this) + "ALLQUICKRECIPE", jsonResult.toString(), SearchActivity.this);
                                    }
                                }
                                // Ingredients are the last request; their branch ends the chain
                                // instead of starting another.
                                getAllCourse("http://www.cookbook-service.example/Admin/webservices/service.php?action=GetAllIngredients", CategoryListActivity.INGREDIENTS);
                                break;
                            case CategoryListActivity.INGREDIENTS:
                                getAllIngredientsResPojo = new Gson().fromJson(jsonResult.toString(), GetAllIngredientsResPojo.class);
                                if (getAllIngredientsResPojo != null) {
                                    if (getAllIngredientsResPojo.getIngredients() != null && getAllIngredientsResPojo.getIngredients().size() > 0) {
                                        AppUtill.savePreference(AppUtill.getSelectedLanguage(SearchActivity.this) + "ALLINGREDIENTS", jsonResult.toString(), SearchActivity.this);
                                    }
                                }
                                try {
                                    // Errors from dismiss, such as IllegalArgumentException, are
                                    // caught and logged so the grids are still built below.
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // On the success path the grids are built only once all four steps
                                // have finished.
                                setUIAllDataGetDone1();
                                break;

                        }
                    } else {
                        // pd was set in onCreate before the first request of this chain started.
                        pd.dismiss();
                        setUIAllDataGetDone1();
                    }
                }
            }, url, jsonPost);
        } catch (Exception e) {
            // An exception while building or posting this request is logged, and the chain goes no
            // further than this step.
            e.printStackTrace();
        }
    }

    /**
     * Binds each grid to its list. It is called from the cached path, after the ingredients step,
     * or when a step returns null.
     */
    private void setUIAllDataGetDone1() {
        RecyclerView rv_Cusine = (RecyclerView) findViewById(R.id.rv_Cusine);
        RecyclerView rv_Course = (RecyclerView) findViewById(R.id.rv_Course);
        RecyclerView rv_QuickRecipe = (RecyclerView) findViewById(R.id.rv_QuickRecipe);
        RecyclerView rv_Ingredients = (RecyclerView) findViewById(R.id.rv_Ingredients);

        // Fixed size tells RecyclerView that changes to the items do not change the size of the
        // view itself.
        rv_Cusine.setHasFixedSize(true);
        rv_Course.setHasFixedSize(true);
        rv_QuickRecipe.setHasFixedSize(true);
        rv_Ingredients.setHasFixedSize(true);


        // Every grid shows two columns.
        rv_Cusine.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
        rv_Course.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
        rv_QuickRecipe.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
        rv_Ingredients.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));


        // A grid gets an adapter only when its list has items; otherwise it is left empty.
        if (getAllCourseResPojo != null && getAllCourseResPojo.getCourse() != null && getAllCourseResPojo.getCourse().size() > 0) {
            myCourseAdapter = new SearchCourseOptionAdapter(SearchActivity.this, new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Flipping isSelected on the list item is the only record of the choice, and
                    // searchBtnClick reads it back; tapping an item twice clears it again.
                    getAllCourseResPojo.getCourse().get(position).setSelected(!getAllCourseResPojo.getCourse().get(position).isSelected());
                    // The whole course grid is redrawn after each tap.
                    myCourseAdapter.notifyDataSetChanged();
                }
            }, getAllCourseResPojo.getCourse());
            rv_Course.setAdapter(myCourseAdapter);
        }
        if (getAllCuisineResPojo != null && getAllCuisineResPojo.getCouisine() != null && getAllCuisineResPojo.getCouisine().size() > 0) {
            myCuisine = new SearchCuisineOptionAdapter(SearchActivity.this, new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same toggle as for courses, applied to the cuisine item at that position.
                    getAllCuisineResPojo.getCouisine().get(position).setSelected(!getAllCuisineResPojo.getCouisine().get(position).isSelected());
                    myCuisine.notifyDataSetChanged();
                }
            }, getAllCuisineResPojo.getCouisine());
            rv_Cusine.setAdapter(myCuisine);
        }
        if (getAllQuickRecipeResPojo != null && getAllQuickRecipeResPojo.getQuickRecipe() != null && getAllQuickRecipeResPojo.getQuickRecipe().size() > 0) {
            myQuick = new SearchQuickOptionAdapter(SearchActivity.this, new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same toggle, applied to the quick recipe item at that position.
                    getAllQuickRecipeResPojo.getQuickRecipe().get(position).setSelected(!getAllQuickRecipeResPojo.getQuickRecipe().get(position).isSelected());
                    myQuick.notifyDataSetChanged();
                }
            }, getAllQuickRecipeResPojo.getQuickRecipe());
            rv_QuickRecipe.setAdapter(myQuick);
        }
        if (getAllIngredientsResPojo != null && getAllIngredientsResPojo.getIngredients() != null && getAllIngredientsResPojo.getIngredients().size() > 0) {
            myIngr = new SearchIngredientsOptionAdapter(SearchActivity.this, new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same toggle, applied to the ingredient item; these are the IDs that
                    // searchBtnClick joins without a final comma.
                    getAllIngredientsResPojo.getIngredients().get(position).setSelected(!getAllIngredientsResPojo.getIngredients().get(position).isSelected());
                    myIngr.notifyDataSetChanged();
                }
            }, getAllIngredientsResPojo.getIngredients());
            rv_Ingredients.setAdapter(myIngr);
        }


    }

}
