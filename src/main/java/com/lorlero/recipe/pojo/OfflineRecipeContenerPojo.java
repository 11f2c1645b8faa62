/*
 * Holds a list of RecipeMain, starting empty so getOfflineList is non-null unless setOfflineList
 * is given null.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class OfflineRecipeContenerPojo {

    private ArrayList<RecipeMain> offlineList;

    public OfflineRecipeContenerPojo() {
        this.offlineList = new ArrayList<>();
    }

    public ArrayList<RecipeMain> getOfflineList() {
        return offlineList;
    }

    public void setOfflineList(ArrayList<RecipeMain> offlineList) {
        this.offlineList = offlineList;
    }
}
