package com.mirotix.kit

import android.content.Context

import com.mirotix.kit.model.AliPayment
import com.mirotix.kit.model.WXPayment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * An ARouter provider for payments. Both methods take a Context named activity, and
 * PaymentCallback declares no methods, so the callback's use is left to the implementation.
 */
interface PaymentApi : IProvider {

    /**
     * An empty marker interface, so the type parameter T carries no behaviour here.
     */
    interface PaymentCallback<T>

    /**
     * 微信支付
     * @param activity 支付的Activity
     * @param payment 支付参数
     * @param callback 支付回调
     */
    fun payWithWechat(activity: Context, payment: WXPayment, callback: PaymentCallback<Any>)

    /**
     * 支付宝支付
     * @param activity 支付的Activity
     * @param payment 支付参数
     * @param callback 支付回调
     */
    fun payWithAlipay(activity: Context, payment: AliPayment, callback: PaymentCallback<Any>)

}
