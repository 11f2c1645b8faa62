/*
 * Builds the home screen from a single dashboard request. The reply's course, cuisine, quick
 * recipe and ingredient lists are flattened into one item list, each group led by a heading row,
 * and shown in a two-column grid. Headings carry negative types and cards carry the category
 * constants 1 to 4, so one integer per item drives both the span size and where a tap leads. A
 * heading opens CategoryListActivity for its group; a card opens RecipeListActivity with a Type
 * string and the card's ID. The navigation drawer opens the search, popular and offline screens.
 */
package com.lorlero.recipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.lorlero.recipe.adapter.DashBoardAdapter;
import com.lorlero.recipe.interfaceutill.RecyclerViewItemClickListener;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.DashBoardItemPojo;
import com.lorlero.recipe.pojo.DashBoardResPojo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard: a heading and the first cards of courses, cuisines, quick recipes and
 * ingredients, and a drawer to search, popular and offline recipes.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The "Type" that RecipeListActivity gets for a card of type 1 to 4 (CategoryListActivity's
     * VIEWALLTYPE values); a heading's type is 1 - 2 * VIEWALLTYPE.
     */
    private static final String[] TYPES = {"Course", "Cousine", "Quick", "Ingredients"};
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * The rows in display order. The span lookup, the adapter and the click listener all read this
     * one list, so positions agree between them.
     */
    private final ArrayList<DashBoardItemPojo> dashBoardItems = new ArrayList<>();
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtill.setActivityTitle(this, getString(R.string.app_name));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's menu button; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes before any screen starts. Items other than the three checked
                // only close it, and returning true marks every item as handled.
                drawer.closeDrawer(GravityCompat.START);
                if (item.getItemId() == R.id.nav_search) {
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                } else if (item.getItemId() == R.id.nav_popular) {
                    startActivity(new Intent(MainActivity.this, PopularRecipes.class));
                } else if (item.getItemId() == R.id.nav_offline) {
                    startActivity(new Intent(MainActivity.this, OfflineRecipeListActivity.class));
                }
                return true;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mLayoutManager = new GridLayoutManager(this, 2);
        // headings span the whole row
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A heading takes both columns and a card takes one. For example, position 0 is
                // the course heading (type -1) and returns 2, and each course card after it
                // returns 1.
                return dashBoardItems.get(position).getType() < 0 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        JSONObject jsonPost = new JSONObject();
        try {
            // Only the language is posted; unlike the category and popular screens, no Skip or
            // Total is sent.
            jsonPost.put("Language", AppUtill.getSelectedLanguage(this));
            final ProgressDialog pd = AppUtill.getProgressDialog(this, "", "Loading...");
            AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int requestType, JSONObject jsonResult) {
                    pd.dismiss();
                    if (jsonResult != null) {
                        DashBoardResPojo dashBoardResPojo = new Gson().fromJson(jsonResult.toString(), DashBoardResPojo.class);
                        // Putting the constant first means a null status counts as failure instead
                        // of throwing. On failure the message, if any, is shown in an OK dialog; a
                        // null reply only dismisses the progress dialog.
                        if ("TRUE".equalsIgnoreCase(dashBoardResPojo.getStatus())) {
                            bindAdapter(dashBoardResPojo);
                        } else if (dashBoardResPojo.getMessage() != null) {
                            AppUtill.alertWithOk(MainActivity.this, dashBoardResPojo.getMessage());
                        }
                    }
                }
            }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=GetDashBoard", jsonPost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the four groups in a fixed order, then attaches a DashBoardAdapter over the list.
     * For example, with two courses the list starts heading(-1), course(1), course(1), and the
     * cuisine heading(-3) sits at position 3.
     */
    private void bindAdapter(DashBoardResPojo dashBoardResPojo) {
        dashBoardItems.add(new DashBoardItemPojo(getString(R.string.AllCourse), null, -1, null));
        for (DashBoardResPojo.CoursePojo course : dashBoardResPojo.getCourse()) {
            dashBoardItems.add(new DashBoardItemPojo(course.getTitle(), course.getImage(), CategoryListActivity.COURSE, course.getCourseID()));
        }
        dashBoardItems.add(new DashBoardItemPojo(getString(R.string.AllCousine), null, -3, null));
        for (DashBoardResPojo.CouisinePojo cuisine : dashBoardResPojo.getCouisine()) {
            dashBoardItems.add(new DashBoardItemPojo(cuisine.getTitle(), cuisine.getImage(), CategoryListActivity.COUSINE, cuisine.getCouisineID()));
        }
        dashBoardItems.add(new DashBoardItemPojo(getString(R.string.AllQuickRecipe), null, -5, null));
        for (DashBoardResPojo.QuickRecipePojo quick : dashBoardResPojo.getQuickRecipe()) {
            dashBoardItems.add(new DashBoardItemPojo(quick.getTitle(), quick.getImage(), CategoryListActivity.QUICKRECIPE, quick.getQuickID()));
        }
        dashBoardItems.add(new DashBoardItemPojo(getString(R.string.AllIngredients), null, -7, null));
        for (DashBoardResPojo.IngredientsPojo ingredient : dashBoardResPojo.getIngredients()) {
            dashBoardItems.add(new DashBoardItemPojo(ingredient.getTitle(), ingredient.getImage(), CategoryListActivity.INGREDIENTS, ingredient.getIngredientID()));
        }

        mRecyclerView.setAdapter(new DashBoardAdapter(this, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DashBoardItemPojo item = dashBoardItems.get(position);
                // A heading maps back to its category, for example (1 - (-5)) / 2 = 3 opens the
                // quick recipe list. A card indexes TYPES with type minus one, so type 2 sends
                // "Cousine".
                if (item.getType() < 0) {
                    startActivity(new Intent(MainActivity.this, CategoryListActivity.class).putExtra("VIEWALLTYPE", (1 - item.getType()) / 2));
                } else {
                    startActivity(new Intent(MainActivity.this, RecipeListActivity.class).putExtra("Type", TYPES[item.getType() - 1]).putExtra("ID", item.getId()));
                }
            }
        }, dashBoardItems));
    }
}
