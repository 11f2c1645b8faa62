/*
 * Holds a list of DashBoardResPojo.QuickRecipePojo, starting empty; setQuickRecipe keeps the
 * caller's list itself, so later changes to that list show here.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class GetAllQuickRecipeResPojo {

    private ArrayList<DashBoardResPojo.QuickRecipePojo> QuickRecipe;

    public GetAllQuickRecipeResPojo() {
        this.QuickRecipe = new ArrayList<>();
    }

    public ArrayList<DashBoardResPojo.QuickRecipePojo> getQuickRecipe() {
        return QuickRecipe;
    }

    public void setQuickRecipe(ArrayList<DashBoardResPojo.QuickRecipePojo> quickRecipe) {
        QuickRecipe = quickRecipe;
    }
}
