/*
 * Shows one author's profile: the author passed in the launching Intent fills the header, and a
 * two-tab pager holds a video fragment and a picture fragment for that author's name. initViews
 * reads the extra and builds the fragments and adapter. initOnCreate wires the pager, header and
 * tab views. initData fetches counts to relabel the tabs, and a tab listener restyles each tab's
 * custom view as the selection moves.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import com.bumptech.glide.request.RequestOptions
import org.json.JSONObject
import unnamed.AuthorModel
import unnamed.GlideLoader
import unnamed.AdNetwork
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * 个人页面
 */
class AuthorUserInfoActivity : BaseActivity() {
    private var author: AuthorBean? = null
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Titles are indexed by pager position, because the mediator reads tabTitles[position]. Its
     * two entries must line up with the two fragments added in initViews.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    companion object Launcher {
        @JvmField
        val authorExtraKey: String = StringDecoder.decode("")

        /**
         * The bean is stored under authorExtraKey. initViews reads it back with
         * getSerializableExtra under the same key.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(authorExtraKey, bean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initOnCreate() {
        super.initOnCreate()

        // pagerAdapter is lateinit and is set in initViews. It must already be assigned here, or
        // this access throws.
        vpMine.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vpMine.offscreenPageLimit = 2
        this.authorName.text = author?.name
        // If the author or its headUrl is missing, an empty string goes to the loader instead.
        GlideLoader.get(this).load(author?.headUrl?: "").apply(RequestOptions.circleCropTransform()).into(authorAvatar)

        // Runs once per tab position on attach. It builds the custom view that the selection
        // listener and initData later look up by id.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val view: View =
                LayoutInflater.from(this@AuthorUserInfoActivity).inflate(R.layout.layout_mine_tab_item, null)
            val str: String = tabTitles[position]
            view.findViewById<TextView>(R.id.tvTabItem).text = str
            view.tag = position
            // The first tab is styled as selected from the start, with the indicator shown and
            // bold text. The other tabs only get a text colour.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val colorPrimary = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(colorPrimary)
                view.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val colorPrimary = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(colorPrimary)
            }
            tab.customView = view


        }

        tabLayoutMediator?.attach()
    }

    override fun initData() {
        // Without an author name, no request is made and the tabs keep their plain titles.
        val name = author?.name ?: return
        val params = JSONObject()
        params.put(StringDecoder.decode(""), name)
        AuthorModel().requestAuthorInfo(params, object : AdNetwork.Callback2 {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.let {
                    // One string field of the response is parsed into AuthorWallpaperBean. A null
                    // response returns early.
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), AuthorWallpaperBean::class.java)
                } ?: return
                // runOnUiThread posts the tab update to the main thread, whatever thread the
                // callback arrives on.
                runOnUiThread {
                    tbMine.getTabAt(0)?.customView?.apply {
                        // Tab 0 holds the video fragment, so it shows dynamicCount. Tab 1, the
                        // picture fragment, shows staticCount.
                        findViewById<TextView>(R.id.tvTabItem)?.text = StringDecoder.decode("") + data.dynamicCount
                    }
                    tbMine.getTabAt(1)?.customView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.text = StringDecoder.decode("") + data.staticCount
                    }
                }
            }

            // On failure, the tabs keep the titles set by the mediator.
            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    override fun initViews() {
        super.initViews()
        author = intent.getSerializableExtra(authorExtraKey) as AuthorBean
        if(author == null){
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The add order decides tab positions: video at 0 and picture at 1. This matches tabTitles
        // and the counts set in initData.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initBackListener() {
        authorClose.setOnClickListener {
            finish()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped. On selection, the indicator view is
                // shown and the title is recoloured and made bold.
                if(tab.customView == null) return
                tab.customView?.apply {
                findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val colorPrimary = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorPrimary)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView == null) return
                tab.customView?.apply {
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not
                // change size.
                findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val colorPrimary = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorPrimary)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

}
