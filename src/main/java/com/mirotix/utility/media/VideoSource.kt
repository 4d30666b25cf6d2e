/*
 * Pairs a source value of any type with a type string that is private but still counts in
 * equality.
 */
package com.mirotix.utility.media

data class VideoSource<T>(private val type: String, val source: T)
