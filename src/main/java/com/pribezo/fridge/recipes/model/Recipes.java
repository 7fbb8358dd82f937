/*
 * One row of a recipe list. The String id is what RecipeListFragment passes to the detail screen
 * when the row is tapped.
 */
package com.pribezo.fridge.recipes.model;

/**
 * One recipe of a list, as the server sends it. A Recipes with no fields set stands for an ad slot.
 */
public class Recipes {
    /**
     * Kept as a String and sent unchanged as the detail extra.
     */
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
