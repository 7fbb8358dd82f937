/*
 * Lists the bookmarked recipes kept by the application helper in a grid, and lets the user open or
 * delete each one. onViewCreated calls setupViews, which copies allDetails into the bookmarks
 * field and hands that same list to FoodAdapter. The adapter's PageListener callbacks pass a
 * position into bookmarks. onPageSelected goes through the application's showAd before starting
 * FoodDetailActivity with that item's id. onPageScrolled asks for confirmation, then deletes the
 * item and reloads the list.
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
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.BaseFragment
import com.pribezo.fridge.recipes.MyAppication
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.ViewIds
import com.pribezo.fridge.recipes.activity.FoodDetailActivity
import com.pribezo.fridge.recipes.ads.AppUtils
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.adapter.FoodAdapter
import com.pribezo.fridge.recipes.custom.ConfirmDialogFragment
import com.pribezo.fridge.recipes.custom.PageListener
import com.pribezo.fridge.recipes.model.Detail

class BookmarkFragment : BaseFragment() {
    /**
     * Set in onCreateView; the rest of the code reaches views through requireView instead.
     */
    private var rootView: View? = null
    /**
     * FoodAdapter uses this list as its backing list, so it is cleared and refilled in place
     * rather than replaced; a new list object would leave the adapter showing the old items.
     */
    private val bookmarks = ArrayList<Detail>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // Shows the saved bookmarks in a two-column grid, or an empty message when there are none
    fun setupViews() {
        (requireView().findViewById<View>(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        (requireView().findViewById<View>(ViewIds.mSwipeRefreshLayout) as SwipeRefreshLayout).isEnabled = false
        val recyclerView = requireView().findViewById<View>(ViewIds.mRecyclerView) as RecyclerView
        val activity: FragmentActivity? = activity
        // Two spans per row, so six bookmarks fill three rows.
        val manager = GridLayoutManager(activity, 2)
        recyclerView.setLayoutManager(manager)
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        // The host activity must be a BaseActivity; the cast throws ClassCastException otherwise,
        // and the adapter below repeats the same cast.
        AppUtils.addDivider(recyclerView, activity as BaseActivity, RecyclerView.VERTICAL)
        // The !! throws NullPointerException if the shared instance, its helper or allDetails is
        // null, so the helper must be ready before this view is created.
        val bookmarkList = MyAppication.getSharedInstance()?.getAppHelper()?.allDetails!!
        // The list is refilled, so a recreated view shows each saved recipe once.
        bookmarks.clear()
        bookmarks.addAll(bookmarkList)
        if (bookmarks.isNotEmpty() ) {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutError).visibility=View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layoutError).visibility = View.VISIBLE
            // Retry is made invisible rather than gone, so it keeps its place in the layout while
            // there is nothing to retry.
            requireView().findViewById<Button>(ViewIds.btnRetry).visibility=View.INVISIBLE

            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text= getString(R.string.message_bookmark_empty)
        }
        val adapter = FoodAdapter(activity as BaseActivity, bookmarks, object : PageListener {
            override fun onPageSelected(pageNo: Int) {
                MyAppication.getSharedInstance()?.showAd(object : MyAppication.AdCloseListener {
                    override fun onAdDismissed() {

                    }

                    // The detail screen opens from here, when no ad is shown or once a shown ad
                    // is closed; onAdDismissed does nothing.
                    override fun onAdNotShown() {
                        val intent = Intent(this@BookmarkFragment.activity, FoodDetailActivity::class.java)
                        // pageNo indexes bookmarks directly, so it must be a position in the
                        // current list; a null id puts a null string into the extra.
                        intent.putExtra(IntentKeys.detailIdKey, bookmarks[pageNo]?.id?.toString())
                        startActivity(intent)
                    }
                })

            }

            override fun onPageScrolled(page: Int) {
                // The dialog has no title text, and the page index captured here is only read once
                // OK is pressed.
                val dialog1 = ConfirmDialogFragment.FACTORY.newInstance(
                    "",
                    getString(R.string.message_delete_food),
                    getString(R.string.title_ok),
                    getString(R.string.title_cancel)
                )
                dialog1.setListener(object : ConfirmDialogFragment.Listener {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        // Delete the bookmark, then reload the list from storage
                        MyAppication.getSharedInstance()?.getAppHelper()?.deleteDetail(bookmarks[page]?.id?.toString() + "")
                        bookmarks.clear()
                        bookmarks.addAll(MyAppication.getSharedInstance()?.getAppHelper()?.allDetails!!)
                        // The adapter reads the same bookmarks list, so notifying it is enough to
                        // redraw after the refill.
                        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).getAdapter()?.notifyDataSetChanged()
                        // Only the empty case changes the error layout here; a list that still has
                        // items leaves it as it was.
                        if (bookmarks.isEmpty()){
                            requireView().findViewById<RelativeLayout>(ViewIds.layoutError).visibility=View.VISIBLE
                            requireView().findViewById<Button>(ViewIds.btnRetry).visibility=View.INVISIBLE

                            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text= getString(R.string.message_bookmark_empty)
                        }

                    }

                })
                // The dialog is shown only when a fragment manager exists; without one, nothing is
                // asked and nothing is deleted.
                val fragmentManager = getFragmentManager()
                if (fragmentManager != null) {
                    dialog1.show(fragmentManager, "dialog")
                }
            }
        })
        recyclerView.setAdapter(adapter)

        // Passing the fragment itself means BaseFragment must implement View.OnClickListener and
        // handle the retry click.
        requireView().findViewById<View>(ViewIds.btnRetry).setOnClickListener(this)
    }

}
