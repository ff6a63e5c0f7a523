/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide text that opens
 * a theme tutorial through CourseVideoLauncher.showTheme when tapped. initObservers sets up the
 * list and the guide text, and initStatus attaches the click handler.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.CourseVideoLauncher
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment() {

    var theme: ThemeBean? = null

    /**
     * Built on first access with the theme value at that moment, so theme must be assigned before
     * initObservers first touches the adapter; later changes to theme do not reach it.
     */
    val adapter by lazy {
        WidgetListAdapter(
            theme = theme,
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }

    override fun loadData() {

        super.loadData()
    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<RecyclerView>(R.id.rcvList).setLayoutManager(
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // A null theme or widget list leaves the list empty.
        theme?.widgets?.let {
            adapter.setList(it)
        }
        // create() applies the underlined span text to tvGuide itself.
        SpanUtils.with(requireView().findViewById<TextView>(R.id.tvGuide))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initStatus() {
        super.initStatus()
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            CourseVideoLauncher.showTheme(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
