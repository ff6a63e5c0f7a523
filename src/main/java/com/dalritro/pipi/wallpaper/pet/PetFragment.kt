/*
 * Shows a paged grid of pets and, above it, animations for the pets that PetManager currently
 * reports, plus a switch that shows or hides the pet overlay. Grid pages come from
 * PetListPresenter: initView requests page and pageSize, and showPets either fills or appends to
 * PetListAdapter and then advances page. The adapter's load-more listener repeats that request.
 * The header is rebuilt by refreshPetViews whenever a PetEvent or TagHolder arrives over EventBus,
 * so loadData must register the fragment before those events can reach it. switchOn mirrors the
 * overlay state, and the switch click handler reads it to decide the new state.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PetEvent
import unnamed.PetListPresenter
import unnamed.PetListView
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.TagHolder

class PetFragment : BaseFragment(), PetListView {

    /**
     * Created on first use and bound to this fragment as its view, so the presenter's results come
     * back through showPets and onError.
     */
    private val presenter :PetListPresenter by lazy{ PetListPresenter().setView(this)}
    private var adapter: PetListAdapter = PetListAdapter()

    /**
     * Next page to request; it starts at 1 and only showPets advances it, after a full page
     * arrives, so page 1 means the list is replaced rather than appended.
     */
    var page = 1;
    var pageSize = 10;
    /**
     * Last state drawn on the switch; it is set only through updateSwitchState, so the flag and
     * the image stay in step.
     */
    var switchOn = false;

    override fun getLayoutId(): Int = R.layout.fragment_pet

    /**
     * Hides all three animation views first so that a change from two pets to one, or to none,
     * leaves no stale animation visible; counts other than 1 or 2 show none of them.
     */
    private fun refreshPetViews() {

        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE

        val petList: List<PetView4Float> = PetManager.getPets();
        when (petList.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet),petList[0].petBean)
            }

            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1),petList[0].petBean)
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2),petList[1].petBean)
            }
        }

        // With no pets the hint appears and the button opens a pet to pick; otherwise it becomes a
        // manage button, matching the branches in initToolbar.
        if(petList.size == 0){
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch is synced from PetManager rather than from switchOn, so it corrects itself if
        // the overlay was changed elsewhere.
        val isOpen = PetManager.isOverlayShown()
        updateSwitchState(isOpen)
    }

    private fun updateSwitchState(isOpen: Boolean) {
        switchOn = isOpen
        val img = if (switchOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(img)
    }


    /**
     * Plays the left-facing Lottie file when it already exists on disk, using its absolute path as
     * the cache key; otherwise it falls back to the bean's static preview image.
     */
    private fun loadPetAnimation(imgView: LottieAnimationView, bean: PetBean) {
        val file = PetManager.getPetFile(bean,PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops any running animation before the new composition is swapped in.
            imgView.cancelAnimation()
            imgView.setAnimation(FileInputStream(file),file.absolutePath)
            imgView.playAnimation()
        } else {
            GlideLoader.withFragment(this).load(bean.previewImage).into(imgView)
        }
    }



    override fun loadData() {
        super.loadData()
        // Registering here also delivers any sticky PetEvent posted earlier, so the header is
        // refreshed right away.
        EventBus.getDefault().register(this)
        // request the next page when the list reaches its end
        adapter.loadMoreModule.setOnLoadMoreListener {
            // initView re-sends the request with the current page, which showPets has already
            // advanced after the last full page.
            initView()
        }
    }

    override fun initView() {
        super.initView()
        presenter.loadPetList(page,pageSize)
    }

    override fun onError(code: Int) {
    }

    override fun showPets(list: ArrayList<PetBean>) {
        // Page 1 replaces the list; an empty first page also installs the empty-state view.
        if(page == 1){
            adapter.setList(list)
            if(list.size == 0){
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringDecoder.decode(""))
                adapter.setEmptyView(emptyView)
            }
        }else{
            adapter.addData(list)
        }
        // A full page, e.g. 10 items with pageSize 10, means more may follow, so page goes from 1
        // to 2; a short page, say 7 items, ends loading and page stays put.
        if(list.size >= pageSize){
            adapter.loadMoreModule.loadMoreComplete()
            page ++
        }else{
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Three columns per row.
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(requireContext(),3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initToolbar() {
        super.initToolbar()
        // With pets present the button opens MyPetAct; with none it opens the detail of the first
        // listed pet, and it does nothing if the list is still empty.
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            if(PetManager.getPets().size > 0){
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        necessaryString1 = StringDecoder.decode(""),
                        necessaryString2 = StringDecoder.decode(""),
                        necessaryString3 = StringDecoder.decode(""),
                        necessaryString4 = StringDecoder.decode(""),
                    ),
                )
                startActivity(Intent(requireContext(),MyPetAct::class.java))
            }else{
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        necessaryString1 = StringDecoder.decode(""),
                        necessaryString2 = StringDecoder.decode(""),
                        necessaryString3 = StringDecoder.decode(""),
                        necessaryString4 = StringDecoder.decode(""),
                    ),
                )
                val firstData = adapter.data
                if(firstData.size > 0){
                    PetDetailAct.start(requireContext(),firstData[0])
                }
            }
        }

        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The visible state flips before the overlay call, and the new state, the inverse of
            // curState, decides whether the overlay is shown or hidden.
            val curState = switchOn;
            updateSwitchState(!curState)
            if(!curState == true){
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        necessaryString1 = StringDecoder.decode(""),
                        necessaryString2 = StringDecoder.decode(""),
                        necessaryString3 = StringDecoder.decode(""),
                        necessaryString4 = StringDecoder.decode(""),
                        necessaryString5 = StringDecoder.decode(""),
                    ),
                )
                PetManager.showPets()
            }else{
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        necessaryString1 = StringDecoder.decode(""),
                        necessaryString2 = StringDecoder.decode(""),
                        necessaryString3 = StringDecoder.decode(""),
                        necessaryString4 = StringDecoder.decode(""),
                        necessaryString5 = StringDecoder.decode(""),
                    ),
                )
                PetManager.hideOverlay()
            }
        }
    }


    override fun initStatus() {
        super.initStatus()
        // Each tap sends a tracking event that carries the tapped pet's name, then opens that
        // pet's detail page.
        adapter.setOnItemClickListener { _, _, position ->
            val info = adapter.data[position]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    necessaryString1 = StringDecoder.decode(""),
                    necessaryString2 = StringDecoder.decode(""),
                    necessaryString3 = StringDecoder.decode(""),
                    necessaryString4 = StringDecoder.decode(""),
                    necessaryString5 = info.wallpaperName.toString(),
                ),
            )
            PetDetailAct.start(requireContext(),info)
        }
    }

    /**
     * Sticky, so a PetEvent posted before registration still refreshes the header; removing it
     * stops the same event from replaying on the next registration.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    /**
     * Not sticky, so only events posted while the fragment is registered trigger a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder) {
        refreshPetViews()
    }

    /**
     * Unregisters from EventBus and stops the animations; view may already be null at this point,
     * hence the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }
}
