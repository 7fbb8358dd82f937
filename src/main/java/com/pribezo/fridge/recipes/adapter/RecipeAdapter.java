/*
 * Shows a list of Recipes in which some entries are real recipes and others are slots for native
 * ads. getItemViewType sorts each position into the item or ad type defined on
 * RecipeAdapter2.Companion, and onCreateViewHolder inflates row_home_item or ad_unified to match.
 * onBindViewHolder either fills the recipe's name and image or fills the ad view from the
 * application-wide list of loaded ads. Recipe rows report taps to the IndexListener's
 * onIndexChanged with the bound position, and ad rows get no click handler here.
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
import com.pribezo.fridge.recipes.ViewIds;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.AppUtils;
import com.pribezo.fridge.recipes.custom.FoodImageView;
import com.pribezo.fridge.recipes.custom.IndexListener;
import com.pribezo.fridge.recipes.custom.ItemViewHolder;
import com.pribezo.fridge.recipes.custom.NativeAdViewHolder;
import com.pribezo.fridge.recipes.model.Recipes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the Glide lifecycle owner and as the context passed to AppPrefs when an image needs
     * the stored base.
     */
    private final Activity activity;

    /**
     * Kept by reference; ad slots are entries in this same list, so positions count ads and
     * recipes together.
     */
    private final List<Recipes> recipes;

    /**
     * Must be non-null once recipe rows can be tapped, because the click handler calls it without
     * a check.
     */
    private final IndexListener listener;

    public RecipeAdapter(Activity mActivity, List<Recipes> recipes, IndexListener customAdapterListener) {
        this.activity = mActivity;
        this.recipes = recipes;
        this.listener = customAdapterListener;

        // ic_noimage serves both as the placeholder during loading and as the fallback when a load
        // fails.
        BaseRequestOptions<?> options = ((RequestOptions) new RequestOptions().placeholder(R.drawable.ic_noimage))
                .error(R.drawable.ic_noimage);
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().placeho…or(R.drawable.ic_noimage)");
        requestOptions = (RequestOptions) options;
    }

    public final IndexListener getListener() {
        return listener;
    }

    private final RequestOptions requestOptions;

    /**
     * A null list gives zero rows, so no position is ever looked up in it.
     */
    public int getItemCount() {
        return recipes == null ? 0 : recipes.size();
    }

    // Entries with a blank id or name are ad slots
    public int getItemViewType(int position) {
        // A null entry also takes the ad type, as does one whose id or name is null or only
        // whitespace; for example id "12" with name "  " is an ad slot.
        String id = recipes != null && recipes.get(position) != null ? recipes.get(position).getId() : null;
        if (id != null && !StringsKt.isBlank(id)) {
            String name = recipes != null && recipes.get(position) != null ? recipes.get(position).getName() : null;
            if (name != null && !StringsKt.isBlank(name)) {
                return RecipeAdapter2.Companion.getItemType();
            }
        }
        return RecipeAdapter2.Companion.getAdType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // Layout and holder class must stay paired with the type, because onBindViewHolder casts
        // ad holders to NativeAdViewHolder.
        if (viewType == RecipeAdapter2.Companion.getAdType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified,
                    parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_item,
                    parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ItemViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder,final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        if (holder.getItemViewType() == RecipeAdapter2.Companion.getAdType()) {

            // The loaded ads are read from the shared application instance on each bind, so ads
            // that load after the list first appears are picked up when a slot is rebound.
            MyAppication application = MyAppication.Companion.getSharedInstance();
            // Slots at positions 10, 18, 25 and 35 get ads 1 to 4 once that many are loaded, and
            // every other ad slot reuses ad 0. A null application, or a list with no ad loaded,
            // leaves the ad view unfilled.
            ArrayList<UnifiedNativeAd> nativeAds = application != null ? application.getNativeAds() : null;
            UnifiedNativeAd unifiedNativeAd = null;
            if (nativeAds != null && !nativeAds.isEmpty()) {
                unifiedNativeAd = nativeAds.get(0);
                // For example with two ads loaded, the slot at position 10 shows ad 1. A slot at
                // 18 finds that size 2 is not above 2 and falls back to ad 0.
                if(position == 10 && nativeAds.size() > 1)
                    unifiedNativeAd = nativeAds.get(1);
                else if(position == 18 && nativeAds.size() > 2)
                    unifiedNativeAd = nativeAds.get(2);
                else if(position == 25 && nativeAds.size() > 3)
                    unifiedNativeAd = nativeAds.get(3);
                else if(position == 35 && nativeAds.size() > 4)
                    unifiedNativeAd = nativeAds.get(4);
            }

            if (unifiedNativeAd != null) {

                // The cast relies on onCreateViewHolder having built a NativeAdViewHolder for the
                // ad type; with no ad, the view keeps its earlier or empty content.
                AppUtils.INSTANCE.populateNativeAd(unifiedNativeAd, ((NativeAdViewHolder) holder).getAdView());
            }

        } else {

            // A null entry does not reach this branch because getItemViewType gives it the ad
            // type; this check only guards the direct lookups below.
            if (recipes != null && recipes.get(position) != null) {
                {
                    TextView tv_name = holder.itemView.findViewById(ViewIds.tv_name);
                    Intrinsics.checkExpressionValueIsNotNull(tv_name, "holder.itemView.tv_name");
                    tv_name.setText(recipes != null && recipes.get(position) != null
                            && recipes.get(position).getName() != null ?
                            recipes.get(position).getName() : "");
                }
                RequestBuilder<?> requestBuilder;
                // Same resolution as the list of Detail rows. Null or empty shows ic_noimage. If
                // startsWithHttp is true, the string is used as is. If startsWithWww is true, it
                // gets "https:" in front, with "//" unless it has it. Otherwise the stored base is
                // prepended. The last test repeats the emptiness check and calls getImage() again,
                // so getImage() must return the same value on each call.
                if (((recipes != null && recipes.get(position) != null)
                        ? recipes.get(position).getImage() : null) != null
                        && !(recipes != null && recipes.get(position) != null ?
                        recipes.get(position).getImage() : null).isEmpty()
                        && (recipes != null && recipes.get(position) != null && !recipes.get(position).getImage().isEmpty())) {
                    // The "http" prefix also covers "https", so such strings go to Glide as given.
                    Boolean startsWithHttp = (recipes != null && recipes.get(position) != null && recipes.get(position).getImage().startsWith("http"));
                    if (startsWithHttp != null) {
                        if (startsWithHttp) {
                            RequestManager requestManager = Glide.with(this.activity);
                            requestManager.applyDefaultRequestOptions(this.requestOptions);
                            requestBuilder = requestManager.load(String.valueOf(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null));
                        } else {
                            Boolean startsWithWww = (recipes != null && recipes.get(position) != null && recipes.get(position).getImage().contains("www."));
                            if (startsWithWww != null) {
                                RequestManager requestManager;
                                if (startsWithWww) {
                                    requestManager = Glide.with(this.activity);
                                    requestManager.applyDefaultRequestOptions(this.requestOptions);
                                    StringBuilder url = new StringBuilder();
                                    url.append(recipes.get(position).getImage().startsWith("//") ? "https:" : "https://");
                                    requestBuilder = requestManager.load(url.append(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null).toString());
                                } else {
                                    requestManager = Glide.with(this.activity);
                                    requestManager.applyDefaultRequestOptions(this.requestOptions);
                                    StringBuilder prefix = new StringBuilder();
                                    AppPrefs prefs = AppPrefs.INSTANCE;
                                    // The base is read through AppPrefs.getString2 with the value
                                    // of getAbiNguon(). The image string is then appended with no
                                    // separator, so the slash must come from one side.
                                    Object baseUrl = prefix.append(prefs.getString2(this.activity, prefs.getAbiNguon())).toString();
                                    StringBuilder url = new StringBuilder();
                                    url.append(baseUrl);
                                    requestBuilder = requestManager.load(url.append(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null).toString());
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    // Null or empty image strings still go through Glide, so the new request
                    // replaces any earlier load on this recycled view.
                    RequestManager requestManager = Glide.with(this.activity);
                    requestManager.applyDefaultRequestOptions(this.requestOptions);
                    requestBuilder = requestManager.load(R.drawable.ic_noimage);
                }

                // The result of findViewById is cast to FoodImageView, so the imv_food view in
                // row_home_item must be of that class.
                FoodImageView imageView = holder.itemView.findViewById(ViewIds.imv_food);
                requestBuilder.into(imageView);

            }

            // The tap reports the position captured at bind time, so the list must be rebound
            // after inserts or removals for the index to stay correct.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    getListener().onIndexChanged(position);
                }
            });
        }
    }

}
