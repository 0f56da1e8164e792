package sdk.xlgame.com.apiinterface;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    public static final int jsdk_button_backgroud_color_1=0x7f020002;
    public static final int jsdk_button_backgroud_color_2=0x7f020003;
    public static final int jsdk_splash=0x7f020004;
    public static final int jsdk_splash_logo=0x7f020005;
    public static final int jsdk_view_close=0x7f020006;
    private drawable() {}
  }
  
  public static final class id{
    public static final int jsdk_layout_agreement_no=0x7f030007;
    public static final int jsdk_layout_agreement_ok=0x7f030008;
    public static final int jsdk_layout_linear_button=0x7f030009;
    public static final int jsdk_layout_linear_webview=0x7f03000a;
    public static final int jsdk_layout_text=0x7f03000b;
    public static final int jsdk_layout_webview=0x7f03000c;
    private id(){}
  }

  public static final class layout{
    public static final int jsdk_user_agreement2025_layout=0x7f040004;
    public static final int jsdk_user_agreement_layout=0x7f040005;
    private layout(){}
  }

  public static final class string {
    public static final int app_name=0x7f060001;
    private string() {}
  }

  public static final class style {
    public static final int JsdkSplashTheme=0x7f070001;
    public static final int sdk_dialog=0x7f070003;
    private style() {}
  }
}
