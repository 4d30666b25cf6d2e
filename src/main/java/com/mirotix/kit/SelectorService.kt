/*
 * ARouter provider interface whose one method shows a titled selection list over an activity; the
 * title may be null.
 */
package com.mirotix.kit

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface SelectorService : IProvider {


    companion object Holder


    /**
     * 显示选择列表
     * @param title 标题
     */
    fun showSelector(activity: Activity, title: String?)


}
