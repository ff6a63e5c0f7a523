// Stand-in for Drake BRV's HoverGridLayoutManager (com.drake.brv, not served): the grid's layout manager.
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
