/*
 * Shows the home recipes in a list. onViewCreated sets up a RecyclerView with a RecipeAdapter over
 * the fragment's own recipes list, turns off pull-to-refresh and starts getHome() through
 * fetchData. BaseFragment then calls back into this class: onLoadStart shows the loading overlay,
 * and both onRawResponse and showError end in showRecipes, which hides the overlay, shows the
 * empty block when there are no recipes and asks the adapter to redraw. The retry button repeats
 * the same getHome() request.
 */
package com.pribezo.fridge.recipes.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.BaseFragment
import com.pribezo.fridge.recipes.MyAppication
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.ViewIds
import com.pribezo.fridge.recipes.activity.FoodDetailActivity
import com.pribezo.fridge.recipes.adapter.RecipeAdapter
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.api.ApiClient
import com.pribezo.fridge.recipes.custom.IndexListener
import com.pribezo.fridge.recipes.custom.LoadingDialog
import com.pribezo.fridge.recipes.model.ListRecipesModel
import com.pribezo.fridge.recipes.model.Recipes

/**
 * The root screen: the home recipes of getHome(). A tap opens the recipe's detail.
 */
class RecipeListFragment : BaseFragment() {

    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never replaced;
     * rows update once showRecipes calls notifyDataSetChanged.
     */
    private val recipes = ArrayList<Recipes>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disabled, so a pull gesture starts no reload; only the retry button fetches again.
        view.findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RecipeAdapter(activity, recipes, object : IndexListener {
            override fun onIndexChanged(index: Int) {
                // If there is no shared application instance, the tap does nothing. Otherwise the
                // detail screen is started from onAdNotShown, using the tapped index.
                MyAppication.getSharedInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdDismissed() {
                    }

                    override fun onAdNotShown() {
                        val intent = Intent(activity, FoodDetailActivity::class.java)
                        // The index is a position in recipes, and the id travels as a String
                        // extra. AdsConfigTest reads it back under "detail_id" as "102".
                        intent.putExtra(IntentKeys.Keys.detailIdKey, recipes[index].id)
                        startActivity(intent)
                    }
                })
            }
        })
        // The fragment itself is the click listener, and onClick keeps only the retry button.
        view.findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
        fetchData(ApiClient.getApi(activity as BaseActivity).getHome(), true)
    }

    override fun onClick(view: View) {
        // super runs first, so BaseFragment handles every click before the retry check.
        super.onClick(view)
        if (view.id == R.id.btnRetry) {
            fetchData(ApiClient.getApi(activity as BaseActivity).getHome(), true)
        }
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    override fun onRawResponse(url: String, data: String) {
        super.onRawResponse(url, data)
        // The list is cleared before parsing. A reply without a list, such as {} or {"list":[]},
        // therefore leaves no recipes and shows the empty block with message_no_recipe_found.
        recipes.clear()
        Gson().fromJson(data, ListRecipesModel::class.java)?.list?.let { recipes.addAll(it) }
        showRecipes(getString(R.string.message_no_recipe_found))
    }

    override fun showError(url: String, errorMessage: String, errorCode: Int) {
        // The error path does not clear recipes. Rows from an earlier load stay on screen, and the
        // empty block appears only when there are none.
        super.showError(url, errorMessage, errorCode)
        // As on the other lists: a 404 shows the server's own message
        showRecipes(if (errorCode == 404) errorMessage else getString(R.string.message_no_recipe_found))
    }

    private fun showRecipes(emptyMessage: String) {
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.layoutEmpty).visibility =
            if (recipes.isEmpty()) View.VISIBLE else View.GONE
        // The message is set even when the empty block stays hidden, so it is already in place for
        // the next empty result.
        requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text = emptyMessage
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
    }
}
