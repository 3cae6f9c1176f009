// Stand-in for the deepstream.io Java client (io.deepstream, 2.2.x API), which is not served by
// Maven Central.
package io.deepstream;

/**
 * Only the flag: unlike the deepstream client's LoginResult, there is no error event or login
 * data.
 */
public class LoginResult {
    private final boolean loggedIn;

    LoginResult(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean loggedIn() {
        return loggedIn;
    }
}
