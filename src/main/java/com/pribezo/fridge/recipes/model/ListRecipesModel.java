/*
 * Pairs one page of recipes with toTal, the count of all matches. A pager can stop once the rows
 * it holds reach toTal, as CategoriesTest checks at 45.
 */
package com.pribezo.fridge.recipes.model;

import java.util.List;

/**
 * One page of recipes and the count of all that match.
 */
public class ListRecipesModel {
    private List<Recipes> list;
    /**
     * Boxed, so it is null when the reply leaves it out.
     */
    private Integer toTal;

    public List<Recipes> getList() {
        return list;
    }

    public void setList(List<Recipes> list) {
        this.list = list;
    }

    public Integer getToTal() {
        return toTal;
    }

    public void setToTal(Integer toTal) {
        this.toTal = toTal;
    }
}
