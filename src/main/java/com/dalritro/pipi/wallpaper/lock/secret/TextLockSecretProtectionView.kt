/*
 * Shows a security-question picker and an answer field, in one of two modes fixed at construction.
 * Setting mode stores the chosen question and answer through TextLockManager, and verify mode
 * checks them against the stored pair. The constructors read the mode from XML, inflate the layout
 * and then bind the confirm and close handlers for that mode. The chosen question is kept as an
 * IssuesEnum in the issues TextView's tag, and both confirm paths read it from there. Results
 * reach the host only through SecretProtectionListener.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {

    private var listener: SecretProtectionListener? = null
    // 为 true 时验证密保，否则设置密保
    private var verifyMode = false
    /**
     * Maps view ids to views already found by findCachedView. Entries stay valid only while the
     * inflated children are unchanged, so clearViewCache must be called if they are replaced.
     */
    val viewCache = mutableMapOf<Int, View>()

    private var hostContext: Context? = null

    /**
     * The one- and two-argument constructors delegate to the three-argument one with null attrs
     * and a zero style.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        hostContext = context
        // Order matters here. The mode must be read before initIssuesPopup chooses which handlers
        // to bind, and the layout must be inflated before any findCachedView lookup.
        readAttributes(attrs)
        inflateLayout()
        initIssuesPopup()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        hostContext = context
        // Same order as the three-argument constructor, for the same reasons.
        readAttributes(attrs)
        inflateLayout()
        initIssuesPopup()
    }

    /**
     * 初始化问题弹框
     */
    private fun initIssuesPopup() {
        val layout = findCachedView(R.id.issuesPopLayout) as IssuesPopLayout
        layout.setListener(object : IssuesPopLayout.PopListener {
            override fun onClose() {
                val layout1 = findCachedView(R.id.issuesPopLayout) as IssuesPopLayout
                layout1.visibility = View.GONE
            }

            // Text and tag are updated together, so the shown label always matches the IssuesEnum
            // that the confirm handlers read back.
            override fun onIssueSelected(issue: IssuesEnum) {
                (findCachedView(R.id.issues) as TextView).text = issue.key
                (findCachedView(R.id.issues) as TextView).tag = issue
                val layout1 = findCachedView(R.id.issuesPopLayout) as IssuesPopLayout
                layout1.visibility = View.GONE
            }
        })

        // issues
        (findCachedView(R.id.issues) as TextView).text = IssuesEnum.issues_1.key
        (findCachedView(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (findCachedView(R.id.issues) as TextView).setOnClickListener {
            showIssuesPopup()
        }
        // Handlers are bound only once, here, so changing verifyMode later would not rebind them.
        if (verifyMode) {
            bindVerifyModeClicks()
        } else {
            bindSettingModeClicks()
        }
        // setVisibility only tracks later changes, so a view that is already visible when built is
        // tracked here.
        if (visibility == View.VISIBLE) {
            trackEvent("", StringDecoder.decode(""))
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        // Reads index 0 of the SecretProtectionView styleable. When the attribute is absent, the
        // view stays in setting mode.
        verifyMode = typedArray.getBoolean(0, false)
    }

    private fun showIssuesPopup() {
        val layout = findCachedView(R.id.issuesPopLayout) as IssuesPopLayout
        layout.visibility = View.VISIBLE
    }

    private fun bindSettingModeClicks() {
        // 确定
        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            onSettingConfirmClick()
        }
        // 关闭
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            onSettingModeClick()
        }
    }

    /**
     * 设置密保：点击确定按钮后保存问题和答案
     */
    private fun onSettingConfirmClick() {
        // Only plain spaces are removed, so " a b " is saved as "ab". Verification strips answers
        // the same way, which keeps the two comparable.
        val answer =
            (findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")
        val issue = (findCachedView(R.id.issues) as TextView).tag as IssuesEnum
        // An answer made only of spaces is empty after stripping, and it is rejected with a toast
        // without saving.
        if (TextUtils.isEmpty(answer)) {
            trackEvent(StringDecoder.decode(""), state = StringDecoder.decode(""))
            ToastUtils.showLong(StringDecoder.decode(""))
        } else {
            // The question is stored by its key, which onVerifyConfirmClick later compares with
            // TextLockManager.getFirst().
            TextLockManager.saveCodes(issue.key, answer)
            trackEvent(StringDecoder.decode(""), state = StringDecoder.decode(""))
            listener?.onVerified()
        }
    }

    /**
     * 设置密保时点击关闭：隐藏键盘并弹出提示框
     */
    private fun onSettingModeClick() {
        // The keyboard is hidden first so it does not stay over the dialog. The dialog cannot be
        // cancelled by back or outside taps, so leaving setting mode goes through its callback
        // into dismiss.
        KeyboardUtils.hideSoftInput(findCachedView(R.id.answer) as EditText)
        DialogBuilder.Builder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setCustomDialog(
                TextLockSecretProtectionHintDialog(
                    ActivityUtils.getTopActivity(),
                    {
                        this.dismiss()
                    }
                )
            )
            .show()
    }

    private fun dismiss() {
        // Reached only from the hint dialog's callback. Unlike verify mode, closing here is
        // tracked before the listener is told.
        trackEvent(StringDecoder.decode(""))
        listener?.onClose()
    }

    private fun bindVerifyModeClicks() {
        // 确定
        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            onVerifyConfirmClick()
        }
        // 关闭
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            // In verify mode, closing needs no confirmation and notifies the listener at once.
            listener?.onClose()
        }
    }

    /**
     * 验证密保：点击确定按钮
     */
    private fun onVerifyConfirmClick() {
        val issue = (findCachedView(R.id.issues) as TextView).tag as IssuesEnum
        val answer =
            (findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            trackEvent(StringDecoder.decode(""), state = StringDecoder.decode(""))
            ToastUtils.showLong(StringDecoder.decode(""))
        } else {
            // This event is sent for every non-empty attempt, before the result is known.
            trackEvent(StringDecoder.decode(""), state = StringDecoder.decode(""))
            // Both parts must match. For example, the right answer under a different question from
            // the saved one still fails.
            if (issue.key == TextLockManager.getFirst() && answer == TextLockManager.getSecond()) {
                listener?.onVerified()
            } else {
                ToastUtils.showLong(StringDecoder.decode(""))
            }
        }
    }

    interface SecretProtectionListener {
        /**
         * 密保设置或验证通过
         */
        fun onVerified()
        /**
         * 点击了关闭按钮
         */
        fun onClose()
    }

    /**
     * Until this is called, listener is null and onVerified and onClose are silently skipped.
     */
    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Tracks each call with VISIBLE, including repeated calls while the view is already
        // visible.
        if (visibility == VISIBLE) {
            trackEvent("", StringDecoder.decode(""))
        }
    }

    /**
     * Wraps EventTracker with defaults, so callers pass only the name and, when needed, page and
     * state.
     */
    private fun trackEvent(
        name: String,
        page: String = StringDecoder.decode(""),
        state: String = "",
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                name,
                page,
                state = state
            )
        )
    }

    fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            // A missing id returns null without caching, so a failed lookup is retried on every
            // call.
            cachedView = findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }
}
