/*
 * Shows the detail screen for one recipe. setupContent reads the recipe key from the launching
 * intent and either loads a bookmarked recipe from the local database or requests it over the API;
 * a raw JSON reply is parsed into a Detail in onRawResponse. Both paths end in fillHtmlTemplate,
 * which puts the recipe's fields into an HTML template read from assets, shows it in the WebView,
 * re-enables the save controls and decides whether to show a banner ad. Views are looked up
 * through findCachedView. Link taps, ad opens and the save button update shared counters in
 * AppPrefs, and the save button toggles the bookmark by inserting the current recipe or, after
 * confirmation, deleting it by key.
 */
package com.pribezo.fridge.recipes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pribezo.fridge.recipes.BaseActivity;
import com.pribezo.fridge.recipes.MyAppication;
import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.ViewIds;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.AppUtils;
import com.pribezo.fridge.recipes.ads.IntentKeys;
import com.pribezo.fridge.recipes.api.ApiClient;
import com.pribezo.fridge.recipes.api.ApiService;
import com.pribezo.fridge.recipes.custom.ConfirmDialogFragment;
import com.pribezo.fridge.recipes.custom.LoadingDialog;
import com.pribezo.fridge.recipes.custom.SquareImageView;
import com.pribezo.fridge.recipes.db.RecipeDbHelper;
import com.pribezo.fridge.recipes.model.Detail;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class FoodDetailActivity extends BaseActivity {
    private AdView adView;
    /**
     * Label for the save control, kept in a field so the confirm-dialog listener can read it back
     * through getButtonLabel after changing it.
     */
    private String buttonLabel = "";
    /**
     * The filled template. It is kept so the WebViewClient can reload the same page after any link
     * tap instead of following the link.
     */
    private String html = "";
    /**
     * Key taken from the intent extras. Every database lookup, delete and API request throws
     * NullPointerException if it is null.
     */
    private String recipeKey;
    /**
     * Values parsed from the detail JSON. They are set only in onRawResponse and copied into
     * recipe there.
     */
    private Integer recipeId;
    private String name;
    private String image;
    private String rate;
    private String time;
    private String description;
    private String ingredient;
    private String step;
    private String expert;
    private String nutrition;
    private String tags ;
    private String nutritionItem;
    private String countTag;
    /**
     * Recipe currently shown, set either from the database in setupContent or from JSON in
     * onRawResponse. toggleBookmark inserts exactly this object.
     */
    private Detail recipe;
    /**
     * Map from view id (boxed Integer) to View. It is created lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Fills the template by plain text replacement of placeholder tokens. Each value is appended
     * to "", so a null recipe or a null field appears as the text "null" in the page rather than
     * failing.
     */
    private final void fillHtmlTemplate(Detail recipe) {
        AssetManager assets = this.getAssets();
        // Reads json/detail_recipes_bettycrocker.html from assets. Appending "" means html ends up
        // as the text "null" rather than null if assets is missing, so the null checks that follow
        // never take their null branch.
        this.html = (assets != null ? this.readAssetFile(assets, "json", "detail_recipes_bettycrocker.html") : null) + "";
        String current = this.html;
        this.html = current == null ? null : current.replace("ten_mon_an", "" + (recipe != null ? recipe.getName() : null));
        this.html = this.html == null ? null : this.html.replace("cook_time", "" + (recipe != null ? recipe.getTime() : null));
        // The image placeholder has four cases. An empty or missing image removes it, an absolute
        // http(s) value is used as is, a host without a scheme gets https added, and anything else
        // is treated as a path under a stored base.
        String imageUrl = recipe != null ? recipe.getImage() : null;
        if (imageUrl == null || imageUrl.length() == 0) {
            current = this.html;
            this.html = current == null ? null : current.replace("detail_image", "");
        } else if (imageUrl.startsWith("http")) {
            current = this.html;
            if (current != null) {
                this.html = current.replace("detail_image", "" + recipe.getImage());
            }
        } else if (imageUrl.contains("www.")) {
            current = this.html;
            if (current != null) {
                this.html = current.replace("detail_image", (imageUrl.startsWith("//") ? "https:" : "https://") + recipe.getImage());
            }
        } else {
            // A relative image path is appended directly to the base read from AppPrefs under the
            // getAbiNguon key, with no separator added. For a base B and image "a.jpg", the result
            // is B followed by "a.jpg".
            current = this.html;
            if (current != null) {
                AppPrefs prefs = AppPrefs.INSTANCE;
                String imageBaseUrl = prefs.getString2(this, prefs.getAbiNguon());
                this.html = current.replace("detail_image", imageBaseUrl + recipe.getImage());
            }
        }

        current = this.html;
        this.html = current == null ? null : current.replace("detail_description", "" + (recipe != null ? recipe.getDes() : null));
        current = this.html;
        this.html = current == null ? null : current.replace("detail_ingredient", "" + (recipe != null ? recipe.getIngredient() : null));
        current = this.html;
        this.html = current == null ? null : current.replace("detail_steps", "" + (recipe != null ? recipe.getStep() : null));
        current = this.html;
        this.html = current == null ? null : current.replace("detail_expert", "" + (recipe != null ? recipe.getExpert() : null));
        current = this.html;
        this.html = current == null ? null : current.replace("detail_nutrition", "" + (recipe != null ? recipe.getNutrition() : null));
        ((WebView)this.findCachedView(ViewIds.webView)).loadDataWithBaseURL("", this.html, "text/html", "utf-8", "");
        // Re-enables the save controls that setupContent disables while an API request is pending.
        RelativeLayout saveLayout = (RelativeLayout)this.findCachedView(ViewIds.saveRecipeLayout);
        if (saveLayout != null) {
            saveLayout.setEnabled(true);
        }

        SquareImageView actionIcon = (SquareImageView)this.findCachedView(ViewIds.recipeActionIcon);
        if (actionIcon != null) {
            actionIcon.setEnabled(true);
        }

        // Ad visibility is decided only after content is on screen, and it is checked again each
        // time a recipe is filled.
        this.updateAdVisibility();
    }

    /**
     * Builds the banner once; updateAdVisibility calls this only while adView is null. The ad unit
     * id comes from the shared application's footerID and is null if there is no shared instance.
     * The banner is then added to the ads container.
     */
    private final void setupAdView() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        this.adView = new AdView(this);
        AdView banner = this.adView;
        if (banner != null) {
            MyAppication app = MyAppication.Companion.getSharedInstance();
            banner.setAdUnitId(app != null ? app.footerID() : null);
        }

        banner = this.adView;
        if (banner != null) {
            banner.setAdSize(AdSize.BANNER);
        }

        banner = this.adView;
        if (banner != null) {
            banner.loadAd(adRequest);
        }

        banner = this.adView;
        if (banner != null) {
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AppPrefs prefs = AppPrefs.INSTANCE;
                    int clickCount = prefs.getInt2(FoodDetailActivity.this, prefs.getCountClick());
                    prefs.putInt2(FoodDetailActivity.this, prefs.getCountClick(), clickCount + 1);
                    FoodDetailActivity activity = FoodDetailActivity.this;
                    String timeKey = prefs.getTimeClick();
                    Calendar now = Calendar.getInstance();
                    prefs.putLong2(activity, timeKey, now.getTimeInMillis());
                    FoodDetailActivity.this.onAdFinished();
                }
            });
        }

        ((RelativeLayout)this.findCachedView(ViewIds.adsContainer)).addView(this.adView);
    }

    /**
     * Runs from onCreate after the layout is set, so every findCachedView lookup here finds the
     * inflated views.
     */
    private final void setupContent() {
        Intent intent = this.getIntent();
        Object fromTitaho = null;
        Bundle extras;
        if (intent != null && (extras = intent.getExtras()) != null) {
            fromTitaho = extras.get(IntentKeys.INSTANCE.getFromTitahoKey());
        }

        if (fromTitaho != null) {
            // Opened with this extra: reset the ad counter
            AppPrefs.INSTANCE.putInt2(this, AppPrefs.INSTANCE.getCountAds(), 0);
        }

        intent = this.getIntent();
        // The key is read after the ad-counter reset. Without it the lookups below throw.
        this.recipeKey = intent != null && (extras = intent.getExtras()) != null ? extras.getString(IntentKeys.INSTANCE.getDetailIdKey()) : null;
        MyAppication app = MyAppication.Companion.getSharedInstance();
        // isSaved stays null when there is no shared application or no database helper, and the
        // null check below then throws NullPointerException. The screen therefore depends on both.
        Boolean isSaved = null;
        if (app != null) {
            RecipeDbHelper helper = app.getAppHelper();
            if (helper != null) {
                if (this.recipeKey == null) {
                    throw new NullPointerException();
                }
                isSaved = helper.hasDetail(this.recipeKey);
            }
        }
        int labelRes;
        if (isSaved == null) {
            throw new NullPointerException();
        } else {
            // A bookmarked recipe is read from the database and shown immediately, with the close
            // icon and the remove label, so no network request is made.
            if (isSaved) {
                Detail savedRecipe = null;
                MyAppication savedApp = MyAppication.Companion.getSharedInstance();
                if (savedApp != null) {
                    RecipeDbHelper helper = savedApp.getAppHelper();
                    if (helper != null) {
                        if (this.recipeKey == null) {
                            throw new NullPointerException();
                        }
                        savedRecipe = helper.getDetail(this.recipeKey);
                    }
                }
                this.recipe = savedRecipe;
                this.fillHtmlTemplate(savedRecipe);
                ((SquareImageView)this.findCachedView(ViewIds.bookmarkIcon)).setImageResource(R.drawable.ic_close);
                labelRes = R.string.title_remove_recipes;
            } else {
                // A recipe that is not saved is requested from the API with the page limit from
                // IntentKeys. The page is filled later, once onRawResponse parses the reply.
                ApiService api = ApiClient.INSTANCE.getApi(this);
                if (this.recipeKey == null) {
                    throw new NullPointerException();
                }
                this.fetchData(api.getRecipeDetail(this.recipeKey, IntentKeys.INSTANCE.getPageLimit()), true);
                // The save controls stay disabled until fillHtmlTemplate runs, so a bookmark
                // cannot be toggled before recipe holds loaded data.
                RelativeLayout saveLayout = (RelativeLayout)this.findCachedView(ViewIds.saveRecipeLayout);
                if (saveLayout != null) {
                    saveLayout.setEnabled(false);
                }

                SquareImageView actionIcon = (SquareImageView)this.findCachedView(ViewIds.recipeActionIcon);
                if (actionIcon != null) {
                    actionIcon.setEnabled(false);
                }

                labelRes = R.string.title_save_recipes;
            }

            // The label resource was chosen by the branch above: remove for a saved recipe, save
            // otherwise.
            this.buttonLabel = this.getString(labelRes);
            TextView labelView = (TextView)this.findCachedView(ViewIds.saveRecipeLabel);
            if (labelView != null) {
                labelView.setText(this.buttonLabel);
            }

            ((WebView)this.findCachedView(ViewIds.webView)).setWebViewClient(new WebViewClient() {
                // Both overloads, the request form for API 21+ and the older string form, do the
                // same thing. A tap on any link raises the ad counter and reloads the stored html,
                // and the superclass result is returned.
                @Override
                @RequiresApi(21)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    FoodDetailActivity.this.bumpAdCounter();
                    ((WebView)FoodDetailActivity.this.findCachedView(ViewIds.webView)).loadDataWithBaseURL("", FoodDetailActivity.this.getHtml(), "text/html", "utf-8", "");
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    FoodDetailActivity.this.bumpAdCounter();
                    ((WebView)FoodDetailActivity.this.findCachedView(ViewIds.webView)).loadDataWithBaseURL("", FoodDetailActivity.this.getHtml(), "text/html", "utf-8", "");
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            ((WebView)this.findCachedView(ViewIds.webView)).setWebChromeClient(new WebChromeClient());
            ((WebView)this.findCachedView(ViewIds.webView)).getSettings().setJavaScriptEnabled(true);
            ((RelativeLayout)this.findCachedView(ViewIds.saveRecipeLayout)).setOnClickListener(this);
            ((SquareImageView)this.findCachedView(ViewIds.backIcon)).setOnClickListener(this);
            ((SquareImageView)this.findCachedView(ViewIds.recipeActionIcon)).setOnClickListener(this);
            ((Button)this.findCachedView(ViewIds.retryButton)).setOnClickListener(this);
            // Called last, after all listeners are in place.
            this.onContentReady();
        }
    }

    /**
     * Only stores the text. Callers must also set it on the label view, as the confirm listener
     * does.
     */
    public final void setButtonLabel(String label) {
        this.buttonLabel = label;
    }

    /**
     * Shows the error layout with the divider color as background and the given message. API 23+
     * uses the theme-aware getColor overload; older versions use the one-argument form.
     */
    public final void showError(String message) {
        RelativeLayout errorLayout = (RelativeLayout)this.findCachedView(ViewIds.layoutError);
        errorLayout.setVisibility(View.VISIBLE);
        RelativeLayout coloredLayout = (RelativeLayout)this.findCachedView(ViewIds.layoutError);
        if (Build.VERSION.SDK_INT >= 23) {
            coloredLayout.setBackgroundColor(this.getResources().getColor(R.color.color_divider, this.getTheme()));
        } else {
            coloredLayout.setBackgroundColor(this.getResources().getColor(R.color.color_divider));
        }

        TextView errorText = (TextView)this.findCachedView(ViewIds.tvErrorMessage);
        errorText.setText(message);
    }

    @Override
    public void logError(String url, String errorMessage, int errorCode) {
        super.logError(url, errorMessage, errorCode);
        LoadingDialog loading = (LoadingDialog)this.findCachedView(ViewIds.loadingDialog);
        loading.setVisibility(View.GONE);
        this.showError(errorMessage);
    }

    @Override
    public void onRawResponse(String url, String s) {
        super.onRawResponse(url, s);
        LoadingDialog loading = (LoadingDialog)this.findCachedView(ViewIds.loadingDialog);
        loading.setVisibility(View.GONE);

        try {
            // A missing key or a non-integer id throws JSONException, which is caught below.
            // Fields read before the failing key keep their new values, but recipe keeps its
            // previous value because it is replaced only after all keys have been read.
            JSONObject json = new JSONObject(s);
            this.recipeId = json.getInt("id");
            this.name = json.getString("name");
            this.image = json.getString("image");
            this.rate = json.getString("rate");
            this.time = json.getString("time");
            this.description = json.getString("des");
            this.ingredient = json.getString("ingredient");
            this.step = json.getString("step");
            this.expert = json.getString("expert");
            this.nutrition = json.getString("nutrition");
            this.tags = json.getString("tags");
            this.nutritionItem = json.getString("nutrition_item");
            this.countTag = json.getString("count_tag");
            // A fresh Detail is built from the parsed fields, so no data from an earlier recipe
            // carries over into it.
            this.recipe = new Detail();
            if (this.recipe != null) {
                this.recipe.setId(this.recipeId);
            }

            if (this.recipe != null) {
                this.recipe.setName(this.name);
            }

            if (this.recipe != null) {
                this.recipe.setImage(this.image);
            }

            if (this.recipe != null) {
                this.recipe.setRate(this.rate);
            }

            if (this.recipe != null) {
                this.recipe.setTime(this.time);
            }

            if (this.recipe != null) {
                this.recipe.setDes(this.description);
            }

            if (this.recipe != null) {
                this.recipe.setIngredient(this.ingredient);
            }

            if (this.recipe != null) {
                this.recipe.setStep(this.step);
            }

            if (this.recipe != null) {
                this.recipe.setExpert(this.expert);
            }

            if (this.recipe != null) {
                this.recipe.setNutrition(this.nutrition);
            }

            if (this.recipe != null) {
                this.recipe.setTags(this.tags);
            }

            if (this.recipe != null) {
                this.recipe.setNutritionItem(this.nutritionItem);
            }

            if (this.recipe != null) {
                this.recipe.setCountTag(this.countTag);
            }

            Detail loaded = this.recipe;
            if (loaded != null) {
                this.fillHtmlTemplate(loaded);
            } else {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            String errorText = this.getString(R.string.title_load_data_error);
            this.showError(errorText);
        }

    }

    @Override
    public void onLoadStart(String url) {
        super.onLoadStart(url);
        LoadingDialog loading = (LoadingDialog)this.findCachedView(ViewIds.loadingDialog);
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Memoizes findViewById by id. HashMap stores a null result, but it reads back as a miss, so
     * an id with no view is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // Sets the result code from IntentKeys before the activity finishes, so the caller
        // receives it on every back navigation, including the back icon.
        this.setResult(IntentKeys.INSTANCE.getRequestCode());
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Branches on R.id constants, while the lookups elsewhere use ViewIds.
        switch(view.getId()) {
            // Retry hides the error layout and repeats the same request setupContent makes for a
            // recipe that is not saved.
            case R.id.btnRetry:
                View errorLayout = this.findCachedView(ViewIds.layoutError);
                errorLayout.setVisibility(View.GONE);
                ApiService api = ApiClient.INSTANCE.getApi(this);
                if (this.recipeKey == null) {
                    throw new NullPointerException();
                }
                this.fetchData(api.getRecipeDetail(this.recipeKey, IntentKeys.INSTANCE.getPageLimit()), true);
                break;
            case R.id.imv_back:
                this.onBackPressed();
                break;
            case R.id.rl_save_recipe:
                // Throws NullPointerException when there is no shared application instance.
                Boolean adFlag = MyAppication.Companion.getSharedInstance() != null ? MyAppication.Companion.getSharedInstance().isAdFlagSet() : null;
                if (adFlag == null) {
                    throw new NullPointerException();
                }

                if (adFlag) {
                    // Setting the counter to 4 puts it above bumpAdCounter's limit of 3, so later
                    // link taps leave it unchanged. The bookmark toggles only through
                    // onAdNotShown; onAdDismissed does nothing.
                    AppPrefs.INSTANCE.putInt2(this, AppPrefs.INSTANCE.getCountAds(), 4);
                    if (MyAppication.Companion.getSharedInstance() != null) {
                        MyAppication.Companion.getSharedInstance().showAd(new MyAppication.AdCloseListener() {
                            @Override
                            public void onAdDismissed() {
                            }

                            @Override
                            public void onAdNotShown() {
                                FoodDetailActivity.this.toggleBookmark();
                            }
                        });
                    }
                } else {
                    this.toggleBookmark();
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_food_detail);
        this.setupContent();
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }

    }

    public final void onAdFinished() {
    }

    // Called once the screen is set up; like onAdFinished, nothing more is done here yet.
    public final void onContentReady() {
    }

    /**
     * Checks the database again on each call instead of trusting the icon state. A saved recipe is
     * deleted only after the user confirms in the dialog. An unsaved one is inserted at once, and
     * the icon, label and toast are updated.
     */
    public final void toggleBookmark() {
        MyAppication app = MyAppication.Companion.getSharedInstance();
        Boolean isSaved = null;
        if (app != null) {
            RecipeDbHelper helper = app.getAppHelper();
            if (helper != null) {
                if (this.recipeKey == null) {
                    throw new NullPointerException();
                }
                isSaved = helper.hasDetail(this.recipeKey);
            }
        }
        if (isSaved == null) {
            throw new NullPointerException();
        } else {
            if (isSaved) {
                ConfirmDialogFragment.Factory factoryDialog = ConfirmDialogFragment.FACTORY;
                String des = this.getString(R.string.message_delete_food);
                String ok = this.getString(R.string.title_ok);
                String cancel = this.getString(R.string.title_cancel);
                ConfirmDialogFragment dialog = factoryDialog.newInstance("",des,ok,cancel);

                dialog.setListener(new ConfirmDialogFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        // Reads the key through the getter because this runs inside the dialog
                        // listener. A null key skips the delete, but the UI is still switched back
                        // to the save state.
                        String key = FoodDetailActivity.this.getRecipeKey();
                        if (key != null) {
                            MyAppication currentApp = MyAppication.Companion.getSharedInstance();
                            if (currentApp != null) {
                                RecipeDbHelper helper = currentApp.getAppHelper();
                                if (helper != null) {
                                    helper.deleteDetail(key);
                                }
                            }
                        }
                        ((SquareImageView)FoodDetailActivity.this.findCachedView(ViewIds.bookmarkIcon)).setImageResource(R.drawable.ic_favorite);
                        FoodDetailActivity.this.setButtonLabel(FoodDetailActivity.this.getString(R.string.title_save_recipes));
                        TextView labelView = (TextView)FoodDetailActivity.this.findCachedView(ViewIds.saveRecipeLabel);
                        if (labelView != null) {
                            labelView.setText(FoodDetailActivity.this.getButtonLabel());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(this.getSupportFragmentManager(), "dialog");
            } else {
                if (this.recipe != null) {
                    // Ghi dữ liệu chi tiết món ăn vào db
                    MyAppication currentApp = MyAppication.Companion.getSharedInstance();
                    if (currentApp != null) {
                        RecipeDbHelper helper = currentApp.getAppHelper();
                        if (helper != null) {
                            // Inserts the same Detail object that is on screen, whether it came
                            // from the database or from JSON.
                            helper.insertDetail(this.recipe);
                        }
                    }
                }

                ((SquareImageView)this.findCachedView(ViewIds.bookmarkIcon)).setImageResource(R.drawable.ic_close);
                this.buttonLabel = this.getString(R.string.title_remove_recipes);
                TextView labelView = (TextView)this.findCachedView(ViewIds.saveRecipeLabel);
                if (labelView != null) {
                    labelView.setText(this.buttonLabel);
                }
                String successText = this.getString(R.string.message_add_bookmark_success);
                this.showToast(successText);
            }

        }
    }

    /**
     * Adds 2 only while the stored counter is below 3. Starting at 0, the first tap gives 2 and
     * the second gives 4, after which taps change nothing; starting at 1, one tap gives 3.
     */
    public final void bumpAdCounter() {
        int counter = AppPrefs.INSTANCE.getInt2(this, AppPrefs.INSTANCE.getCountAds());
        if (counter < 3) {
            AppPrefs.INSTANCE.putInt2(this, AppPrefs.INSTANCE.getCountAds(), counter + 2);
        }
    }

    /**
     * Reads the whole asset at dir/filename and decodes it with the default charset, which is
     * UTF-8 on Android. The stream is closed on both the success and the failure path, and any
     * failure is rethrown unchecked through sneakyThrow.
     */
    public final String readAssetFile(AssetManager assets, String dir, String filename) {
        try {
            InputStream stream = assets.open(dir + "/" + filename);
            String text;
            try {
                byte[] data = kotlin.io.ByteStreamsKt.readBytes(stream);
                Charset charset = Charset.defaultCharset();
                text = new String(data, charset);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(stream, error);
                }
            }
            kotlin.io.CloseableKt.closeFinally(stream, null);
            return text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String getRecipeKey() {
        return this.recipeKey;
    }

    /**
     * Used by the WebViewClient to reload the current page after a link tap.
     */
    public final String getHtml() {
        return this.html;
    }

    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    /**
     * Ads are shown only when the device is online and the application reports ads enabled. While
     * online, a missing shared application throws NullPointerException.
     */
    public final void updateAdVisibility() {
        // Only load and show AdMob ads when network is available and ads are enabled.
        boolean shouldShowAds = false;
        if (AppUtils.INSTANCE.isNetworkConnected(this)) {
            MyAppication app = MyAppication.Companion.getSharedInstance();
            Boolean adsEnabled = app != null ? app.isAdsEnabled() : null;
            if (adsEnabled == null) {
                throw new NullPointerException();
            }

            shouldShowAds = adsEnabled;
        }
        if (shouldShowAds) {
            MyAppication.Companion inst = MyAppication.Companion;
            MyAppication app = inst.getSharedInstance();
            if (app != null) {
                Context ctx = this.getApplicationContext();
                // Ads are initialized with the application context each time the ads are to be
                // shown, but the banner itself is created only once.
                app.initAds(ctx);
            }

            RelativeLayout view = (RelativeLayout)this.findCachedView(ViewIds.adsContainer);
            view.setVisibility(View.VISIBLE);
            if (this.adView == null) {
                this.setupAdView();
            }
        } else {
            RelativeLayout adsContainer = (RelativeLayout) this.findCachedView(ViewIds.adsContainer);
            adsContainer.setVisibility(View.GONE);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so the
        // original throwable propagates unchanged. The RuntimeException return type lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
