/*
 * Holds Android resource names as String constants, grouped in nested classes by screen and by
 * resource kind in the way the generated R class is laid out. The values are resource names, not
 * the integer ids that R holds, so each one has to be turned into an id before view or resource
 * calls can use it. A wrong value is not caught at compile time; it only fails when the lookup
 * runs.
 */
package sdk.xlgame.com.apiinterface.utils;

/**
 * 模拟一个R，映射资源名
 *
 * 注：id对应activity中的R.java的id
 * layout 对应activity中 R.layout的布局文件
 */
public class KR {

    public static final class color {

    }
    public static final class anim {
    }

    public static final class dimen {
    }

    public static final class drawable{
        /**
         * 关闭按钮
         */
        public static final String jsdk_view_close = "jsdk_view_close";
    }

    public static final class string {

    }

    public static final class style {
        public static final String splus_styleable_EditTextView = "splus_styleable_EditTextView";
    }

    /**
     * Ids and layouts for a demo screen. Each value must match the id or file name in res exactly,
     * because renaming a resource without updating the string breaks the lookup only at runtime.
     */
    public static final class DemoFragment {
        public static final class id {
            public static final String  btn_get="btn_get";
            public static final String  btn_post="btn_post";
            public static final String btn_down1="btn_down1";
            public static final String btn_down2="btn_down2";
            public static final String btn_orther="btn_orther";
            public static final String imageView="imageView";
            public static final String textView ="textView";
            //线程测试的 thread_btn
            public static final String thread_btn ="thread_btn";
            public static final String btn_btmp ="btn_btmp";
            //视频广告 tt_ad
            public static final String tt_ad ="tt_ad";
            // 悬浮按钮 btn_float
            public static final String btn_float ="btn_float";
            public static final String webview ="webview";
            public static final String greendao_btn ="greendao_btn";
        }

        public static final class layout {
            /**
             * The constant name and its value differ: demoLayout resolves to the layout file named
             * activity_main.
             */
            public static final String demoLayout="activity_main";
            public static final String twofragment ="twofragment";
        }

        public static final class string {
            /**
             * res/strings的数据
             */
            public static final String demo_title = "demo_title";
        }

    }

    public static final class TitleBarView {
        public static final class id {
            /**
             * The values do not follow the constant names (for example centerLogoImageView maps to
             * titlebarCentnerImageView). They must stay exactly equal to the ids declared in the
             * layout, so edit both together.
             */
            public static final String centerLogoImageView="titlebarCentnerImageView";
            public static final String centerLinearLayout="titlebarCentnerLinearLayout";
            public static final String leftLinearLayout="leftLinearLayout";
            public static final String leftImageView ="titlebarLeftImageView";
            public static final String rightImageView ="titlebarRightImageView";
            public static final String titleRelativeLayout ="titlebarRelativeLayout";
            public static final String titleTextView ="titlebarCentnerTextView";
            public static final String rightLinearLayout ="titlebarRightLinearLayout";
        }

        public static final class layout {
            public static final String titleBarView="base_fragment_titleview";
        }
    }

    public static final class BaseMainFragment {
        public static final class id {
            /**
             * As in the title bar, values differ from the constant names (baseContentId maps to
             * baseCenterLineayLayout), so search by value when tracing a constant to its layout.
             */
            public static final String baseBackgroudId="baseBackGLinearLayout";
            public static final String baseContentId="baseCenterLineayLayout";
            public static final String baseTitleId="baseTitleLinearLayout";
            public static final String baseLoadStartId="baseLoadStartTextView";
        }
        public static final class layout {
            //主要是游戏背景页
            public static final String baseFullscreenFragment="base_fullscreen_fragment";
            //主要是隐藏图标退出
            public static final String baseExitFragment="base_exit_fragment";
            //主要是load图标缓冲xml
            public static final String base1028Fragemnt="base_1028_fragment";
        }
    }
    public static final class GreenDaoFragment {
        public static final class id {
            public static final String greendao_add="greendao_add";
            public static final String greendao_delete="greendao_delete";
            public static final String greendao_query="greendao_query";
            //消息提醒的地方
            public static final String greendao_text="greendao_text";
            //修改更新的按钮
            public static final String greendao_update="greendao_update";
        }
        public static final class layout {
            /**
             * The constant greendao_layout_fragment resolves to the layout named greendao_layout.
             */
            public static final String greendao_layout_fragment="greendao_layout";
        }
    }
}
