package com.mirotix.kit

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import core.applet.AppletInfo

/**
 * An ARouter IProvider, so callers obtain it by route rather than constructing it. getApplet and
 * findApplet share a signature; their doc comments say findApplet returns info whether or not the
 * applet is installed.
 */
interface AppletService : IProvider {

    /**
     * 初始化小程序
     * @param context
     * @param callback 回调
     */
    fun initialize(context: Context, callback: JsonCallback)

    /**
     * 获取app_id
     */
    fun getAppIds(): MutableMap<String, String?>

    /**
     * 判断app_id是否已下载
     * @param appId 小程序的app_id
     */
    fun isInstalled(appId: String): Boolean

    /**
     * 用于判断是否已安装
     */
    fun getApplet(appId: String): AppletInfo

    /**
     * 用于获取小程序信息，无论是否安装
     */
    fun findApplet(appId: String): AppletInfo

    /**
     * 打开小程序
     * @param context
     * @param appId 小程序的app_id
     */
    fun launchApplet(context: Context, appId: String)

    /**
     * 打开小程序
     * @param context
     * @param appId 小程序的app_id
     * @param path 启动路径
     */
    fun launchAppletWithPath(context: Context, appId: String, path: String)

    /**
     * 获取当前打开的app_id
     */
    fun getCurrentAppId(): String

    /**
     * 删除指定的小程序
     */
    fun removeApplet(appId: String)

}
