// Stand-in for the Orvibo config SDK's LoginSuccessResult (vendor jar, not served): the bean HttpUtils parses
// the answer's tokenInfo into; no caller reads a field of it.
package syledex.orvibo.com.config.http;

public class LoginSuccessResult {
}
