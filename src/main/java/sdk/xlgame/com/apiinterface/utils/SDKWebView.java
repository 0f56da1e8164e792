/*
 * Declares an empty public class with no fields or methods.
 */
package sdk.xlgame.com.apiinterface.utils;

public class SDKWebView{
}
