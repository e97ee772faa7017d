/*
 * Holds one field with its type, title, current value, required flag and optional validations, and
 * makes it Parcelable. writeToParcel writes the fields in a fixed order and puts an int flag
 * before the nullable type and the nullable list. Creator.createFromParcel reads them back in
 * exactly that order, so a change to one side must be mirrored in the other.
 */
package se.ralnoro.android.models.checkin

import android.os.Parcel
import android.os.Parcelable
import se.ralnoro.android.models.user.ValidationModel

data class TravelerFieldModel(
    val type: CheckinFieldType? = null,
    var title: String? = null,
    var value: String? = null,
    var required: Boolean = false,
    var validations: List<ValidationModel>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 1/0 marker tells the reader whether a name string follows. The enum is stored by
        // name, so valueOf fails if the name read is not a current constant.
        if (type != null) {
            dest.writeInt(1)
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(title)
        dest.writeString(value)

        // The flag is stored as an int: 1 for true, 0 for false.
        dest.writeInt(if (required) 1 else 0)

        // The layout is a 1/0 presence flag, then the count, then each item; for example, two
        // validations give 1, 2, item, item, and null gives only 0.
        if (validations != null) {
            dest.writeInt(1)
            dest.writeInt(validations!!.size)
            validations?.forEach {
                dest.writeParcelable(it, flags)
            }
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<TravelerFieldModel> {
        override fun createFromParcel(source: Parcel): TravelerFieldModel = TravelerFieldModel(
            type = source.run { readInt() }
                .let { if (it != 0) CheckinFieldType.valueOf(source.readString()!!) else null },
            title = source.readString(),
            value = source.readString(),
            required = source.readInt() != 0,
            validations = source.run { readInt() }
                .let { hasList ->
                    if (hasList != 0) {
                        // This count sizes the list and drives the loop. A count of 0 yields an
                        // empty list, which differs from the null produced when the flag was 0.
                        source.run { readInt() }
                            .let {
                                val myList = ArrayList<ValidationModel?>(it)
                                var i = it
                                while (i != 0) {
                                    val item =
                                        source.readParcelable<ValidationModel>(TravelerFieldModel::class.java.classLoader)
                                    myList.add(item)
                                    i--
                                }
                                // Null entries are kept as read from the parcel
                                @Suppress("UNCHECKED_CAST")
                                myList as List<ValidationModel>
                            }
                    } else {
                        null
                    }
                }
        )

        /**
         * Supplies typed arrays for Parcelable array reads.
         */
        override fun newArray(size: Int) = arrayOfNulls<TravelerFieldModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelerFieldModel> = Creator()
    }
}
