/*
 * Backs a RecyclerView list of linked apps. setList replaces all of the row data at once, and each
 * row is the platform's single-line TextView. Binding a row wires its tap to onItemClick with the
 * auth code of that row's item.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps

/**
 * Rows of linked apps, each showing the app's name. A tap hands the app's auth code to onItemClick.
 */
internal class AccountListAdapter(
    private val activity: Activity,
    private val onItemClick: (authCode: String) -> Unit
) : RecyclerView.Adapter<AccountListAdapter.ItemViewHolder>() {

    /**
     * Owned by the adapter; setList copies the given items in, so later changes to the caller's
     * list don't show until setList is called again.
     */
    private val items = mutableListOf<ResUserApps.LinkAppItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<ResUserApps.LinkAppItem>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(private val titleView: TextView) : RecyclerView.ViewHolder(titleView) {
        fun bindView(item: ResUserApps.LinkAppItem) {
            titleView.text = item.appName
            // Set on every bind, replacing the listener of a recycled row so that a tap reports
            // the item now shown.
            titleView.setOnClickListener { onItemClick(item.authCode) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bindView(items[position])
    }
}
