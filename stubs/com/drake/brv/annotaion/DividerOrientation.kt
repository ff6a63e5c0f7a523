// Stand-in for Drake BRV's DividerOrientation (com.drake.brv, not served; its package name is spelt so).
package com.drake.brv.annotaion

enum class DividerOrientation {
    /** a line between columns */
    VERTICAL,

    /** a line between rows */
    HORIZONTAL
}
