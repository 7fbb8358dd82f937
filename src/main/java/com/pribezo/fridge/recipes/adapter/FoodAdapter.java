/*
 * Shows a list of Detail entries as rows, each with a name, a food image and a delete icon.
 * onCreateViewHolder inflates row_food_item. onBindViewHolder fills the name and picks an image
 * source from the entry's image string. It hands that source to Glide with shared placeholder and
 * error options, then wires two taps to the PageListener: a row tap calls onPageSelected and a
 * delete tap calls onPageScrolled, both with the bound position. The list is kept by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.pribezo.fridge.recipes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.ViewIds;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.custom.FoodImageView;
import com.pribezo.fridge.recipes.custom.ItemViewHolder;
import com.pribezo.fridge.recipes.custom.PageListener;
import com.pribezo.fridge.recipes.model.Detail;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FoodAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Used as the Glide lifecycle owner and as the context for reading the stored image base.
     */
    private final Activity activity;

    private final List<Detail> details;

    /**
     * Must be non-null: both click handlers call it without a check.
     */
    private final PageListener listener;

    public FoodAdapter(Activity mActivity, List<Detail> details,
                        PageListener customAdapterListener) {
        this.activity = mActivity;
        this.details = details;
        this.listener = customAdapterListener;

        // Built once per adapter: ic_noimage is shown while an image loads and again if loading
        // fails.
        BaseRequestOptions<?> options = ((RequestOptions) new RequestOptions().placeholder(R.drawable.ic_noimage))
                .error(R.drawable.ic_noimage);
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().placeho…or(R.drawable.ic_noimage)");
        requestOptions = (RequestOptions) options;
    }

    public final PageListener getListener() {
        return listener;
    }

    private final RequestOptions requestOptions;

    /**
     * A null list yields zero rows, so onBindViewHolder is never reached with it.
     */
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item,
                parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ItemViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        // A null entry skips the name and image, leaving whatever the recycled row last showed,
        // but the click handlers below are still set.
        if (details != null && details.get(position) != null) {
            {
                TextView tv_name = holder.itemView.findViewById(ViewIds.tv_name);
                Intrinsics.checkExpressionValueIsNotNull(tv_name, "holder.itemView.tv_name");
                tv_name.setText(details != null && details.get(position) != null
                        && details.get(position).getName() != null ?
                        details.get(position).getName() : "");
            }
            RequestBuilder<?> requestBuilder;
            // Resolves the image string in three steps. Null or empty shows ic_noimage. If
            // startsWithHttp is true, the string is loaded unchanged. If startsWithWww is true,
            // "https:" is put in front, with "//" unless the string has it. Anything else is
            // appended to the stored base.
            if(((details != null && details.get(position) != null)
                            ? details.get(position).getImage() : null) != null
                            &&  !(details != null && details.get(position) != null ?
                    details.get(position).getImage() : null).isEmpty()
                                    && (details != null && details.get(position) != null && !details.get(position).getImage().isEmpty())) {
                // startsWith("http") also matches strings starting with "https", so both kinds go
                // to Glide unchanged.
                Boolean startsWithHttp = (details != null && details.get(position) != null && details.get(position).getImage().startsWith("http"));
                if(startsWithHttp != null) {
                    if(startsWithHttp) {
                        RequestManager requestManager = Glide.with(this.activity);
                        requestManager.applyDefaultRequestOptions(this.requestOptions);
                        requestBuilder = requestManager.load(String.valueOf(details != null && details.get(position) != null ? details.get(position).getImage() : null));
                    } else {
                        Boolean startsWithWww = (details != null && details.get(position) != null && details.get(position).getImage().contains("www."));
                        if(startsWithWww != null) {
                            RequestManager requestManager;
                            if(startsWithWww) {
                                requestManager = Glide.with(this.activity);
                                requestManager.applyDefaultRequestOptions(this.requestOptions);
                                StringBuilder url = new StringBuilder();
                                url.append(details.get(position).getImage().startsWith("//") ? "https:" : "https://");
                                requestBuilder = requestManager.load(url.append(details != null && details.get(position) != null ? details.get(position).getImage() : null).toString());
                            } else {
                                requestManager = Glide.with(this.activity);
                                requestManager.applyDefaultRequestOptions(this.requestOptions);
                                StringBuilder prefix = new StringBuilder();
                                AppPrefs prefs = AppPrefs.INSTANCE;
                                // The base is read through AppPrefs.getString2 with the value of
                                // getAbiNguon(). The image string is joined to it with no
                                // separator added, so one of the two must supply the slash.
                                Object baseUrl = prefix.append(prefs.getString2(this.activity, prefs.getAbiNguon())).toString();
                                StringBuilder url = new StringBuilder();
                                url.append(baseUrl);
                                requestBuilder = requestManager.load(url.append(details != null && details.get(position) != null ? details.get(position).getImage() : null).toString());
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
                // A null or empty image string still goes through Glide, so the placeholder
                // drawable is set by the same path as a real image.
                RequestManager requestManager = Glide.with(this.activity);
                requestManager.applyDefaultRequestOptions(this.requestOptions);
                requestBuilder = requestManager.load(R.drawable.ic_noimage);
            }

            // The view found here must be a FoodImageView. into() cancels any earlier load on it,
            // so a recycled row does not end up with an older entry's image.
            FoodImageView imageView = holder.itemView.findViewById(ViewIds.imv_food);
            requestBuilder.into(imageView);
        }

        // position is fixed when the row is bound; if rows are inserted or removed without
        // rebinding, taps report the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getListener().onPageSelected(position);
            }
        });

        // The delete icon is made visible on every bind, and its tap goes to onPageScrolled rather
        // than onPageSelected.
        ImageView imv_delete = holder.itemView.findViewById(ViewIds.imv_delete);
        Intrinsics.checkExpressionValueIsNotNull(imv_delete, "holder.itemView.imv_delete");
        imv_delete.setVisibility(View.VISIBLE);
        imv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getListener().onPageScrolled(position);
            }
        });

    }

}
