/*
 * Empty class with no members, holding no state or behaviour.
 */
package sdk.xlgame.com.apiinterface.utils;

public class DialogRquestProgress {
}
