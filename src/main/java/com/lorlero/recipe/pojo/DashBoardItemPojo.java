package com.lorlero.recipe.pojo;

/**
 * One row of the dashboard: a section heading (types -1, -3, -5, -7) or a card of that section.
 */
public class DashBoardItemPojo {

    private String title;
    private String image;
    /**
     * Headings use -1, -3, -5 and -7. Title, image and id are kept exactly as given.
     */
    private int type;
    private String id;

    public DashBoardItemPojo(String title, String image, int type, String id) {
        this.title = title;
        this.image = image;
        this.type = type;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
