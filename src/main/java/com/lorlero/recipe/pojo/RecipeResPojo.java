package com.lorlero.recipe.pojo;

import java.util.ArrayList;

/**
 * Response wrapper for recipe lists; field names must match the JSON keys for Gson.
 */
public class RecipeResPojo {

    private String Status;
    private String Message;
    /**
     * The list may hold an entry with no ID for the "load more" tile. Readers skip it by its null
     * ID.
     */
    private ArrayList<RecipePojo> Result;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<RecipePojo> getResult() {
        return Result;
    }

    public void setResult(ArrayList<RecipePojo> result) {
        Result = result;
    }

    /**
     * One recipe of a list; an instance with no ID stands for the "load more" tile.
     */
    public static class RecipePojo extends RecipeMain {
    }
}
