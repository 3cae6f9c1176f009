package com.kevin.library.log.bean;

/**
 * 用户信息；库里不知道当前用户，目前为空
 */
public class UserInfo {
}
