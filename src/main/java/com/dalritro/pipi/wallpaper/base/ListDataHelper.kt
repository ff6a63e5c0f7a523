/*
 * Assigns ad slots to list items using one running position that counts every data item and every
 * created ad, and that carries over between calls until reset. With create, each ad slot becomes a
 * new ad item placed before the data item, and banner slots are checked before regular ones.
 * Without create, a data item that lands on a slot is only tagged through bind.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * 给分页列表插入广告位：前 [listDataHelperFixedAdPos] 个之后放一个固定广告，
 * 之后每 [listDataHelperN21AdPos] 个放一个；横幅广告按 [listDataHelperBannerAdFixedPos] 与
 * [listDataHelperBannerAdN21Pos] 另起一组。位置跨页累计，刷新第一页前调用 [reset]
 */
class ListDataHelper {

    /**
     * bindItem stores the ordinal as an item type (NULL 0, FIXED_AD 1, N21_AD 2, BANNER_FIXED_AD
     * 3, BANNER_N21_AD 4), so reordering the entries changes those stored types.
     */
    enum class ListAdType {
        NULL,
        FIXED_AD,
        N21_AD,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }

    /**
     * 1-based index of the last position handed out; insertAds itself never resets it.
     */
    private var position = 0

    fun reset() {
        position = 0
    }

    /**
     * 有 [create] 时在广告位插入新建的广告项，否则把落在广告位上的数据项标成广告；两种情况都用 [bind] 标记
     */
    fun <T> insertAds(
        list: List<T>,
        bind: (T, ListAdType) -> Unit,
        create: ((ListAdType) -> T)?
    ): ArrayList<T> {
        val result = ArrayList<T>()
        for (item in list) {
            // Example with fixed position 3, group size 5 and no banner: items take positions 1 to
            // 3 and position 4 is an ad slot. With create the result is i1 i2 i3 ad i4, and the
            // next ad falls at position 9.
            var adType = nextAdType(create != null)
            if (create != null) {
                // Created ads use up positions too, so consecutive slots yield several ads before
                // one item.
                while (adType != ListAdType.NULL) {
                    val ad = create(adType)
                    bind(ad, adType)
                    result.add(ad)
                    adType = nextAdType(true)
                }
            } else if (adType != ListAdType.NULL) {
                bind(item, adType)
            }
            result.add(item)
        }
        return result
    }

    fun <T> insertAds(list: List<T>, bind: (T, ListAdType) -> Unit) = insertAds(list, bind, null)

    /** 只插入 [create] 新建的广告项 */
    fun <T> insertAdData(list: List<T>, create: (ListAdType) -> T) = insertAds(list, { _, _ -> }, create)

    /** 标记落在广告位上的数据项：带条目类型的列表项以条目类型（广告类型的序号）显示广告，其余以封面广告类型 */
    fun bindItem(item: BaseBean, adType: ListAdType) {
        when (item) {
            is GravityBean -> item.type = adType.ordinal
            is MagicBean -> item.type = adType.ordinal
            is LandingBean -> item.type = adType.ordinal
            else -> item.coverAdType = adType
        }
    }

    /**
     * Each of these delegates to bindItem unchanged.
     */
    fun bindGravityItem(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun recordAdPosition(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun applyAdType(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun handleItem(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun recordItem(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun addItem(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun fillAd(item: BaseBean, adType: ListAdType) = bindItem(item, adType)
    fun handleAd(item: BaseBean, adType: ListAdType) = bindItem(item, adType)

    /** 主题列表的广告项：固定位与间隔位各用一种条目类型 */
    fun createAdItem(adType: ListAdType) = ThemeBean(itemType = if (adType == ListAdType.FIXED_AD) 1 else 2)

    private fun nextAdType(withBanner: Boolean): ListAdType {
        position++
        if (withBanner) {
            // A banner slot wins at a shared position, and the regular check for that position is
            // skipped.
            val banner = adTypeAt(position, listDataHelperBannerAdFixedPos, listDataHelperBannerAdN21Pos)
            if (banner != ListAdType.NULL) {
                return if (banner == ListAdType.FIXED_AD) ListAdType.BANNER_FIXED_AD else ListAdType.BANNER_N21_AD
            }
        }
        return adTypeAt(position, listDataHelperFixedAdPos, listDataHelperN21AdPos)
    }

    /**
     * The first slot is fixedPos + 1, then one every groupSize after it. For example, fixedPos 3
     * and groupSize 5 give FIXED_AD at 4 and N21_AD at 9, 14 and 19. A negative fixedPos disables
     * the group; a groupSize of 0 or less leaves only the fixed slot.
     */
    private fun adTypeAt(position: Int, fixedPos: Int, groupSize: Int): ListAdType {
        if (fixedPos < 0) {
            return ListAdType.NULL
        }
        val first = fixedPos + 1
        return when {
            position == first -> ListAdType.FIXED_AD
            position > first && groupSize > 0 && (position - first) % groupSize == 0 -> ListAdType.N21_AD
            else -> ListAdType.NULL
        }
    }
}
