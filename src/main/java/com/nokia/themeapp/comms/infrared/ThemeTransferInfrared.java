/*
 * Sends one file over infrared on its own thread through the native SendFile routine from the
 * irsock library, showing progress and result dialogs along the way. run opens the search dialog
 * and calls SendFile with the full path and the bare file name. Depending on errorFlag, it then
 * shows a SendDialog saying the file was sent or that sending failed. errorFlag is cleared at
 * construction and by SetStatus, and set by ErrorMessage or when the native method cannot be
 * linked. stopme sets stopStatus to 1, which getStopStatus exposes, and the dialogs' cancel
 * buttons call it.
 */
package com.nokia.themeapp.comms.infrared;

import com.nokia.themeapp.comms.ThemeTransfer;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class ThemeTransferInfrared extends Thread implements ThemeTransfer {
    private String fileName;
    private boolean errorFlag;
    private ResourceBundle skinLocale;
    /**
     * 0 until stopme is called, then 1; nothing in this class resets it.
     */
    private int stopStatus;
    /**
     * Progress dialog, assigned only in searchComplete. run disposes it, if present, before
     * showing the result.
     */
    private SendDialog sc;
    private SearchDeviceDialog sd;
    private JFrame frame=null;

    static {
        try {
            // Loads the native library that provides SendFile. Without it (an Error, which
            // catching Exception let through) the send below fails.
            System.loadLibrary("irsock");
        } catch (Throwable e) {
        }
    }

    public ThemeTransferInfrared(JFrame aFrame, String aFileName) {
        try {
            Debug.out("(((((((((((((((((( aFileName = "+aFileName);
            frame=aFrame;
            skinLocale = ThemeAppBundle.getLocale();
            fileName = aFileName;
            stopStatus = 0;
        } catch (Exception e) {
            ErrorMessage(skinLocale.getString("SKIN_TRANSFER_NO_FILE_NAME_SPECIFIED"));
        }
        errorFlag = false;
    }

    public void Send(String skin) {
        // Passes the given path together with the bare name from GetFileName to the native call.
        SendFile(skin, GetFileName());
    }

    private void searchComplete() {
        sd.dispose();
        sc=new SendDialog(frame,this);
    }

    private native void SendFile(String fName, String directoryName);

    public void SetStatus() {
        errorFlag = false;
    }

    public void ErrorMessage(String message) {
        if(message != null){
            // Only this exact message text closes the search dialog. Every call, including one
            // with null, marks the transfer as failed.
            if(message.equals("Infrared not supported in device")){
                sd.dispose();
            }
        }
        errorFlag = true;
    }

    public String GetFileName() {
        int i;
        // Returns everything after the last separator. For example, "themes/a.nth" with separator
        // "/" gives "a.nth". With no separator, lastIndexOf returns -1 and the whole string comes
        // back.
        i = fileName.lastIndexOf(File.separator, fileName.length());
        return fileName.substring(i + 1);
    }

    public boolean GetStatus() {
        return errorFlag;
    }

    public String GetFileToSend() {
        return fileName;
    }
       
    public int getStopStatus(){
        return stopStatus;        
    }
    
    public void stopme(){
        stopStatus = 1;
    }

    @Override
    public void run() 
        {
            sd = new SearchDeviceDialog(this);
            try {
                // The result dialog below reflects errorFlag as it stands after this call returns.
                SendFile(GetFileToSend(), GetFileName());
            } catch (UnsatisfiedLinkError e) {
                // No infrared stack on this machine: the search ends and the send has failed.
                sd.dispose();
                errorFlag = true;
            }
        
            // Any open progress dialog is closed before the final message dialog, which shows an
            // OK button on success and Cancel on failure.
            if (errorFlag == false) {
                if(sc != null){
                    sc.dispose();                   
                }
            new SendDialog(skinLocale.getString("SKIN_TRANSFER_FILE_SENT"),true,true,frame);
            }
            else {
                if(sc != null){
                    sc.dispose();
                }        
                new SendDialog(skinLocale.getString("SKIN_TRANSFER_FAILED_SENT"),false,true,frame);       
            }    
    }
}
