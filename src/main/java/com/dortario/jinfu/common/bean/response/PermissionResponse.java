/*
 * Response model whose only payload is a list of UserPermission entries held in leaf, read and
 * replaced through getLeaf and setLeaf.
 */
package com.dortario.jinfu.common.bean.response;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.dortario.jinfu.common.bean.UserPermission;

import java.util.ArrayList;

public class PermissionResponse extends BaseResponse {

	ArrayList<UserPermission> leaf;
	
	public PermissionResponse() {
		super();
	}

	public ArrayList<UserPermission> getLeaf() {
		return leaf;
	}

	public void setLeaf(ArrayList<UserPermission> leaf) {
		this.leaf = leaf;
	}
	
}
