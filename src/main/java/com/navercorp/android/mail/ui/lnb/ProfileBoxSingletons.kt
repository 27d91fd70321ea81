/*
 * Holds two prebuilt composable lambdas that render ProfileBox with fixed sample text and an empty
 * first text argument. The first uses short values on a white fill, and the second uses an
 * overlong name and address inside a Box tinted with the theme background.
 */
package com.navercorp.android.mail.ui.lnb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object ProfileBoxSingletons {
    /**
     * Padding comes before background in the chain, so the white fill covers only the area inside
     * the 20/15/12 dp insets.
     */
    val lambda1: @Composable () -> Unit = {
        ProfileBox(
            Modifier.height(65.dp).padding(20.dp, 15.dp, 12.dp, 0.dp)
                .background(Color.White)
                .fillMaxWidth(),
            "",
            "테스트",
            "www.sample.example"
        )
    }

    /**
     * The background here sits on the enclosing Box rather than on ProfileBox, so it also spans
     * the profile box's padding.
     */
    val lambda2: @Composable () -> Unit = {
        Box(
            Modifier.background(CustomThemeAccessor.colors.background),
            Alignment.TopStart
        ) {
            // Long name and address to check how the profile box lays out overflowing text
            ProfileBox(
                Modifier
                    .height(65.dp)
                    .padding(20.dp, 15.dp, 12.dp, 0.dp)
                    .fillMaxWidth(),
                "",
                "테스트입니다.어디까지그려질까요아자카자아마나아라나나아래아렁랴엉내랴ㅏㄴ어ㅓㅇㄴ레ㅐㅇㄴ레",
                "longtestaddressforlayoutcheckingwithoverflowingtext@mail.example"
            )
        }
    }
}
