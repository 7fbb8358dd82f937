/*
 * Shows a two-column grid of recipes that match a search keyword taken from the fragment
 * arguments, and loads them 20 at a time through ApiClient and fetchData. setupViews builds the
 * grid, the click and pagination listeners and the first request. The overridden callbacks
 * onLoadStart, onRawResponse and showError then add the results, insert empty placeholder entries
 * for ads and switch the loading, error and refresh views. The recipes list is shared with
 * RecipeAdapter2, and the scroll listener and the response callbacks share the paging state
 * pageOffset and hasMore.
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
import com.pribezo.fridge.recipes.activity.FoodDetailActivity
import com.pribezo.fridge.recipes.adapter.RecipeAdapter2
import com.pribezo.fridge.recipes.ads.AppUtils
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.api.ApiClient
import com.pribezo.fridge.recipes.custom.IndexListener
import com.pribezo.fridge.recipes.custom.LoadingDialog
import com.pribezo.fridge.recipes.custom.PaginationScrollListener
import com.pribezo.fridge.recipes.model.ListSearchRecipesModel
import com.pribezo.fridge.recipes.model.Recipes

class RecipeListFragment2 : BaseFragment() {
    /**
     * Backing list handed to RecipeAdapter2, so it is changed in place; it holds real recipes
     * mixed with empty Recipes placeholders for ads.
     */
    private var recipes: ArrayList<Recipes> = ArrayList()
    private val pageSize = 20
    /**
     * Offset of the most recently requested page, in steps of pageSize.
     */
    private var pageOffset = 0
    /**
     * Gates the scroll listener; set from the response total and cleared while a page is in
     * flight.
     */
    private var hasMore = false
    private var rootView: View? = null
    var keyword = ""
        private set
    override fun cancelRequests() {
        // Only the view lookup cache is emptied, so later lookups find the views of a newly
        // created layout.
        viewCache?.clear()
    }

    override fun showError(url: String, errorMessage: String, statusCode: Int) {
        super.showError(url, errorMessage, statusCode)
        (findCachedViewById(ViewIds.layoutLoading) as LinearLayout).visibility = View.GONE
        (findCachedViewById(ViewIds.loadingDialog) as LoadingDialog).visibility = View.GONE
        (findCachedViewById(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        // With nothing loaded, the error layout shows; a 404 shows the server's own message, and
        // any other status shows the generic no-recipe text.
        if (recipes.isEmpty()) {
            (findCachedViewById(ViewIds.layoutError) as RelativeLayout).visibility = View.VISIBLE
            (findCachedViewById(ViewIds.tvError) as TextView).text =
                if (statusCode == 404) errorMessage else getString(R.string.message_no_recipe_found)
        } else {
            (findCachedViewById(ViewIds.layoutError) as RelativeLayout).visibility = View.GONE
            // A failed later page puts its offset back, so the next bottom asks for it again.
            pageOffset -= pageSize
            hasMore = true
        }
    }

    override fun onRawResponse(url: String, data: String) {
        super.onRawResponse(url, data)
        try {
            val searchList = Gson().fromJson(data, ListSearchRecipesModel::class.java)
            // A null body or list throws here and lands in the catch, which skips the ad
            // placeholders and the hasMore update.
            searchList?.list?.let { recipes.addAll(it) } ?: throw NullPointerException()

            // Pairs are (ads needed, list position); with 3 native ads and 40 entries,
            // placeholders go in at 6, 17 and 28, each shifting later entries by one.
            MyAppication.getSharedInstance()?.let { app ->
                // empty entries are reserved at fixed positions, one per loaded native ad
                listOf(
                    1 to 6,
                    2 to 17,
                    3 to 28,
                    4 to 39,
                    5 to 50
                ).forEach { (count, index) ->
                    app.isAdsEnabled?.let {
                        if (it) {
                            app.nativeAds?.let {
                                // The blank id and name check stops a second insert on later
                                // pages: after page two arrives, position 6 already holds the
                                // placeholder from page one, so it is skipped.
                                if (it.count() >= count && recipes.size > index &&
                                    !recipes[index].id.isNullOrBlank() &&
                                    !recipes[index].name.isNullOrBlank()
                                ) {
                                    recipes.add(index, Recipes())
                                }
                            }
                        }
                    } ?: throw NullPointerException()
                }
            } ?: throw NullPointerException()
            // Placeholders are excluded from the count; a total of 45 with 40 real recipes gives
            // true, and with 45 real recipes gives false.
            searchList.toTal?.let { tal ->
                hasMore = tal > recipes.filter { rec ->
                    !rec.id.isNullOrBlank() && !rec.name.isNullOrBlank()
                }.size
            } ?: throw NullPointerException()
            AppUtils.Logger.logMessage("isLoadmore : ${searchList.toTal} - ${recipes.size}")
            (findCachedViewById(ViewIds.mRecyclerView) as RecyclerView).adapter?.notifyDataSetChanged()
        } catch (ex: Exception) {
            // an unusable response still refreshes the views below
        }
        // Runs whether or not parsing succeeded, so the loading views always close after a
        // response.
        if (recipes.isEmpty()) {
            (findCachedViewById(ViewIds.layoutError) as RelativeLayout).visibility = View.VISIBLE
            (findCachedViewById(ViewIds.tvError) as TextView).text =
                getString(R.string.message_no_recipe_found)
        } else {
            (findCachedViewById(ViewIds.layoutError) as RelativeLayout).visibility = View.GONE
        }
        (findCachedViewById(ViewIds.layoutLoading) as LinearLayout).visibility = View.GONE
        (findCachedViewById(ViewIds.loadingDialog) as LoadingDialog).visibility = View.GONE
        (findCachedViewById(ViewIds.mRecyclerView) as RecyclerView).adapter?.notifyDataSetChanged()
        (findCachedViewById(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        (findCachedViewById(ViewIds.loadingDialog) as LoadingDialog).visibility = View.VISIBLE
    }

    /**
     * Looks up views once per id and keeps them in viewCache; a null lookup is stored, but because
     * the null read retries, a missing view is searched for again next time.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists, or after it is destroyed, returns null without caching
            // anything.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun setupViews() {
        // The search keyword argument is required; without it setup throws.
        keyword = arguments?.getString(IntentKeys.Keys.searchTagKey) ?: throw NullPointerException()
        Glide.with(this)
            .load("file:///android_asset/images/ic_loading.gif")
            .into(findCachedViewById(ViewIds.imgLoading) as ImageView)
        (findCachedViewById(ViewIds.mProgressBar) as ProgressBar).indeterminateDrawable.setColorFilter(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the color is resolved against the activity theme; older
                // levels use the theme-less overload.
                resources.getColor(R.color.colorPrimary, activity?.theme)
            } else {
                resources.getColor(R.color.colorPrimary)
            },
            PorterDuff.Mode.SRC_IN
        )
        (findCachedViewById(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).apply {
            // The swipe layout is never user-driven; the callbacks only reset its spinner.
            isRefreshing = false
            isEnabled = false
        }
        (findCachedViewById(ViewIds.mRecyclerView) as RecyclerView).apply {
            layoutManager = GridLayoutManager(this@RecipeListFragment2.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Of the two columns, a recipe (view type RecipeAdapter2's itemType) takes one;
                    // every other item, such as an ad, spans both.
                    override fun getSpanSize(position: Int): Int {
                        return if ((findCachedViewById(ViewIds.mRecyclerView) as RecyclerView).adapter?.getItemViewType(
                                position
                            ) == RecipeAdapter2.Companion.itemType
                        ) 1 else 2
                    }
                }
            }
        }
        // With nested scrolling off, the grid scrolls together with its parent.
        ViewCompat.setNestedScrollingEnabled(findCachedViewById(ViewIds.mRecyclerView) as RecyclerView, false);
        (findCachedViewById(ViewIds.mRecyclerView) as RecyclerView).adapter = RecipeAdapter2(
            activity as BaseActivity, recipes,
            object : IndexListener {
                // The position indexes recipes including placeholders; the detail screen opens
                // only when no ad is shown, since onAdDismissed does nothing.
                override fun onIndexChanged(position: Int) {
                    MyAppication.getSharedInstance()?.showAd(object : MyAppication.AdCloseListener {
                        override fun onAdDismissed() {

                        }

                        override fun onAdNotShown() {
                            val intent = Intent(activity, FoodDetailActivity::class.java)
                            intent.putExtra(
                                IntentKeys.Keys.detailIdKey,
                                recipes[position].id
                            )
                            startActivity(intent)
                        }
                    })
                }
            })
        (findCachedViewById(ViewIds.mRecyclerView) as RecyclerView)
            .addOnScrollListener(object : PaginationScrollListener() {
                override fun onBottomReached() {
                    super.onBottomReached()
                    AppUtils.Logger.logMessage("addOnScrollListener : $hasMore")
                    if (hasMore) {
                        // No further page is asked for until this one has answered.
                        hasMore = false
                        // Pages advance by pageSize, so offsets run 0, 20, 40; showError moves the
                        // offset back when a page fails.
                        pageOffset += pageSize
                        fetchData(
                            ApiClient.getApi(
                                activity as BaseActivity
                            ).searchByIngredient(keyword, pageSize, pageOffset), false
                        )
                        (findCachedViewById(ViewIds.layoutLoading) as LinearLayout).visibility = View.VISIBLE
                    }
                }
            })

        // The first page is requested with offset 0, also on a recreated view. The second argument
        // differs from the paging call, which passes false.
        recipes.clear()
        pageOffset = 0
        fetchData(
            ApiClient.getApi(activity as BaseActivity)
                .searchByIngredient(keyword, pageSize, pageOffset), true
        )

        (findCachedViewById(ViewIds.btnRetry) as Button).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                // Retries with the current pageOffset, which is the failed page's offset because
                // showError has already moved it back.
                fetchData(
                    ApiClient.getApi(
                        activity as BaseActivity
                    ).searchByIngredient(
                        keyword, pageSize, pageOffset
                    ),
                    true
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept in rootView, while view lookups go through getView.
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    /**
     * Maps a view id to its found view; created lazily by findCachedViewById and emptied by
     * cancelRequests.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so getView is set and findCachedViewById can resolve views.
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed keeps stale views from being returned once the view
        // is recreated.
        cancelRequests()
    }
}
