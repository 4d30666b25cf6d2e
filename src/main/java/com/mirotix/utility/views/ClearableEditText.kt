/*
 * An edit text with an optional search icon at the start and a clear icon at the end; tapping the
 * end icon empties the text. It keeps drawables supplied in XML and falls back to built-in ones,
 * and attributes decide which icons show at first. It listens to its own focus and text changes to
 * show the clear icon only while enabled and the text is non-empty. Every visibility change
 * rebuilds all four compound drawables, passing the top and bottom ones through unchanged.
 */
package com.mirotix.utility.views

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.resource.ids.DrawableIds
import app.resource.ids.StyleableRes
import android.content.Context

class ClearableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyle), View.OnFocusChangeListener, TextWatcher {

    private var searchIcon: Drawable? = null
    private var clearIcon: Drawable? = null

    /**
     * Hold View visibility constants; the initial values are replaced in init by the attributes.
     */
    private var searchIconVisibility = 0
    private var clearIconVisibility = 0
    private var clearIconEnabled = true

    init {
        initIcons(context, attrs, defStyle)
    }

    private fun initIcons(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Slot 0 is the left drawable and slot 2 the right one, as set in XML.
        searchIcon = compoundDrawables[0] ?: ResourcesCompat.getDrawable(resources, DrawableIds.fc_util_ic_search, null)
        // Bounds are set explicitly because setCompoundDrawables draws each drawable with its
        // existing bounds rather than its intrinsic size.
        searchIcon!!.setBounds(0, 0, searchIcon?.intrinsicWidth!!, searchIcon?.intrinsicHeight!!)

        clearIcon = compoundDrawables[2] ?: ResourcesCompat.getDrawable(resources, DrawableIds.fc_util_ic_backspace, null)
        clearIcon!!.setBounds(0, 0, clearIcon?.intrinsicWidth!!, clearIcon?.intrinsicHeight!!)

        context.theme.obtainStyledAttributes(attrs, StyleableRes.ClearableEditText, defStyle, 0).apply {
            // Both default to GONE, so an icon shows only when its attribute is set to the VISIBLE
            // value.
            searchIconVisibility = getInteger(StyleableRes.ClearableEditText_drawableStartVisible, View.GONE)
            clearIconVisibility = getInteger(StyleableRes.ClearableEditText_drawableEndVisible, View.GONE)
        }.recycle()

        setCompoundDrawables(
            if (searchIconVisibility == View.VISIBLE) searchIcon else null,
            compoundDrawables[1],
            if (clearIconVisibility == View.VISIBLE) clearIcon else null,
            compoundDrawables[3],
        )

        // Registering itself means both user edits and setText calls pass through onTextChanged.
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    private fun setSearchIconVisible(visible: Boolean) {
        searchIconVisibility = if (visible) View.VISIBLE else View.GONE
        setCompoundDrawables(
            if (visible) searchIcon else null,
            compoundDrawables[1],
            if (clearIconVisibility == View.VISIBLE) clearIcon else null,
            compoundDrawables[3],
        )
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (clearIconEnabled) {
            // On focus the icon shows only if there is text, and losing focus always hides it.
            setClearIconVisible(hasFocus && text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Unlike onFocusChange this ignores focus, so setting text on an unfocused field also
        // shows the icon.
        setClearIconVisible(clearIconEnabled && s.isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable) = Unit

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A tap released over the end drawable clears the text
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            // The hit area is a band as wide as the icon just inside the right padding, at any
            // height. Example: width 500, paddingRight 20 and a 48-wide icon accept x between 432
            // and 480.
            if (width - paddingRight - clearIcon!!.intrinsicWidth < event.x && event.x < width - paddingRight) {
                // Emptying the text fires onTextChanged, which hides the clear icon again.
                setText("")
            }
        }
        // The event still reaches the base class, so cursor and focus handling continue after a
        // clear.
        return super.onTouchEvent(event)
    }

    fun setClearIconEnable(enabled: Boolean) {
        clearIconEnabled = enabled
        if (!enabled) {
            setClearIconVisible(false)
        }
    }

    /**
     * Does not check clearIconEnabled, so a direct call can show the icon while clearing is
     * disabled.
     */
    fun setClearIconVisible(visible: Boolean) {
        clearIconVisibility = if (visible) View.VISIBLE else View.GONE
        setCompoundDrawables(
            if (searchIconVisibility == View.VISIBLE) searchIcon else null,
            compoundDrawables[1],
            if (visible) clearIcon else null,
            compoundDrawables[3],
        )
    }
}
