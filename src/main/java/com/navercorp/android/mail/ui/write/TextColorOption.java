/*
 * Lists the text colors offered to the editor. Each constant carries an optional Compose Color,
 * light and dark icon drawables, a description string and a color string for script use. NONE is
 * the only constant without a Color and with an empty script string, so callers of getColorValue
 * must handle null. getEntries returns the constants in declaration order.
 */
package com.navercorp.android.mail.ui.write;

import com.navercorp.android.mail.R;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import com.navercorp.android.mail.ResourceIds.DrawableIds;
import com.navercorp.android.mail.ResourceIds.StringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum TextColorOption {
    /**
     * Each colored entry gives its color twice: as a packed long for ColorKt.Color and as an
     * rgb(...) string. The two literals are independent, so editing one does not change the other.
     */
    RED(TextColorBox.boxColor(ColorKt.Color(4292170792L)), R.drawable.ic_text_color_red_light, R.drawable.ic_text_color_red_dark, R.string.textColorRed, "rgb(213, 84, 40)"),
    YELLOW(TextColorBox.boxColor(ColorKt.Color(4294943744L)), R.drawable.ic_text_color_yellow_light, R.drawable.ic_text_color_yellow_dark, R.string.textColorYellow, "rgb(255, 164, 0)"),
    GREEN(TextColorBox.boxColor(ColorKt.Color(4285183527L)), R.drawable.ic_text_color_green_light, R.drawable.ic_text_color_green_dark, R.string.textColorGreen, "rgb(106, 182, 39)"),
    BLUE(TextColorBox.boxColor(ColorKt.Color(4278225367L)), R.drawable.ic_text_color_blue_light, R.drawable.ic_text_color_blue_dark, R.string.textColorBlue, "rgb(0, 137, 215)"),
    PURPLE(TextColorBox.boxColor(ColorKt.Color(4289333430L)), R.drawable.ic_text_color_purple_light, R.drawable.ic_text_color_purple_dark, R.string.textColorPurple, "rgb(170, 8, 182)"),
    GRAY(TextColorBox.boxColor(ColorKt.Color(4287598479L)), R.drawable.ic_text_color_gray_light, R.drawable.ic_text_color_gray_dark, R.string.textColorGray, "rgb(143, 143, 143)"),
    NONE(null, R.drawable.ic_text_color_none_light, R.drawable.ic_text_color_none_dark, R.string.textColorNone, "");
    
    @Nullable
    private final Color colorValue;
    @NotNull
    private final String colorCodeForScript;
    private final int descriptionId;
    private final int icoDarkResId;
    private final int icoLightResId;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Arguments arrive as color, light icon, dark icon, description, script code. The two icon
     * ints sit next to each other and would swap silently.
     */
    TextColorOption(Color colorValue, int icoLightResId, int icoDarkResId, int descriptionId, String colorCodeForScript) {
        this.colorValue = colorValue;
        this.icoLightResId = icoLightResId;
        this.icoDarkResId = icoDarkResId;
        this.descriptionId = descriptionId;
        this.colorCodeForScript = colorCodeForScript;
    }

    @NotNull
    public final String getColorCodeForScript() {
        return this.colorCodeForScript;
    }

    @Nullable
    public final Color getColorValue() {
        return this.colorValue;
    }

    public final int getDescriptionId() {
        return this.descriptionId;
    }

    public final int getIcoDarkResId() {
        return this.icoDarkResId;
    }

    public final int getIcoLightResId() {
        return this.icoLightResId;
    }

    @NotNull
    public static EnumEntries<TextColorOption> getEntries() {
        return $ENTRIES;
    }
}
