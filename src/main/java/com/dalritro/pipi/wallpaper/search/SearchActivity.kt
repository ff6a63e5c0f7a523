/*
 * Drives the search screen: a text box, a guess-you-like grid, a search history list read from a
 * stored JSON string, an ad slot and a three-page result pager with custom tabs. Lifecycle hooks
 * build it in stages: initOnCreate binds views and the pager tabs, initViews creates the view
 * model, presenter and fragments, initBackListener wires the listeners, and initData loads guess
 * data, history and the ad. Every search trigger (keyboard action, history tap, guess tap) ends in
 * performSearch, which shows progress, starts the view model search and passes the keyword to
 * every result fragment. When the view model's result LiveData emits, the progress is dismissed
 * and the pager moves to the matching page.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.databinding.ActivitySearchBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutSearchResultTabItemBinding
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.search.vm.SearchVM
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.EventTracker
import unnamed.ColorParser
import unnamed.MmkvStore
import unnamed.SearchPresenter
import unnamed.SearchResultView
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * Also implements SearchResultView, so the SearchPresenter attached in initViews can call back
 * onSearchBeanLoaded and onLoadFailed.
 */
class SearchActivity : BaseActivity(), SearchResultView {

    /**
     * The adapter is created on first access, whichever of initOnCreate (setting it on vpSearch)
     * or initViews (setFragments) reaches it first.
     */
    private val pagerAdapterLazy = lazy { ViewPagerFragmentAdapter(this) }
    val pagerAdapter: ViewPagerFragmentAdapter by pagerAdapterLazy

    /**
     * Same lazy pattern: the adapter is created on first use in setupRecyclerViews or when its
     * click listener is attached.
     */
    private val guessAdapterLazy = lazy { SearchGuessListAdapter() }
    private val guessAdapter: SearchGuessListAdapter by guessAdapterLazy

    private val historyAdapterLazy = lazy { SearchHistoryListAdapter() }
    private val historyAdapter: SearchHistoryListAdapter by historyAdapterLazy

    /**
     * Filled once in initViews in pager order: index 0 is the theme list, 1 is the wallpaper list
     * with source type 0, and 2 is the one with source type 1. performSearch walks this list to
     * forward each keyword.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Links tbSearch to vpSearch; its callback builds one custom tab view per page through
     * configureTab.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    // 状态管理
    var tabState = TabState()

    // Tab数据
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Assigned in initOnCreate; every handler below reads it, so none of them may fire before that
     * hook.
     */
    private lateinit var binding: ActivitySearchBinding
    /**
     * Created in initViews and used in initData, so initViews has to run first or initData throws
     * on the uninitialized property.
     */
    private lateinit var adHelper: SearchPresenter

    /**
     * Also created in initViews; performSearch depends on it.
     */
    private lateinit var searchVM: SearchVM

    /**
     * The handlers live here as private functions that take the activity explicitly; the
     * activity's listeners forward to them with this.
     */
    companion object {
        // 输入框点击
        private fun onSearchBoxClick(activity: SearchActivity, view: View) {
            // Restores the cursor that performSearch hides after a search.
            activity.binding.edtSearch.isCursorVisible = true
        }

        // 清空搜索框
        private fun onClearInputClick(activity: SearchActivity, view: View) {
            activity.binding.edtSearch.isCursorVisible = true
            // Clearing the text also fires afterTextChanged, which hides the clear button again.
            activity.binding.edtSearch.setText("")
            KeyboardUtils.showSoftInput(activity.binding.edtSearch)
        }

        // 打开透明壁纸
        private fun openTransparent(activity: SearchActivity, view: View) {
            activity.startActivity(Intent(activity, TransparentActivity::class.java))
        }

        // 历史搜索项点击
        private fun onHistoryItemClick(
            activity: SearchActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The cast assumes the adapter holds SearchHistoryBean items, which is what
            // loadHistory supplies.
            val item = adapter.data[position] as SearchHistoryBean
            val name = item.name
            if (!TextUtils.isEmpty(name)) {
                activity.binding.edtSearch.setText(name)
                // Places the cursor after the last character, for example after the fourth
                // character for a four-letter name.
                activity.binding.edtSearch.setSelection(name.length)
                activity.performSearch(name)
            }
        }

        // 清空搜索历史
        private fun onClearHistoryClick(activity: SearchActivity, view: View) {
            // Overwrites the stored history with an empty string; loadHistory treats an empty
            // value as no history and leaves the group as it is.
            MmkvStore
                .putString(
                    StringDecoder.decode(""),
                    ""
                )
            activity.findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }

        // 搜索
        private fun search(activity: SearchActivity, s: String?) {
            activity.performSearch(s)
        }

        // 猜你喜欢项点击
        private fun onGuessItemClick(
            activity: SearchActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val item = adapter.data[position] as SearchGuessItem
            // Non-zero types open a feature screen instead of searching, unless
            // SessionManager.isFeatureDisabled() is true. Type 1 opens TransparentActivity, type 2
            // opens the touch wallpaper list, and any other non-zero type does nothing. Type 0, or
            // any type while the feature is disabled, falls through to a keyword search.
            if (item.type != 0 && !SessionManager.isFeatureDisabled()) {
                when (item.type) {
                    1 -> {
                        activity.startActivity(
                            Intent(activity, TransparentActivity::class.java)
                        )
                    }
                    2 -> {
                        TouchWallpaperListAct.start(activity, PageTag.SEARCH)
                    }
                }
            } else {
                val guessName = item.guessName
                if (!TextUtils.isEmpty(guessName)) {
                    activity.binding.edtSearch.setText(guessName)
                    // The !! is covered by the isEmpty check above, which is true for null.
                    activity.binding.edtSearch.setSelection(guessName!!.length)

                    // The tap is reported before the search runs, with the guess name as the
                    // keyword.
                    EventTracker.instance.let {
                        it.track(
                            StringDecoder.decode(""),
                            it.buildParams(
                                tabTag = StringDecoder.decode(
                                    ""
                                ),
                                channelTabCode = StringDecoder.decode(
                                    ""
                                ),
                                channelCategoryId = StringDecoder.decode(
                                    ""
                                ),
                                typeId = StringDecoder.decode(
                                    ""
                                ),
                                keyword = guessName
                            )
                        )
                    }

                    activity.performSearch(guessName)
                }
            }
        }

        // Tab切换
        private fun onSearchTabChanged(activity: SearchActivity, integer: Int?) {
            // Each emitted result ends the progress shown by performSearch.
            SessionManager.dismissProgress(activity)
            // Maps result codes to pager pages: 0 goes to page 1 (wallpapers, source type 0) and 1
            // goes to page 2 (source type 1). 2 and anything else, including null, go to page 0
            // (the theme list).
            val index = when (integer) {
                0 -> 1
                1 -> 2
                2 -> 0
                else -> 0
            }
            // Passing false switches pages without the swipe animation.
            activity.binding.vpSearch.setCurrentItem(index, false)
        }

        private fun onBackClick(activity: SearchActivity, view: View) {
            activity.onBackPressed()
        }

        private fun getBinding(activity: SearchActivity) = activity.binding

        /**
         * TabLayoutMediator calls this once per page. The title is taken from tabTitles by the
         * same index, so tabTitles needs at least as many entries as the pager has pages (three).
         */
        private fun configureTab(activity: SearchActivity, tab: TabLayout.Tab, position: Int) {
            val tabItemBinding =
                LayoutSearchResultTabItemBinding.inflate(LayoutInflater.from(activity))
            tabItemBinding.title.text = activity.tabTitles[position]
            // Stores the page index on the custom view.
            tabItemBinding.root.tag = position

            when (position) {
                // Only position 0 starts in the selected style, matching the tab shown first;
                // later changes go through the selection listener.
                0 -> activity.bindSelectedTab(tabItemBinding)
                else -> activity.bindUnselectedTab(tabItemBinding)
            }

            tab.customView = tabItemBinding.root
        }

        private fun selectTabStyle(
            activity: SearchActivity,
            binding: LayoutSearchResultTabItemBinding
        ) {
            activity.bindSelectedTab(binding)
        }

        private fun unselectTabStyle(
            activity: SearchActivity,
            binding: LayoutSearchResultTabItemBinding
        ) {
            activity.bindUnselectedTab(binding)
        }
    }

    /**
     * Reads the saved history string; an empty or absent value leaves the history group untouched.
     */
    private fun loadHistory() {
        val s = MmkvStore
            .getString(
                StringDecoder.decode("")
            )
        if (!TextUtils.isEmpty(s)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            val list =
                GsonUtils.fromJson<List<SearchHistoryBean>>(s, GsonUtils.getListType(SearchHistoryBean::class.java))
            // The parsed list is copied into a new ArrayList before it is handed to the adapter.
            historyAdapter.setNewInstance(ArrayList(list))
        }
    }

    /**
     * Common end point for every search trigger.
     */
    private fun performSearch(searchKey: String?) {
        // A null or empty key only shows a toast; nothing else changes.
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        val fg = SessionManager
        fg.showProgress(StringDecoder.decode(""), view = this)
        // Shows the transparent wallpaper banner when the key contains the given substring
        // (case-sensitive, since ignoreCase is false) and the feature is not disabled; otherwise
        // hides it.
        if (searchKey?.contains(StringDecoder.decode(""), false) == true && !fg.isFeatureDisabled()) {
            binding.clTransparent.visibility = View.VISIBLE
        } else {
            binding.clTransparent.visibility = View.GONE
        }
        // The !! is covered by the isEmpty check above. The view model's later result drives
        // onSearchTabChanged.
        searchVM.search(searchKey!!)
        // Hides the preview holding the guess and history lists so the result pager shows.
        binding.includeSearchPreView.root.visibility = View.GONE
        KeyboardUtils.hideSoftInput(binding.edtSearch)
        binding.edtSearch.isCursorVisible = false

        // Pushes the same key to each result fragment, so all three pages refresh, not only the
        // visible one.
        fragments.map {
            if (it is WallpaperList4SearchFragment) {
                it.search(searchKey)
            } else if (it is SearchThemeListFragment) {
                it.search(searchKey)
            }
        }
    }

    /**
     * Selected style: a black, bold 16sp title with the indicator shown.
     */
    private fun bindSelectedTab(binding: LayoutSearchResultTabItemBinding) {
        binding.apply {
            title.setTextColor(Color.BLACK)
            title.textSize = 16f
            title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            indicator.visibility = View.VISIBLE
        }
    }

    private fun bindUnselectedTab(binding: LayoutSearchResultTabItemBinding) {
        binding.apply {
            title.setTextColor(ColorParser.parseColor(StringDecoder.decode("")))
            title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // INVISIBLE rather than GONE keeps the indicator's layout space.
            indicator.visibility = View.INVISIBLE
        }
    }

    /**
     * The guess list is a two-column vertical grid. The history list uses a flexbox that lays
     * items out left to right and wraps onto new rows.
     */
    private fun setupRecyclerViews() {
        // 猜你喜欢列表初始化
        findViewById<RecyclerView>(R.id.rcvGuessList).apply {
            layoutManager = GridLayoutManager(this@SearchActivity, 2, RecyclerView.VERTICAL, false)
            adapter = guessAdapter
        }

        // 搜索历史初始化
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).apply {
            val layoutManager = FlexboxLayoutManager(this@SearchActivity)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            this.layoutManager = layoutManager
            adapter = historyAdapter
        }
    }

    /**
     * Loads the ad for AdTag.AD_55002 into the flAd frame.
     */
    private fun loadAd() {
        AdLauncher.Builder(AdTag.AD_55002)
            .prepare()
            .container(AdContainer().apply {
                setAdLayout(findViewById<SuperFrameLayout>(R.id.flAd))
            })
            .build()
            .load(this)
    }

    /**
     * Holds two indices; -1 is both the starting value and the reset value of each.
     */
    class TabState {
        var selectedIndex: Int = -1
        var pendingIndex: Int = -1

        fun reset() {
            selectedIndex = -1
            pendingIndex = -1
        }
    }

    private fun initData2() {

    }

    /**
     * Binds the layout from the csl_root view, then sets up the lists and the pager. An offscreen
     * limit of 2 keeps all three pages alive from any position, so each fragment stays around to
     * receive searches.
     */
    override fun initOnCreate() {
        super.initOnCreate()
        binding = ActivitySearchBinding.bind(findViewById(R.id.csl_root))
        setupRecyclerViews()
        binding.vpSearch.adapter = pagerAdapter
        binding.vpSearch.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(binding.tbSearch, binding.vpSearch) { tab, position ->
            configureTab(this, tab, position)
        }
        tabLayoutMediator.attach()
    }

    override fun initBackListener() {
        super.initBackListener()
        // Cancel behaves like back.
        binding.tvSearchCancel.setOnClickListener { v -> onBackClick(this, v) }

        // The tab style is reapplied on every selection change by rebinding the tab's custom view;
        // tabs without a custom view are skipped.
        binding.tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val bind =
                    tab.customView?.let {
                        LayoutSearchResultTabItemBinding.bind(it)
                    }
                bind?.run {
                    selectTabStyle(this@SearchActivity, this)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val bind =
                    tab.customView?.let {
                        LayoutSearchResultTabItemBinding.bind(it)
                    }
                bind?.run {
                    unselectTabStyle(this@SearchActivity, this)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and get default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = getBinding(this@SearchActivity).edtSearch.text
                    // The text is trimmed, so a box holding only spaces reaches performSearch as
                    // empty and shows the toast.
                    val s = text.toString().trim()

                    EventTracker.instance.let {
                        it.track(
                            StringDecoder.decode(""),
                            it.buildParams(
                                tabTag = StringDecoder.decode(""),
                                channelTabCode = StringDecoder.decode(""),
                                channelCategoryId = StringDecoder.decode(""),
                                typeId = StringDecoder.decode(""),
                                keyword = s
                            )
                        )
                    }

                    search(this@SearchActivity, s)
                    true
                } else {
                    false
                }
            }
        })

        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener { v -> onClearHistoryClick(this, v) }

        guessAdapter.setOnItemClickListener { adapter, view, position ->
            onGuessItemClick(this, adapter, view, position)
        }

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(this, adapter, view, position)
        }

        // 搜索框点击事件
        binding.edtSearch.setOnClickListener { v -> onSearchBoxClick(this, v) }

        // 清空搜索框
        binding.imgSearchInputClear.setOnClickListener { v -> onClearInputClick(this, v) }

        // Only afterTextChanged does work: it shows the clear button when the box has text and
        // hides it when the box is empty.
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val empty = TextUtils.isEmpty(s.toString())
                if (empty) {
                    getBinding(this@SearchActivity).imgSearchInputClear.visibility = View.GONE
                } else {
                    getBinding(this@SearchActivity).imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })

        // 开启透明壁纸
        binding.imgSetTransparentWallpaper.setOnClickListener { v -> openTransparent(this, v) }
    }

    /**
     * Relies on adHelper, which initViews creates.
     */
    override fun initData() {
        super.initData()
        adHelper.loadGuessData()
        loadHistory()
        initData2()
        loadAd()
    }

    override fun initViews() {
        super.initViews()

        // NewInstanceFactory builds SearchVM with its no-argument constructor.
        searchVM = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(SearchVM::class.java)
        // Each emission switches the result page and dismisses progress through
        // onSearchTabChanged.
        searchVM.getResultLiveData().observe(this) { onSearchTabChanged(this, it) }

        EventTracker.instance.let {
            it.track(
                StringDecoder.decode(""),
                it.buildParams(
                    tabTag = StringDecoder.decode(""),
                    channelTabCode = StringDecoder.decode(""),
                    typeId = StringDecoder.decode("")
                )
            )
        }
        // This presenter calls back onSearchBeanLoaded. It is attached here, before initData calls
        // loadGuessData.
        adHelper = SearchPresenter()
        adHelper.attachView(this)

        // The order here fixes the page indices used by onSearchTabChanged.
        fragments.add(SearchThemeListFragment())
        fragments.add(WallpaperList4SearchFragment().withSourceType(0))
        fragments.add(WallpaperList4SearchFragment().withSourceType(1))

        pagerAdapter.setFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun onStop() {
        super.onStop()
        // Closes the keyboard when the screen is no longer visible.
        KeyboardUtils.hideSoftInput(binding.edtSearch)
    }

    /**
     * A null bean changes nothing. Empty tips and an empty placeholder fall back to built-in
     * texts, and the guess group is shown only when the hot word list has entries.
     */
    override fun onSearchBeanLoaded(bean: SearchGuessParentBean?) {
        if (bean != null) {
            val tips = bean.tips
            findViewById<TextView>(R.id.tvGuessTitle).text = if (TextUtils.isEmpty(tips)) StringDecoder.decode(
                        ""
                    ) else tips
            val inputPlaceholder = bean.inputPlaceholder
            binding.edtSearch.hint = if (TextUtils.isEmpty(inputPlaceholder)) StringDecoder.decode(
                "")
            else inputPlaceholder
            val configHotWords = bean.configHotWords
            if (configHotWords != null && configHotWords.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setNewInstance(configHotWords)
            } else {
                findViewById<Group>(R.id.groupGuessList).visibility = View.GONE
            }
        }
    }

    override fun onLoadFailed(e: Int) {

    }
}
