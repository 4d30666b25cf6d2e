package com.mirotix.kit

import android.content.Context
import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * An ARouter provider for sharing. ShareCallback hands back the share's result of type T.
 */
interface ShareApi : IProvider {

    /**
     * shareImage uses T = Int for an error code, per its doc comment.
     */
    interface ShareCallback<T> {
        /** The share's outcome, as the share service reports it. */
        fun onResult(result: T)
    }

    /**
     * 微信分享网页(链接)
     * @param activity
     * @param title 网页标题
     * @param description 网页描述
     * @param url 网页的url地址
     * @param imageUrl 分享图标
     * @param wxUserName 小程序用户名
     * @param wxPath 小程序路径
     */
    fun shareWebLink(
        activity: Context,
        title: String,
        description: String,
        url: String,
        wxThumb: Bitmap,
        imageUrl: String,
        wxUserName: String,
        wxPath: String,
        wxType: String,
        wxTypeIsDebug: Boolean,
        callback: ShareCallback<Any>,
    )

    /**
     * 分享图片
     * @param activity
     * @param thumb 图片
     * @param imageType 图片类型
     * @param callback 接口回调, Int为错误码
     */
    fun shareImage(activity: Context, thumb: Bitmap, imageType: Int, callback: ShareCallback<Int>)

    /**
     * 分享图片
     * @param activity
     * @param thumb 图片
     * @param callback 接口回调
     */
    fun shareImageWithResult(activity: Context, thumb: Bitmap, callback: (msg: String) -> Unit)

    /**
     * An empty named companion object, so the name Holder can be used for extension members on
     * ShareApi.
     */
    companion object Holder


}
