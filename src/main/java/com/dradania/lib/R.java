package com.dradania.lib;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int mj_layout_webview = 2131427399;

        private layout() {
        }
    }

    public static final class id {
        public static int sdkWebViewContainer = 2131231257;
        public static int mjUnityWebView = 2131230998;

        private id() {
        }
    }
}
