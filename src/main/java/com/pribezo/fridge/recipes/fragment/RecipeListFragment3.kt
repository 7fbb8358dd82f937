/*
 * Shows a two-column grid of recipes found for a search tag taken from the fragment arguments,
 * loading them from the search API twenty at a time and asking for the next page when the list is
 * scrolled to its bottom. initViews builds the grid, adapter and scroll listener, then requests
 * the first page. Replies are handled in onRawResponse, which appends recipes to the list shared
 * with the adapter, inserts blank ad entries and recomputes hasMore; failures go to showError. The
 * recipes list, offset and hasMore are shared state: a page request clears hasMore and advances
 * offset before fetching, and a failed later page rolls offset back.
 */
package com.pribezo.fridge.recipes.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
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
import com.pribezo.fridge.recipes.model.ListSearchRecipesModel
import com.pribezo.fridge.recipes.model.Recipes

class RecipeListFragment3: BaseFragment() {
    private var rootView: View? = null

    /**
     * Set only from the arguments in initViews; other code can read it but not change it.
     */
    var query = ""
        private set
    /**
     * Start index of the last page asked for, so successive pages use 0, 20, 40 and so on.
     */
    private var offset = 0
    /**
     * Stays false until a response reports a total larger than the real recipes held, so scrolling
     * requests no page before the first load ends; it is cleared while a page is pending.
     */
    private var hasMore = false
    /**
     * The same list object is handed to RecipeAdapter2, so anything added or inserted here appears
     * after notifyDataSetChanged; it holds real recipes and blank Recipes() entries for ads.
     */
    private val recipes = ArrayList<Recipes>()
    private val pageSize = 20

    /**
     * Hides every loading indicator first. With nothing loaded yet it shows the no-data panel,
     * using the server's message for a 404 and a generic string for any other status. With recipes
     * already shown it keeps them and lets the failed page be asked for again.
     */
    override fun showError(url: String, errorMessage: String, statusCode: Int) {
        super.showError(url, errorMessage, statusCode)

        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false
        var message = errorMessage
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutNoData).visibility = View.VISIBLE

            if (statusCode == 404) {
                requireView().findViewById<TextView>(ViewIds.tvMessage).text = message
            } else {
                message = getString(R.string.message_no_recipe_found)
                requireView().findViewById<TextView>(ViewIds.tvMessage).text = message
            }
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutNoData).visibility = View.GONE
            // A failed later page puts its offset back, so the next bottom asks for it again.
            offset -= pageSize
            // For example, a failed page at offset 40 sets offset back to 20 and hasMore to true,
            // so the next bottom reached moves it to 40 again.
            hasMore = true
        }
    }

    /**
     * A reply that parses to null, has no list, or throws leaves recipes unchanged, and the
     * exception is dropped. The panel and indicator updates after the try run in every case.
     */
    override fun onRawResponse(url: String, data: String) {
        super.onRawResponse(url, data)
        try {
            val searchRecipesModel: ListSearchRecipesModel? = Gson().fromJson(
                data,
                ListSearchRecipesModel::class.java
            )
            searchRecipesModel?.list?.let {
                recipes.addAll(it)

                // Insert empty placeholders at fixed positions for the native ads
                if (MyAppication.getSharedInstance()?.isAdsEnabled!! && MyAppication.getSharedInstance()?.nativeAds != null && MyAppication.getSharedInstance()?.nativeAds?.size!! >= 1 && recipes.size > 6) {
                    if (!recipes[6].id.isNullOrBlank() && !recipes[6].name.isNullOrBlank()) {
                        recipes.add(6, Recipes())
                    }
                }
                if (MyAppication.getSharedInstance()?.isAdsEnabled!! && MyAppication.getSharedInstance()?.nativeAds != null && MyAppication.getSharedInstance()?.nativeAds?.size!! >= 2 && recipes.size > 17) {
                    if (!recipes[17].id.isNullOrBlank() && !recipes[17].name.isNullOrBlank()) {
                        recipes.add(17, Recipes())
                    }
                }
                if (MyAppication.getSharedInstance()?.isAdsEnabled!! && MyAppication.getSharedInstance()?.nativeAds != null && MyAppication.getSharedInstance()?.nativeAds?.size!! >= 3 && recipes.size > 28) {
                    if (!recipes[28].id.isNullOrBlank() && !recipes[28].name.isNullOrBlank()) {
                        recipes.add(28, Recipes())
                    }
                }
                if (MyAppication.getSharedInstance()?.isAdsEnabled!! && MyAppication.getSharedInstance()?.nativeAds != null && MyAppication.getSharedInstance()?.nativeAds?.size!! >= 4 && recipes.size > 39) {
                    if (!recipes[39].id.isNullOrBlank() && !recipes[39].name.isNullOrBlank()) {
                        recipes.add(39, Recipes())
                    }
                }
                if (MyAppication.getSharedInstance()?.isAdsEnabled!! && MyAppication.getSharedInstance()?.nativeAds != null && MyAppication.getSharedInstance()?.nativeAds?.size!! >= 5 && recipes.size > 50) {
                    if (!recipes[50].id.isNullOrBlank() && !recipes[50].name.isNullOrBlank()) {
                        recipes.add(50, Recipes())
                    }
                }
                // hasMore changes only when the reply carries a total. Blank entries are left out
                // of the count, or each inserted ad would look like a loaded recipe. For example,
                // a total of 45 with 40 real recipes keeps paging, while 45 of 45 stops it.
                searchRecipesModel?.toTal?.let { totalCount ->
                    // Count only real recipes, not the ad placeholders
                    val realRecipes = recipes.filter { !it.id.isNullOrBlank() && !it.name.isNullOrBlank() }
                    hasMore = totalCount > realRecipes.size
                    AppUtils.Logger.logMessage("isLoadmore : $totalCount - ${recipes.size}")
                    requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
        }
        // Also reached after a failed parse, so an unreadable first reply still shows the no-data
        // message.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutNoData).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvMessage).text =
                getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutNoData).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false
    }

    /**
     * The full-screen loading view is shown for every request, including later pages.
     */
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // Hidden again by onRawResponse or showError.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    private fun initViews() {
        // The search tag argument must be present, or this line throws.
        query = arguments?.getString(IntentKeys.Keys.searchTagKey)!!

        Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(ViewIds.imgLoading))

        // From API level M the colour is resolved with the activity theme; older levels use the
        // one-argument getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ProgressBar>(ViewIds.mProgressBar).indeterminateDrawable.setColorFilter(
                resources.getColor(R.color.colorPrimary, activity?.theme),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.mProgressBar).indeterminateDrawable.setColorFilter(
                resources.getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing = false
        // Pull to refresh is switched off; the layout is only reset so that no spinner stays
        // visible.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        val layoutManager2 = GridLayoutManager(context, 2)

        // Items of RecipeAdapter2.itemType fill one of the two columns, and any other view type
        // spans both, so those rows take the full width.
        layoutManager2.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Return  1  for item takes only one column or  2  for two columns.
                val currentItemViewType =
                    requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.getItemViewType(
                        position
                    )
                return if (currentItemViewType == RecipeAdapter2.Companion.itemType) 1 else 2
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager = layoutManager2
        // Scrolling is left to the RecyclerView itself, whose scroll listener drives paging.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView), false)
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter = RecipeAdapter2(
            activity as BaseActivity,
            recipes,
            object : IndexListener {
                // The detail screen for the tapped recipe's id is started from onAdNotShown;
                // onAdDismissed starts nothing.
                override fun onIndexChanged(position: Int) {
                    MyAppication.getSharedInstance()?.showAd(object :
                        MyAppication.AdCloseListener {
                        override fun onAdDismissed() {
                        }

                        override fun onAdNotShown() {
                            val intent = Intent(
                                activity,
                                FoodDetailActivity::class.java
                            )
                            intent.putExtra(IntentKeys.Keys.detailIdKey, recipes[position].id)
                            startActivity(intent)
                        }
                    })
                }
            })
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).addOnScrollListener(object :
            PaginationScrollListener() {
            // Does nothing while a page is pending or all recipes are loaded, because hasMore is
            // false in both cases.
            override fun onBottomReached() {
                super.onBottomReached()
                AppUtils.Logger.logMessage("addOnScrollListener : $hasMore")

                if (hasMore) {
                    // No further page is asked for until this one has answered.
                    hasMore = false
                    offset += pageSize
                    fetchData(
                        ApiClient.getApi(activity as BaseActivity).searchByName(
                            query,
                            pageSize,
                            offset
                        ), false
                    )
                    // Footer spinner for the extra page; onRawResponse and showError hide it
                    // again.
                    requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility =
                        View.VISIBLE
                }
            }
        })
        // A recreated view starts again from the first page.
        recipes.clear()
        offset = 0
        // The first page passes true to fetchData, while pages requested by scrolling pass false.
        fetchData(
            ApiClient.getApi(activity as BaseActivity).searchByName(
                query,
                pageSize,
                offset
            ), true
        )
        // The fragment itself handles the retry click in onClick.
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
    }

    /**
     * Retry asks again for the page at the current offset, which is still 0 when the first page
     * failed, because showError only moves offset back once recipes exist.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                fetchData(
                    ApiClient.getApi(activity as BaseActivity).searchByName(
                        query,
                        pageSize,
                        offset
                    ), true
                )
            }
        }
    }

    /**
     * Only inflates the layout; every view is looked up later through requireView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * initViews runs here because it needs requireView, which works only after onCreateView has
     * returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
