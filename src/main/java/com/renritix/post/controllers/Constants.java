/*
 * Holds the API base URL and list page sizes; getApiUrl returns the post.api.url system property
 * when it is set, otherwise API_URL.
 */
package com.renritix.post.controllers;

/**
 * 常量
 */
public class Constants {

    /** 接口地址；设置系统属性post.api.url时改用该地址 */
    public static final String API_URL = "http://post.example/api/";

    /** 用户设置类列表每页条数 */
    public static final int PageSize = 20;

    public static String getApiUrl() {
        return System.getProperty("post.api.url", API_URL);
    }

    public static class App {
        /** 记录类列表每页条数 */
        public static final int pageSize = 20;
    }
}
