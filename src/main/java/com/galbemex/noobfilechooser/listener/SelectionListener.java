/*
 * Callbacks that receive a chooser's result, one file or several.
 */
package com.galbemex.noobfilechooser.listener;

import com.galbemex.noobfilechooser.model.FileItem;

import java.util.List;

public interface SelectionListener {
    void onFileSelected(FileItem file);

    void onFilesSelected(List<FileItem> selectedFiles);
}
