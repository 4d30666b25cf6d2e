/*
 * Builds and strips URL query strings: toRequestParams writes a map as "?k=v&...",
 * parseQueryParams reads the pairs back, and removeQueryParams uses both to drop chosen keys.
 */
package app.statusbar

fun <T> Map<String, T>.toRequestParams(): String {
    return if (isNotEmpty()) {
        map { "${it.key}=${it.value}" }.joinToString("&", "?")
    } else ""
}

fun parseQueryParams(url: String): Map<String, String> {
    val queryString = url.substringAfter("?", url)
    return queryString.split("&").map {
        // A URL without "?" is parsed whole, and pieces without exactly one "=" are skipped, so
        // "a=1&b&c=x=y" gives only a to 1.
        it.split("=").run { if (this.size == 2) this[0] to this[1] else null }
    }.filterNotNull().toMap()
}

fun String.removeQueryParams(paramKeys: List<String>): String {
    val url = this
    val params = parseQueryParams(url)
    if (params.isEmpty()) return url
    val host = url.substringBefore("?")
    val queryRemovedMap = mutableMapOf<String, String>()
    for ((key, value) in params) {
        if (paramKeys.contains(key)) continue
        queryRemovedMap[key] = value
    }
    return if (queryRemovedMap.isNotEmpty()) host + queryRemovedMap.toRequestParams() else host
}
