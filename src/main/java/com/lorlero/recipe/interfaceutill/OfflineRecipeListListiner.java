/*
 * Callback that receives a whole list of RecipeMain objects in one call.
 */
package com.lorlero.recipe.interfaceutill;

import com.lorlero.recipe.pojo.RecipeMain;

import java.util.ArrayList;

public interface OfflineRecipeListListiner {
    void doneTogetAllOfflineRecipe(ArrayList<RecipeMain> recipeMainArrayList);
}
