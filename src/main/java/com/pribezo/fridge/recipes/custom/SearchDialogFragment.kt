/*
 * Shows a full-screen dialog that builds a recipe search in one of two ways and passes the result
 * to a SearchListener: as free-text keywords, or as a set of ingredient tags. The two toggle
 * buttons flip the shared mode field and swap which input field is visible; the search button and
 * the keyboard search action read mode to decide which input to check. Ingredient candidates come
 * from a JSON asset parsed with Gson into an AutoCompleteTextView. Picked tags collect in
 * selectedRecipes, which also backs the grid adapter, so every change to it is followed by
 * notifyDataSetChanged. Empty input or duplicate picks produce a ConfirmDialogFragment message
 * instead of a search, and the keyboard is hidden on dismiss.
 */
package com.pribezo.fridge.recipes.custom

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribezo.fridge.recipes.BaseActivity
import com.pribezo.fridge.recipes.R
import com.pribezo.fridge.recipes.adapter.RecipeSearchAdapter
import com.pribezo.fridge.recipes.adapter.SearchIngredientAdapter
import com.pribezo.fridge.recipes.model.Recipes
import java.nio.charset.Charset

class SearchDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * 0 means keyword search through edtInputSearch and 1 means ingredient search through the
     * auto-complete field; only the two toggle buttons write it, while btnSearch and imvClearText
     * read it.
     */
    private var mode: Int = 0
    /**
     * The same list instance is handed to SearchIngredientAdapter, so additions here and removals
     * through IndexListener are what the grid shows; duplicates are kept out by the contains check
     * in the item-click handler, which relies on Recipes equality.
     */
    val selectedRecipes = ArrayList<Recipes>()
    /**
     * Every search call goes through a safe call, so while this is null a valid search silently
     * does nothing; it must be assigned on the instance returned by newInstance, since it is not
     * part of the arguments.
     */
    var listener: SearchListener? = null

    /**
     * Single click handler for back, the two mode toggles, search and clear; setupViews registers
     * this fragment on each of those views.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.imvBack -> dismiss()
            R.id.btnByName -> {
                requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.edtInputSearch).visibility = View.VISIBLE

                // The active button gets a transparent background and white text, and the other
                // button gets its own drawable and dark text; the ingredient branch mirrors this.
                requireView().findViewById<Button>(R.id.btnByName).setBackgroundResource(android.R.color.transparent)
                requireView().findViewById<Button>(R.id.btnByName).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<Button>(R.id.btnByIngredient).setBackgroundResource(R.drawable.by_ingredient_bgr)
                requireView().findViewById<Button>(R.id.btnByIngredient).setTextColor(Color.parseColor("#3b3b3b"))

                mode = 0
            }
            R.id.btnByIngredient -> {
                requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.edtInputSearch).visibility = View.GONE

                requireView().findViewById<Button>(R.id.btnByIngredient).setBackgroundResource(android.R.color.transparent)
                requireView().findViewById<Button>(R.id.btnByIngredient).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<Button>(R.id.btnByName).setBackgroundResource(R.drawable.by_name_bgr)
                requireView().findViewById<Button>(R.id.btnByName).setTextColor(Color.parseColor("#3b3b3b"))

                mode = 1
            }
            R.id.btnSearch -> {

                // Keyword mode: the trimmed text must be non-empty, so input of only spaces counts
                // as empty and shows the prompt instead.
                if (mode == 0) {
                    val search = requireView().findViewById<EditText>(R.id.edtInputSearch).text.toString().trim()

                    if (search.isEmpty()) {

                        // If the fragment has no fragment manager the click is dropped without any
                        // message.
                        val fragmentManager = this@SearchDialogFragment.fragmentManager ?: return

                        /*
                         * Send message
                         */
                        val confirmDialogFragment = ConfirmDialogFragment.FACTORY
                                .newInstance("", "Please input key recipes", getString(R.string.title_close), "")
                        confirmDialogFragment.show(fragmentManager, "dialog")

                    } else {
                        // Passes the same trimmed text that was checked above.
                        listener?.onKeywordSearch(requireView().findViewById<EditText>(R.id.edtInputSearch).text.toString().trim())
                    }

                } else {

                    if (selectedRecipes.isNotEmpty()) {
                        // Collects ids in selection order; with ids 3 and 12 the list prints as
                        // "[3, 12]" and the replace turns it into "[3,12]". Every space is
                        // removed, including any inside an id's own text.
                        val selectedList = selectedRecipes.map {
                            it.id
                        }
                        listener?.onIngredientSearch(selectedList.toString().replace(" ", ""))
                    } else {
                        val fragmentManager = this@SearchDialogFragment.fragmentManager ?: return

                        /*
                         * Send message
                         */
                        val confirmDialogFragment = ConfirmDialogFragment.FACTORY
                                .newInstance("", "Please select at least an ingredient", getString(R.string.title_close), "")
                        confirmDialogFragment.show(fragmentManager, "dialog")
                    }
                }

            }
            // Clears only the field visible in the current mode; its TextWatcher then sees empty
            // text and hides the clear icon.
            R.id.imvClearText -> {
                if (mode == 0) {
                    requireView().findViewById<EditText>(R.id.edtInputSearch).setText("")
                } else {
                    requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText("")
                }
            }
        }
    }

    /**
     * setStyle must run before the dialog is created, and onCreate comes before onCreateDialog, so
     * the full-screen theme takes effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*
         * Define style
         */
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_NoActionBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature is requested before the DialogFragment sets the content view, which is
        // the point after which window features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.popup_filter, container, false).apply {
        // The root is inflated without attaching, so match-parent params are set here to fill the
        // full-screen window.
        layoutParams = ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * The dialog window exists by this point, so its enter and exit animation style can be set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /*
         * Set animation
         */
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Only delegates to super.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews depends on requireView, which throws before onCreateView has returned a view,
        // so it is called here and not earlier.
        setupViews()

    }

    fun setupViews() {
        // Three columns for the chosen ingredient chips.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 3)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)


        // The host activity must be a BaseActivity or this cast throws. The callback removes the
        // entry at the index the adapter reports, so that index must be valid in selectedRecipes.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = SearchIngredientAdapter(activity as BaseActivity, selectedRecipes, object : IndexListener {
            override fun onIndexChanged(index: Int) {
                selectedRecipes.removeAt(index)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
            }
        })

        // An anonymous TypeToken subclass keeps the generic ArrayList<Recipes> type that erasure
        // would otherwise lose, so Gson builds Recipes objects and not maps.
        val listType = object : TypeToken<ArrayList<Recipes>>() {

        }.type

        val recipeList: ArrayList<Recipes>
        val gson = Gson()
        // Reads all of assets/json/tag_food.txt on the calling thread each time setupViews runs
        // and parses it as a JSON array; a missing file raises an exception from
        // AssetManager.open.
        recipeList = gson.fromJson(activity?.assets?.readAssetFile("json", "tag_food.txt"), listType)

        /*
         * Setup auto complete text view
         */
        val adapter = RecipeSearchAdapter(activity, R.layout.row_search_item, recipeList)

        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).apply {
            // Suggestions appear from the first typed character.
            threshold = 1
            setAdapter(adapter)
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, l ->
            val selected = adapter.getItem(position)

            /*
             * Check current selected list if already have this element
             *
             * If true
             *      show an error message
             * Else
             *      add new one to list
             */
            if (selectedRecipes.contains(selected)) {
                // A duplicate pick only shows the message when a fragment manager exists, but the
                // field is cleared either way.
                val fragmentManager = this@SearchDialogFragment.fragmentManager

                if (fragmentManager != null) {
                    /*
                     * Send message
                     */
                    val confirmDialogFragment = ConfirmDialogFragment.FACTORY
                            .newInstance("", "Please select another keysearch", "Close", "")
                    confirmDialogFragment.show(fragmentManager, "dialog")
                }
                requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText("")
            } else {
                // Clearing the text and closing the dropdown before adding keeps the field ready
                // for the next tag.
                requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).apply {
                    setText("")
                    dismissDropDown()
                }
                selectedRecipes.add(selected!!)
                // The grid shares selectedRecipes, so a full refresh is enough to show the new
                // tag.
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
            }
        }

        // Both fields share one clear icon. INVISIBLE keeps its layout space, so the row does not
        // shift as text appears or disappears.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.imvClearText).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.imvClearText).visibility = View.VISIBLE
                }
            }
        })


        requireView().findViewById<EditText>(R.id.edtInputSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.imvClearText).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.imvClearText).visibility = View.VISIBLE
                }
            }
        })

        // Repeats btnSearch's keyword branch for the keyboard search key. It returns true to
        // consume that action and false so other actions keep their default handling.
        requireView().findViewById<EditText>(R.id.edtInputSearch).setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                val search = requireView().findViewById<EditText>(R.id.edtInputSearch).text.toString().trim()

                if (search.isEmpty()) {

                    val fragmentManager = this@SearchDialogFragment.fragmentManager ?: return@OnEditorActionListener true

                    /*
                     * Send message
                     */
                    val confirmDialogFragment = ConfirmDialogFragment.FACTORY
                            .newInstance("", "Please input key recipes", getString(R.string.title_close), "")
                    confirmDialogFragment.show(fragmentManager, "dialog")

                } else {
                    listener?.onKeywordSearch(requireView().findViewById<EditText>(R.id.edtInputSearch).text.toString().trim())
                }
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        // In ingredient mode the search key is consumed but starts no search; ingredients are only
        // submitted through btnSearch.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setOnEditorActionListener(EnterKeyListener())
        requireView().findViewById<ImageView>(R.id.imvBack).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnByIngredient).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnByName).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imvClearText).setOnClickListener(this)
    }

    /**
     * Hides the soft keyboard after the dialog closes, if a context is still attached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        context?.let {
            hideKeyboard(it, true)
        }
    }

    /**
     * Opens "subdirectory/filename", reads every byte and decodes with the platform default
     * charset; use closes the stream even when reading throws.
     */
    fun AssetManager.readAssetFile(subdirectory: String, filename: String) = this.open("$subdirectory/$filename").use {
        it.readBytes().toString(Charset.defaultCharset())
    }

    /*
     * Hidden API, looked up by reflection
     */
    fun getInputMethodWindowVisibleHeight(imm: InputMethodManager): Int {
        // Looks up a method by name through reflection and casts its result to Int; a missing
        // method or a failed invocation throws, and the only caller catches that.
        return InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight").invoke(imm) as Int
    }

    /**
     * Prefers hiding through the root view's window token with no flags. Without a token it can
     * only toggle, which could show the keyboard, so it toggles only when forceHide is set and the
     * keyboard has visible height.
     */
    fun Fragment.hideKeyboard(context: Context, forceHide: Boolean) {
        val windowToken = this.view?.rootView?.windowToken
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (windowToken != null) {
            manager.hideSoftInputFromWindow(windowToken, 0)
        } else {
            /*
             * No window token: toggle the keyboard off only if it is currently shown
             */
            try {
                // Any exception from the reflective height check is swallowed, in which case the
                // keyboard is left as it is.
                if (forceHide && getInputMethodWindowVisibleHeight(manager) > 0) {
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * newInstance attaches an empty argument Bundle; no state is passed through arguments.
     */
    companion object Factory {

        fun newInstance(): SearchDialogFragment {
            val args = Bundle()

            val fragment = SearchDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Returns true only for the search action, consuming it without doing anything else.
     */
    private class EnterKeyListener : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
            return actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    /**
     * onKeywordSearch receives trimmed non-empty text; onIngredientSearch receives the bracketed,
     * comma-separated id list built in onClick.
     */
    interface SearchListener {
        fun onKeywordSearch(keyword: String)
        fun onIngredientSearch(ingredients: String)
    }
}
