/*
 * Pairs a list of ImageInfo records with its Meta paging data.
 */
package com.github.talmevex.bean

import androidx.annotation.Keep

@Keep
data class SearchResult(
    var data: List<ImageInfo>? = null,
    var meta: Meta? = null
)
