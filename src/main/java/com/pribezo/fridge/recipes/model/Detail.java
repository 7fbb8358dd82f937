/*
 * A plain holder for one recipe's full detail, with a getter and setter for each field and no
 * checks. It has two ids. tblId is a primitive int, so it reads 0 until something sets it. id is a
 * boxed Integer, so it reads null when never set, and an unset id can be told apart from id 0.
 * Every other field is kept as a String, including rate and time, so a caller that needs a number
 * must parse it.
 */
package com.pribezo.fridge.recipes.model;

/**
 * A recipe's detail, as the server sends it and as the favourites table keeps it; tblId is the
 * table's own row id.
 */
public class Detail {
    /**
     * Row id of the favourites table, separate from the recipe's own id; 0 when the object was
     * never stored there.
     */
    private int tblId;
    /**
     * Boxed on purpose: null here means no id, not id 0.
     */
    private Integer id;
    private String name;
    private String image;
    /**
     * Held as text; the class does no parsing or range checking.
     */
    private String rate;
    private String time;
    private String des;
    /**
     * Ingredients, steps, nutrition and tags are each a single string; any splitting into items is
     * left to callers.
     */
    private String ingredient;
    private String step;
    private String expert;
    private String nutrition;
    private String tags;
    private String nutritionItem;
    private String countTag;

    public int getTblId() {
        return tblId;
    }

    public void setTblId(int tblId) {
        this.tblId = tblId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNutritionItem() {
        return nutritionItem;
    }

    public void setNutritionItem(String nutritionItem) {
        this.nutritionItem = nutritionItem;
    }

    public String getCountTag() {
        return countTag;
    }

    public void setCountTag(String countTag) {
        this.countTag = countTag;
    }
}
