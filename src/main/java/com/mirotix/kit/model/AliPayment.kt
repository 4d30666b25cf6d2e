/*
 * Serializable Gson model of Alipay payment parameters, read-only once built.
 */
package com.mirotix.kit.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AliPayment(

    @SerializedName("appid") val appid: String,
    @SerializedName("type") val type: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("sign_type") val sign_type: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("subject") val subject: String?,
    @SerializedName("timestamp") val timestamp: String?,
    @SerializedName("timeout") val timeout: String?,
    @SerializedName("sign") val sign: String?,
    @SerializedName("total_amount") val total_amount: String?,
    @SerializedName("appScheme") val appScheme: String?,

    ) : Serializable
