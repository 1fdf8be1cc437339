/*
 * Holds the server base URL in one mutable static field, null until assigned.
 */
package com.bradenia.killdebug.baselib.network;

/**
 * @Description 项目全局变量类
 */

public class Globals {

    public static String baseUrl;
}
