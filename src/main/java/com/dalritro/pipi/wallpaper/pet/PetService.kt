/*
 * A bound service that keeps a list of floating pet views and hands clients an inner binder for
 * controlling them. A client binds, gets the binder and calls it to load, add, remove or replace
 * pets, attach or detach all of them, and open or close a dialog for one pet. Adding and removing
 * pets write the current list back through PetManager.savePets and post events on the default
 * EventBus.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.TextValue
import java.util.ArrayList
import java.util.Collections

class PetService : Service() {
    /**
     * Replaced on each onBind, so only the binder from the latest bind is kept, and that is the
     * one onDestroy releases.
     */
    private var binder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder() : Binder() {
        /**
         * A synchronized wrapper, so single add, remove and clear calls take the list's lock.
         */
        val pets: MutableList<PetView4Float> = Collections.synchronizedList(arrayListOf())
        private val windowManager by lazy {
            getSystemService(WindowManager::class.java) as WindowManager
        }
        /**
         * Created on the first showDialog call and reused after that.
         */
        var dialog: PetDialog? = null

        fun stopAll() {
            pets.forEach {
                it.detach()
            }
        }

        fun startAll() {
            pets.forEach {
                it.attach()
            }
        }

        /**
         * Replaces the whole list, but the new views are only built, not attached, so startAll
         * must follow for them to appear; nothing is saved here.
         */
        fun loadPets(pets: ArrayList<PetBean>) {
            this.pets.clear()
            pets.forEach {
                val petView = PetView4Float(this@PetService, it)
                this.pets.add(petView)
            }
        }

        /**
         * Matching is by id, so every view with that id is detached, but only the last match is
         * removed from the list.
         */
        fun removePet(petBean: PetBean) {
            var targetPet: PetView4Float? = null
            pets.forEach {
                if (it.petBean.id == petBean.id) {
                    it.detach()
                    targetPet = it
                }
            }
            targetPet?.let {
                pets.remove(it)
            }
            // Saves and posts TagHolder even when no id matched.
            PetManager.savePets(pets)
            EventBus.getDefault().post(TagHolder())
        }

        fun addPet(petBean: PetBean) {
            // Existing pets are attached before the downloader reports back; the new view is
            // attached, added and saved only in onSuccess, and onFailure just shows a toast.
            this.startAll()
            PetDownloader(petBean, object : ResultCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    val petView = PetView4Float(this@PetService, petBean).attach()
                    pets.add(petView)
                    PetManager.savePets(pets)
                    EventBus.getDefault().post(TextValue())
                    EventBus.getDefault().post(TagHolder())
                }

                override fun onFailure(bean: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            }).start()

        }

        fun showDialog(bean: PetBean) {
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(bean)
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * The old pet is removed and saved before the new pet's result is known.
         */
        fun replacePet(oldPet: PetBean, newPet: PetBean) {
            removePet(oldPet)
            this.startAll()
            addPet(newPet)
        }

        fun release() {
        }
    }
}
