/*
 * Immutable event holding a Config user and a success flag, both fixed at construction.
 */
package unnamed;

/**
 * 登录结果事件：登录成功时带上登录用户
 */
public class LoginEvent {
    private final Config user;
    private final boolean success;

    public LoginEvent(Config user, boolean success) {
        this.user = user;
        this.success = success;
    }

    public Config getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }
}
