package com.dornero.android;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f040000;
        public static int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static int ConsumeTrackButton=0x7f070004;
        public static int DefaultInitButton=0x7f070000;
        public static int OpInitButton=0x7f070001;
        public static int RechargeTrackButton=0x7f070005;
        public static int RegTrackButton=0x7f070003;
        public static int ReportTrackButton=0x7f070006;
        public static int SessionEndTrackButton=0x7f070007;
        public static int SessionStartTrackButton=0x7f070002;
    }
    public static final class layout {
        public static int activity_test=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f050000;
        public static int title_activity_test=0x7f050001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
    }
}
