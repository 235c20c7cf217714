/*
 * Process-wide switch between multi-pick and single-pick choosing.
 */
package com.galbemex.noobfilechooser.config;

public class ChooserConfig {
    /**
     * 0 picks several files and folders, handed on by Done; 1 picks one file with a tap.
     */
    public static int selectionMode = 0;
}
