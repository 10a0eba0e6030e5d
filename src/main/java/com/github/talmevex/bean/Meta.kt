/*
 * Meta carries the paging details of a search: current and last page, page size, the query, a seed
 * and the total count. writeToParcel writes its six fields in declaration order, and MetaCreator
 * reads them back in that same order, so any new field must be written and read at matching
 * positions.
 */
package com.github.talmevex.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Meta(
    var current_page: Int = 0,
    var last_page: Int = 0,
    var per_page: Int = 0,
    var query: String? = null,
    var seed: String? = null,
    var total: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flags are needed, because ints always have a value and writeString records
        // null strings itself.
        parcel.writeInt(current_page)
        parcel.writeInt(last_page)
        parcel.writeInt(per_page)
        parcel.writeString(query)
        parcel.writeString(seed)
        parcel.writeInt(total)
    }

    class MetaCreator : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(
                current_page = parcel.readInt(),
                last_page = parcel.readInt(),
                per_page = parcel.readInt(),
                query = parcel.readString(),
                seed = parcel.readString(),
                total = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = MetaCreator()
    }
}
