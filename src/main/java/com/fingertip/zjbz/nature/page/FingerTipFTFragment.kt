package com.fingertip.zjbz.nature.page

import androidx.fragment.app.Fragment

/**
 * 路由取不到页面时的底部 Tab 默认页
 */
class FingerTipFTFragment : Fragment()
