/*
 * Holds a list of DashBoardResPojo.IngredientsPojo, starting empty; setIngredients keeps the
 * caller's list itself, so later changes to that list show here.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class GetAllIngredientsResPojo {

    private ArrayList<DashBoardResPojo.IngredientsPojo> Ingredients ;

    public GetAllIngredientsResPojo() {
        this.Ingredients = new ArrayList<>();
    }

    public ArrayList<DashBoardResPojo.IngredientsPojo> getIngredients() {
        return Ingredients;
    }

    public void setIngredients(ArrayList<DashBoardResPojo.IngredientsPojo> ingredients) {
        Ingredients = ingredients;
    }
}
