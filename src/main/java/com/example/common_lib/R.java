package com.example.common_lib;

public final class R {
    public static final class anim {
        public static final int progress_round = 2131034133;
    }
    public static final class drawable {
        public static final int dizhibeijing_h = 2130837641;
        public static final int ic_launcher = 2130837645;
        public static final int progress_bar_loading_01 = 2130837688;
        public static final int progress_bar_loading_02 = 2130837689;
        public static final int progress_bar_loading_03 = 2130837690;
        public static final int progress_bar_loading_04 = 2130837691;
        public static final int progress_bar_loading_05 = 2130837692;
        public static final int progress_bar_loading_06 = 2130837693;
        public static final int progress_bar_loading_07 = 2130837694;
        public static final int progress_bar_loading_08 = 2130837695;
        public static final int progress_loading2 = 2130837697;
    }
    public static final class string {
        public static final int app_name = 2131165227;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361796;
        public static final int AppTheme = 2131361930;
    }
}
