/*
 * Builds a settings guide block from the favorite-folder title, description and illustration
 * resources, laid out in one of three ways chosen by SettingsMode. Every branch shows a centered
 * title and a description whose text switches to a large-font variant when LocalFontSize is HUGE
 * or EXTRA_LARGE. SCROLLABLE and NORMAL add an illustration, picking the themed drawable by
 * comparing the current theme background with the light scheme's background. SIMPLE and SCROLLABLE
 * use fixed spacers, while NORMAL spreads leftover height with weighted spacers. No state is kept;
 * every value is read from composition locals and the theme on each composition.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.lightColorScheme
import com.navercorp.android.mail.ui.theme.LocalFontSize

/**
 * The caller's modifier is applied only to the outer Column of each branch, and the title,
 * description and image build their own Modifier chains, so caller padding or size constrains the
 * block as a whole but is not passed to the children.
 */
@Composable
fun SettingsFavoriteFolderGuide(
    modifier: Modifier = Modifier,
    guideType: SettingsMode
) {
    // The three branches repeat the same title, description and font-size check, so a change to
    // text, colors or the large-font rule has to be made in each branch to keep them matching.
    when (guideType) {
        SettingsMode.SIMPLE -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(R.string.favorite_folder_guide_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = CustomThemeAccessor.colors.titleText,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.h3
                )
                // Only HUGE and EXTRA_LARGE pick the large-font description; every other FontSize
                // value falls through to the regular string.
                val isHuge = LocalFontSize.current == FontSize.HUGE
                val isExtraLarge = LocalFontSize.current == FontSize.EXTRA_LARGE

                val isLargeFont = isHuge || isExtraLarge
                val descriptionText = if (isLargeFont) {
                    stringResource(R.string.favorite_folder_guide_description_large_font)
                } else {
                    stringResource(R.string.favorite_folder_guide_description)
                }
                Text(
                    text = descriptionText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    color = CustomThemeAccessor.colors.textDescription,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body1
                )
                // This 40dp spacer matches the one above the title, and SIMPLE draws no image, so
                // this layout's height is 80dp of fixed space plus the two text blocks.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }

        SettingsMode.SCROLLABLE -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(R.string.favorite_folder_guide_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = CustomThemeAccessor.colors.titleText,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.h3
                )
                val isHuge = LocalFontSize.current == FontSize.HUGE
                val isExtraLarge = LocalFontSize.current == FontSize.EXTRA_LARGE

                val isLargeFont = isHuge || isExtraLarge
                val descriptionText = if (isLargeFont) {
                    stringResource(R.string.favorite_folder_guide_description_large_font)
                } else {
                    stringResource(R.string.favorite_folder_guide_description)
                }
                Text(
                    text = descriptionText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    color = CustomThemeAccessor.colors.textDescription,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.body1
                )
                // The 15dp gap before the image is narrower than the 40dp spacers at the top and
                // bottom of this branch.
                Spacer(modifier = Modifier.height(15.dp))
                // The themed image is used whenever the current background differs from the default one
                val imageId = if (CustomThemeAccessor.colors.background != lightColorScheme().background) {
                    R.drawable.favorite_folder_guide_image_themed
                } else {
                    R.drawable.favorite_folder_guide_image
                }
                // The image is forced into a 240dp by 240dp box whatever the drawable's own size,
                // so the scrollable layout always reserves the same height for it.
                Image(
                    painter = painterResource(imageId),
                    contentDescription = "",
                    modifier = Modifier
                        .width(240.dp)
                        .height(240.dp)
                )
                Spacer(modifier = Modifier.height(40.dp))

            }
        }

        SettingsMode.NORMAL -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This weight(1f) spacer and the weight(2f) spacer at the bottom share the height
                // the content leaves free in a 1:2 ratio; for example, with 300dp free, 100dp goes
                // above the content and 200dp below it.
                Spacer(modifier = Modifier.weight(1f))
                // The 20dp horizontal padding applies only to this inner column, so the weighted
                // spacers around it still take the outer column's full width.
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.favorite_folder_guide_title),
                        modifier = Modifier.fillMaxWidth(),
                        color = CustomThemeAccessor.colors.titleText,
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.h3
                    )
                    val isHuge = LocalFontSize.current == FontSize.HUGE
                    val isExtraLarge = LocalFontSize.current == FontSize.EXTRA_LARGE

                    val isLargeFont = isHuge || isExtraLarge
                    val descriptionText = if (isLargeFont) {
                        stringResource(R.string.favorite_folder_guide_description_large_font)
                    } else {
                        stringResource(R.string.favorite_folder_guide_description)
                    }
                    Text(
                        text = descriptionText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        color = CustomThemeAccessor.colors.textDescription,
                        textAlign = TextAlign.Center,
                        style = CustomThemeAccessor.typography.body1
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    // The check compares background colors only, so any theme whose background
                    // equals the light scheme's background gets the default drawable, and any
                    // other background, such as a dark one, gets the themed drawable.
                    val imageId = if (CustomThemeAccessor.colors.background != lightColorScheme().background) {
                        R.drawable.favorite_folder_guide_image_themed
                    } else {
                        R.drawable.favorite_folder_guide_image
                    }
                    // No size is set here, unlike the 240dp box in SCROLLABLE, so the drawable is
                    // drawn at its own size and centered inside the padded inner column.
                    Image(
                        painter = painterResource(imageId),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
                // The bottom spacer takes twice the weight of the top one, which places the guide
                // in the upper third of the free space.
                Spacer(modifier = Modifier.weight(2f))
            }
        }
    }
}
