package com.dalritro.pipi.wallpaper.transparent.core.util

import android.opengl.Matrix

object MatrixUtils {
    /** The identity matrix a GL program starts from. */
    fun getOriginalMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
}
