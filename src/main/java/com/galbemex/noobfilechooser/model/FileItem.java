/*
 * Wraps a File for the chooser, asking the file itself each time for its name and whether it is a
 * folder. Non-folders are classed as image or audio by their lowercase extension.
 */
package com.galbemex.noobfilechooser.model;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileItem {
    private static final List<String> imageTypes = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> audioTypes = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac");
    private final File file;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isImage() {
        return !isDirectory() && imageTypes.contains(getExtension());
    }

    public boolean isAudio() {
        return !isDirectory() && audioTypes.contains(getExtension());
    }

    private String getExtension() {
        String name = getName();
        // With no dot, lastIndexOf gives -1, so the whole name is used: "README" yields "readme",
        // and "photo.JPG" yields "jpg".
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }
}
