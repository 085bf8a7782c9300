/*
 * Turns the React context into the plugin's native side: a single WftPayModule built on it and no
 * view managers.
 */
package com.example.react_native_wftpay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers WftPayModule with React Native: the app adds this package to its package list.
 */
public class WftPayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a fresh module; the list is immutable and holds only it.
        return Collections.<NativeModule>singletonList(new WftPayModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The module exports no native views.
        return Collections.emptyList();
    }
}
