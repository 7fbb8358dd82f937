/*
 * Gives the Java adapters and screens named int constants, each equal to an R.id value, so their
 * lookups do not use R.id names directly. Several names differ from the ids behind them, and two
 * names point at the same id. The class holds only constants and cannot be instantiated.
 */
package com.pribezo.fridge.recipes;

/**
 * The view ids the Java adapters and screens look up, as aliases of R.id.
 */
public final class ViewIds {
    public static final int adsContainer = R.id.adsContainer;
    /**
     * The name differs from the id: backIcon is R.id.imv_back.
     */
    public static final int backIcon = R.id.imv_back;
    public static final int bookmarkIcon = R.id.bookmarkIcon;
    public static final int btnRetry = R.id.btnRetry;
    public static final int imgLoading = R.id.imgLoading;
    public static final int imv_delete = R.id.imv_delete;
    /**
     * imv_food is the image view R.id.iv_image, not an id named imv_food.
     */
    public static final int imv_food = R.id.iv_image;
    public static final int ivLoading = R.id.ivLoading;
    public static final int layoutEmpty = R.id.layoutEmpty;
    public static final int layoutError = R.id.layoutError;
    public static final int layoutLoading = R.id.layoutLoading;
    public static final int layoutNoData = R.id.layoutNoData;
    public static final int loadingDialog = R.id.loadingDialog;
    public static final int mProgressBar = R.id.mProgressBar;
    public static final int mRecyclerView = R.id.mRecyclerView;
    public static final int mSwipeRefreshLayout = R.id.mSwipeRefreshLayout;
    public static final int recipeActionIcon = R.id.recipeActionIcon;
    /**
     * Same value as btnRetry, so comparing a clicked view's id with either one gives the same
     * answer.
     */
    public static final int retryButton = R.id.btnRetry;
    public static final int rlLoading = R.id.rlLoading;
    public static final int saveRecipeLabel = R.id.saveRecipeLabel;
    /**
     * saveRecipeLayout is R.id.rl_save_recipe.
     */
    public static final int saveRecipeLayout = R.id.rl_save_recipe;
    public static final int tvError = R.id.tvError;
    public static final int tvErrorMessage = R.id.tvErrorMessage;
    public static final int tvMessage = R.id.tvMessage;
    public static final int tv_header = R.id.tv_header;
    public static final int tv_item = R.id.tv_item;
    public static final int tv_name = R.id.tv_name;
    public static final int webView = R.id.webView;

    /**
     * Private, so the class is used only through its constants.
     */
    private ViewIds() {
    }
}
