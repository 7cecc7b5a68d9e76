/*
 * Splits text into one token per char: ASCII letters and digits keep their upper-case form, Han
 * characters get an initial from initialOf, and everything else gets "#". initialOf walks
 * BOUNDARIES in order with a simplified-Chinese ICU collator and keeps the initial of the last
 * boundary the character does not sort before. One lazily made instance is shared.
 */
package com.zennoren.proa.application.utils

import android.icu.text.Collator
import android.icu.util.ULocale

/**
 * Turns text into tokens whose target is the pinyin initial of each Chinese character (upper
 * case), found by where the character sorts in the Chinese (pinyin) collation among the first
 * characters of each initial. Latin letters and digits pass through upper-cased; anything else
 * becomes "#".
 */
class HanziToPinyin private constructor() {

    class Token(val type: Int, val source: String, val target: String) {
        companion object {
            const val LATIN = 1
            const val PINYIN = 2
            const val UNKNOWN = 3
        }
    }

    private val collator: Collator = Collator.getInstance(ULocale.SIMPLIFIED_CHINESE)

    operator fun get(input: String?): List<Token> {
        val tokens = ArrayList<Token>()
        // A null input gives an empty list rather than failing, and so does an empty string.
        if (input == null) return tokens
        for (ch in input) {
            val source = ch.toString()
            tokens.add(when {
                ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9' -> Token(Token.LATIN, source, source.uppercase())
                Character.UnicodeScript.of(ch.code) == Character.UnicodeScript.HAN -> Token(Token.PINYIN, source, initialOf(source))
                else -> Token(Token.UNKNOWN, source, "#")
            })
        }
        return tokens
    }

    private fun initialOf(hanzi: String): String {
        var initial = "#"
        for (i in BOUNDARIES.indices) {
            // This relies on BOUNDARIES being in collation order and parallel to INITIALS. A
            // character at or after BOUNDARIES[1] but before BOUNDARIES[2] gets INITIALS[1], "B";
            // one before BOUNDARIES[0] keeps "#"; I, U and V never occur.
            if (collator.compare(hanzi, BOUNDARIES[i]) >= 0) initial = INITIALS[i].toString() else break
        }
        return initial
    }

    companion object {
        /** The first character of each pinyin initial in the collation order, and the initials. */
        private val BOUNDARIES = arrayOf("阿", "八", "嚓", "咑", "妸", "发", "旮", "铪", "讥", "咔", "垃",
                "妈", "拏", "噢", "妑", "七", "呥", "仨", "他", "屲", "夕", "丫", "帀")
        private const val INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ"

        private val sharedInstance by lazy { HanziToPinyin() }

        @JvmStatic
        fun getInstance(): HanziToPinyin = sharedInstance
    }
}
