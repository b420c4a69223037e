package com.lannora;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int indicatorColor = 2130968848;
        public static final int indicatorHeight = 2130968849;
        public static final int indicatorPrimaryColor = 2130968850;
        public static final int indicatorSecondaryColor = 2130968851;
        public static final int indicatorWidth = 2130968852;
        public static final int overflowMode = 2130968951;
        public static final int pageQuantity = 2130968957;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;

        private dimen() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131361817;

        private id() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131623943;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131820590;
        public static final int app_name = 2131820699;
        public static final int hello_world = 2131820916;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886089;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] Indicator = {R.attr.indicatorColor};
        public static final int Indicator_indicatorColor = 0;
        public static final int[] PageViewIndicator = {R.attr.indicatorHeight, R.attr.indicatorPrimaryColor, R.attr.indicatorSecondaryColor, R.attr.indicatorWidth, R.attr.overflowMode, R.attr.pageQuantity};
        public static final int PageViewIndicator_indicatorHeight = 0;
        public static final int PageViewIndicator_indicatorPrimaryColor = 1;
        public static final int PageViewIndicator_indicatorSecondaryColor = 2;
        public static final int PageViewIndicator_indicatorWidth = 3;
        public static final int PageViewIndicator_overflowMode = 4;
        public static final int PageViewIndicator_pageQuantity = 5;

        private styleable() {
        }
    }
}
