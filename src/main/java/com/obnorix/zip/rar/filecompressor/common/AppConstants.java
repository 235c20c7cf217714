/*
 * Name of the app's folder under external storage.
 */
package com.obnorix.zip.rar.filecompressor.common;

public class AppConstants {
    public static final String folderName = "UnzipFileExtractor";
}
