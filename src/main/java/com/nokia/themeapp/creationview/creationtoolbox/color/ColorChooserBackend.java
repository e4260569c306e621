/*
 * Applies a palette choice to the theme selected in the gallery. It replaces that theme's
 * navi-pane wipe bitmap with the default-skin variant picked by the name, then stores the
 * attribute value as the theme's default_palette.
 */
package com.nokia.themeapp.creationview.creationtoolbox.color;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.model.S60Theme;

import java.io.File;

public class ColorChooserBackend {
    /**
     * With no theme at the gallery's selected index nothing happens. The old bitmap is deleted
     * first, and the copy runs only if that deletion succeeded or no file existed. The attribute
     * is written even when the copy was skipped, but an exception during the copy jumps past it
     * and is only printed.
     */
    public static void setAttrInS60 (String name, String attr)
    {
        boolean result=true;
        S60Theme theme = (S60Theme)ThemeTabbedPaneController.galleryVector.currentS60Is(ThemeTabbedPaneController.galleryVector.getSelectedIndex());
        try {
            if (theme != null) {
                // set design specific image
                String new_image = ThemeAppUtils.makeAbsolutePath(theme.getThemeDir(),"qsn_bg_navipane_wipe.bmp");
                File delete_file = new File(new_image);
                if (delete_file.exists())
                {
                    result = delete_file.delete();
                }
                if  (result)
                {
                    // The source bitmap name is built from the name, so "green" reads
                    // qsn_bg_navipane_wipe_green.bmp and "3" reads qsn_bg_navipane_wipe_3.bmp from
                    // the default skin directory.
                    ThemeappJaiUtil.saveAsBMP(ThemeappJaiUtil.loadImage(ThemeAppUtils.makeAbsolutePath(theme.getDefaultSkinDir(), "qsn_bg_navipane_wipe_" + name + ".bmp"),0,0),new_image);
                }    
                else
                {
                    Debug.out("Unable to overwrite existing file.");
                }
                
                // write selected color palette into theme attributes
                theme.setAttribute("default_palette", attr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
