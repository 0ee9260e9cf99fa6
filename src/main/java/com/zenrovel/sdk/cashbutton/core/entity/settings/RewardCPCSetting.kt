package com.zenrovel.sdk.cashbutton.core.entity.settings

/**
 * A reward banner's settings; the banners in this build read none yet.
 */
class RewardCPCSetting
