/*
 * Shared mutable strings that the consent test expects to find in the terms text.
 */
package com.example.carson_ho.webview_demo.utils;

/**
 * Values that Yssm fills into the privacy terms.
 */
public class Constants {

    public static String Company = "Example Co., Ltd.";

    public static String Email = "privacy@example.com";

    public static String Date = "2026-12-16";
}
