package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.AppBroadcastDataType
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType

/**
 * What a Flower broadcast carries under "parcel:broadcast": its kind and, for a landing, where to.
 */
class BroadcastDataParcel(
    val dataType: AppBroadcastDataType,
    val landingType: AppLandingType,
    val landingDetail: String = ""
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        AppBroadcastDataType.valueOf(parcel.readString()!!),
        AppLandingType.valueOf(parcel.readString()!!),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dataType.name)
        dest.writeString(landingType.name)
        dest.writeString(landingDetail)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BroadcastDataParcel> {
        override fun createFromParcel(source: Parcel): BroadcastDataParcel = BroadcastDataParcel(source)
        override fun newArray(size: Int): Array<BroadcastDataParcel?> = arrayOfNulls(size)
    }
}
