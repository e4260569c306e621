package com.nokia.themeapp.general;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

/**
 * Plays one media file with JMF on its own thread. run() returns once the player is no longer
 * started, prefetching or realizing.
 */
public class SoundDemo extends Thread{
    private volatile Player player = null;
    private String resourceName;
    private boolean running;
    
    public SoundDemo(String resource){
        resourceName = resource;    	
        
    }
    
    
    public void run() {
  try{  
    Debug.out("Playing : "+resourceName);
    // For example, "../data/a.wav" becomes "file:/<working directory>/../data/a.wav".
    resourceName = new java.io.File(resourceName).toURI().toString();
        
       player = Manager.createPlayer(new MediaLocator(resourceName).getURL());
       
       player.start();
      
        int state=player.getState();
       
       // wait until the player has started or is no longer headed for Started
       while (state!=Player.Started && player.getTargetState()==Player.Started){
    	   try{
    		   // Polls every 100 ms until the player reports Started or stops heading there.
    		   Thread.sleep(100);
    		   state=player.getState();
    	   }catch(Exception e){
    		   e.printStackTrace();
    	   }
       }
       /*
    	* poll the player until it is no longer starting or playing
    	*/  
       running = true;
       while (running) {              
           try {                           
               player.getMediaTime();    
               int s=player.getState();
               if(s!=Player.Started&&s!=Player.Prefetching&&s!=Player.Realizing){
                   running = false;              
               }
               // The state is checked once a second, so run() ends up to about a second after
               // playback stops.
               Thread.sleep(1000); 
                  
           } catch (Exception e) {         
        	   e.printStackTrace();   
        	   
           }      
     }
       
    }catch(Exception e){
         e.printStackTrace();  	
   }finally{
         if(player!=null) player.close();
   }
     
  }
    
  public void destroyThread()
  {
	  // The player is created only inside run(), so this does nothing before the thread has
	  // reached that point.
	  if(player!=null) player.stop();
  }

    /**
     * @param args
     */
    public static void main(String[] args) {
        new SoundDemo("D:\\eclipse\\workspace\\data\\skinsdir\\basegraphics\\SoundMessageAlert.wav").start();
        
    }   
}
