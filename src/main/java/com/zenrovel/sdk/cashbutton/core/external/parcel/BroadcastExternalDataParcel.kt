package com.zenrovel.sdk.cashbutton.core.external.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * What the external broadcast carries for the embedding app: the page to open, "" for a plain
 * balance refresh.
 */
class BroadcastExternalDataParcel(val landingPageCode: String) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString().orEmpty())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(landingPageCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BroadcastExternalDataParcel> {
        override fun createFromParcel(source: Parcel): BroadcastExternalDataParcel = BroadcastExternalDataParcel(source)
        override fun newArray(size: Int): Array<BroadcastExternalDataParcel?> = arrayOfNulls(size)
    }
}
