/*
 * Lists the terms documents and opens a chosen one in TermsViewActivity. onCreate wires the back
 * action, configures the ComplexListView's RecyclerView, marks it as loading and calls
 * requestTermsList, which is also the retry handler. requestTermsList builds the entries with
 * TermsEntity.createTermsList and installs a fresh TermsListAdapter on each call. The adapter
 * binds each entry's title and, on tap, passes only the entry's id in a TermsParcel.
 * TermsViewActivity looks that id up again in a list built by the same createTermsList(this) call,
 * so both screens must build it the same way.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowTermsContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyTermsListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class TermsListActivity : AppBaseActivity<AvtcbLyTermsListActivityBinding>() {

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    companion object {
        internal const val CODE = "00100"
        internal const val NAME = "TermsListActivity"

        /**
         * No extras are sent, because this screen rebuilds its list from TermsEntity in onCreate.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, TermsListActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(
                intent = intent,
                transitionType = ActivityTransitionType.NONE.value,
                willFinish = false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpTlaHeader.actionBack {
            finish()
        }

        binding.avtCpTlaWrapList.also { complexList ->
            complexList.setListHasFixedSize(true)
            complexList.setListLayoutManager(LinearLayoutManager(this))
            complexList.setListAddItemDecoration(
                VerticalDividerItemDecoration(
                    this,
                    R.drawable.avtcb_d_v_l_dfe4e9_s24,
                    1.toPX.toInt(),
                    true
                )
            )
            binding.avtCpTlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
            // Retry reruns the same request, which replaces the adapter with a new one over a
            // freshly built list.
            binding.avtCpTlaWrapList.actionRetry {
                requestTermsList()
            }
            requestTermsList()
        }
    }

    private fun requestTermsList() {
        val termsList = TermsEntity.createTermsList(this)
        binding.avtCpTlaWrapList.setListAdapter(TermsListAdapter(termsList))
    }

    /**
     * Declared inner so the row click handler can reach the outer activity's currentActivity.
     */
    inner class TermsListAdapter(private val terms: List<TermsEntity>) :
        RecyclerView.Adapter<TermsListAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowTermsContentBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            fun bindView(entity: TermsEntity) {
                itemBinding.avtCpLrtclTvTitle.text = entity.title
                itemBinding.root.setOnClickListener {
                    // Only the id travels. The viewer resolves the URL itself, and it finishes
                    // with an error snackbar if the id is not in its list.
                    TermsViewActivity.start(currentActivity, TermsParcel(entity.id))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                AvtcbLyListRowTermsContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return terms.count()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // position indexes terms directly and stays in bounds because getItemCount reports
            // terms.count().
            holder.bindView(terms[position])
        }
    }
}
