/*
 * Shows a horizontal list of up to three gravity items from page 1 of the presenter's gravity
 * list. When the result is empty or the load fails, an empty layout is shown instead. Tapping any
 * item opens HasSetHistoryActivity with an integer extra of 3. The list reloads whenever a
 * NullableHolder event is posted; EventBus registration happens in loadData and lasts until
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HasSetListView
import unnamed.NullableHolder
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter

class Item4MineHasSet3DFragment : BaseFragment(), HasSetListView {
    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    private val presenter: WallPaperListPresenter by lazy { WallPaperListPresenter(this) }

    var listType = 0
    /**
     * Stores the type and returns the same fragment so the call can be chained.
     */
    fun withListType(type: Int): Item4MineHasSet3DFragment {
        listType = type
        return this
    }

    val adapter by lazy {
        HasSet3DListAdapter()
    }

    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // Asks for page 1 with a page size of 3.
        presenter.loadGravityList(1, 3)
    }

    override fun initObservers() {
        super.initObservers()
        // A detached fragment leaves the list without a layout manager or adapter.
        val ctx = context ?: return
        rcvList.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        rcvList.adapter = adapter
    }

    /**
     * 添加空布局
     */
    private fun addEmptyView() {
        val emptyLayout = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyLayout)
    }

    override fun onLoadFailed(errCode: Int) {
        addEmptyView()
    }

    override fun onGravityListLoaded(wallPapers: ArrayList<GravityBean>) {
        // An empty result keeps the old items and only sets the empty layout.
        if (wallPapers.size != 0) {
            adapter.setList(wallPapers)
        }else {
            addEmptyView()
        }
    }

    override fun initStatus() {
        super.initStatus()
        // The clicked position is ignored, so every item opens the same history screen.
        adapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), 3)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(action: NullableHolder) {
        // The event's contents are not read; any such event triggers a fresh load.
        initView()
    }
}
