/*
 * Page size for list loading: ten items per page.
 */
package com.kevin.library.util;

/**
 * 列表分页配置
 */
public class ListConfig {
    public static final int PAGE_SIZE = 10;
}
