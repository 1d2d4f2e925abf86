package com.renritix.post.controllers;

/**
 * Robolectric creates this in place of UUPostApplication (its Test-prefixed name). A device gives every
 * app a native library folder, which Fresco's SoLoader reads; Robolectric leaves it empty.
 */
public class TestUUPostApplication extends UUPostApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
