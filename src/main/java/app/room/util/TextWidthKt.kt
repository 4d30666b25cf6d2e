/*
 * Computes a text length in units in which CJK ideographs weigh double.
 */
@file:JvmName("TextWidthKt")

package app.room.util

private val chinesePattern = "[\u4E00-\u9FA5]*".toRegex()
private val letterPattern = "[A-Za-z]*".toRegex()
private val digitPattern = "[0-9]*".toRegex()
private val urlPattern = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]".toRegex()

// Each CJK ideograph counts as two units, any other character as one.
fun CharSequence.contentLength(): Int = this.let { it ->
    (0 until it.length).map { this.subSequence(it, it + 1) }.let { chars ->
        var sum: Int = 0
        chars.forEach {
            // Each piece is a single UTF-16 char, so the whole match succeeds only for one
            // ideograph; "ab中" sums to 1+1+2 = 4.
            if (chinesePattern.matches(it)) {
                sum += 2
            } else {
                sum += 1
            }
        }
        sum
    }
}
