/*
 * Holds the Intent extra keys, the page size and the request code that screens share. The same
 * values can be reached three ways: through getters on INSTANCE, through static getters, or
 * through the constants in the nested Keys class.
 */
package com.pribezo.fridge.recipes.ads;

public final class IntentKeys {
    private static final String SEARCH_TAG = "search_tag";
    private static final String DETAIL_ID = "detail_id";
    private static final String FROM_TITAHO = "from_titaho";
    private static final String RECIPES_CATEGORY_ID = "recipes_category_id";
    public static final IntentKeys INSTANCE = new IntentKeys();
    private static final int REQUEST_CODE = 1003;
    private static final String TOOLBAR_TITLE = "toolbar_title";
    private static final String FIRST_OPEN_APP = "first_open_app";
    /**
     * ApiClient joins URL segments with this value through getPathSeparator.
     */
    private static final String PATH_SEPARATOR = "/";
    private static final int PAGE_LIMIT = 30;

    public static final String detailIdKey = DETAIL_ID;

    private IntentKeys() {
    }

    /**
     * Compile-time copies of the private keys, for code that needs a constant expression, such as
     * a switch label or an annotation argument, instead of a getter call.
     */
    public static final class Keys {
        public static final String detailIdKey = DETAIL_ID;
        public static final String recipesCategoryIdKey = RECIPES_CATEGORY_ID;
        public static final String searchTagKey = SEARCH_TAG;
    }

    public final int getPageLimit() {
        return PAGE_LIMIT;
    }

    public final String getFirstOpenAppKey() {
        return FIRST_OPEN_APP;
    }

    public static String getDetailIdKey() {
        return DETAIL_ID;
    }

    public final int getRequestCode() {
        return REQUEST_CODE;
    }

    public final String getFromTitahoKey() {
        return FROM_TITAHO;
    }

    public static String getRecipesCategoryIdKey() {
        return RECIPES_CATEGORY_ID;
    }

    public static String getSearchTagKey() {
        return SEARCH_TAG;
    }

    public final String getPathSeparator() {
        return PATH_SEPARATOR;
    }

    public static String getToolbarTitleKey() {
        return TOOLBAR_TITLE;
    }
}
