package com.bradenia.killdebug.baselib.config;

/**
 * Page addresses the home screen hands to its web screens ("needUrl"). They live for the process
 * and are cleared when the user leaves the app from the home screen.
 */
public class UrlConstants {
    public static String primaryUrl;
    public static String secondaryUrl;
    public static String videoOnlineUrl;
    public static String userHelpUrl;
}
