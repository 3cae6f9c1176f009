/*
 * Process-wide session holder, created lazily by the holder class on the first getInstance. The
 * user object lives only in memory, while the user id and permission flags are read through
 * PrefHelper and so outlast it; logout clears both.
 */
package com.dortario.jinfu.common.util;

import com.dortario.jinfu.common.bean.PCUser;

public class UserSession {
	
	public PCUser getUser() {
		return user;
	}

	public void setUser(PCUser user) {
		this.user = user;
	}
	
	public int getUserId(){
		// -1 when no id is stored, e.g. after logout removes it.
		return PrefHelper.getInt(Keys.PrefKeys.userId, -1);
	}
	
	public int getTenantId(){
		// -1 when no user is held, such as after clearUser or logout.
		return (user != null) ? user.getTenantId() : -1;
	}

	//是否有报告权限
	public boolean isPermissionReport(){
		// Each permission flag reads false when its key is absent.
		return PrefHelper.getBoolean(Keys.PrefKeys.permissionReport, false);
	}

	//是否有合同上传权限
	public boolean isPermissionContract(){
		return PrefHelper.getBoolean(Keys.PrefKeys.permissionContract, false);
	}

	//是否有合同签名回传权限
	public boolean isPermissionFfsign(){
		return PrefHelper.getBoolean(Keys.PrefKeys.permissionFfsign, false);
	}

	//是否有信贷面谈权限
	public boolean isPermissionAddInterview(){
		return PrefHelper.getBoolean(Keys.PrefKeys.permissionAddInterview, false);
	}

	//是否有信用卡面谈权限
	public boolean isPermissionAddCreditCardInterview(){
		return PrefHelper.getBoolean(Keys.PrefKeys.permissionAddCreditCardInterview, false);
	}

	/**
	 * Drops only the in-memory user; the stored id, access keys and permission flags remain.
	 */
	public void clearUser(){
		user = null;
	}

	public void logout(){
		AppUtils.clearCookies();
		PrefHelper.remove(Keys.PrefKeys.userId);
		PrefHelper.remove(Keys.PrefKeys.accessSecret);
		PrefHelper.remove(Keys.PrefKeys.accessKey);
		PrefHelper.remove(Keys.PrefKeys.permissionReport);
		PrefHelper.remove(Keys.PrefKeys.permissionContract);
		PrefHelper.remove(Keys.PrefKeys.permissionFfsign);
		PrefHelper.remove(Keys.PrefKeys.permissionAddInterview);
		PrefHelper.remove(Keys.PrefKeys.permissionAddCreditCardInterview);
		user = null;
	}

	PCUser user;
		
	private UserSession(){
	}
	
	private static class InstanceHolder{
		private static final UserSession instance = new UserSession();
	}
	
	public static UserSession getInstance(){
		return InstanceHolder.instance;
	}
	
}
