/*
 * Hosts the app's screens as fragments stacked in one container, with a toolbar and a navigation
 * drawer. showFragment adds a screen, hides the previous one and pushes it on fragmentStack.
 * onBackPressed pops and removes the top screen and shows the one below, or asks before leaving
 * when only one screen remains. After each change, setNavigationState swaps the drawer toggle for
 * an up arrow whenever the stack holds two or more screens. On a first start, initScreen opens the
 * recipe list, may show a promotional dialog, and can schedule the process to end after a delay.
 */
package com.pribezo.fridge.recipes.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.MyAppication
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.ads.IntentKeys
import com.pribezo.fridge.recipes.custom.ConfirmDialogFragment
import com.pribezo.fridge.recipes.custom.SearchDialogFragment
import com.pribezo.fridge.recipes.fragment.BookmarkFragment
import com.pribezo.fridge.recipes.fragment.HomeFragment
import com.pribezo.fridge.recipes.fragment.MenuFragment
import com.pribezo.fridge.recipes.fragment.RecipeListFragment
import com.pribezo.fridge.recipes.fragment.RecipeListFragment2
import com.pribezo.fridge.recipes.fragment.RecipeListFragment3
import java.util.HashMap
import java.util.Stack

class MainActivity : BaseActivity() {
    private var navigationFragment: MenuFragment? = null
    /**
     * Mirrors the fragments added to fragment_container in push order. Only the top one is shown
     * and the rest are hidden. It is created in initScreen or onCreate before any other method
     * dereferences it with !!.
     */
    private var fragmentStack: Stack<Fragment>? = null
    /**
     * Normally the top of fragmentStack. showFragment checks its type to skip reopening the same
     * screen.
     */
    private var currentFragment: Fragment? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Keeps setNavigationState from installing a new toolbar navigation listener on every deeper
     * screen. It is cleared when the stack drops back to one screen.
     */
    private var backListenerAttached = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        // The drawer fragment is declared in the layout, so it is looked up rather than created.
        // setupDrawer receives the same toolbar that was just set as the action bar.
        navigationFragment = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as MenuFragment
        navigationFragment?.setupDrawer(R.id.fragment_navigation_drawer, findCachedView(R.id.drawer_layout) as DrawerLayout, findCachedView(R.id.toolbar) as Toolbar)
        if (savedInstanceState == null) {
            initScreen()
        } else {
            // A recreated activity gets its screens back from the fragment manager, in the order
            // they were added, so the stack, title and drawer are rebuilt from them.
            fragmentStack = Stack()
            // Filtering on the container id leaves out other fragments held by the manager, such
            // as the navigation drawer.
            supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }.forEach { fragmentStack!!.push(it) }
            currentFragment = fragmentStack!!.lastOrNull()
            findCachedView(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)?.text = currentFragment?.arguments?.getString(IntentKeys.getToolbarTitleKey())
            setNavigationState(fragmentStack!!.size >= 2)
        }
    }

    private fun initScreen() {
        fragmentStack = Stack()
        // With the stack still empty, type 0 pushes the recipe list as the root screen and titles
        // it with the app name.
        showFragment(0, null, getString(R.string.app_name))
        // The promotional dialog appears only when the ads model carries a non-empty message. Its
        // positive and negative labels are then required as well, since they are read with !!.
        if (!MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getMsg().isNullOrEmpty() ) {
            val dialog = ConfirmDialogFragment.FACTORY.newInstance("",
                    MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getMsg()!!,
                    MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getBtnPos()!!,
                    MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getBtnNega()!!)
            dialog?.setListener(object : ConfirmDialogFragment.Listener {
                override fun onCancel() {

                }

                override fun onConfirm() {
                    if (!MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getPkg().isNullOrEmpty()) {
                        try {
                            // Tries the store app's market scheme first. If no activity handles
                            // it, the catch opens the same package page over http instead, and
                            // either way the activity then finishes.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getPkg())).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MyAppication.getSharedInstance()?.getAdsModel()?.getMsg()?.getPkg())))
                        }
                        finish()
                    }
                }
            })
            // Not cancellable, so the dialog closes only through one of its two buttons.
            dialog?.setCancelable(false)
            dialog?.show(supportFragmentManager, "dialog")
        }
        initAds()
        if (MyAppication.getSharedInstance()?.isAdFlagSet()!!) {
            val handler = Handler()
            // Handler() here uses the main thread's looper, so restartApp runs on the UI thread.
            // For example, an interval of 5 gives 60000 * 5 = 300000 ms.
            val runnable = Runnable { restartApp() }
            // The interval is given in minutes
            handler.postDelayed(runnable,  (60000 * MyAppication.getSharedInstance()?.getAdInterval()!!).toLong())
        }
    }

    /**
     * Returns views from activity_main, looking each id up once and reusing the result. It is only
     * meaningful after setContentView in onCreate.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        // A lookup that found nothing stores null, and a null entry reads as a miss, so that id is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        val transaction = supportFragmentManager.beginTransaction()
        // Two or more entries means there is a screen below to return to.
        if (fragmentStack!!.size >= 2) {
            // onPause and onResume are called by hand because hiding and showing a fragment does
            // not by itself pause or resume it.
            fragmentStack!!.lastElement().onPause()
            transaction.remove(fragmentStack!!.pop())
            fragmentStack!!.lastElement().onResume()
            transaction.show(fragmentStack!!.lastElement())
            transaction.commit()
            currentFragment = fragmentStack!!.lastElement()
            // showFragment sets arguments on every fragment it places. The title is only replaced
            // when the returning screen stored one.
            if (!currentFragment!!.arguments!!.isEmpty && currentFragment!!.arguments!!.getString(IntentKeys.getToolbarTitleKey()) != null) {
                val actionBarTextView = findCachedView(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)
                actionBarTextView?.text = currentFragment!!.arguments!!.getString(IntentKeys.getToolbarTitleKey())
            }
            setNavigationState(fragmentStack!!.size >= 2)
        } else {
            // On the last screen, leaving goes through a confirmation dialog. Only its confirm
            // button runs the default back handling.
            val dialog = ConfirmDialogFragment.FACTORY.newInstance("",
                    getString(R.string.message_exit_app),
                    getString(R.string.title_ok),
                    getString(R.string.title_cancel))
            dialog.setListener(object : ConfirmDialogFragment.Listener {
                /**
                 * 確定ボタンをクリックした場合の処理
                 */
                override fun onConfirm() {
                    super@MainActivity.onBackPressed()
                }

                /**
                 * キャンセルボタンをクリックした場合の処理
                 */
                override fun onCancel() {}
            })
            dialog.show(supportFragmentManager, "dialog")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_search) {
            val dialog = SearchDialogFragment.newInstance()
            dialog.listener = (object : SearchDialogFragment.SearchListener {
                // Keyword searches open type 2 with the keyword itself as the title. Ingredient
                // searches open type 4 titled Search and also hide the keyboard.
                override fun onKeywordSearch(keySearch: String) {
                    dialog.dismiss()
                    val bundleData = Bundle()
                    bundleData.putString(IntentKeys.getSearchTagKey(), keySearch)
                    showFragment(2, bundleData, keySearch)
                }

                override fun onIngredientSearch(keySearch: String) {
                    dialog.dismiss()
                    val bundleData = Bundle()
                    bundleData.putString(IntentKeys.getSearchTagKey(), keySearch)
                    showFragment(4, bundleData, "Search")
                    hideKeyboard()
                }
            })
            dialog.show(supportFragmentManager, "filter")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a screen by type: 0 RecipeListFragment, 1 HomeFragment, 2 RecipeListFragment3, 3
     * BookmarkFragment, 4 RecipeListFragment2.
     */
    fun showFragment(type: Int, bundle: Bundle?, title: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // The caller's bundle is reused, so the title key is written into it.
        val arguments = bundle ?: Bundle()
        arguments.putString(IntentKeys.getToolbarTitleKey(), title)
        when (type) {
            0 -> {
                // Returning here leaves the begun transaction uncommitted, so the screens stay as
                // they are.
                if (currentFragment is RecipeListFragment) {
                    return
                }
                currentFragment = RecipeListFragment()
                currentFragment!!.arguments = arguments
                // Only the current top is removed, then the stack is emptied. The new list becomes
                // the sole entry, and the later hide step finds nothing to hide.
                if (!fragmentStack!!.isEmpty()) {
                    fragmentStack!!.lastElement().onPause()
                    val tobeRemovedFragment = fragmentStack!!.pop()
                    transaction.remove(tobeRemovedFragment)
                    fragmentStack!!.clear()
                }
            }
            1 -> {
                if (currentFragment is HomeFragment) {
                    return
                }
                currentFragment = HomeFragment()
                currentFragment!!.arguments = arguments
            }
            3 -> {
                if (currentFragment is BookmarkFragment) {
                    return
                }
                currentFragment = BookmarkFragment()
                currentFragment!!.arguments = arguments
            }
            // Search results have no same-type check, so each search pushes another screen. For
            // example, two searches in a row take two back presses to unwind.
            4 -> {
                currentFragment = RecipeListFragment2()
                currentFragment!!.arguments = arguments
            }
            2 -> {
                currentFragment = RecipeListFragment3()
                currentFragment!!.arguments = arguments
            }
        }
        if (currentFragment != null) {
            transaction.add(R.id.fragment_container, currentFragment!!)
            // The previous top is hidden rather than removed, so onBackPressed can show it again
            // with its views intact.
            if (!fragmentStack!!.isEmpty()) {
                fragmentStack!!.lastElement().onPause()
                transaction.hide(fragmentStack!!.lastElement())
            }
            fragmentStack!!.push(currentFragment)
            transaction.commit()
            val toolbar = findCachedView(R.id.toolbar)
            if (toolbar != null) {
                val toolbarTitleTextView = toolbar.findViewById<TextView>(R.id.toolbar_title)
                if (toolbarTitleTextView != null) {
                    toolbarTitleTextView.text = title
                }
            }
            //Set up navigation drawer for second level
            setNavigationState(fragmentStack!!.size >= 2)
        }
    }

    /**
     * At depth two or more, the drawer is locked and the toolbar button becomes an up arrow that
     * calls onBackPressed. At the root, the drawer indicator returns, the drawer is unlocked and
     * the listener is cleared.
     */
    fun setNavigationState(notFirstLevel: Boolean) {
        navigationFragment?.setDrawerLocked(notFirstLevel)
        if (notFirstLevel) {
            navigationFragment?.setDrawerIndicatorEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (!backListenerAttached) {
                navigationFragment?.setToolbarNavigationListener(View.OnClickListener { onBackPressed() })
                backListenerAttached = true
            }
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            navigationFragment?.setDrawerIndicatorEnabled(true)
            navigationFragment?.setToolbarNavigationListener(null)
            backListenerAttached = false
        }
    }

    /**
     * Finishes every activity in the task where finishAffinity exists (API 16 and up), otherwise
     * only this one, then ends the process with System.exit.
     */
    fun restartApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity()
        }
        else {
            finish()
        }
        System.exit(0)
    }
}
