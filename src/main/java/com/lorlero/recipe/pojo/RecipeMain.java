/*
 * Mutable holder for one recipe: ids, text, timing, gallery and like values, a list of steps and
 * an offlinePath. Steps starts as an empty list, so getSteps is non-null until setSteps passes
 * null. Every setter stores the value or list reference it is given without copying or checking
 * it, and every other field stays null until set.
 */
package com.lorlero.recipe.pojo;

import java.util.ArrayList;

public class RecipeMain {

    /**
     * Every field here is a String, including ids, times and counts, so callers compare or parse
     * them as text.
     */
    private String RecepiID;
    private String Title;
    private String CourseID;
    private String CouisineID;
    private String QuickID;
    private String AuthorName;
    private String FoodType;
    private String VideoUrl;
    private String Language;
    private String Description;
    private String IngredientsText;
    private String IngredeientSearch;
    private String PreparationTime;
    /**
     * PreparationTime, CookingTime and TotalTime are independent; nothing here derives TotalTime
     * from the other two, so setting one leaves the others unchanged.
     */
    private String CookingTime;
    private String TotalTime;
    private String PresontoServe;
    private String NoteDescription;
    /**
     * GalleryImages and ImageGallery are separate fields, and each getter returns only its own
     * value.
     */
    private String GalleryImages;
    private String CreatedDate;
    /**
     * TotalLike is text; a caller counting likes must parse it, for example Integer.parseInt("12")
     * gives 12, while a null or non-numeric value throws.
     */
    private String TotalLike;
    private String ImageGallery;
    private ArrayList<StepsPojo> Steps;
    /**
     * Starts null; only setOfflinePath assigns it.
     */
    private String offlinePath;

    public RecipeMain() {
        this.Steps = new ArrayList<>();
    }

    public String getRecepiID() {
        return RecepiID;
    }

    public void setRecepiID(String recepiID) {
        RecepiID = recepiID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCouisineID() {
        return CouisineID;
    }

    public void setCouisineID(String couisineID) {
        CouisineID = couisineID;
    }

    public String getQuickID() {
        return QuickID;
    }

    public void setQuickID(String quickID) {
        QuickID = quickID;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getFoodType() {
        return FoodType;
    }

    public void setFoodType(String foodType) {
        FoodType = foodType;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIngredientsText() {
        return IngredientsText;
    }

    public void setIngredientsText(String ingredientsText) {
        IngredientsText = ingredientsText;
    }

    public String getIngredeientSearch() {
        return IngredeientSearch;
    }

    public void setIngredeientSearch(String ingredeientSearch) {
        IngredeientSearch = ingredeientSearch;
    }

    public String getPreparationTime() {
        return PreparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        PreparationTime = preparationTime;
    }

    public String getCookingTime() {
        return CookingTime;
    }

    public void setCookingTime(String cookingTime) {
        CookingTime = cookingTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getPresontoServe() {
        return PresontoServe;
    }

    public void setPresontoServe(String presontoServe) {
        PresontoServe = presontoServe;
    }

    public String getNoteDescription() {
        return NoteDescription;
    }

    public void setNoteDescription(String noteDescription) {
        NoteDescription = noteDescription;
    }

    public String getGalleryImages() {
        return GalleryImages;
    }

    public void setGalleryImages(String galleryImages) {
        GalleryImages = galleryImages;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getTotalLike() {
        return TotalLike;
    }

    public void setTotalLike(String totalLike) {
        TotalLike = totalLike;
    }

    public String getImageGallery() {
        return ImageGallery;
    }

    public void setImageGallery(String imageGallery) {
        ImageGallery = imageGallery;
    }

    public ArrayList<StepsPojo> getSteps() {
        return Steps;
    }

    /**
     * The list passed in becomes this recipe's own list, so the caller's later changes to it
     * appear here too.
     */
    public void setSteps(ArrayList<StepsPojo> steps) {
        Steps = steps;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }


    /**
     * A non-static inner class: each StepsPojo holds a reference to a RecipeMain and is created as
     * recipe.new StepsPojo().
     */
    public class StepsPojo {
        /**
         * A step has only a title and an image string, both null until set.
         */
        private String Title;
        private String Image;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }
    }
}
