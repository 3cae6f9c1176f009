/*
 * Tree node of permissions: each node holds a PermissionValue and a number_hint string, plus leaf,
 * a list of child nodes of the same type that is null until set.
 */
package com.dortario.jinfu.common.bean;

import java.util.ArrayList;

public class UserPermission {

    ArrayList<UserPermission> leaf;
    public String number_hint;
    PermissionValue value;

    public ArrayList<UserPermission> getLeaf() {
        return leaf;
    }

    public void setLeaf(ArrayList<UserPermission> leaf) {
        this.leaf = leaf;
    }

    public PermissionValue getValue() {
        return value;
    }

    public void setValue(PermissionValue value) {
        this.value = value;
    }
}
