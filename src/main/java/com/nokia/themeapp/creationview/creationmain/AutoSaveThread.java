/*
 * Runs a loop on its own thread that raises EventTag.saveTDF on the event manager and then sleeps
 * for the interval read from the property bundle. The loop ends once stopSaving clears the
 * volatile flag and interrupts the sleep. One save event is also raised in the constructor, before
 * the thread can start.
 */
package com.nokia.themeapp.creationview.creationmain;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeWriter;

import java.util.ResourceBundle;

public class AutoSaveThread extends Thread
{
	private ResourceBundle skinBundle = null;
	private int sleepTime = 0;
	private S60Theme theme = null;
	private ThemeWriter themeWriter = null;
	private String xmlFileName = null;
	private EventManager manager = null;
	private volatile boolean running = true;
	
	public AutoSaveThread(EventManager manager)
	{
		this.manager = manager;		
		skinBundle = ThemeAppBundle.getPropBundle();
		String saveSleepInterval = skinBundle.getString("AUTOSAVE_SLEEP_INTERVAL");
		try
		{
			// If the bundle value is not an integer, sleepTime stays 0 and save events are raised
			// back to back with no pause.
			sleepTime = Integer.parseInt(saveSleepInterval);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		manager.raiseEvent(EventTag.saveTDF,null);
	}
	
	public void run()
	{
		while(running)
		{		
			manager.raiseEvent(EventTag.saveTDF,null);
			try
			{
				sleep(sleepTime);
			}
			catch(InterruptedException e)
			{
				
			}
		}
	}

	/**
	 * Ends the loop: no save is raised after the current one.
	 */
	public void stopSaving()
	{
		running = false;
		interrupt();
	}
}
