package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, which is not served: no crash is reported.
 */
public class Crashlytics {
}
