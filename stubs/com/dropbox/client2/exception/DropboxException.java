/*
 * Stand-in for the Dropbox Core SDK (not served by any registry): sign-in answers at once and the
 * files live in a folder on this machine (system property dropbox.folder, by default
 * dropbox-stand-in under java.io.tmpdir). Only the members that the app calls.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message, Throwable cause) {
		super(message, cause);
	}
}
