/*
 * Stand-in for the Dropbox Core SDK (not served by any registry): sign-in answers at once and the
 * files live in a folder on this machine (system property dropbox.folder, by default
 * dropbox-stand-in under java.io.tmpdir). Only the members that the app calls.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {

	private AccessTokenPair accessTokenPair;
	private boolean authenticationPending = false;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
	}

	/** Sign-in answers at once: the next authenticationSuccessful() is true. */
	public void startAuthentication(Context context) {
		authenticationPending = true;
	}

	public boolean authenticationSuccessful() {
		return authenticationPending;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!authenticationPending) {
			throw new IllegalStateException("No authentication was started");
		}
		authenticationPending = false;
		accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public boolean isLinked() {
		return accessTokenPair != null;
	}
}
