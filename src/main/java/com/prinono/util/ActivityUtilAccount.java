/*
 * Registers the account module's screens with the ARouter singleton, mapping each route string
 * under the account prefix to its activity class. Nothing is registered until putActivity is
 * called.
 */
package com.prinono.util;

import com.prinera.account.activity.LoginActivity;
import com.prinera.account.activity.ResetPwdActivity;
import com.prinera.account.activity.SelfLoginActivity;
import com.prinera.account.activity.SuccessActivity;
import com.prinera.account.activity.TreatyActivity;
import com.prinono.arouter.ARouter;
import com.prinono.arouter.IRouter;

public class ActivityUtilAccount implements IRouter {
	@Override
	public void putActivity() {
		ARouter.getInstance().putActivity("account/web/treaty", TreatyActivity.class);
		ARouter.getInstance().putActivity("account/login", LoginActivity.class);
		ARouter.getInstance().putActivity("account/reset/pwd", ResetPwdActivity.class);
		ARouter.getInstance().putActivity("account/success", SuccessActivity.class);
		// Self-login sits under the login path as account/login/self but is its own entry with its
		// own class.
		ARouter.getInstance().putActivity("account/login/self", SelfLoginActivity.class);
	}
}
