/*
 * Stand-in for the Dropbox Core SDK (not served by any registry): sign-in answers at once and the
 * files live in a folder on this machine (system property dropbox.folder, by default
 * dropbox-stand-in under java.io.tmpdir). Only the members that the app calls.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/** A file or folder, with its path in the Dropbox and, for a listed folder, its contents. */
	public static class Entry {
		public String path;
		public boolean isDir;
		public List<Entry> contents;

		public String fileName() {
			return new File(path).getName();
		}
	}

	private static File local(String path) {
		File root = new File(System.getProperty("dropbox.folder",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stand-in").getPath()));
		return new File(root, path);
	}

	private static Entry entry(String path, File file) {
		Entry entry = new Entry();
		entry.path = path;
		entry.isDir = file.isDirectory();
		return entry;
	}

	/** Stores the stream under path, replacing a file of that name. */
	public Entry putFileOverwrite(String path, InputStream input, long length) throws DropboxException {
		File file = local(path);
		try {
			file.getParentFile().mkdirs();
			Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new DropboxException("Upload failed: " + path, e);
		}
		return entry(path, file);
	}

	/** The entry at path; a folder comes with its contents listed. */
	public Entry metadata(String path) throws DropboxException {
		File file = local(path);
		if (!file.exists()) {
			throw new DropboxException("Not found: " + path, null);
		}
		Entry entry = entry(path, file);
		if (entry.isDir) {
			entry.contents = new ArrayList<Entry>();
			String folder = path.endsWith("/") ? path : path + "/";
			File[] children = file.listFiles();
			Arrays.sort(children);
			for (File child : children) {
				entry.contents.add(entry(folder + child.getName(), child));
			}
		}
		return entry;
	}

	/** Writes the file at path to output. */
	public void getFile(String path, OutputStream output) throws DropboxException {
		try (InputStream input = new FileInputStream(local(path))) {
			input.transferTo(output);
		} catch (IOException e) {
			throw new DropboxException("Download failed: " + path, e);
		}
	}
}
