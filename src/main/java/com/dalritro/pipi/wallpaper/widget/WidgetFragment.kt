/*
 * Lists the nine widget types as tappable rows and opens WidgetDetailActivity for the chosen one,
 * or the WidgetCourseAct guide for the course row. startDetail packs the type number and a title
 * picked for that type into extras. It tracks a click event before starting the activity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }

    override fun initStatus() {
        super.initStatus()
        // Rows ll1 to ll9 map to types 1 to 9, the same numbering WidgetDetailActivity uses for
        // its preview and provider choice.
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { startDetail(1) }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { startDetail(2) }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { startDetail(3) }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { startDetail(4) }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { startDetail(5) }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { startDetail(6) }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { startDetail(7) }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { startDetail(8) }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { startDetail(9) }
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener { startActivity(Intent(requireContext(), WidgetCourseAct::class.java)) }
    }

    private fun startDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java).apply {
            // WidgetDetailActivity reads the type under widgetTypeExtra and the title under
            // titleExtra. The keys written here must decode to those same values, or the detail
            // page sees type 0 and its default title.
            putExtra(StringDecoder.decode(""), type)
            val title = when (type) {
                // Types 1 and 2 share one title, as do 3 and 4. The else branch runs only for
                // numbers outside 1 to 9, which no listener here passes.
                1, 2 -> StringDecoder.decode("")
                3, 4 -> StringDecoder.decode("")
                5 -> StringDecoder.decode("")
                6 -> StringDecoder.decode("")
                7 -> StringDecoder.decode("")
                8 -> StringDecoder.decode("")
                9 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            putExtra(StringDecoder.decode(""), title)
            // The event is recorded while the intent is built, so it is logged before
            // startActivity runs.
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                columnName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                pageSource = StringDecoder.decode(""),
                widgetName = title
            )
            )
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
