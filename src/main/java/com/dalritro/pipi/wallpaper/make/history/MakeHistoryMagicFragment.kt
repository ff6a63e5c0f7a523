/*
 * Shows the parent's magic list only after a selected magic has been received, and copies that
 * magic's element group onto every listed item. loadData binds this fragment as the single-magic
 * listener on a second presenter. initView either loads the list directly or first asks for the
 * single magic. The callback for that request stores the bean and then loads the list.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicBeanListener

class MakeHistoryMagicFragment : MagicItemFragment(),MagicBeanListener {

    private val presenter2 = HomePresenter(this)

    override fun loadData() {
        super.loadData()
        presenter2.bindSingleMagicListener(this)
    }
    //用于接收并显示相应选中的元素魔法
    private var magicBean:MagicBean? = null
    /**
     * Stores the bean before reloading, so that showMagicList can copy its element group onto each
     * item.
     */
    override fun onMagicBeanChanged(bean: MagicBean?) {
        magicBean = bean
        presenter.loadMagicList(page)
    }

    override fun initView() {
        if (magicBean != null){
            presenter.loadMagicList(page)
        }else{
            presenter2.loadSingleMagic()
        }
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        val l = arrayListOf<MagicBean>()
        list.forEach {
            // With no stored bean, each item keeps its own elementGroup.
            it.elementGroup = magicBean?.elementGroup ?: it.elementGroup
            l.add(it)
        }
        super.showMagicList(l)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
