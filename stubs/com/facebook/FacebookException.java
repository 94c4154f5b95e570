// Stand-in for the Facebook SDK (not served).
package com.facebook;

public class FacebookException extends RuntimeException {
}
