/*
 * Stand-in for the Dropbox Core SDK (not served by any registry): sign-in answers at once and the
 * files live in a folder on this machine (system property dropbox.folder, by default
 * dropbox-stand-in under java.io.tmpdir). Only the members that the app calls.
 */
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
