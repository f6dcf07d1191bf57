/*
 * Removes the image folder at ApplicationConstant.FILE_PATH by deleting each file in it first,
 * because File.delete removes only an empty directory.
 */
package org.cocos2dx.cpp.utils;

import java.io.File;

import org.cocos2dx.cpp.constant.ApplicationConstant;

public class WipeImagesFromDataCard {

	/**
	 * Deletes the files in ApplicationConstant.FILE_PATH, then the folder itself.
	 */
	public static void wipingImageFiles() {
		File imageDir = new File(ApplicationConstant.FILE_PATH);
		File[] imageFiles = imageDir.listFiles();
		// listFiles gives null when the folder is missing or cannot be read. In that case only the
		// folder delete is tried.
		if (imageFiles != null) {
			for (File imageFile : imageFiles) {
				imageFile.delete();
			}
		}
		imageDir.delete();
	}
}
