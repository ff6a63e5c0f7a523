package unnamed

import com.dalritro.pipi.route.service.INatureDetailAdapterHelper

/** Adapters that another module may hand in for the nature style; none is registered in this app. */
object NatureTabHelperHolder {
    private var adapterHelper: INatureDetailAdapterHelper? = null
    private var natureTabHelper: NatureTabHelper? = null

    fun getAdapterHelper(): INatureDetailAdapterHelper? = adapterHelper

    fun getNatureTabHelper(): NatureTabHelper? = natureTabHelper

    fun setAdapterHelper(helper: INatureDetailAdapterHelper?) {
        adapterHelper = helper
    }
}
