/*
 * Loads recipe categories from the API and shows each one as a section of a sectioned RecyclerView
 * inside the navigation drawer, with loading, empty and error states. onViewCreated runs
 * setupViews, which builds the adapter and starts the fetch; the overridden onLoadStart,
 * onRawResponse and showError callbacks then toggle the loading dialog and the empty layout. The
 * drawer helpers act only on fields that setupDrawer assigns, so they do nothing until the host
 * has called it. Taps on a category entry go through CategoryItemClickListener to
 * MainActivity.showFragment.
 */
package com.pribezo.fridge.recipes.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.BaseFragment
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.activity.MainActivity
import com.pribezo.fridge.recipes.adapter.CategoryAdapter
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.custom.LoadingDialog
import com.pribezo.fridge.recipes.api.ApiClient
import com.pribezo.fridge.recipes.model.ListCategory
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class MenuFragment : BaseFragment() {

    private var contentView: View? = null
    private var drawerLayout: DrawerLayout? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * Holds the last successfully parsed list; showError and onRawResponse use its emptiness to
     * decide whether the empty layout appears.
     */
    private val categories = ArrayList<ListCategory>()

    private var toggle: ActionBarDrawerToggle? = null

    override fun showError(url: String, errorMessage: String, errorCode: Int) {
        super.showError(url, errorMessage, errorCode)

        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        // An error covers the screen only when nothing was loaded before, so a failed retry leaves
        // an already shown list in place.
        if (categories.isEmpty()) {

            requireView().findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE

            // A 404 shows the message passed in, while any other code shows the generic no-recipe
            // text.
            if (errorCode == 404)
                requireView().findViewById<TextView>(R.id.empty_text).text = errorMessage
            else requireView().findViewById<TextView>(R.id.empty_text).text = getString(R.string.message_no_recipe_found)
        } else requireView().findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)

        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onRawResponse(url: String, data: String) {
        super.onRawResponse(url, data)
        // If parsing throws, the held categories and sections are left as they were, and the empty
        // check below runs on that older list.
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ListCategory objects instead of plain maps.
            val listType = object : TypeToken<ArrayList<ListCategory>>() {}.type
            val tempList: ArrayList<ListCategory> = Gson().fromJson(data, listType)

            // Parsed categories replace those already held, and every held category then gets its
            // own CategoryAdapter and a listener bound to it.
            categories.clear()
            categories.addAll(tempList)
            // Clearing sections first keeps a repeated response, such as one after Retry, from
            // duplicating every category; adapter stays null until setupViews has run.
            adapter?.removeAllSections()
            for (n in categories)
                adapter?.addSection(CategoryAdapter((activity as MainActivity), n, CategoryItemClickListener(n, this)))

            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        } catch (e: Exception) {
        }

        if (categories.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.empty_text).text = getString(R.string.message_no_recipe_found)
        } else requireView().findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE

        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE

        // Redraws the list after the sections were rebuilt above.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
    }

    fun setupViews() {
        // load gif image
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(requireView().findViewById<ImageView>(R.id.imgLoading))

        // The Resources.getColor overload that takes a Theme exists only from API 23, so older
        // devices use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, activity?.theme), android.graphics.PorterDuff.Mode.SRC_IN)
        } else {
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        adapter = SectionedRecyclerViewAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity as BaseActivity)
        // Stops the RecyclerView from dispatching nested scroll events to a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)
        fetchData(ApiClient.getApi(activity as BaseActivity).categories, true)

        // All three views route to onClick, but only btnRetry and btn_favourite have cases there;
        // layout_retry reaches only the base handler.
        requireView().findViewById<RelativeLayout>(R.id.layout_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_favourite).setOnClickListener(this)
    }

    /**
     * true closes the drawer and keeps it closed; false lets the user open it again.
     */
    fun setDrawerLocked(lock: Boolean) {
        drawerLayout?.setDrawerLockMode(if (lock) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun setDrawerIndicatorEnabled(status: Boolean) {
        toggle?.isDrawerIndicatorEnabled = status
    }

    fun setToolbarNavigationListener(clickListener: View.OnClickListener?) {
        toggle?.toolbarNavigationClickListener = clickListener
    }

    fun setupDrawer(fragmentId: Int, drawerLayout: DrawerLayout, toolbar: Toolbar) {
        // Replaces the view inflated in onCreateView with the activity's view for fragmentId.
        contentView = activity?.findViewById(fragmentId)
        this.drawerLayout = drawerLayout
        toggle = object : ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Asks the activity to rebuild its options menu so it can differ between the open
                // and closed drawer.
                activity?.invalidateOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity?.invalidateOptionsMenu()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Fades the toolbar as the drawer opens: offset 0 gives alpha 1, and a fully open
                // drawer at offset 1 gives 0.5.
                toolbar.alpha = 1 - slideOffset / 2
            }
        }
        this.drawerLayout?.addDrawerListener(toggle as ActionBarDrawerToggle)
        // Posting defers syncState until the drawer has been laid out, so the indicator matches
        // its real open or closed state.
        this.drawerLayout?.post { toggle?.syncState() }
    }

    /**
     * One instance is created per category section, so position indexes that category's own list.
     */
    internal class CategoryItemClickListener(private val category: ListCategory?, private val fragment: MenuFragment) : CategoryAdapter.CategoryClickListener {

        override fun onItemClick(position: Int) {
            val bundle = Bundle()
            // A null category yields a null id, while the !! on the title throws if the category,
            // entry or title is null.
            bundle.putString(IntentKeys.Keys.recipesCategoryIdKey, category?.list?.get(position)?.id)
            (fragment.activity as MainActivity).showFragment(1, bundle, category?.list?.get(position)?.contentTitle!!)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                // Restarts the same category fetch that setupViews began.
                fetchData(ApiClient.getApi(activity as BaseActivity).categories, true)
            }
            R.id.btn_favourite -> {
                (activity as MainActivity).showFragment(3, null, getString(R.string.title_favorite_food))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        contentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setupViews calls requireView, which works only once onCreateView has
        // returned a view.
        setupViews()
    }
}
