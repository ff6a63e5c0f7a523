/*
 * Drives a phone-number-and-SMS-code sign-in screen. The static start helper packs launch options
 * into the Intent, and initView reads them back, wires the input filters, text watchers and click
 * listeners, and subscribes to the view model's LiveData. Typing refreshes the clear and submit
 * buttons, while the send-code and submit buttons hand the typed text to the view model. The view
 * model answers through countdownLiveData, loading and loginState, whose observers update the
 * countdown label and the agree checkbox and choose how the screen exits. Success, the close
 * button and a back press can each open the VIP page, depending on showVipOnExit and fromScene.
 */
package com.dalritro.pipi.wallpaper.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.bean.PrivacyItemBean
import com.dalritro.pipi.wallpaper.databinding.ActivityPhoneLoginBinding
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.PrivacyPageOpener
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.StringTools

// phone login activity. hosts phone + sms-code input and the vip guide after success.
class PhoneLoginActivity : BaseVBActivity<ActivityPhoneLoginBinding, PhoneLoginVM>() {


    // from intent
    private var autoLogin = false
    private var showVipOnExit = false
    /**
     * Decides, together with showVipOnExit, whether leaving or a successful login opens the VIP
     * page; HomeBell suppresses it on back press.
     */
    private var fromScene: VipActivityManage.FromScene = VipActivityManage.FromScene.Common


    companion object {
        /**
         * start writes the extras with these keys and initView reads them back with the same keys,
         * so both sides must use the same values.
         */
        private val KEY_AUTO_LOGIN = StringDecoder.decode("")
        private val KEY_FROM_SCENE = StringDecoder.decode("")
        // whether to show vip page when exiting this screen
        private val KEY_SHOW_VIP = StringDecoder.decode("")

        fun start(
            context: Context,
            autoLogin: Boolean = false,
            showVipOnExit: Boolean = false,
            scene: VipActivityManage.FromScene = VipActivityManage.FromScene.Common
        ) {
            // The scene is sent as its int value, because initView reads it with getIntExtra and
            // matches it against FromScene.value.
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(KEY_AUTO_LOGIN, autoLogin)
            intent.putExtra(KEY_SHOW_VIP, showVipOnExit)
            intent.putExtra(KEY_FROM_SCENE, scene.value)
            context.startActivity(intent)
        }
    }

    /**
     * super runs first and finishes this screen, then the VIP page may open with true as its third
     * argument. onVipResult also calls this for codes 0 and 2, so those take the same route.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // show the vip page after leaving, except when opened from the home bell
        if (showVipOnExit && fromScene != VipActivityManage.FromScene.HomeBell) {
            VipActivityManage.launchVipPage(this, null, true)
        }
    }

    /**
     * This fires on every resume, so coming back from a page opened by the agreement links reports
     * exposure again.
     */
    override fun onResume() {
        super.onResume()
        // report page exposure
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode(""))
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        autoLogin = intent.getBooleanExtra(KEY_AUTO_LOGIN, false)
        showVipOnExit = intent.getBooleanExtra(KEY_SHOW_VIP, false)
        val sceneValue = intent.getIntExtra(KEY_FROM_SCENE, VipActivityManage.FromScene.Common.value)
        // firstOrNull scans the FromScene entries for a matching value; an int that no entry
        // carries yields null and so falls back to Common.
        fromScene = VipActivityManage.FromScene.values().firstOrNull { it.value == sceneValue } ?: VipActivityManage.FromScene.Common

        setupPrivacyText()

        binding.closeButton.setOnClickListener { closeLoginPage() }

        // LengthFilter caps the field at 11 characters. The second filter accepts an inserted
        // chunk (by returning null) only when the whole chunk matches the pattern; otherwise it
        // returns an empty string, which drops the entire chunk.
        binding.phoneInput.filters = arrayOf(InputFilter.LengthFilter(11), InputFilter { source, _, _, _, _, _ ->
            if (source.matches(Regex(StringDecoder.decode("")))) null else ""
        })
        // update clear button and login button as the phone number changes
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE keeps the button's space, so the layout does not shift as it appears
                // and disappears.
                binding.phoneClearButton.visibility = if (s == null || StringTools.isEmpty(s)) View.INVISIBLE else View.VISIBLE
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // update login button as the verification code changes
        binding.verifyCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { updateSubmitState() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.phoneClearButton.setOnClickListener { clearPhoneInput() }
        // request verification code
        binding.getVerifyCodeButton.setOnClickListener { onSendCodeClick(it) }
        // mobile phone login
        binding.submitButton.setOnClickListener { onLoginClick(it) }

        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked -> onAgreeChecked(isChecked) }

        viewModel.countdownLiveData.observe(this) { countdown -> updateCountdown(countdown) }
        // The loading value is treated as the agree state: onAgreeChecked writes it through
        // setLoading, and this observer writes it back onto the checkbox.
        viewModel.loading.observe(this) { agree -> syncAgreeBox(agree) }
        // loginState is the exit signal: 1 means success, while 0 and 2 leave through
        // onBackPressed; closeLoginPage also posts into it.
        viewModel.loginState.observe(this) { code -> onVipResult(code) }
    }

    private fun onSendCodeClick(v: View) {
        val phone = binding.phoneInput.text.toString()
        // The raw text is sent as is, possibly empty or shorter than 11 characters; nothing here
        // checks it.
        viewModel.requestVerifyCode(phone)
    }

    /**
     * The agree checkbox is not consulted here; the button is enabled only by updateSubmitState.
     */
    private fun onLoginClick(v: View) {
        // track login button click
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        val phone = binding.phoneInput.text.toString()
        val verifyCode = binding.verifyCodeInput.text.toString()
        viewModel.requestPhoneLogin(phone, verifyCode)
    }

    /**
     * null and any code other than 0, 1 or 2 are ignored and leave the screen open.
     */
    private fun onVipResult(code: Int?) {
        when (code) {
            1 -> {
                // login success, finish activity and show vip guide
                if (showVipOnExit) {
                    // The VIP page needs a usable token and either needShowVip for the stored
                    // phone number or a scene other than HomeBell. For example, from HomeBell with
                    // needShowVip false nothing opens, yet finish still runs.
                    if (SessionManager.isTokenAble && (VipActivityManage.needShowVip(SessionManager.getPhoneNumber()) || fromScene != VipActivityManage.FromScene.HomeBell)) {
                        VipActivityManage.launchVipPage(this, null, false, fromScene)
                    }
                }
                finish()
            }

            0, 2 -> {
                onBackPressed()
            }

            else -> {

            }
        }
    }

    // sync agree checkbox with the view model state
    private fun syncAgreeBox(isChecked: Boolean) {
        // Writing only on a difference stops the round trip (checkbox, setLoading, loading,
        // checkbox) from setting the same value again.
        if (binding.agreeCheckBox.isChecked != isChecked) {
            binding.agreeCheckBox.isChecked = isChecked
        }
    }

    /**
     * Posting 0 instead of finishing makes the loginState observer call onBackPressed, so closing
     * gets the same VIP-on-exit handling. postValue delivers it later on the main thread.
     */
    private fun closeLoginPage() {
        // close login page without success
        viewModel.loginState.postValue(0)
    }

    private fun setupPrivacyText() {
        val list = viewModel.privacyListLiveData
        val prefix = StringDecoder.decode("")
        val text = StringBuilder(prefix)
        for (i in list.indices) {
            text.append("" + list[i].name + "")
            // Items before the second-to-last get one separator, the second-to-last gets another,
            // and the last gets none; with three items the order is name0, first separator, name1,
            // second separator, name2.
            if (i < list.size - 2) {
                text.append(StringDecoder.decode(""))
            } else if (i < list.size - 1) {
                text.append(StringDecoder.decode(""))
            }
        }
        val sp = SpannableString(text.toString())
        // Offsets start right after the prefix, and each item moves the offset by its name length
        // plus 3. Example: with a prefix length of 4 and a name length of 6, the span runs from 4
        // to 12 and the next item starts at 13.
        var currentIndex = prefix.length
        for (bean in list) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // AGREEMENT and POLICY open their fixed pages; any other type passes the
                    // item's own url and name to WebViewActivity.
                    when (bean.type) {
                        PrivacyItemBean.Type.AGREEMENT -> PrivacyPageOpener.openUserAgreement(this@PhoneLoginActivity)
                        PrivacyItemBean.Type.POLICY -> PrivacyPageOpener.openPrivacyPolicy(this@PhoneLoginActivity)
                        else -> WebViewActivity.start(this@PhoneLoginActivity, bean.url, bean.name)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            // span covers the name plus its two enclosing marks
            val start = minOf(currentIndex, sp.length)
            // minOf clamps both ends to the text length, so setSpan never gets an index past the
            // end even if the running offset overshoots.
            val end = minOf(currentIndex + bean.name.length + 2, sp.length)
            sp.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            sp.setSpan(ForegroundColorSpan(ColorParser.parseColorOrDefault(StringDecoder.decode(""))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            currentIndex += bean.name.length + 2 + 1
        }
        binding.agreementText.text = sp
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the press colour on the touched span.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementText.highlightColor = Color.TRANSPARENT
    }

    private fun updateCountdown(countdown: Int) {
        // Zero or below ends the countdown, restoring the label and allowing a new request; any
        // positive value shows the remaining count and blocks requests.
        if (countdown <= 0) {
            binding.getVerifyCodeButton.text = String.format(StringDecoder.decode(""))
            binding.getVerifyCodeButton.isEnabled = true
        } else {
            binding.getVerifyCodeButton.text = String.format(countdown.toString())
            binding.getVerifyCodeButton.isEnabled =  false
        }
    }

    private fun clearPhoneInput() {
        binding.phoneInput.text.clear()
    }

    // agree check changed
    private fun onAgreeChecked(isChecked: Boolean) {
        viewModel.setLoading(isChecked)
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    private fun updateSubmitState() {
        val phone = binding.phoneInput.text
        val code = binding.verifyCodeInput.text
        // Only emptiness is checked, not the phone length or the agreement; while disabled, the
        // button is dimmed to 0.6 alpha.
        val canSubmit = !StringTools.isEmpty(phone) && !StringTools.isEmpty(code)
        binding.submitButton.isEnabled = canSubmit
        binding.submitButton.alpha = if (canSubmit) 1f else 0.6f
    }

}
