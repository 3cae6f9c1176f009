/*
 * Answers whether the user's permission tree grants a feature. Each public method fixes one
 * permission value and hands it to a single recursive search.
 */
package com.dortario.jinfu.common.util;

import com.dortario.jinfu.common.bean.UserPermission;

import java.util.ArrayList;

/**
 * Looks for a permission value anywhere in the server's permission tree.
 */
public class PermissionChecker {

	public static boolean hasReportPermission(ArrayList<UserPermission> leaf) {
		return hasPermission(leaf, "report");
	}

	public static boolean hasContractPermission(ArrayList<UserPermission> leaf) {
		return hasPermission(leaf, "contract");
	}

	public static boolean hasInterviewPermission(ArrayList<UserPermission> leaf) {
		return hasPermission(leaf, "interview");
	}

	public static boolean hasAddInterviewPermission(ArrayList<UserPermission> leaf) {
		return hasPermission(leaf, "add_interview");
	}

	public static boolean hasCreditCardInterviewPermission(ArrayList<UserPermission> leaf) {
		return hasPermission(leaf, "add_creditCard_interview");
	}

	/**
	 * Walks the tree depth first; a null list holds nothing.
	 */
	private static boolean hasPermission(ArrayList<UserPermission> leaf, String value) {
		if (leaf == null) {
			return false;
		}
		for (UserPermission permission : leaf) {
			// A node whose value object is null can't match itself, but its children are still
			// searched on the next line.
			if (permission.getValue() != null && value.equals(permission.getValue().getValue())) {
				return true;
			}
			// Recursion goes as deep as the tree, and a match anywhere below ends the whole walk
			// at once.
			if (hasPermission(permission.getLeaf(), value)) {
				return true;
			}
		}
		return false;
	}
}
