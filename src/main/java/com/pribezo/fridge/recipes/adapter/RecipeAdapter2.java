/*
 * Shows a list of recipes in a RecyclerView in which some rows are native ads. getItemViewType
 * marks a row as an ad whenever its recipe lacks a non-blank id or name. onCreateViewHolder
 * inflates the ad or recipe layout for that type, and onBindViewHolder fills it. A recipe row gets
 * its name, an image loaded through Glide from a URL built from the recipe's image field, and a
 * click handler that reports the row position to the IndexListener. An ad row takes a preloaded ad
 * from the application's shared list, chosen by position.
 */
package com.pribezo.fridge.recipes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pribezo.fridge.recipes.MyAppication;
import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.custom.FoodImageView;
import com.pribezo.fridge.recipes.custom.IndexListener;
import com.pribezo.fridge.recipes.custom.ItemViewHolder;
import com.pribezo.fridge.recipes.custom.NativeAdViewHolder;
import com.pribezo.fridge.recipes.model.Recipes;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.AppUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class RecipeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built once in the constructor with ic_noimage as both placeholder and error image. It is
     * applied as the default to each Glide request manager before loading, so a slow or failed
     * load shows that drawable.
     */
    private final RequestOptions requestOptions;
    private final Activity activity;
    private final List<Recipes> recipes;
    private final IndexListener listener;

    /**
     * Recipe rows use view type 0. It is set in the static block together with VIEW_TYPE_AD = 1,
     * so the two types never collide.
     */
    private static final int VIEW_TYPE_ITEM;

    /**
     * Gives other classes read access to the two private view-type constants through getItemType
     * and getAdType.
     */
    public static final ViewTypes Companion;

    private static final int VIEW_TYPE_AD;

    public static final class ViewTypes {
        private ViewTypes() {
        }

        public final int getItemType() {
            return VIEW_TYPE_ITEM;
        }

        public final int getAdType() {
            return VIEW_TYPE_AD;
        }
    }

    public final IndexListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind or view-type calls happen and the null checks
        // below only guard against the list itself.
        return this.recipes == null ? 0 : this.recipes.size();
    }

    /**
     * A null recipe, a null id or name, or a blank id or name makes the row an
     * ad slot. A row is an item only when both checks pass.
     */
    @Override
    public int getItemViewType(int position) {
        Recipes recipe;
        String id = this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getId() : null;
        if (id != null && !StringsKt.isBlank(id)) {
            String name = this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getName() : null;
            if (name != null && !StringsKt.isBlank(name)) {
                return RecipeAdapter2.VIEW_TYPE_ITEM;
            }
        }
        return RecipeAdapter2.VIEW_TYPE_AD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was fixed at creation from getItemViewType. An ad-type holder is
        // therefore always the NativeAdViewHolder built in onCreateViewHolder, and the cast below
        // holds.
        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            UnifiedNativeAd nativeAd = null;
            MyAppication application = MyAppication.Companion.getSharedInstance();
            ArrayList<UnifiedNativeAd> nativeAds = application != null ? application.getNativeAds() : null;
            // the first ad is read before the one chosen for this position
            if (nativeAds != null && !nativeAds.isEmpty()) {
                nativeAds.get(0);
            }
            // Ad positions 17, 28, 39 and 50 take ads 1 to 4, and any other ad position takes ad
            // 0. A position whose ad has not been loaded gets none.
            if (position == 17) {
                application = MyAppication.Companion.getSharedInstance();
                nativeAds = application != null ? application.getNativeAds() : null;
                nativeAd = nativeAds != null && nativeAds.size() > 1 ? nativeAds.get(1) : null;
            } else if (position == 28) {
                application = MyAppication.Companion.getSharedInstance();
                nativeAds = application != null ? application.getNativeAds() : null;
                nativeAd = nativeAds != null && nativeAds.size() > 2 ? nativeAds.get(2) : null;
            } else if (position == 39) {
                application = MyAppication.Companion.getSharedInstance();
                nativeAds = application != null ? application.getNativeAds() : null;
                nativeAd = nativeAds != null && nativeAds.size() > 3 ? nativeAds.get(3) : null;
            } else if (position == 50) {
                application = MyAppication.Companion.getSharedInstance();
                nativeAds = application != null ? application.getNativeAds() : null;
                nativeAd = nativeAds != null && nativeAds.size() > 4 ? nativeAds.get(4) : null;
            } else {
                application = MyAppication.Companion.getSharedInstance();
                nativeAds = application != null ? application.getNativeAds() : null;
                nativeAd = nativeAds != null && nativeAds.size() > 0 ? nativeAds.get(0) : null;
            }

            // With no application or no such ad, the recycled ad view keeps whatever it showed
            // before.
            if (nativeAd != null) {
                AppUtils.INSTANCE.populateNativeAd(nativeAd, ((NativeAdViewHolder) holder).getAdView());
            }

        } else {
            // A null recipe leaves the reused row's name and image as they were bound before. Only
            // the click listener below is replaced.
            if ((this.recipes != null ? this.recipes.get(position) : null) != null) {
                View foodName = holder.itemView;
                TextView tv_food_name = (TextView) foodName.findViewById(R.id.tv_name);

                Recipes recipe;
                String tv_food_name_text = (this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getName() : null);
                // A missing name shows as empty text rather than leaving the previous row's name.
                if (tv_food_name_text == null) {
                    tv_food_name_text = "";
                }
                tv_food_name.setText(tv_food_name_text);
                RequestBuilder<?> requestBuilder;

                String image = (this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getImage() : null);
                // A null or empty image field loads the bundled ic_noimage drawable instead of
                // building a URL.
                if (image == null || image.length() == 0) {
                    RequestManager requestManager = Glide.with(this.activity);
                    requestManager.applyDefaultRequestOptions(this.requestOptions);
                    requestBuilder = requestManager.load(R.drawable.ic_noimage);
                } else {
                    String imageUrl;
                    // An image value starting with "http" is taken as a full URL and later used
                    // unchanged behind an empty prefix.
                    Boolean wsImage = (this.recipes != null && (recipe = this.recipes.get(position)) != null && (imageUrl = recipe.getImage()) != null
                            ? imageUrl.startsWith("http")
                            : null);
                    if (wsImage == null) {
                        throw new NullPointerException();
                    }
                    RequestManager requestManager;
                    StringBuilder urlBuilder;
                    String path = null;
                    if (wsImage.booleanValue()) {
                        requestManager = Glide.with(this.activity);
                        requestManager.applyDefaultRequestOptions(this.requestOptions);
                        urlBuilder = (new StringBuilder()).append("");
                        path = (this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getImage() : null);
                    } else {
                        Boolean shsImage = (this.recipes != null && (recipe = this.recipes.get(position)) != null && (imageUrl = recipe.getImage()) != null
                                ? imageUrl.contains("www.")
                                : null);
                        if (shsImage == null) {
                            throw new NullPointerException();
                        }
                        if (shsImage.booleanValue()) {
                            requestManager = Glide.with(this.activity);
                            requestManager.applyDefaultRequestOptions(this.requestOptions);
                            urlBuilder = (new StringBuilder()).append(this.recipes.get(position).getImage().startsWith("//") ? "https:" : "https://");
                            path = (this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getImage() : null);
                        } else {
                            requestManager = Glide.with(this.activity);
                            requestManager.applyDefaultRequestOptions(this.requestOptions);
                            // Any other value is appended to the prefix string that
                            // AppPrefs.getString2 returns for the key from getAbiNguon.
                            urlBuilder = (new StringBuilder()).append(AppPrefs.INSTANCE.getString2(activity, AppPrefs.INSTANCE.getAbiNguon()));
                            path = (this.recipes != null && (recipe = this.recipes.get(position)) != null ? recipe.getImage() : null);
                        }
                    }
                    // Every branch above sets requestManager, urlBuilder and path, so the loaded
                    // URL is always the branch's prefix followed by the raw image value.
                    requestBuilder = requestManager.load(urlBuilder.append(path).toString());
                }

                View imageItemView = holder.itemView;
                // Glide loads into the row's FoodImageView. The placeholder and error drawables
                // come from requestOptions.
                requestBuilder.into((FoodImageView) imageItemView.findViewById(R.id.iv_image));
            }

            // Each bind replaces the row's previous listener. The new listener reports the
            // position this bind received, so a recycled view reports its current row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    getListener().onIndexChanged(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows use the ad_unified layout wrapped in a NativeAdViewHolder. Every other type gets
        // row_food_item in an ItemViewHolder, matching the cast in onBindViewHolder.
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * The list and listener are stored as passed, so the row count and row types follow the list's
     * contents at each call. The activity scopes Glide loads and the AppPrefs read.
     */
    public RecipeAdapter2(Activity mActivity, List<Recipes> recipes, IndexListener customAdapterListener) {
        RequestOptions options = new RequestOptions();
        RequestOptions placeholder = (RequestOptions) options.placeholder(R.drawable.ic_noimage);
        this.requestOptions = (RequestOptions) (placeholder.error(R.drawable.ic_noimage));
        this.activity = mActivity;
        this.recipes = recipes;
        this.listener = customAdapterListener;
    }

    static {
        VIEW_TYPE_ITEM = 0;
        VIEW_TYPE_AD = 1;
        Companion = new ViewTypes();
    }
}
