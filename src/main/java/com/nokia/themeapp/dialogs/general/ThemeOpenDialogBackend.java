/*
 * Static helpers that let the open dialog handle themes as plain Objects, delegating building and
 * registration to S60Objects and casting back to S60Theme.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;
import java.io.IOException;

public class ThemeOpenDialogBackend {

	// Fully build the S60 Theme
	public static Object getFullBuildSkin(File themeFile) {
		S60Theme phoneTheme = null;
		try {
			String fileName = themeFile.getName();
			int dot = fileName.indexOf(".");
			// "Blue.tdf" gives "Blue"; a name without a dot is used whole.
			String themeName = dot < 0 ? fileName : fileName.substring(0, dot);
			phoneTheme = S60Objects.getFullBuiltSkin(themeName, themeFile.getCanonicalPath());

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Null when the canonical path cannot be resolved.
		return phoneTheme;
	}

	public static boolean addSkin(Object skin) {
		return S60Objects.addSkin((S60Theme) skin);
	}

    public static String getThemeName(Object skin) {
        return ((S60Theme) skin).getThemeName();
    }
}
