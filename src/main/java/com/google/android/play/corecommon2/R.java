package com.google.android.play.corecommon2;

public final class R {
    private R() {}

    public static final class Colors {
        public static int COLOR_ONE = 2131099758;

        public static int COLOR_TWO = 2131099759;

        public static int COLOR_THREE = 2131100154;

        public static int COLOR_FOUR = 2131100155;

        private Colors() {}
    }

    public static final class Drawables {
        public static int ICON_BACK = 2131230820;

        public static int ICON_BACK_PRESSED = 2131230821;

        public static int ICON_CLOSE = 2131230822;

        public static int ICON_CLOSE_PRESSED = 2131230823;

        public static int ICON_NEXT = 2131230824;

        public static int ICON_REFRESH = 2131230825;

        public static int ICON_SHARE = 2131230826;

        public static int ICON_MISC = 2131230997;

        private Drawables() {}
    }

    public static final class Strings {
        public static int STRING_ONE = 2131821669;

        public static int STRING_TWO = 2131821670;

        public static int STRING_THREE = 2131821671;

        private Strings() {}
    }

    public static final class Styles {
        public static int STYLE_ONE = 2131886321;

        public static int STYLE_TWO = 2131886322;

        public static int STYLE_THREE = 2131886391;

        private Styles() {}
    }
}
