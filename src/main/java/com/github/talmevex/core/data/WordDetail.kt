package com.github.talmevex.core.data

/**
 * Image levels of a kana's writing: primary for its hiragana, secondary for its katakana.
 */
data class WordDetail(
    val primaryLevel: Int,
    val secondaryLevel: Int
)
