package com.pribezo.fridge.recipes.model;

/**
 * One page of search results; the same shape as a category's page.
 */
public class ListSearchRecipesModel extends ListRecipesModel {
}
