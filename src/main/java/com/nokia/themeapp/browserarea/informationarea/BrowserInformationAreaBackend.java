/*
 * Static helpers that let the information area query theme model nodes passed as plain Object, by
 * casting them to ThemeBasicData or S60Theme. Every call overwrites the shared static fields, so
 * results are not tied to one caller. setImage stores the node's graphic in the package-visible
 * image field, which the area and getFormat read afterwards, so it must run first for the node in
 * question. A node that is not of the cast type throws ClassCastException.
 */
package com.nokia.themeapp.browserarea.informationarea;

import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;

import java.util.List;

import javax.media.jai.PlanarImage;

public class BrowserInformationAreaBackend {

    private static ThemeBasicData sbd = null;

    private static S60Theme s60Object = null;

    /**
     * Holds the graphic from the most recent setImage call, and is null when that node has none.
     */
    static ThemeGraphic image = null;

    private static Object object = null;

    public static void setImage(Object selectedNode) throws ThemeAppException {
        sbd = (ThemeBasicData) selectedNode;
        image = sbd.getThemeGraphic();

    }

    /**
     * A null node casts without error and is reported as not a theme.
     */
    public static boolean isInstanceofS60Theme(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        if (sbd instanceof S60Theme) {
            return true;
        } else
            return false;
    }

    /**
     * Casts to S60Theme, so callers pass the root of an element or part rather than the node
     * itself. Returns null when the theme has no directory.
     */
    public static String getThemeDir(Object selectedNode) {
        s60Object = (S60Theme) selectedNode;
        if (s60Object.getThemeDir() != null) {
            return s60Object.getThemeDir();
        } else
            return null;
    }

    public static String getThemeName(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        return sbd.getThemeName();
    }

    public static String getPackageName(Object selectedNode) {
        s60Object = (S60Theme) selectedNode;
        return s60Object.getThemeName();
    }

    public static String getAttributeValue(Object selectedNode, String attName) {
        sbd = (ThemeBasicData) selectedNode;
        return sbd.getAttributeValue(attName);
    }

    public static boolean isInstanceofElement(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        if (sbd instanceof Element) {
            return true;
        } else
            return false;
    }

    public static boolean isInstanceofPart(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        if (sbd instanceof Part) {
            return true;
        } else
            return false;
    }

    public static PlanarImage getPlanarImage(Object selectedNode)
            throws ThemeAppException {
        sbd = (ThemeBasicData) selectedNode;
        return ThemeappJaiUtil.getElementImage(sbd);
    }

    public static Object getRoot(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        return sbd.getRoot();
    }

    public static boolean hasChildNodes(Object selectedNode) {
        sbd = (ThemeBasicData) selectedNode;
        return sbd.hasChildNodes();
    }

    /**
     * Describes the layer structure of the current image.
     */
    public static String getFormat() {
        // Classifies the graphic stored by setImage. Two or more layers give "MultiLayered", one
        // layer gives a single-layer label depending on whether it has effects, and zero layers
        // give null. A ThemeAppException is printed and also gives null.
        try {
            List layers = image.getImageLayers();
            if (layers.size() > 1)
                return "MultiLayered";
            else if (0 < layers.size()) {
                if (((ImageLayer) layers.get(0)).getLayerEffects().size() == 0)
                    return "SingleLayer With No Effects";
                else
                    return "SingleLayer With Effects";
            } else
                return null;
        } catch (ThemeAppException e) {
            e.printStackTrace();
            return null;
        }
    }

}
