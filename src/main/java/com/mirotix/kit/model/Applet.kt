/*
 * Serializable Gson model of an applet's listing data; its properties are var and can be changed
 * after parsing.
 */
package com.mirotix.kit.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Most JSON keys match the property names, but id becomes appletId, osType becomes osTypes and
 * appType becomes appTypes. osTypes and appTypes are lists of strings, and info holds untyped
 * values. timeLastUsed and numberUsed are non-null Long and Int, unlike the nullable strings.
 */
data class Applet(

    @SerializedName("id") var appletId: String,
    @SerializedName("name") var name: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("developer") var developer: String?,
    @SerializedName("state") var state: String?,
    @SerializedName("path") var path: String?,
    @SerializedName("version") var version: String?,
    @SerializedName("tag") var tag: String?,
    @SerializedName("thumbnail") var thumbnail: String?,
    @SerializedName("group") var group: String?,
    @SerializedName("osType") var osTypes: MutableList<String>?,
    @SerializedName("appType") var appTypes: MutableList<String>?,
    @SerializedName("info") var info: Map<String, Any>?,
    @SerializedName("timeLastUsed") var timeLastUsed: Long,
    @SerializedName("numberUsed") var numberUsed: Int,

    ) : Serializable
