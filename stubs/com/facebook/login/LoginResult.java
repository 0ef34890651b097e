// Stand-in for the Facebook SDK's login result.
package com.facebook.login;

/**
 * Empty here; the SDK's carries the token and granted permissions.
 */
public class LoginResult {
}
