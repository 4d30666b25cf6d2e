/*
 * Fills a recycled row view from a MoreMenuItem and passes taps on its root to the given callback.
 */
package com.mirotix.lib.applet.page.view.moremenu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import lib.applet.base.ui.R

class MoreMenuViewHolder(itemView: View, private val onMenuItemClicked: (MoreMenuItem) -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun bind(menuItem: MoreMenuItem) {
        itemView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(menuItem.icon)
        itemView.findViewById<TextView>(R.id.tvTitle).text = menuItem.title
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        itemView.findViewById<View>(R.id.divider).visibility = if (menuItem.showBottomDivider) View.VISIBLE else View.GONE

        // Replaces the listener set for the row's previous item, so a tap reports the item bound
        // last.
        itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onMenuItemClicked(menuItem)
        }
    }
}
