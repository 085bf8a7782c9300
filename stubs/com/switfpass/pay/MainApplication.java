// Stand-in for the SwiftPass payment SDK, which no registry serves: only the members this project calls.
package com.switfpass.pay;

public class MainApplication {

    /** Trade type of a WeChat app payment. */
    public static final String WX_APP_TYPE = "wx.app";
}
