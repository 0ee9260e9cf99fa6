package com.zenrovel.sdk.cashbutton.core.entity.terms

import android.content.Context
import com.zenrovel.sdk.cashbutton.R

/**
 * One terms entry. The entries come from the library's resources: each is a string array of id,
 * title and link, and a variant is an array of entries.
 */
internal class TermsEntity(val id: String, val title: String, val linkUrl: String) {

    companion object {
        /**
         * The join variant holds the terms that joining asks to agree to; the default one the
         * terms shown from the profile. Some ids are only in one of them.
         */
        fun createTermsList(context: Context, isJoin: Boolean = false): List<TermsEntity> {
            val entries = context.resources.obtainTypedArray(
                if (isJoin) R.array.zenrovel_terms_join else R.array.zenrovel_terms_default
            )
            try {
                return (0 until entries.length()).map { index ->
                    val entry = context.resources.getStringArray(entries.getResourceId(index, 0))
                    TermsEntity(id = entry[0], title = entry[1], linkUrl = entry[2])
                }
            } finally {
                entries.recycle()
            }
        }
    }
}
