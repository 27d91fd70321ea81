/*
 * Holds the widget's two fixed palettes, light and dark, and builds three MailWidgetColor sets
 * from them. The system set pairs each light value with the dark value of the same slot through
 * dayNightColorProvider. The other two sets each wrap one palette alone through colorProvider.
 * Java runs static initializers in textual order, so the two palettes must stay declared above the
 * three sets that read them through getters; moved below, the getters would run on a null field
 * during class initialization and throw. LocalWidgetColor falls back to the system set.
 */
package com.navercorp.android.mail.widget.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

import org.jetbrains.annotations.NotNull;

public final class WidgetColors {

    /**
     * Light palette: eleven colors and a trailing null, in the WidgetColor constructor's slot
     * order, which the getters used below read back by name.
     */
    @NotNull
    private static final WidgetColor lightColor = new WidgetColor(
            ColorKt.Color(0xFFFFFFFFL),
            ColorKt.Color(0xFF303038L),
            ColorKt.Color(0x80303038L),
            ColorKt.Color(0xFF595959L),
            ColorKt.Color(0xFF1E1E23L),
            ColorKt.Color(0xFF929294L),
            ColorKt.Color(0xFF0073E6L),
            ColorKt.Color(0xFFE6E6EAL),
            ColorKt.Color(0x66E6E6EA),
            ColorKt.Color(0xFF8A8EA0L),
            ColorKt.Color(0xFF929294L),
            null);

    /**
     * Dark palette in the same slot order as lightColor; a value placed in the wrong position
     * would be paired with an unrelated light slot in the system set.
     */
    @NotNull
    private static final WidgetColor darkColor = new WidgetColor(
            ColorKt.Color(0xFF303033L),
            ColorKt.Color(0xFFDADDE0L),
            ColorKt.Color(0x80DADDE0L),
            ColorKt.Color(0xFFE6E6EAL),
            ColorKt.Color(0xFFF0F0F2L),
            ColorKt.Color(0xFF919192L),
            ColorKt.Color(0xFF5B93FBL),
            ColorKt.Color(0x66464649),
            ColorKt.Color(0x66464649),
            ColorKt.Color(0xFF8A8EA0L),
            ColorKt.Color(0xFF919192L),
            null);

    /**
     * Each of the eleven slots pairs the light and dark value of one getter, in the
     * MailWidgetColor constructor order: bg1, body1, body2, body3, title, sub2, point1, divider1,
     * divider3, icon06, icon12.
     */
    @NotNull
    private static final MailWidgetColor widgetSystemColor = new MailWidgetColor(
            WidgetColorKt.dayNightColorProvider(lightColor.getBg1Color(), darkColor.getBg1Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextBody1Color(), darkColor.getTextBody1Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextBody2Color(), darkColor.getTextBody2Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextBody3Color(), darkColor.getTextBody3Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextTitleColor(), darkColor.getTextTitleColor()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextSub2Color(), darkColor.getTextSub2Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getTextPoint1Color(), darkColor.getTextPoint1Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getDivider1Color(), darkColor.getDivider1Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getDivider3Color(), darkColor.getDivider3Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getIconColor06Color(), darkColor.getIconColor06Color()),
            WidgetColorKt.dayNightColorProvider(lightColor.getIconColor12Color(), darkColor.getIconColor12Color())
    );

    /**
     * Same slot order as the system set, but every value comes from lightColor only.
     */
    @NotNull
    private static final MailWidgetColor widgetLightColor = new MailWidgetColor(
            WidgetColorKt.colorProvider(lightColor.getBg1Color()),
            WidgetColorKt.colorProvider(lightColor.getTextBody1Color()),
            WidgetColorKt.colorProvider(lightColor.getTextBody2Color()),
            WidgetColorKt.colorProvider(lightColor.getTextBody3Color()),
            WidgetColorKt.colorProvider(lightColor.getTextTitleColor()),
            WidgetColorKt.colorProvider(lightColor.getTextSub2Color()),
            WidgetColorKt.colorProvider(lightColor.getTextPoint1Color()),
            WidgetColorKt.colorProvider(lightColor.getDivider1Color()),
            WidgetColorKt.colorProvider(lightColor.getDivider3Color()),
            WidgetColorKt.colorProvider(lightColor.getIconColor06Color()),
            WidgetColorKt.colorProvider(lightColor.getIconColor12Color())
    );

    /**
     * Mirror of widgetLightColor built only from darkColor.
     */
    @NotNull
    private static final MailWidgetColor widgetDarkColor = new MailWidgetColor(
            WidgetColorKt.colorProvider(darkColor.getBg1Color()),
            WidgetColorKt.colorProvider(darkColor.getTextBody1Color()),
            WidgetColorKt.colorProvider(darkColor.getTextBody2Color()),
            WidgetColorKt.colorProvider(darkColor.getTextBody3Color()),
            WidgetColorKt.colorProvider(darkColor.getTextTitleColor()),
            WidgetColorKt.colorProvider(darkColor.getTextSub2Color()),
            WidgetColorKt.colorProvider(darkColor.getTextPoint1Color()),
            WidgetColorKt.colorProvider(darkColor.getDivider1Color()),
            WidgetColorKt.colorProvider(darkColor.getDivider3Color()),
            WidgetColorKt.colorProvider(darkColor.getIconColor06Color()),
            WidgetColorKt.colorProvider(darkColor.getIconColor12Color())
    );


    /**
     * The default factory runs only when the local is read with no value provided above it, and
     * then yields the system set; by that point class initialization has finished, so the field is
     * set.
     */
    @NotNull
    private static final ProvidableCompositionLocal<MailWidgetColor> LocalWidgetColor =
            CompositionLocalKt.staticCompositionLocalOf(
                    WidgetColors::getWidgetSystemColor);


    /**
     * All getters return the shared static instances held by this class.
     */
    @NotNull
    public static final WidgetColor getDarkColor() {
        return darkColor;
    }
    @NotNull
    public static final WidgetColor getLightColor() {
        return lightColor;
    }
    @NotNull
    public static final ProvidableCompositionLocal<MailWidgetColor> getLocalWidgetColor() {
        return LocalWidgetColor;
    }
    @NotNull
    public static final MailWidgetColor getWidgetSystemColor() {
        return widgetSystemColor;
    }

    @NotNull
    public static final MailWidgetColor getWidgetLightColor() {
        return widgetLightColor;
    }

    @NotNull
    public static final MailWidgetColor getWidgetDarkColor() {
        return widgetDarkColor;
    }
}
