/*
 * Declares an empty class with no fields or methods of its own.
 */
package sdk.xlgame.com.apiinterface.bean;

public class ResponBean {
}
