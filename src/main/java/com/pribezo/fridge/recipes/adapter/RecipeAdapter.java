package com.pribezo.fridge.recipes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.a.a.i;

import com.google.android.gms.ads.formats.j;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes native ad slots with recipe rows. getItemViewType decides per entry which holder and
 * layout it gets.
 */
public final class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;

    private final List<Recipes> recipes;

    private final IndexListener listener;

    public RecipeAdapter(Activity mActivity, List<Recipes> recipes, IndexListener customAdapterListener) {
        this.activity = mActivity;
        this.recipes = recipes;
        this.listener = customAdapterListener;

        b.a.a.q.a_2 options = ((b.a.a.q.f_2) new b.a.a.q.f_2().b0(R.drawable.ic_noimage))
                .m(R.drawable.ic_noimage);
        d.j.b.f_2.b(options, "RequestOptions().placeho…or(R.drawable.ic_noimage)");
        requestOptions = (b.a.a.q.f_2) options;
    }

    public final IndexListener getListener() {
        return listener;
    }

    private final b.a.a.q.f_2 requestOptions;

    public int getItemCount() {
        return recipes == null ? 0 : recipes.size();
    }

    // Entries with a blank id or name are ad slots
    public int getItemViewType(int position) {
        // A null entry, or a null id or name, is also an ad slot.
        String id = recipes != null && recipes.get(position) != null ? recipes.get(position).getId() : null;
        if (id != null && !d.n.d_2.d(id)) {
            String name = recipes != null && recipes.get(position) != null ? recipes.get(position).getName() : null;
            if (name != null && !d.n.d_2.d(name)) {
                return RecipeAdapter2.Companion.getItemType();
            }
        }
        return RecipeAdapter2.Companion.getAdType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        d.j.b.f_2.c(parent, "parent");

        // onBindViewHolder casts ad-type holders to NativeAdViewHolder, so this pairing of view
        // type and holder must hold.
        if (viewType == RecipeAdapter2.Companion.getAdType()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified,
                    parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_item,
                    parent, false);
            d.j.b.f_2.b(view, "view");
            return new ItemViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder,final int position) {
        d.j.b.f_2.c(holder, "holder");

        if (holder.getItemViewType() == RecipeAdapter2.Companion.getAdType()) {

            MyAppication application = MyAppication.Companion.getSharedInstance();
            // Slots at positions 10, 18, 25 and 35 get ads 1 to 4, and every other ad slot reuses
            // ad 0. Any ad slot needs at least one loaded ad. An ad slot at position 35 needs
            // five, or get() throws. A null application or null list leaves the ad view unfilled.
            ArrayList<j> nativeAds = application != null ? application.getNativeAds() : null;
            j unifiedNativeAd = null;
            if (nativeAds != null) {
                unifiedNativeAd = nativeAds.get(0);
                if(position == 10)
                    unifiedNativeAd = nativeAds.get(1);
                else if(position == 18)
                    unifiedNativeAd = nativeAds.get(2);
                else if(position == 25)
                    unifiedNativeAd = nativeAds.get(3);
                else if(position == 35)
                    unifiedNativeAd = nativeAds.get(4);
            }

            // Without an ad, the recycled ad view keeps whatever it showed before.
            if (unifiedNativeAd != null) {

                AppUtils.INSTANCE.populateNativeAd(unifiedNativeAd, ((NativeAdViewHolder) holder).getAdView());
            }

        } else {

            // A null recipe skips the name and image, but the click handler is still set.
            if (recipes != null && recipes.get(position) != null) {
                {
                    TextView tv_name = holder.itemView.findViewById(ViewIds.tv_name);
                    d.j.b.f_2.b(tv_name, "holder.itemView.tv_name");
                    tv_name.setText(recipes != null && recipes.get(position) != null
                            && recipes.get(position).getName() != null ?
                            recipes.get(position).getName() : "");
                }
                i requestBuilder;
                // Same resolution as the list of Detail rows. Null or empty shows ic_noimage. If
                // startsWithHttp is true, the string is used as is. If startsWithWww is true, it
                // gets "https:" in front. Otherwise the stored base is prepended. The last test
                // repeats the emptiness check and calls getImage() again, so getImage() must
                // return the same value on each call.
                if (((recipes != null && recipes.get(position) != null)
                        ? recipes.get(position).getImage() : null) != null
                        && !(recipes != null && recipes.get(position) != null ?
                        recipes.get(position).getImage() : null).isEmpty()
                        && (recipes != null && recipes.get(position) != null && !recipes.get(position).getImage().isEmpty())) {
                    Boolean startsWithHttp = (recipes != null && recipes.get(position) != null && d.n.d_2.i(recipes.get(position).getImage(), "http", false, 2, null));
                    if (startsWithHttp != null) {
                        if (startsWithHttp) {
                            b.a.a.j requestManager = ((b.a.a.c_2) null).t(this.activity);
                            requestManager.t(this.requestOptions);
                            requestBuilder = requestManager.q(String.valueOf(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null));
                        } else {
                            Boolean startsWithWww = (recipes != null && recipes.get(position) != null && d.n.d_2.l(recipes.get(position).getImage(), "www.", false, 2, null));
                            if (startsWithWww != null) {
                                b.a.a.j requestManager;
                                if (startsWithWww) {
                                    requestManager = ((b.a.a.c_2) null).t(this.activity);
                                    requestManager.t(this.requestOptions);
                                    StringBuilder url = new StringBuilder();
                                    url.append("https:");
                                    requestBuilder = requestManager.q(url.append(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null).toString());
                                } else {
                                    requestManager = ((b.a.a.c_2) null).t(this.activity);
                                    requestManager.t(this.requestOptions);
                                    StringBuilder prefix = new StringBuilder();
                                    AppPrefs prefs = AppPrefs.INSTANCE;
                                    // The base comes from AppPrefs under getAbiNguon() and is
                                    // concatenated with no separator. The stored value or the
                                    // image path must carry the "/" between them.
                                    Object baseUrl = prefix.append(prefs.getString2(this.activity, prefs.getAbiNguon())).toString();
                                    StringBuilder url = new StringBuilder();
                                    url.append(baseUrl);
                                    requestBuilder = requestManager.q(url.append(recipes != null && recipes.get(position) != null ? recipes.get(position).getImage() : null).toString());
                                }
                            } else {
                                d.j.b.f_2.g();
                                throw null;
                            }
                        }
                    } else {
                        d.j.b.f_2.g();
                        throw null;
                    }
                } else {
                    b.a.a.j requestManager = ((b.a.a.c_2) null).t(this.activity);
                    requestManager.t(this.requestOptions);
                    requestBuilder = requestManager.p(R.drawable.ic_noimage);
                }

                // The view is looked up after the request is built, so every branch above must
                // assign requestBuilder.
                FoodImageView imageView = holder.itemView.findViewById(ViewIds.imv_food);
                requestBuilder.A0(imageView);

            }

            // Only recipe rows get a click handler, and ad slots have none. The position is fixed
            // at bind time. The listener is called without a null check, so it must be non-null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    getListener().onIndexChanged(position);
                }
            });
        }
    }

}
