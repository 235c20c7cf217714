/*
 * Categories a FileInfo carries, which FileAdapter maps to row icons.
 */
package com.obnorix.zip.rar.filecompressor.common;

public enum FileType {
    folderEmpty, folderFull, filearchive, fileImage, fileAudio
}
