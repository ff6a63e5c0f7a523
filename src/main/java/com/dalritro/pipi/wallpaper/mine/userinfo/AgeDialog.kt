/*
 * Bottom popup that lists age options in a two-column grid. Tapping an item highlights it through
 * AgeAdapter.selectPosition and records the chosen string. Confirm sends that string with
 * EventReporter.report24, passing this dialog as the JsonCallback; onSuccess or onFailure then
 * informs the listener and dismisses. Close passes null to the listener instead. The submitted
 * flag is set before the request so that onDismiss can tell a submission from a plain close.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.AgeSelectListener
import unnamed.EventReporter
import unnamed.StringDecoder

class AgeDialog : BaseBottomPopupView, AdNetwork.JsonCallback {

    var data: ArrayList<String>

    var listener: AgeSelectListener? = null

    lateinit var mContext: Context

    /**
     * Index into adapter.data. It defaults to 0, so confirming without tapping submits the first
     * entry.
     */
    private var selectedIndex: Int = 0

    private val adapter = AgeAdapter()

    private var selectedAge: String? = null

    private var submitted: Boolean = false


    constructor(context: Context, list: ArrayList<String>, listener: AgeSelectListener?) : super(context) {
        mContext = context
        data = list
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(getContext(), 2)
        adapter.setList(data)
        ageRecyclerView.adapter = adapter

        close.setOnClickListener {
            listener?.onAgeSelected(null)
            dismiss()
        }

        confirm.setOnClickListener {
            // 提交年龄，结果在 onSuccess/onFailure 中回调 listener
            submitMyAge()
            dismiss()
        }
        adapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            adapter.selectPosition(selectedIndex)
            selectedAge = adapter.data[selectedIndex]
        }
        // Preselects the first entry so selectedAge is set before any tap. An empty list passed to
        // the constructor makes this index lookup throw.
        selectedAge = adapter.data[selectedIndex]
    }
    /**
     * 提交年龄
     */
    private fun submitMyAge() {
        submitted = true

        val jsonObject = JSONObject()

        jsonObject.put(StringDecoder.decode(""),selectedAge)
        EventReporter().report24(jsonObject,this)
    }
    override fun onSuccess(json: JSONObject?) {
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(getContext(),StringDecoder.decode(""),Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * The toast appears only when no submission was started, for example after close or an outside
     * dismiss.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (!submitted) {
            Toast.makeText(getContext(),StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
