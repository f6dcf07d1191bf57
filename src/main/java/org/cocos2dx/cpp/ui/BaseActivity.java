package org.cocos2dx.cpp.ui;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Parent of AppActivity on the engine's activity; holds the Dropbox API that the static entry
 * points use.
 */
public class BaseActivity extends Cocos2dxActivity {

	/**
	 * Static so other activities can reach it as BaseActivity.mApi. DropboxDownload uses it
	 * without a null check, so it must be set before that screen opens.
	 */
	protected static DropboxAPI<AndroidAuthSession> mApi;

}
