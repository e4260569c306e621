/*
 * File chooser filter that lists directories, so the user can still navigate, and files whose
 * names end in ".tpf", with a localized description.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.general.ThemeAppBundle;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file filter class to restrict out all files but .tpf
 *
 */
class JarFileFilter extends FileFilter {

    public boolean accept(File f) {
        String filename = "";

        if (f.isDirectory()) {
            return true;
        } else {
            filename = f.getName();
            // The match is case-sensitive, so "theme.TPF" is hidden.
            return filename.endsWith(".tpf");
        }
    }

    public String getDescription() {
        String extension = ".tpf";
        // The text shown in the chooser's filter list comes from the locale bundle.
        return ThemeAppBundle.getLocale().getString("THEME_PKG_FILE_DESC");
    }
}
