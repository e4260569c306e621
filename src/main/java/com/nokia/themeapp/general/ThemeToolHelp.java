package com.nokia.themeapp.general;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Help controller class. this class will return the help broker that is used
 * to take the control to the html help documents.
 */
public class ThemeToolHelp
{
	private HelpSet hs = null;
	private HelpBroker hb = null;
	private URL hsURL = null;
	private String defaultContext = "default";
	private String fontFamily = "Verdana";
	private int fontSize = 9;

	/**
	 * This is constructed class. A help broker will be created for this class.
	 * The help broker is retrieved  from the help set which is generated
	 * by javahelp. The help set is the collection of html files and binary 
	 * files for index and toc. And, this can handle multi language user interface
	 * by the help set.
	 */
	public ThemeToolHelp()
	{
		try
		{
			// The help window takes half the screen width and 92% of its height, docked at the top
			// right; a 1280x1024 screen gives 640x942 at (640, 0).
			// The shared screen size, which is set without the main window (the help mains run alone).
			final Dimension s = ComponentSizes.screenDimension;
			final int Width = (int) s.getWidth();
			final int Height = (int) (0.92 * (int) s.getHeight());
			final int HelpWidth = (int)(0.5 * Width);

			// Read the font family and size of the help window
			readFont();

			// Instantiate the help set and obtain the help broker
			hsURL = HelpSet.findHelpSet(null, "ThemesToolHelp.hs");
			// A failure before the broker is created is only printed and leaves hb null; the
			// register and launch methods then do nothing.
			Debug.out(this,hsURL.toString());
			hs =  new HelpSet(null, hsURL);    
			hb = hs.createHelpBroker();
			final Dimension d = new Dimension(	HelpWidth, Height);
			final Point p = new Point(Width - HelpWidth, 0);
			hb.setSize(d);
			hb.setLocation(p);
			final Locale defLocale = Locale.getDefault();

			Debug.out(this,"Default locale =" + defLocale.toString());
			hb.setLocale(defLocale);
			hb.setFont(new Font(fontFamily, Font.PLAIN, fontSize));
			final String helpTitle = MultiLanguageSupportForHelp.getLocalizedString("THEMESTOOL_HELP_TITLE");

			hs.setTitle(helpTitle);

		}
		catch (MissingResourceException ex)
		{
		    ex.printStackTrace();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();

		}
	}
	
	/**
	 * @method: Private method to read the font family and font size from 
	 * resource bundle.
	 */
	private void readFont()
	{

		try
		{
			fontFamily = MultiLanguageSupportForHelp.getLocalizedString("FONT_FAMILY");

			fontSize = Integer.parseInt(MultiLanguageSupportForHelp.getLocalizedString("FONT_SIZE").trim()); 

		}
		catch (MissingResourceException ex)
		{
			ex.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method registers all compoents to the help broker that belong to an interface.
	 * @method: registerHelp
	 * @param comp The target component.
	 * @param id The url string that would be shown when focused in the component.
	 **/
	public void registerHelp(final Component comp, final String id)
	{
		if (hb == null)
			return;
		hb.enableHelp(comp,id,hs);
	}

	/**
	 * Launch the Help for the given context.
	 * @param currentContext The name of the action and is used in the HelpSet
	 *  	  to indicate the starting page. 
	 */
	public void launchHelp(final String currentContext)
	{
		if (hb == null)
			return;
		// An id unknown to the help set makes setCurrentID throw, so the page falls back to
		// "default", which must itself be a valid id.
		try
		{
			hb.setCurrentView("TOC");
			hb.setCurrentID(currentContext);
		}
		catch (Exception e)
		{
			hb.setCurrentID(defaultContext);
		}
			hb.setDisplayed(true); 
	}

	/**
	 * Launch the Index view and display the help
	 * for the given context.
	 * @method: launchHelpIndex
	 * @param currentContext The name of the action and is used in the HelpSet
	 *  	  to indicate the starting page. 
	*/
	public void launchHelpIndex(final String currentContext)
	{
		if (hb == null)
			return;
		try
		{
			hb.setCurrentView("Index");
			hb.setCurrentID(currentContext);
		}
		catch (Exception e)
		{
			hb.setCurrentID(defaultContext);
		}
		hb.setDisplayed(true);
	}

	/**
	 * Launch the Content view and display the help
	 * for the given context.
	 * @method: launchHelpContents
	 * @param currentContext The name of the action and is used in the HelpSet
	 *  to indicate the starting page. 
	 */
	public void launchHelpContents(final String currentContext)
	{
		if (hb == null)
			return;
		// Same as launchHelp: both open the TOC view.
		try
		{
			hb.setCurrentView("TOC");
			hb.setCurrentID(currentContext);
		}
		catch (Exception e)
		{
			hb.setCurrentID(defaultContext);
		}
		hb.setDisplayed(true);
	}

	/**
	 * Launch the help for testing
	 */
	public static void main(String[] args)
	{
		new ThemeToolHelp().launchHelp("introduction");
	}

}
