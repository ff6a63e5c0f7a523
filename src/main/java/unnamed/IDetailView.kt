package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The detail page's view, driven by its activity's lifecycle. */
interface IDetailView {
    fun setPresenter(presenter: BasePresenter)
    fun attach(activity: AppCompatActivity)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
