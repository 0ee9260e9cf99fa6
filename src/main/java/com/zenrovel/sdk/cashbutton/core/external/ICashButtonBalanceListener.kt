package com.zenrovel.sdk.cashbutton.core.external

/**
 * coin is display text: the grouped balance, "점검중" while inspecting, or "-" before login is
 * verified. ticket is the receivable ticket count, RV tickets included.
 */
interface ICashButtonBalanceListener {
    fun onBalanceUpdate(coin: String, cash: Int, ticket: Int)
}
