/*
 * One class serves both levels of the category menu. A section uses contentTitle and list, and
 * each entry in list is itself a ListCategory with an id and a title. In CategoriesTest the menu
 * flattens into three sections, each followed by its categories.
 */
package com.pribezo.fridge.recipes.model;

import java.util.List;

/**
 * A section of the category menu: its title and its categories. A category is a ListCategory too,
 * with an id and a title.
 */
public class ListCategory {
    /**
     * A String, passed as-is to the category page.
     */
    private String id;
    private String contentTitle;
    /**
     * Holds the categories of a section; the class places no limit on how deep the nesting goes.
     */
    private List<ListCategory> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public List<ListCategory> getList() {
        return list;
    }

    public void setList(List<ListCategory> list) {
        this.list = list;
    }
}
