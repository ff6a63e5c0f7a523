/*
 * Holds an authorization code.
 */
package unnamed;

public class AuthResult {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
