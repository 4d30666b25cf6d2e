/*
 * Serializable Gson model of WeChat Pay parameters, read-only once built.
 */
package com.mirotix.kit.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key package is read into the property packager, and only appid is declared non-null.
 */
data class WXPayment(
    @SerializedName("appid") val appid: String,
    @SerializedName("partnerid") val partnerid: String?,

    @SerializedName("package") val packager: String?,
    @SerializedName("noncestr") val noncestr: String?,
    @SerializedName("timestamp") val timestamp: String?,
    @SerializedName("prepayid") val prepayid: String?,
    @SerializedName("sign") val sign: String?

) : Serializable
