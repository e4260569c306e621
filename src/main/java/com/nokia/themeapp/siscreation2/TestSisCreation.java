package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.effects.EffectsParser;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeReader;

public class TestSisCreation {
    public static void main(String[] args){
        try {

        	new EffectsParser();

            // The layout manager is started before the theme is read.
            LayoutManager.getInstance().start();
            ThemeReader reader = null;
                // This relative path resolves against the working directory. The theme is the one
                // Theme>New named SisTest makes (file names are case-sensitive off Windows).
                reader = new ThemeReader( "../data/skinsdir/SisTest/SisTest.tdf");

            S60Theme mdlTree = null;
            reader.buildPhoneModelData("BaseGraphics");
            mdlTree = reader.buildFullInfo();
            // Display size 176x208 and portrait orientation are set before the package is created.
            mdlTree.setCurrentPhoneDisplay(176,208);
            mdlTree.setCurrentOrientation("portrait");

            ThemeMaker siMaker = new ThemeMaker(mdlTree);
            siMaker.createSisPackage();

        }
        catch (Exception excp) {
            // Failures are only printed, so the process still exits normally.
            excp.printStackTrace();
    }
}

}
