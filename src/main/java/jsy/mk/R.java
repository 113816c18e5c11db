package jsy.mk;

public final class R {
    public static final class attr {
        /** inside stroke color
         */
        public static final int border_inside_color=0x7f010001;
        /** outside stroke color
         */
        public static final int border_outside_color=0x7f010002;
        /** image view border width
         */
        public static final int border_thickness=0x7f010000;
    }
    public static final class color {
        public static final int half_alpha=0x7f070002;
        public static final int toast_color=0x7f070001;
        public static final int upload_pop_text_color=0x7f070000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020008;
        public static final int ic_launcher=0x7f020033;
        public static final int input_btn_clear=0x7f02003d;
        public static final int loading=0x7f020045;
        /** 进度圆
         */
        public static final int progress_medium=0x7f02005e;
        public static final int toast_shape=0x7f02007c;
    }
    public static final class id {
        /** 进度圆
         */
        public static final int loadingImageView=0x7f0a008f;
        public static final int id_tv_loadingmsg=0x7f0a0090;
        public static final int lv_header_arrow_iv=0x7f0a01a0;
        public static final int lv_header_last_updated_tv=0x7f0a01a3;
        public static final int lv_header_progressbar=0x7f0a01a1;
        public static final int lv_header_tips_tv=0x7f0a01a2;
        public static final int toast_title=0x7f0a019f;
    }
    public static final class layout {
        /** 进度圆
         */
        public static final int customprogressdialog=0x7f03000f;
        public static final int layout_toast_view=0x7f03005f;
        /** 刷新Header
         */
        public static final int lv_header=0x7f030061;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int blank=0x7f050001;
        public static final int comma=0x7f050004;
        public static final int last_updates=0x7f050003;
        public static final int pull_to_refresh=0x7f050002;
        public static final int refreshing=0x7f050005;
        public static final int releash_to_refresh=0x7f050006;
    }
    public static final class style {
        /** Base application theme.
         */
        public static final int AppBaseTheme=0x7f060000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f060001;
        /** 进度圆对话框样式
         */
        public static final int customDialog=0x7f060002;
        public static final int customProgressDialog=0x7f060003;
        /** 填充样式
         */
        public static final int fill_style=0x7f060004;
        public static final int fill_wrap=0x7f060005;
        public static final int si_wu_style=0x7f060008;
        public static final int wrap_fill=0x7f060006;
        public static final int wrap_style=0x7f060007;
    }
    public static final class styleable {
        /** Attributes that can be used with a roundedImageView:
           border_thickness, border_inside_color, border_outside_color.
         */
        public static final int[] roundedImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** Index of border_inside_color in roundedImageView.
         */
        public static final int roundedimageview_border_inside_color = 1;
        /** Index of border_outside_color in roundedImageView.
         */
        public static final int roundedimageview_border_outside_color = 2;
        /** Index of border_thickness in roundedImageView.
         */
        public static final int roundedimageview_border_thickness = 0;
    };
}
