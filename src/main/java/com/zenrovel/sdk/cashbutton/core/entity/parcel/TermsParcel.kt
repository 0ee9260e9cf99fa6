package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The terms entry a terms screen shows; fromJoin picks the sign-up variant of the list.
 */
class TermsParcel(val id: String, val fromJoin: Boolean = false) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readInt() != 0)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(if (fromJoin) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TermsParcel> {
        override fun createFromParcel(source: Parcel): TermsParcel = TermsParcel(source)
        override fun newArray(size: Int): Array<TermsParcel?> = arrayOfNulls(size)
    }
}
