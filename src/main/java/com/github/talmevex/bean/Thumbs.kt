/*
 * Thumbs holds three optional thumbnail URLs and parcels them as three strings in the order large,
 * original, small. ThumbsCreator reads them back in that same order, and ImageInfo relies on that
 * order when it embeds these strings after its own flag.
 */
package com.github.talmevex.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Thumbs(
    var large: String? = null,
    var original: String? = null,
    var small: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The let only runs the remaining two writes after the first one, so the method still returns
     * Unit.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(large).let {
        parcel.writeString(original)
        parcel.writeString(small)
    }

    class ThumbsCreator : Parcelable.Creator<Thumbs> {

        override fun createFromParcel(parcel: Parcel): Thumbs = Thumbs(
            large = parcel.readString(),
            original = parcel.readString(),
            small = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Thumbs>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Thumbs> = ThumbsCreator()
    }
}
