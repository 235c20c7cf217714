/*
 * One process-wide instance, created eagerly, carries the selection listener and the file a
 * chooser should start from between activities; NoobFileActivity reads both, and nothing here
 * clears them.
 */
package com.galbemex.noobfilechooser.manager;

import com.galbemex.noobfilechooser.listener.SelectionListener;
import com.galbemex.noobfilechooser.model.FileItem;

public class ChooserManager {
    private static final ChooserManager instance = new ChooserManager();
    private SelectionListener listener;
    private FileItem currentFile;

    public static ChooserManager getInstance() {
        return instance;
    }

    public SelectionListener getListener() {
        return listener;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public FileItem getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(FileItem currentFile) {
        this.currentFile = currentFile;
    }
}
