// Stand-in for the SG aggregation core (third-party, not in this tree): the user manager a channel plug-in implements.
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

public interface SGUserManagerInf {
    void login(Activity activity, Bundle param);

    void logout(Activity activity, Bundle param);

    void submitExtendData(Activity activity, Bundle param);

    void setUserListener(Activity activity, SGUserListenerInf listener);

    void userCenter(Activity activity);

    boolean isHasUserCenter();

    void changeAccount(Activity activity, Bundle param);

    boolean isSupportChangeAccount();

    void showFloatMenu(Activity activity);

    void hideFloatMenu(Activity activity);

    void roleCreate(Activity activity, SGRoleParam param);

    void roleUpgrade(Activity activity, SGRoleParam param);

    void reportOptData(Activity activity, SGRoleParam param);
}
