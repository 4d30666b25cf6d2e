/*
 * Holds one menu row's id, icon resource, title and changeable divider flag.
 */
package com.mirotix.lib.applet.page.view.moremenu

data class MoreMenuItem(val id: Int, val icon: Int, val title: String, var showBottomDivider: Boolean = true)
