/*
 * Serializable record for one listed file, so a list of them can travel in an Intent extra.
 * FilesActivity reads its name and path, and FileAdapter reads fileType to choose icons.
 */
package com.obnorix.zip.rar.filecompressor.common;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {
    private String name;
    private String path;
    private long size;
    private boolean directory;
    private FileType fileType;
    private int itemCount;
    /**
     * File is itself Serializable, so this field does not block serialization.
     */
    private File file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
