/*
 * Init builds the boxes and gives each a text watcher, a focus listener and a key listener that
 * know the view and the box index. Those helpers work through focusedIndex and the public methods
 * here. setText raises ignoreTextChanges while it writes the boxes itself.
 */
package com.dorteren.smartinsta

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import app.icons.OtpFocusListener
import app.icons.OtpKeyListener
import app.icons.OtpRunnable
import app.icons.OtpTextWatcher

/**
 * A code field of DEFAULT_LENGTH boxes, one digit each. Typing moves the focus forward, delete
 * moves it back, and the digit that fills the last box reports the whole code to the finish
 * listener.
 */
class OTPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField
    val editTexts = ArrayList<EditText>()
    /**
     * moveFocus and setText keep this between 0 and the last box index.
     */
    @JvmField
    var focusedIndex = 0
    @JvmField
    var ignoreTextChanges = false
    /**
     * Stays a no-op until setOnFinishListener replaces it, so a code finished earlier goes
     * unreported.
     */
    @JvmField
    var onCodeEntered: (String) -> Unit = {}

    init {
        orientation = HORIZONTAL
        // Fixed left-to-right so the first digit stays in the left box under right-to-left
        // locales.
        layoutDirection = LAYOUT_DIRECTION_LTR
        for (i in 0 until DEFAULT_LENGTH) {
            val editText = EditText(context)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.gravity = Gravity.CENTER
            // A box may hold two characters, but isFilled counts a box only when it holds exactly
            // one.
            editText.filters = arrayOf(InputFilter.LengthFilter(2))
            editText.addTextChangedListener(OtpTextWatcher(this, i))
            editText.onFocusChangeListener = OtpFocusListener(this, i)
            editText.setOnKeyListener(OtpKeyListener(this, i))
            // Width 0 with weight 1 gives each of the five boxes an equal share of the row.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            editTexts.add(editText)
        }
    }

    fun setOnFinishListener(listener: (String) -> Unit) {
        onCodeEntered = listener
    }

    fun moveFocus(forward: Boolean) {
        // Going forward from the last box never moves the focus; it reports the joined code only
        // when every box holds one character.
        if (forward && focusedIndex == editTexts.size - 1) {
            if (isFilled()) onCodeEntered(getStringFromFields())
            return
        }
        // Forward steps past the end are handled above, so the clamp only matters when stepping
        // back from box 0, which stays 0; from box 2, forward gives 3.
        focusedIndex = (focusedIndex + if (forward) 1 else -1).coerceIn(0, editTexts.size - 1)
        OtpRunnable(this, 0).run()
    }

    /** Marks the box that has the focus. */
    fun refreshFields() {
        for ((i, editText) in editTexts.withIndex()) editText.isSelected = i == focusedIndex
    }

    fun setKeyboardVisible(visible: Boolean, editText: EditText) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) manager.showSoftInput(editText, 0) else manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun isFilled(): Boolean = editTexts.all { it.text.length == 1 }

    fun getStringFromFields(): String = editTexts.joinToString("") { it.text.toString() }

    fun getText(): String = getStringFromFields()

    /** Fills the boxes from a code without reporting it. */
    fun setText(code: String) {
        ignoreTextChanges = true
        // Code "12" fills boxes 1 and 2 and clears the rest; characters past the fifth are
        // ignored.
        for ((i, editText) in editTexts.withIndex()) editText.setText(if (i < code.length) code.substring(i, i + 1) else "")
        ignoreTextChanges = false
        // Focus lands on the first empty box: "12" gives index 2, while "12345" or longer is held
        // at 4.
        focusedIndex = code.length.coerceIn(0, editTexts.size - 1)
        refreshFields()
    }

    companion object {
        const val DEFAULT_LENGTH = 5
    }
}
