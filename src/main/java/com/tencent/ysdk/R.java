package com.tencent.ysdk;

/** aapt-generated file to provide Java symbols for XML resource IDs. */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int unipay_anim_in_from_left = 0x7f010000;
        public static final int unipay_anim_in_from_right = 0x7f010001;
        public static final int unipay_anim_out_to_left = 0x7f010002;
        public static final int unipay_anim_out_to_right = 0x7f010003;
    }

    public static final class drawable {
        private drawable() {}

        public static final int unipay_icon_close = 0x7f05005e;
        public static final int unipay_icon_refresh = 0x7f05005f;
        public static final int unipay_icon_return = 0x7f050060;
        public static final int unipay_pic_load = 0x7f050061;
        public static final int unipay_pic_tipsbg_thin = 0x7f050062;
    }

    public static final class id {
        private id() {}

        public static final int com_tencent_ysdk_loadingIm = 0x7f060060;
        public static final int com_tencent_ysdk_qrCodeIm = 0x7f060065;
        public static final int com_tencent_ysdk_tipsTv = 0x7f06007b;
        public static final int midas_header_back = 0x7f060087;
        public static final int midas_header_close = 0x7f060088;
        public static final int midas_header_layout = 0x7f060089;
        public static final int midas_header_refresh = 0x7f06008a;
        public static final int midas_header_title = 0x7f06008b;
        public static final int title = 0x7f06009e;
        public static final int unipay_id_LoadingTxt = 0x7f06009f;
        public static final int unipay_id_ProgressDialog = 0x7f0600a0;
        public static final int unipay_id_WebView = 0x7f0600a1;
        public static final int unipay_id_webview_layout = 0x7f0600a2;
        public static final int unipay_progress = 0x7f0600a3;
    }

    public static final class layout {
        private layout() {}

        public static final int com_tencent_ysdk_qr = 0x7f070015;
        public static final int unipay_layout_activity_web = 0x7f070024;
        public static final int unipay_layout_activity_web_x5 = 0x7f070025;
        public static final int unipay_layout_loadding = 0x7f070026;
        public static final int unipay_view_header = 0x7f070027;
    }

    public static final class style {
        private style() {}

        public static final int unipay_text = 0x7f0a000a;
        public static final int unipay_toast = 0x7f0a000b;
    }

    public static final class xml {
        private xml() {}

        public static final int com_tencent_ysdk_fileprovider_path = 0x7f0b0000;
    }
}
