/*
 * Runs one background thread, shared through a static instance, that polls a set of PaintData
 * slots keyed 1..paintCount. getInstance creates and starts the thread on the first call with a
 * positive count, and later calls grow or shrink the slot map. startTask loads each slot from
 * parallel arrays. run calls execute on every slot once per second, holding the same lock that
 * startTask uses.
 */
package com.nokia.themeapp.creationview.editingarea.main;

import java.util.HashMap;

import javax.media.jai.PlanarImage;

public class Paint_3 extends Thread {

	private static Paint_3 singleTon = null;
	
	private String themeName = null;
	
	private String wfCmdPath = null;
	
	private int paintCount = 0;
	
	private HashMap paintMap = null;
	
    /**
     * Hidden constructor
     */
    private Paint_3(int elementCount) {
		this.paintMap = new HashMap();
		resizePaintThread(elementCount);
    	start();
    }

    /**
     *  Singleton access method
     */
    public static Paint_3 getInstance(int elementCount){
    	// If the first call passes a count of zero or less, no instance is made and null is
    	// returned.
    	if(singleTon == null) {
    		if(elementCount > 0){
    			singleTon = new Paint_3(elementCount);
    		}
    	} else {
    		singleTon.resizePaintThread(elementCount);
    	}    		
        return singleTon;
    }
	
    private synchronized void resizePaintThread(int elementCount){
    	
    	// With paintCount 3, a count of 5 adds keys 4 and 5, while a count of 2 stops and removes
    	// key 3.
    	if((this.paintMap != null) && (elementCount > 0) && (this.paintCount != elementCount)){
    		if(elementCount > this.paintCount ){
    			for(int i = (this.paintCount +1); i <= elementCount; i++){
    				PaintData paintData = new PaintData();
    				paintMap.put(i, paintData);
    			}
    		}else{
    			for(int i = (elementCount +1); i <= this.paintCount; i++){
    				PaintData paintData = (PaintData)paintMap.get(i);
    				paintData.stopMonitor();
    				paintData = null;
    				paintMap.remove(i);
    			}
    		}
    		this.paintCount = elementCount;
    	}
    }
    
    public synchronized void startTask(String cmdPath, PlanarImage[] oldImage, String[] modFileNames, int[] elementIds, String themeName) {
    	this.themeName = themeName;
    	this.wfCmdPath = cmdPath;
    	// All arrays need at least paintCount entries, since slot i reads index i-1.
    	for(int i = 1; i <= this.paintCount; i++){
    		PaintData paintData = (PaintData)paintMap.get(i);
    		if(oldImage == null)
        		paintData.initialisePaintData(null, modFileNames[i-1], elementIds[i-1]);
    		else
    			paintData.initialisePaintData(oldImage[i-1], modFileNames[i-1], elementIds[i-1]);
    		
    	}
    }
    
	public void run() {
		
		while(true){
			try {
				synchronized(this){
				for(int i = 1; i <= this.paintCount; i++){
					PaintData paintData = (PaintData)paintMap.get(i);
		    		paintData.execute(wfCmdPath, themeName);
				}
				}
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
