/*
 * Runs ElementListController.populateElements on a low-priority background thread, one index per
 * pass, checking a synchronized reset flag before each call so another thread can stop it early.
 */
package com.nokia.themeapp.creationview.elementlist;

public class ElementListThread  extends java.lang.Thread {

    private ElementListController elc;
    private boolean resetList  = false;
    private int eListCount = 0;
    private Object object;
    private Object slElem;

    public ElementListThread(ElementListController elc) {
       super("ElementListThread");
       this.elc = elc;
       this.setPriority(Thread.MIN_PRIORITY);
    }
    public void run() {
       int i=1;

       do {
          System.out.println("iam in the run method of the ElementListThread" + getResetState());
          // Locks the same monitor as setResetState, so a reset takes effect before the next
          // element.
          synchronized (this) {
             if(getResetState()) {
                return;
             }
          }
          // With eListCount 3, indices 1 and 2 are populated and then the loop ends; a count of 0
          // or 1 returns without any call.
          if(eListCount > 0 && (i < eListCount)) {
             elc.populateElements(i, null, object, slElem);
             System.out.println("processed elementCount: "+i);
             i++;
          } else
             return;
       } while(i < eListCount);
       eListCount = 0;
       System.out.println("completed whole elistcount, breaking");
    }
    /**
     * A Thread can be started only once, so each batch needs a new instance.
     */
    public void myStart(int eListCount, Object object, Object slElem) {
       this.eListCount = eListCount;
       this.object = object;
       this.slElem = slElem;
       start();
    }
    public synchronized void setResetState(boolean resetList) {
          this.resetList = true;
    }
    synchronized boolean getResetState() {
       return resetList;
    }
}
