/*
 * Extension lists: archive types without dots, supported file types with leading dots.
 */
package com.obnorix.zip.rar.filecompressor.common;

public class ArchiveExtensions {
    public static final String[] archiveTypes = {"zip"};
    public static final String[] supportedTypes = {".jpg", ".jpeg", ".png", ".gif", ".bmp",
            ".mp3", ".wav", ".ogg", ".m4a", ".pdf", ".txt"};
}
