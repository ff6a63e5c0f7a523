package unnamed;

import com.talratra.guang.base.beans.UserInfo;

// scaffold: UserService2 belongs to area A12 (real file excluded for now); declarations only
public interface UserService2 {
    UserInfo getUserInfo();
}
