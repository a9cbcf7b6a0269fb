// Stand-in for the crash-reporting kit (not served here): a kit object that Fabric.with takes; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
