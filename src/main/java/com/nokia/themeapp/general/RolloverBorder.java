/*
 * Static factory methods that build a new Swing border on each call, most of them an outer border
 * wrapped around 3-pixel empty padding on every side. The two bevel borders read their four
 * colours from the look-and-feel defaults table fetched once when the class loads.
 */
package com.nokia.themeapp.general;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The <code>RolloverBorder</code> class is a factory class for creating the borders
 * used in the application. Here <code>CompoundBorders</code> are created.
 *
 */
public class RolloverBorder {

  /**
   * Basic Look and Feel defaults store.
   */
  static private UIDefaults defaults = UIManager.getLookAndFeelDefaults();

  /**
   * Both parts are empty, so nothing is drawn; the insets add up to 5 pixels top, 5 left, 6 bottom
   * and 5 right.
   */
  static public Border createRolloverBorder() {
    // Set the border
    return new CompoundBorder(
          new EmptyBorder(2,2,3,2),
          new EmptyBorder(3,3,3,3));
  }

  static public Border createRaisedBevelBorder() {
    // Set the border
    return new CompoundBorder(
        new BevelBorder(
            BevelBorder.RAISED,
            defaults.getColor("Button.light"),
            defaults.getColor("Button.highlight"),
            defaults.getColor("Button.shadow"),
            defaults.getColor("Button.darkShadow")),
        new EmptyBorder(3,3,3,3));
  }

  /**
   * Uses the same colour keys as the raised form, and only the bevel type differs.
   */
  static public Border createLoweredBevelBorder() {
     // Set the border
     return new CompoundBorder(
         new BevelBorder(
             BevelBorder.LOWERED,
             defaults.getColor("Button.light"),
             defaults.getColor("Button.highlight"),
             defaults.getColor("Button.shadow"),
             defaults.getColor("Button.darkShadow")),
         new EmptyBorder(3,3,3,3));
  }

  static public Border createColouredBorder() {
    return(
            BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.green),
            BorderFactory.createEmptyBorder(3,3,3,3)));
  }
  
  /**
   * Uses 4 pixels on each side, one more than the inner padding of the compound borders.
   */
  static public Border createEmptyBorder(){
  	return new EmptyBorder(4,4,4,4);
  }
}
