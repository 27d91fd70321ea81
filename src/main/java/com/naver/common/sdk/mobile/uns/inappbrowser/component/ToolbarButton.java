/*
 * Toolbar buttons: back, close, next, refresh and share. Each is a singleton that reports two
 * resource ids from corecommon2.R.Drawables, one as its icon and one as its label. Each behaves
 * like an enum constant: equality by type, a fixed hash per button, and a short name from
 * toString.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser.component;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.android.play.corecommon2.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToolbarButton {
    /**
     * Drawable resource id for the button's icon; each implementation returns a constant.
     */
    int getIconRes();

    /**
     * Resource id paired with the icon; the implementations return constants from R.Drawables.
     */
    int getLabelRes();

    @StabilityInferred(parameters = 1)
    final class BackButton implements ToolbarButton {
        public static final int STABILITY_FLAG = 0;
        /**
         * The only instance, since the constructor is private, so equals and == give the same
         * answer.
         */
        @NotNull
        public static final BackButton INSTANCE = new BackButton();

        private BackButton() {
        }

        @Override
        public int getIconRes() {
            return R.Drawables.ICON_BACK;
        }

        @Override
        public int getLabelRes() {
            return R.Drawables.ICON_BACK_PRESSED;
        }

        /**
         * True for any BackButton, which with a single instance matches identity.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof BackButton;
            }
        }

        /**
         * Fixed value, consistent with equals treating all BackButtons as one.
         */
        @Override
        public int hashCode() {
            return -538465853;
        }

        /**
         * The name drops the Button suffix of the class.
         */
        @Override
        @NotNull
        public String toString() {
            return "Back";
        }
    }

    @StabilityInferred(parameters = 1)
    final class CloseButton implements ToolbarButton {
        public static final int STABILITY_FLAG = 0;
        /**
         * The sole CloseButton; callers share it rather than constructing one.
         */
        @NotNull
        public static final CloseButton INSTANCE = new CloseButton();

        private CloseButton() {
        }

        @Override
        public int getIconRes() {
            return R.Drawables.ICON_CLOSE;
        }

        @Override
        public int getLabelRes() {
            return R.Drawables.ICON_CLOSE;
        }

        /**
         * Type check only, since CloseButton has no state to compare.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof CloseButton;
            }
        }

        /**
         * Constant hash keeps hashCode in step with the type-based equals.
         */
        @Override
        public int hashCode() {
            return 488690844;
        }

        /**
         * Like the other buttons, the name is the class name without Button.
         */
        @Override
        @NotNull
        public String toString() {
            return "Close";
        }
    }

    @StabilityInferred(parameters = 1)
    final class NextButton implements ToolbarButton {
        public static final int STABILITY_FLAG = 0;
        /**
         * The single NextButton, reachable only through this field.
         */
        @NotNull
        public static final NextButton INSTANCE = new NextButton();

        private NextButton() {
        }

        @Override
        public int getIconRes() {
            return R.Drawables.ICON_CLOSE_PRESSED;
        }

        @Override
        public int getLabelRes() {
            return R.Drawables.ICON_NEXT;
        }

        /**
         * Equal to any NextButton, matching the one-instance design.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof NextButton;
            }
        }

        /**
         * Unchanging, because every NextButton is equal to every other.
         */
        @Override
        public int hashCode() {
            return -538103857;
        }

        /**
         * Gives the short button name instead of the default class-and-hash form.
         */
        @Override
        @NotNull
        public String toString() {
            return "Next";
        }
    }

    @StabilityInferred(parameters = 1)
    final class RefreshButton implements ToolbarButton {
        public static final int STABILITY_FLAG = 0;
        /**
         * The one RefreshButton instance; the private constructor prevents others.
         */
        @NotNull
        public static final RefreshButton INSTANCE = new RefreshButton();

        private RefreshButton() {
        }

        @Override
        public int getIconRes() {
            return R.Drawables.ICON_REFRESH;
        }

        @Override
        public int getLabelRes() {
            return R.Drawables.ICON_REFRESH;
        }

        /**
         * Any RefreshButton is equal, because the class has no fields.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof RefreshButton;
            }
        }

        /**
         * Fixed so that equal RefreshButtons always hash alike.
         */
        @Override
        public int hashCode() {
            return 1699377279;
        }

        @Override
        @NotNull
        public String toString() {
            return "Refresh";
        }
    }

    @StabilityInferred(parameters = 1)
    final class ShareButton implements ToolbarButton {
        public static final int STABILITY_FLAG = 0;
        /**
         * The shared ShareButton, the only instance the class allows.
         */
        @NotNull
        public static final ShareButton INSTANCE = new ShareButton();

        private ShareButton() {
        }

        @Override
        public int getIconRes() {
            return R.Drawables.ICON_SHARE;
        }

        @Override
        public int getLabelRes() {
            return R.Drawables.ICON_SHARE;
        }

        /**
         * Compares by type, as with every button here.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                return other instanceof ShareButton;
            }
        }

        /**
         * A constant hash is enough, since all ShareButtons are equal.
         */
        @Override
        public int hashCode() {
            return 503334531;
        }

        /**
         * A readable name in place of the default Object form.
         */
        @Override
        @NotNull
        public String toString() {
            return "Share";
        }
    }

}
