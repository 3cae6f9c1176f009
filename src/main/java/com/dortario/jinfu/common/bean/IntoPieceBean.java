/*
 * Record of case fields with public members and no methods, so callers read and set the strings
 * directly.
 */
package com.dortario.jinfu.common.bean;

public class IntoPieceBean {

    /**
     * 案件进件 applyUser
     * 案件草稿      borrowName
     */

    public String applyUser;
    public String name;
    public String createdDate;
    public String borrowCredentialsNo;
    public String borrowName;
    public String id;
}
