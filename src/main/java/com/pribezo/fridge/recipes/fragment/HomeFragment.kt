/*
 * Shows one category's recipes in a two-column grid, loading them from the API 20 at a time and
 * appending each page to one list that is handed to the adapter. setupViews runs once the view
 * exists. It wires the grid, the tap handler and the bottom-of-list listener, then clears the list
 * and requests offset 0. Each answer reaches onRawResponse, which appends the items, inserts up to
 * five extra Recipes() entries when ads are enabled, recomputes loadMore from the reported total
 * and refreshes the views. showError instead hides the loaders and either shows the empty panel or
 * rolls the offset back. The loadMore flag serializes paging: the scroll listener clears it before
 * each request, and only onRawResponse or showError sets it again.
 */
package com.pribezo.fridge.recipes.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.BaseFragment
import com.pribezo.fridge.recipes.MyAppication
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.ViewIds
import com.pribezo.fridge.recipes.ads.AppUtils
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.activity.FoodDetailActivity
import com.pribezo.fridge.recipes.adapter.RecipeAdapter2
import com.pribezo.fridge.recipes.api.ApiClient
import com.pribezo.fridge.recipes.custom.IndexListener
import com.pribezo.fridge.recipes.custom.LoadingDialog
import com.pribezo.fridge.recipes.custom.PaginationScrollListener
import com.pribezo.fridge.recipes.model.ListRecipesModel
import com.pribezo.fridge.recipes.model.Recipes

class HomeFragment : BaseFragment() {

    private var rootView: View? = null

    /**
     * An item offset, not a page number: it steps by pageSize (0, 20, 40, ...), and showError
     * steps it back by pageSize after a failed later page.
     */
    private var page = 0
    /**
     * True only while more items are expected and no page request is waiting; onBottomReached
     * fetches only when it is true.
     */
    private var loadMore = false

    /**
     * Holds the recipes and the extra entries inserted in onRawResponse. The same instance is
     * given to RecipeAdapter2, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private val recipes = ArrayList<Recipes?>()
    private val pageSize = 20

    /**
     * Set once from the fragment arguments in setupViews and reused for every page request and
     * retry.
     */
    var category = ""
        private set

    override fun showError(url: String, errorMessage: String, statusCode: Int) {
        super.showError(url, errorMessage, statusCode)

        // Both loaders are hidden whether the failed call was the first page or a later one.
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE

        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false

        // An empty list means nothing has loaded yet, so the empty panel is shown; a 404 shows the
        // server's own message, any other status the generic no-recipe text.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                if (statusCode == 404) errorMessage else getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutEmpty).visibility = View.GONE
            // A failed later page puts its offset back, so the next bottom asks for it again.
            page -= pageSize
            loadMore = true
        }
    }

    override fun onRawResponse(url: String, data: String) {
        super.onRawResponse(url, data)

        try {
            // A body that Gson cannot parse throws here, and the empty catch below absorbs it,
            // leaving the list and loadMore as they were.
            val listRecipesModel: ListRecipesModel? =
                Gson().fromJson(data, ListRecipesModel::class.java)
            // The new page goes after what is already there; a null model or list makes !! throw
            // into the same catch.
            recipes.addAll(listRecipesModel?.list!!)

            //show first admob
            if (MyAppication.getSharedInstance()?.isAdsEnabled()!!
                && MyAppication.getSharedInstance()?.getNativeAds() != null
                && MyAppication.getSharedInstance()?.getNativeAds()?.size!! >= 1
                && recipes.size > 6
                && !recipes[6]?.id.isNullOrBlank()
                && !recipes[6]?.name.isNullOrBlank()
            ) {
                // An entry goes in at index 6 only when ads are enabled, at least one native ad is
                // loaded and the list is long enough; the non-blank id and name check at that
                // index decides whether the slot is filled again on later pages. The slots 6, 17,
                // 28, 39 and 50 are 11 apart, so ten real items sit between two inserted entries.
                val recipes1 = Recipes()
                recipes.add(6, recipes1)
            }
            //show second admob
            if (MyAppication.getSharedInstance()?.isAdsEnabled()!!
                && MyAppication.getSharedInstance()?.getNativeAds() != null
                && MyAppication.getSharedInstance()?.getNativeAds()?.size!! >= 2
                && recipes.size > 17
                && !recipes[17]?.id.isNullOrBlank()
                && !recipes[17]?.name.isNullOrBlank()
            ) {
                // With 20 items from the first page, the list is 21 long after the slot-6 insert,
                // so slot 17 can be filled in the same response, making 22.
                val recipes1 = Recipes()
                recipes.add(17, recipes1)
            }
            //show third admob
            if (MyAppication.getSharedInstance()?.isAdsEnabled()!!
                && MyAppication.getSharedInstance()?.getNativeAds() != null
                && MyAppication.getSharedInstance()?.getNativeAds()?.size!! >= 3
                && recipes.size > 28
                && !recipes[28]?.id.isNullOrBlank()
                && !recipes[28]?.name.isNullOrBlank()
            ) {
                // The second page takes the list from 22 to 42, enough for slot 28 and then slot
                // 39 (43 after the first insert); slot 50 needs a third page.
                val recipes1 = Recipes()
                recipes.add(28, recipes1)
            }
            //show fourth admob
            if (MyAppication.getSharedInstance()?.isAdsEnabled()!!
                && MyAppication.getSharedInstance()?.getNativeAds() != null
                && MyAppication.getSharedInstance()?.getNativeAds()?.size!! >= 4
                && recipes.size > 39
                && !recipes[39]?.id.isNullOrBlank()
                && !recipes[39]?.name.isNullOrBlank()
            ) {
                val recipes1 = Recipes()
                recipes.add(39, recipes1)
            }
            //show fifth admob
            if (MyAppication.getSharedInstance()?.isAdsEnabled()!!
                && MyAppication.getSharedInstance()?.getNativeAds() != null
                && MyAppication.getSharedInstance()?.getNativeAds()?.size!! >= 5
                && recipes.size > 50
                && !recipes[50]?.id.isNullOrBlank()
                && !recipes[50]?.name.isNullOrBlank()
            ) {
                // Each slot also needs at least as many loaded native ads as its place in the
                // order, so with three ads only slots 6, 17 and 28 are ever used.
                val recipes1 = Recipes()
                recipes.add(50, recipes1)
            }

            listRecipesModel?.toTal!!.let {
                // Only entries with a non-blank id and name count against the total. Example: a
                // total of 45 leaves loadMore true after 20 and 40 such items and false once a
                // third page brings the count to 45.
                loadMore = it > recipes.filter {
                    !it?.id.isNullOrBlank() && !it?.name.isNullOrBlank()
                }.size
                AppUtils.logMessage("isLoadmore : $it - ${recipes.size}")
                requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }

        // These updates run after a successful parse and after a swallowed exception alike; a list
        // that is still empty shows the generic message.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // onRawResponse and showError both hide this dialog again.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    fun setupViews() {
        // The !! makes the category argument a precondition; without it the fragment throws here.
        category = arguments?.getString(IntentKeys.Keys.recipesCategoryIdKey)!!

        Glide.with(this)
            .load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(ViewIds.imgLoading))

        // The theme-aware getColor exists only from API 23 (M), so older devices use the
        // deprecated overload for the same colorPrimary tint.
        requireView().findViewById<ProgressBar>(ViewIds.mProgressBar).indeterminateDrawable.setColorFilter(
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                resources.getColor(R.color.colorPrimary, activity?.theme)
            } else {
                @Suppress("DEPRECATION") resources.getColor(R.color.colorPrimary)
            }, PorterDuff.Mode.SRC_IN
        )

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false
        // The swipe gesture is disabled; the layout only serves as a refreshing indicator that
        // this class clears.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of RecipeAdapter2.itemType take one of the two columns; every other view type,
            // or a missing adapter, spans both.
            override fun getSpanSize(position: Int): Int {
                return when (requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.getItemViewType(
                    position
                )) {
                    RecipeAdapter2.Companion.itemType -> {
                        1
                    }
                    else -> {
                        2
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager = gridLayoutManager
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(ViewIds.mRecyclerView), false)

        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            RecipeAdapter2(activity as BaseActivity, recipes, object : IndexListener {
                // index is a position in recipes, inserted entries included, and is read when the
                // ad callback fires. The detail screen is opened only from onAdNotShown;
                // onAdDismissed has an empty body.
                override fun onIndexChanged(index: Int) {
                    MyAppication.getSharedInstance()?.showAd(object :
                        MyAppication.AdCloseListener {
                        override fun onAdDismissed() {
                        }

                        override fun onAdNotShown() {
                            val intent = Intent(activity, FoodDetailActivity::class.java)
                            intent.putExtra(
                                IntentKeys.Keys.detailIdKey,
                                recipes[index]?.id
                            )
                            startActivity(intent)
                        }
                    })
                }
            })


        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView)
            .addOnScrollListener(object : PaginationScrollListener() {
                override fun onBottomReached() {
                    super.onBottomReached()
                    AppUtils.logMessage("addOnScrollListener : $loadMore")
                    if (loadMore) {
                        // No further page is asked for until this one has answered.
                        loadMore = false
                        // Example: after the first page, page goes from 0 to 20, and the request
                        // passes the category, 20 and 20.
                        page += pageSize

                        fetchData(
                            ApiClient.getApi(activity as BaseActivity)
                                .listRecipesByCategory(category, pageSize, page),
                            false
                        )
                        // The footer loader stays visible until onRawResponse or showError hides it.
                        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.VISIBLE
                    }
                }
            })

        //Hit API for Recipes; a recreated view starts again from the first page
        recipes.clear()
        page = 0
        fetchData(ApiClient.getApi(activity as BaseActivity).listRecipesByCategory(category, pageSize, page), true)
        // Clicks on btnRetry are handled by onClick below.
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Retry keeps the items already loaded and appends whatever this request returns.
        if (view.id == R.id.btnRetry) {
            // This uses the current offset; a failed load-more call has already put it back.
            fetchData(
                ApiClient.getApi(activity as BaseActivity).listRecipesByCategory(category, pageSize, page),
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews calls requireView() throughout, so it can run only after onCreateView has
        // returned a view; this is the first callback where that holds.
        setupViews()
    }
}
