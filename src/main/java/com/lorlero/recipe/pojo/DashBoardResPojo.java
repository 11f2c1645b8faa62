/*
 * Is the Gson target for the dashboard answer, which Gson fills by reflection, so no setters are
 * needed. Each of the four categories is a list of a CategoryPojo subclass that adds only its own
 * ID field. The shared base holds the title and image read from the answer, plus a selected flag
 * that the app sets.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

/**
 * Dashboard response: the first few courses, cuisines, quick recipes and ingredients. Field names,
 * spellings included, must match the JSON keys for Gson.
 */
public class DashBoardResPojo {

    private String Status;
    private String Message;
    /**
     * Each list is null when the answer omits its key.
     */
    private ArrayList<CoursePojo> Course;
    private ArrayList<CouisinePojo> Couisine;
    private ArrayList<QuickRecipePojo> QuickRecipe;
    private ArrayList<IngredientsPojo> Ingredients;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<CoursePojo> getCourse() {
        return Course;
    }

    public ArrayList<CouisinePojo> getCouisine() {
        return Couisine;
    }

    public ArrayList<QuickRecipePojo> getQuickRecipe() {
        return QuickRecipe;
    }

    public ArrayList<IngredientsPojo> getIngredients() {
        return Ingredients;
    }

    /**
     * What every category entry has: a title, an image URL and the search screen's tick.
     */
    public static class CategoryPojo {
        private String Title;
        private String Image;
        /**
         * Not read from the answer, so Gson leaves it false; setSelected changes only this
         * in-memory object.
         */
        private boolean selected;

        public String getTitle() {
            return Title;
        }

        public String getImage() {
            return Image;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Static nested classes let Gson create instances without an outer object.
     */
    public static class CoursePojo extends CategoryPojo {
        private String CourseID;

        public String getCourseID() {
            return CourseID;
        }
    }

    public static class CouisinePojo extends CategoryPojo {
        private String CouisineID;

        public String getCouisineID() {
            return CouisineID;
        }
    }

    public static class QuickRecipePojo extends CategoryPojo {
        private String QuickID;

        public String getQuickID() {
            return QuickID;
        }
    }

    public static class IngredientsPojo extends CategoryPojo {
        private String IngredientID;

        public String getIngredientID() {
            return IngredientID;
        }
    }
}
