/*
 * Combo box that installs a customised BasicComboBoxUI. The arrow button draws an icon loaded from
 * the path under TREE_EXPANDED_ICON in the property bundle. The selected value is painted with no
 * border, in the combo's own background colour. Both constructors install identical copies of this
 * UI, so any change must be made in both.
 */
package com.nokia.themeapp.guicomponents;

import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class ThemeComboBox extends JComboBox{
    
	
	
    public ThemeComboBox(String[] items){
        super(items);
        
        // The icon is loaded once per combo box here and shared with the UI classes through the
        // final variable. ImageIcon waits for the image to load, so it is ready before painting.
        String filePath = ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON");
        final Image image = new ImageIcon(filePath).getImage();
      
            this.setUI(new BasicComboBoxUI(){
                
                protected JButton createArrowButton(){
                    
                     // The arrow direction only matters to the default painting, and that painting
                     // is fully replaced here. The image is drawn at (0,0) at its natural size,
                     // with transparent pixels filled by the combo background. The enabled and
                     // disabled branches draw the same image, so the arrow looks the same when the
                     // combo is disabled.
                     JButton button = new BasicArrowButton(BasicArrowButton.SOUTH){
                        public void paint(Graphics g1) {
                            if(isEnabled()){
                                Graphics2D g2 = (Graphics2D)g1;
                                g2.drawImage(image,0,0,comboBox.getBackground(),null);
                            } else{
                                Graphics2D g2 = (Graphics2D)g1;
                                g2.drawImage(image,0,0,comboBox.getBackground(),null);
                            }
                        }
                       
                    };
                      
                       // The margin is set on the button, but the overridden paint still draws
                       // from the top-left corner.
                       button.setMargin(new java.awt.Insets(0,1,1,0));
                       return button;
                }
                
                
             // Asks the renderer for the selected item at index -1, meaning outside any list row.
             // The item counts as selected only while the combo has focus and its popup is closed.
             public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) {
                     ListCellRenderer renderer = comboBox.getRenderer();
                     
                     JComponent c;
                     if ( hasFocus && !isPopupVisible(comboBox) ) {
                          c = (JComponent)renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );
                          // This light grey is replaced in every branch below by
                          // comboBox.getBackground(), so the painted background is always the
                          // combo's own colour.
                          c.setBackground( new Color(210,210,210));
                     } else {
                          c = (JComponent)renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, false, false );
                          c.setBackground(new Color(210,210,210));
                     }
                     c.setFont(comboBox.getFont());
                     // With focus, only the text changes to the list's selection foreground; the
                     // background stays the combo's colour.
                     if ( hasFocus && !isPopupVisible(comboBox) ){
                            c.setForeground(listBox.getSelectionForeground());
                            c.setBackground(comboBox.getBackground());
                            
                     }else {
                             if ( comboBox.isEnabled() ) {
                                   c.setForeground(comboBox.getForeground());
                                   c.setBackground(comboBox.getBackground());
                             } else {
                                   // Disabled text takes its colour from the look-and-feel key
                                   // "ComboBox.disabledForeground".
                                   c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
                                   c.setBackground(comboBox.getBackground());
                             }
                         }
                         // Panel renderers contain child components, so they are validated before
                         // painting to lay those children out.
                         boolean shouldValidate = false;
                         if ( c instanceof JPanel )  {
                             shouldValidate = true;
                         }
                         // Clears any border the renderer set, such as a focus border, before the
                         // component is stamped into bounds.
                         c.setBorder(BorderFactory.createEmptyBorder());
                         currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y,
                                                         bounds.width, bounds.height, shouldValidate);
                 }

                
            });
       
     }
     
    
    
    /**
     * Builds an empty combo box with the same custom UI as the array constructor; keep the two
     * copies in step.
     */
    public ThemeComboBox(){
        super();
        String filePath = ThemeAppBundle.getPropBundle().getString("TREE_EXPANDED_ICON");
        final Image image = new ImageIcon(filePath).getImage();
      
            this.setUI(new BasicComboBoxUI(){
                
                protected JButton createArrowButton(){
                    
                    JButton button = new BasicArrowButton(BasicArrowButton.SOUTH){
                        public void paint(Graphics g1) {
                            if(isEnabled()){
                                Graphics2D g2 = (Graphics2D)g1;
                                g2.drawImage(image,0,0,comboBox.getBackground(),null);
                            } else{
                                Graphics2D g2 = (Graphics2D)g1;
                                g2.drawImage(image,0,0,comboBox.getBackground(),null);
                            }
                        }
                       
                    };
                      
                       button.setMargin(new java.awt.Insets(0,1,1,0));
                       return button;
                }
                
                
             // Same painting as the first constructor's copy: the selected item gets an empty
             // border, and its background is always set to comboBox.getBackground().
             public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) {
                     ListCellRenderer renderer = comboBox.getRenderer();
                     
                     JComponent c;
                     if ( hasFocus && !isPopupVisible(comboBox) ) {
                          c = (JComponent)renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );
                          c.setBackground( new Color(210,210,210));
                     } else {
                          c = (JComponent)renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, false, false );
                          c.setBackground(new Color(210,210,210));
                     }
                     c.setFont(comboBox.getFont());
                     if ( hasFocus && !isPopupVisible(comboBox)){
                            c.setForeground(listBox.getSelectionForeground());
                            c.setBackground(comboBox.getBackground());
                            
                     }
                   else {
                             if ( comboBox.isEnabled() ) {
                                   c.setForeground(comboBox.getForeground());
                                   c.setBackground(comboBox.getBackground());
                             } else {
                                   c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
                                   c.setBackground(comboBox.getBackground());
                             }
                         }
                         boolean shouldValidate = false;
                         if ( c instanceof JPanel )  {
                             shouldValidate = true;
                         }
                         c.setBorder(BorderFactory.createEmptyBorder());
                         currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y,
                                                         bounds.width, bounds.height, shouldValidate);
                 }

                
            });
            
       
      
    
    }
    
    
    
    
    
    
    
}
