package com.nokia.themeapp.creationview.elementlist;

public class ElementImageThread extends Thread {

    private int eListCount = 0;
    private Object object;
    private ElementListController elc;
    private boolean resetList = false;
    private int notifyCount = 0;

    /**
     * Constructor for creating a thread object which will process the elements in the backend
     */
    public ElementImageThread(ElementListController elc) {
        super("elementImageThread");
        this.elc = elc;
        // The thread starts running as soon as it is constructed, so the controller must be
        // assigned before this call.
        start();
    }

    /*
     * When the image thread starts, this method will be first called
     * this method always in the loop waiting to perform any action
     */
    public void run() {
        while (true) {
            if (eListCount == 0) {
                myWait();//waiting for any action
            } else if (eListCount > 0) {
                int batch;
                synchronized (this) {
                    batch = notifyCount;
                }
            	for (int i = 1; i < eListCount; i++) {
            		// Checked before every element, so a setReset call during a batch stops it at
            		// the next element.
            		if (getReset()){
            			System.err.println("current time in milli seconds inside synch::"+System.currentTimeMillis());
            			break;
            		}               	
            		elc.addImageInList(i, object);//add element image to the list 
            		System.out.println("to process eleCount: "+(i+1));
            	}
                System.out.println("current time outside synch::"+System.currentTimeMillis());
                // Back to zero so the next pass of the loop waits for a new myNotify, unless
                // one arrived during this batch.
                synchronized (this) {
                    if (batch == notifyCount) {
                        eListCount = 0;
                    }
                }
            }
        }
    }
    
    //this method is used to reset the backend elementListcount
    synchronized void setReset(){
    	// Only sets the flag when a batch is pending; it stays set until the next myNotify.
    	if(eListCount>0){
            eListCount = 0;
            resetList = true;
            System.out.println("current time in  resetlistcount::"+System.currentTimeMillis());
    	}
    }
    
   //boolean resetlist will be used to check whether the elements count is already reset or to not to process the data in the backend 
    synchronized boolean getReset(){
        return this.resetList;
    }

    /**
     * Thread method, causes the current thread to go to sleep, 
     * so that it waits to be woken up. The actual process happens in 
     * the run method.
     */
    synchronized void myWait() {
        try {
            // Must hold this object's lock to wait; an interrupt is only logged and the loop
            // checks the count again.
            if (eListCount == 0) {
                wait();
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /*
     * this method is used to set/update the elementcount and also to wake up the thread 
     * which is waiting in the run method.
     */
    synchronized void myNotify(int eListCount, Object object) {
        this.object = object;
        this.eListCount = eListCount;
        notifyCount++;
        // Cleared so a reset from an earlier batch cannot cancel this one.
        resetList = false;
        notifyAll();
    }
}
