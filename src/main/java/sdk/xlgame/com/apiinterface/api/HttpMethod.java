/*
 * HTTP verbs an AbstractApi can report; POST is the default and SDKDataApi picks GET.
 */
package sdk.xlgame.com.apiinterface.api;

public enum HttpMethod {
    GET,
    POST
}
