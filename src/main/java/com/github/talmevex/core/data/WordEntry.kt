package com.github.talmevex.core.data

/**
 * One kana: its hiragana on the left, romaji in the centre and katakana on the right.
 */
data class WordEntry(
    val leftText: String,
    val centerText: String,
    val rightText: String
)
