/*
 * Checks the point-theme text and icon helpers, with the theme name and the provider user ID
 * written to preferences before any helper runs.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PointThemeHelperTest {

    // One method: PointThemeHelper reads the theme once per process, so the name is set before
    // anything here touches it (MessageTextHelper's body goes through it too).
    @Test
    fun themedNamesIconsAndRecoveryMail() {
        val app = RuntimeEnvironment.getApplication()
        ZenrovelSDK.init(app, "test-app")
        PrefRepository.PointTheme.name = "포인트"
        PrefRepository.Account.providerUserID = "kakao-1234"

        // replaceName swaps every 캐시 for the theme name, even inside the compound with 버튼.
        assertEquals("포인트버튼 포인트", PointThemeHelper.replaceName("캐시버튼 캐시"))
        // replaceServerText swaps the standalone word but leaves 캐시박스 unchanged.
        assertEquals("포인트 적립, 캐시박스", PointThemeHelper.replaceServerText("캐시 적립, 캐시박스"))

        // At scale 1.5 the icon's intrinsic width is 36. Layer 0 takes the first colour and layer
        // 2 the second, each as an SRC_IN blend filter.
        val icon = PointThemeHelper.getNewDrawable(app, PointThemeHelper.IconType.FILL, Color.RED, Color.BLUE, 1.5f) as LayerDrawable
        assertEquals(36, icon.intrinsicWidth)
        assertEquals(BlendModeColorFilter(Color.RED, BlendMode.SRC_IN), icon.getDrawable(0).colorFilter)
        assertEquals(BlendModeColorFilter(Color.BLUE, BlendMode.SRC_IN), icon.getDrawable(2).colorFilter)

        // The recovery subject keeps the unthemed wording, while the body embeds the provider user
        // ID set above.
        assertEquals("[고파스] 캐시버튼 회원코드 복구 문의", MessageTextHelper.makeRecoveryCodeEmailSubject(app))
        assertEquals(
            "캐시버튼 회원코드 복구를 요청합니다.\n\n회원코드 : kakao-1234\n\n위 회원코드로 적립한 포인트를 캐시버튼에서 다시 쓸 수 있도록 도와주세요.",
            MessageTextHelper.makeRecoveryCodeEmailBody(app)
        )
    }
}
