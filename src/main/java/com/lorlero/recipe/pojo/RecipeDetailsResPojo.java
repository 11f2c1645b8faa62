package com.lorlero.recipe.pojo;

import java.util.ArrayList;

/**
 * Response wrapper for one recipe's details; field names must match the JSON keys for Gson.
 */
public class RecipeDetailsResPojo {

    private String Status;
    private String Message;
    /**
     * Result is a list even for one recipe, and it is null when the key is absent.
     */
    private ArrayList<RecipeMain> Result;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<RecipeMain> getResult() {
        return Result;
    }
}
