package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common

/**
 * Listener of a reward banner; the banners in this build report nothing through it yet.
 */
interface RewardCpcListener
