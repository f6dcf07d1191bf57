/*
 * Gives a WebView's JavaScript an exitApp call, which casts the stored context to WebActivity and
 * finishes it with the activities below it that share its affinity.
 */
package org.cocos2dx.cpp.webappinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import org.cocos2dx.cpp.ui.WebActivity;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void exitApp (){
        ((WebActivity)mContext).finishAffinity();
    }
}
