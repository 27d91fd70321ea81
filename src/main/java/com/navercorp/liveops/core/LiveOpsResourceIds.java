/*
 * Groups integer id constants into five nested holder classes, and every constructor is private so
 * no class here can be instantiated. The fields are public static but not final, so any code can
 * reassign them at runtime, and readers always see the current value.
 */
package com.navercorp.liveops.core;

public final class LiveOpsResourceIds {
    private LiveOpsResourceIds() {
    }

    /**
     * Within each group the values are consecutive integers.
     */
    public static final class ResourceIdGroup1 {
        public static int idFirst = 2131099706;
        public static int idSecond = 2131099707;
        public static int idThird = 2131099708;

        private ResourceIdGroup1() {
        }
    }

    public static final class ResourceIdGroup2 {
        public static int idFirst = 2131231007;
        public static int idSecond = 2131231008;

        private ResourceIdGroup2() {
        }
    }

    public static final class ResourceIdGroup3 {
        public static int idFirst = 2131623936;
        public static int idSecond = 2131623937;

        private ResourceIdGroup3() {
        }
    }

    public static final class ResourceIdGroup4 {
        public static int idFirst = 2131820665;

        private ResourceIdGroup4() {
        }
    }

    public static final class ResourceIdGroup5 {
        public static int idFirst = 2131886088;

        private ResourceIdGroup5() {
        }
    }
}
