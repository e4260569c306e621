/*
 * Holds an animation's AnimationImage children and refuses duplicates; update copies another
 * animation's children into this one through the same duplicate check.
 */
package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;

import java.util.ArrayList;
import java.util.List;

/*
 * Class represents the model for animation.
 */
public class S60ThemeAnimation extends ThemeBasicData {

    /**
     * Adds the animation component to the animation.
     */
    public void addChild(Object child) throws ThemeAppException {
        try {
            AnimationImage component = null;
            component = (AnimationImage) child;

            String themeName = component.getThemeName();
            String phoneName = component.getAttributeValue("phonename");

            boolean found = false;
            AnimationImage anim = null;

            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    anim = (AnimationImage) children.get(i);

                    String phoneName1 = anim.getAttributeValue("phonename");

                    // Two images count as the same when their theme name and "phonename" match
                    // ignoring case; only the first such image is kept and later ones are dropped
                    // silently.
                    if (anim.getThemeName().toLowerCase().equals(themeName.toLowerCase()) &&
                                                       phoneName.equalsIgnoreCase(phoneName1)) {
                        found = true;

                        break;
                    }
                }
            }

            if (!found) {
                if (children == null) {
                    children = new ArrayList();
                }

                this.children.add(child); //append this child.
            }
        } catch (Exception e) {
            // Any failure is rethrown as ThemeAppException: a child that is not an AnimationImage,
            // or a null theme name or phonename on the new child.
            throw new ThemeAppException("Adding component to componentgroup  failed : " +
                                        e.getMessage());
        }
    }

    //adds all the children from the anim passed to this anim..         
    void update(S60ThemeAnimation anim) throws ThemeAppException {
        // A null animation leaves this one unchanged.
        if (anim == null) {
            return;
        }

        List children = anim.getChildren();

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                addChild((AnimationImage) children.get(i));
            }
        }
    }
     
}
