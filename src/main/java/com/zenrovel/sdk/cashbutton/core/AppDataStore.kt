package com.zenrovel.sdk.cashbutton.core

/**
 * The account's latest figures in memory; whoever changes one announces it through Flower.
 */
object AppDataStore {
    object Coin {
        var balance: Int = 0
    }

    object Cash {
        var balance: Int = 0
    }

    object TicketCondition {
        var receivableCount: Int = 0
    }

    object RvTicketCondition {
        var receivableCount: Int = 0
    }
}
