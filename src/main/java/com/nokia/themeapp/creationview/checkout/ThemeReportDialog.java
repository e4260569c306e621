/*
 * Shows a modal result dialog with a message, a report button, a cancel button and, when the
 * status flag is true, a transfer button, and hands the chosen action to the ITransferToMobile
 * object. The constructor fills a read-only text area with the report text and then calls
 * createMainPanel, which builds the content, packs and shows the dialog; because it is modal, that
 * call returns only once the dialog is hidden. Pressing the report button disposes the dialog and
 * builds it again with the report visible.
 */
package com.nokia.themeapp.creationview.checkout;

import com.nokia.themeapp.general.ComponentSizes;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ITransferToMobile;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;

  /**
   * ThemeReportDialog dialog to display details on successful sis 
   * package creation for example Transfer to mobile option available.
   * 
   */
public class ThemeReportDialog extends ThemeDialog implements ActionListener {

  private ThemeTextArea  taskOutput;
  private ThemeButton detail;
  private ThemeLabel message;
  private ThemeButton cancel = new ThemeButton("",true);
  private ThemeButton transfer = new ThemeButton("",true);
  private double widthFtr = ComponentSizes.wdthFtr();
  private double heightFtr = ComponentSizes.hghtFtr();
  private ResourceBundle locale = ThemeAppBundle.getLocale();
  private String reportButton = locale.getString("PROPERTY_CREATE_SIS_DIALOG_REPORT");
  private String transferOption = locale.getString("GALLERY_TOOL_BAR_TRANSFER_TO_MOBILE");
  private String cancelOption = locale.getString("PROPERTY_CREATE_SIS_DIALOG_CANCEL");
  
  private ITransferToMobile itm = null;
  /**
   * Decides once, at construction, whether the transfer button is laid out in both the first and
   * the rebuilt panel.
   */
  private boolean status =false;
  

  public ThemeReportDialog(ThemeFrame frame, final String messageText, final String reportText,ITransferToMobile itm,boolean status) {
    super(frame);
      
    this.itm = itm;
    this.status = status;
    message = new ThemeLabel(messageText);
    transfer.setText(transferOption);
    cancel.setText(cancelOption);
    detail =  new ThemeButton("",true);
    detail.setText(reportButton);
    detail.addActionListener(this);
    // Also add listener for transfer via infrared button
    transfer.addActionListener(this);
    // Add listener to cancel button
    cancel.addActionListener(this);
    
    // Fifteen rows by fifty columns; the area is only placed on screen once the report is
    // requested.
    taskOutput = new ThemeTextArea(15, 50);
    taskOutput.append(reportText);
    taskOutput.setMargin(new Insets(5, 5, 5, 5));
    taskOutput.setEditable( false );        
    taskOutput.setCursor(null);
    
    createMainPanel(false);
  }
  
  /**
   * Action performed..
   *
   * @param event Action event
   */
  public void actionPerformed(ActionEvent event) {

      // Cancel always disposes the dialog through the finally block, even when deleting the
      // temporary directory throws, and a null itm lands in the catch as well since the call then
      // throws.
      if(event.getSource() == cancel) {
          try{
              itm.deleteTempDirCreation();
          }
          catch(Exception e){
              Debug.out("Deletion failed in ThemeReportDialog class actionPerfiormed method");
          }
          finally{
        dispose();
          }
      }
      else if(event.getSource() == detail) {
        // Disposing first and then rebuilding replaces the content pane and shows the dialog
        // again, now with the report and with the report button disabled.
        dispose();
        createMainPanel(true);
      }
      
      // Transfer is ignored when no itm was given; otherwise the dialog closes before the transfer
      // starts.
      if (event.getSource() == transfer && itm!= null ) {
          dispose();
          itm.transferViaInfrared();
      }
  }
  
  /** 
   * Creates the Main Panel content.
   */
  private void createMainPanel(boolean showDetail) {
      
    ThemePanel mainPanel = new ThemePanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    // Sizes scale with the screen factors and are truncated to int; a width factor of 1.25 makes
    // this filler 500 pixels wide and the 10 pixel gaps 12.
    Dimension minimumSize = new Dimension((int)(400*widthFtr), (int)(40*heightFtr));
    Dimension preferredSize = new Dimension((int)(400*widthFtr), (int)(40*heightFtr));
    Dimension maximumSize = new Dimension((int)(400*widthFtr), (int)(40*heightFtr));
    mainPanel.add(Box.createRigidArea(new Dimension(0,(int)(40*heightFtr))));
    mainPanel.add(message);
    mainPanel.add(new Box.Filler(minimumSize, preferredSize, maximumSize));
    if(showDetail == true) {
      detail.setEnabled(false);
      mainPanel.add(new ThemeScrollPane(taskOutput));
      
      mainPanel.add(Box.createRigidArea(new Dimension(0,(int)(10*widthFtr))));
    }
    
    ThemePanel panel = new ThemePanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(detail);
    panel.add(Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
    
    // The transfer button is shown only when status is set.
    if(status){
    panel.add(transfer);    
    panel.add(Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
    }
    
    panel.add(cancel);
    panel.add(Box.createRigidArea(new Dimension((int)(10*widthFtr),0)));
    
    
    mainPanel.add(panel);
    mainPanel.add(Box.createRigidArea(new Dimension(0,(int)(10*widthFtr))));
    
    panel.setAlignmentX(Component.CENTER_ALIGNMENT);
    message.setAlignmentX(Component.CENTER_ALIGNMENT);
    
    setTitle(ThemeAppBundle.getLocale().getString("GALLERY_FUNC_CREATE_SIS_PACKAGE_TOOLBAR"));
    // The top left corner sits a quarter across and a third down the screen, for example at 320,
    // 341 on a 1280 by 1024 screen.
    setLocation((int)(ComponentSizes.srnWdth()/4.0), (int)(ComponentSizes.srnHght()/3.0));
    setModal(true);
    setResizable(false);
    setContentPane(mainPanel);
    pack();
    setVisible(true);
  }
}
