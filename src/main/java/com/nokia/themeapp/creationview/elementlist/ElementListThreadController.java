/*
 * Keeps one element-list thread at a time, waiting for the previous one before starting the next.
 */
package com.nokia.themeapp.creationview.elementlist;

public class ElementListThreadController {
    private ElementListController elc;
    private ElementListThread elThread = null;

    public ElementListThreadController(ElementListController elc) {
      this.elc = elc;
    }

    public void setReset() {
       if(elThread != null)
          elThread.setResetState(true);
    }
    public void myNotify(int elCount, Object obj, Object slElem) {
      if(elThread != null) {
         try {
            // Blocks the caller until the old run finishes; calling setReset first makes it stop
            // early.
            elThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
      elThread = new ElementListThread(elc);
      elThread.myStart(elCount, obj, slElem);
    }
}
