/*
 * ImageInfo holds one image record of nullable text fields, counters and an optional Thumbs, and
 * can travel between Android components through a Parcel. writeToParcel writes every field in one
 * fixed order, putting a 1 or 0 flag before the colors list and the thumbs to mark null.
 * ImageInfoCreator reads the fields back in exactly that order, so any field added or moved must
 * change in both places. smallUrlForce picks one display URL from the thumbnails and falls back to
 * path.
 */
package com.github.talmevex.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ImageInfo(

    var category: String? = null,

    var colors: ArrayList<String>? = null,

    var created_at: String? = null,

    var dimension_x: Int = 0,

    var dimension_y: Int = 0,

    var favorites: Int = 0,

    var file_size: Int = 0,

    var file_type: String? = null,

    var id: String = UUID.randomUUID().toString(),

    var path: String? = null,

    var purity: String? = null,

    var ratio: String? = null,

    var resolution: String? = null,

    var short_url: String? = null,

    var source: String? = null,

    var thumbs: Thumbs? = null,

    var url: String? = null,

    var views: Int = 0

) : Parcelable {

    /**
     * Gives the first non-null of small, large and original; if thumbs is null or all three are
     * null, it gives path, which may also be null. Example: Thumbs(small = null, large = "L")
     * gives "L".
     */
    val smallUrlForce: String?
        get() = thumbs?.run {
            small ?: large ?: original
        } ?: path


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        // A null list is written as a single 0, while an empty list is written as 1 then size 0,
        // so the two stay distinct after reading. Example: ["a","b"] is written as 1, 2, "a", "b".
        colors?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { c ->
                parcel.writeString(c)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(created_at)
        parcel.writeInt(dimension_x)
        parcel.writeInt(dimension_y)
        parcel.writeInt(favorites)
        parcel.writeInt(file_size)
        parcel.writeString(file_type)
        // The creator reads id with !!, so a null here would make reading throw; the non-null type
        // keeps it set.
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeString(purity)
        parcel.writeString(ratio)
        parcel.writeString(resolution)
        parcel.writeString(short_url)
        parcel.writeString(source)
        // Thumbs writes its three strings inline with no class name, so the creator must read them
        // with Thumbs.CREATOR right after the flag.
        thumbs?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(url)
        parcel.writeInt(views)
    }

    /**
     * Each read must match the write order in writeToParcel, including the presence flags.
     */
    class ImageInfoCreator : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(
                category = parcel.readString(),
                colors = if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    // The size read here sets the capacity and the number of strings read, so it
                    // must be the count that was written.
                    ArrayList<String>(size).apply {
                        repeat(size) {
                            // entries are stored as read, null ones included
                            @Suppress("UNCHECKED_CAST")
                            (this as ArrayList<String?>).add(parcel.readString())
                        }
                    }
                },
                created_at = parcel.readString(),
                dimension_x = parcel.readInt(),
                dimension_y = parcel.readInt(),
                favorites = parcel.readInt(),
                file_size = parcel.readInt(),
                file_type = parcel.readString(),
                id = parcel.readString()!!,
                path = parcel.readString(),
                purity = parcel.readString(),
                ratio = parcel.readString(),
                resolution = parcel.readString(),
                short_url = parcel.readString(),
                source = parcel.readString(),
                thumbs = if (parcel.readInt() == 0) null else
                    Thumbs.CREATOR.createFromParcel(parcel),
                url = parcel.readString(),
                views = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageInfo> = ImageInfoCreator()
    }
}
