package com.pribezo.fridge.recipes.api;

import c.b.e_2;

import e.d0;

import g.k;
import g.p.f_2;
import g.p.t;
import g.p.x;

/**
 * Relative paths resolve against the base address built in getClient2.
 */
public interface ApiService {
    @f_2("home_bettycrocker")
    e_2<k<d0>> getHome();

    /**
     * limit and offset pass through unchanged, so limit 30 with offset 60 asks for the third page
     * of thirty.
     */
    @f_2("list_recipes_bettycrocker")
    e_2<k<d0>> listRecipesByCategory(@t("id") String id, @t("limit") int value, @t("offset") int offset);

    @f_2("detail_recipes_bettycrocker")
    e_2<k<d0>> getRecipeDetail(@t("id") String id, @t("app_id") int appId);

    @f_2("search_name_bettycrocker")
    e_2<k<d0>> searchByName(@t("key") String query, @t("limit") int limit, @t("offset") int offset);

    @f_2("search_ingredient_bettycrocker")
    e_2<k<d0>> searchByIngredient(@t("search") String text, @t("limit") int limit, @t("offset") int offset);

    @f_2("list_category_bettycrocker")
    e_2<k<d0>> getCategories();

    @f_2
    e_2<k<d0>> fetchByUrl(@x String path);
}
