/*
 * Renders the menu items as RecyclerView rows and passes each row click to the callback that
 * MoreMenu supplies. setMenus replaces the whole list and refreshes every row, while getItemCount
 * and onBindViewHolder read that same list.
 */
package com.mirotix.lib.applet.page.view.moremenu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mirotix.lib.applet.R

class MoreMenuAdapter(private val context: Context, private val onMenuItemClicked: (MoreMenuItem) -> Unit) : RecyclerView.Adapter<MoreMenuViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMenuViewHolder {
        // With a null parent, the layout params on the item layout's root are not applied against
        // the RecyclerView.
        val itemView = LayoutInflater.from(context).inflate(R.layout.fin_applet_item_more_menu, null)
        return MoreMenuViewHolder(itemView, onMenuItemClicked)
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: MoreMenuViewHolder, position: Int) {
        holder.bind(menus[position])
    }

    fun setMenus(menus: List<MoreMenuItem>) {
        this.menus.clear()
        this.menus.addAll(menus)
        notifyDataSetChanged()
    }

    private val menus by lazy { mutableListOf<MoreMenuItem>() }

}
