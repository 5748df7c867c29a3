package com.mivaro.bravania;

public final class R {

    private R() {
    }

    public static final class color {

        public static final int colorAccent = 2131099765;
        public static final int colorPrimary = 2131099766;
        public static final int colorPrimaryDark = 2131099767;

        private color() {
        }
    }

    public static final class string {

        public static final int app_name = 2131820701;

        private string() {
        }
    }
}
