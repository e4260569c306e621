/*
 * Builds and shows modal, undecorated, draggable dialogs for messages, confirmations and text
 * input, using the app's own panels, fonts and border. Each public show method calls one of two
 * createDialog methods. These pick the owning Frame or Dialog, assemble a title panel, a message
 * or input panel and a button panel, then block in setVisible until a button disposes the dialog.
 * Labels, buttons and the text field are static and reused by every dialog, so each call resets
 * their text and fonts and removes its own listeners afterwards. The chosen button or typed text
 * comes back through static fields.
 */
package com.nokia.themeapp.guicomponents;

import com.nokia.themeapp.galleryview.gallerymain.ThemeController;
import com.nokia.themeapp.general.FontAndColorChooser;
import com.nokia.themeapp.general.ThemeAppBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ThemeOptionPane extends ThemeDialog{

	private ThemeCheckBox confirmChkBox = null;
	/**
	 * Shared message label. A Swing component has only one parent, so adding it to a newly built
	 * panel detaches it from the previous dialog's panel.
	 */
	private static ThemeLabel label = new ThemeLabel();
    private static ThemeLabel imagelabel = new ThemeLabel();
    /**
     * Buttons are created once, at class load, with localized captions. Every dialog reuses these
     * same instances, which is why createDialog adds and removes its listeners on each call.
     */
    private static ThemeButton ok=new ThemeButton(ThemeAppBundle.getLocale().getString("CREATE_NEW_THEME_BUTTON_OK"), true);
    private static ThemeButton yes=new ThemeButton(ThemeAppBundle.getLocale().getString("COPY_ALLOWED"), true);
	private static ThemeButton no=new ThemeButton(ThemeAppBundle.getLocale().getString("COPY_NOT_ALLOWED"), true);
    private static ThemeButton cancel=new ThemeButton(ThemeAppBundle.getLocale().getString("CREATE_NEW_THEME_BUTTON_CANCEL"), true);
    private static ThemeTextField txtField = new ThemeTextField();
    /**
     * The close image path is read from the property bundle and loaded into icon at class load.
     */
    static String closeImage = ThemeAppBundle.getPropBundle().getString("IMAGE_CLOSE");
    /**
     * Label with blank text, placed east of the title in buildTopPanel so its spaces pad the top
     * bar.
     */
    static ThemeLabel empty = new ThemeLabel("                           ");
    static ImageIcon icon = new ImageIcon(closeImage);
    private static ThemeButton btn = new ThemeButton(icon);
    
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;
    public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
    
    /**
     * Values for the choice argument of the seven-argument createDialog: MESSAGE selects the
     * OK-only button row, and CONFIRM selects the row given by optionType.
     */
    public static final int MESSAGE = 0;
    public static final int CONFIRM = 1;
    public static final int INPUT = 2;
    
    private static final Object sharedFrameKey = JOptionPane.class;
    private ResourceBundle bundle = ThemeAppBundle.getLocale();
    private boolean first = true;
    /**
     * Pointer offset inside the dialog at the last mouse press. mouseDragged uses it to keep the
     * grabbed point under the cursor.
     */
    private int XDifference;
    private int YDifference;
    /**
     * Dialog bounds tracked during a drag. They are refreshed on each press and advanced on each
     * drag event.
     */
    private Rectangle rect;
    
    /**
     * Option for confirm type DEFAULT Option (only an ok button)
     */
    public static final int DEFAULT_OPTION = -1;
    /**
     * Option for question type confirm with two options (yes and no)
     */
    public static final int YES_NO_OPTION = 0;
    /**
     * Option for question type confirm with three options (yes, no and cancel)
     */
    public static final int YES_NO_CANCEL_OPTION = 1;
    /**
     * Option for confirm type with only two buttons (cancel and ok)
     */
    public static final int OK_CANCEL_OPTION = 2;
    
    /**
     * Return value from class method if YES is chosen.
     */
    public static final int YES_OPTION = 0;
    /**
     * Return value from class method if NO is chosen.
     */
    public static final int NO_OPTION = 1;

    /**
     * Return value from class method if OK is chosen.
     */
    public static final int OK_OPTION = 0;

    /**
     * Return value from class method if CANCEL is chosen.
     */
    public static final int CANCEL_OPTION = 2;
    
    /**
     * Return value from class method if user closes dialog window.
     */
    public static final int CLOSED_OPTION = -1;

    public int messageType;
    public int optionType;
    
    /**
     * Title label shared by the top panels of all dialogs.
     */
    static ThemeLabel lbl = new ThemeLabel();
    /**
     * Last button choice. The confirm listeners write it, and createDialog reads it after the
     * modal dialog returns.
     */
    private static int selectedValue;
    /**
     * Result of the last input dialog: the field's text on OK, or null on Cancel.
     */
    private static String Input;
	


	/**
	 * Removes the window frame and installs drag-to-move listeners. Constructors call this before
	 * pack, which matters because setUndecorated works only while the dialog is not yet
	 * displayable.
	 */
	public void init()
	{
		this.setTitle(null);
		this.setUndecorated(true);
		rect = this.getBounds();
		this.addMouseMotionListener(new MouseMotionListener()
		{
			public void mouseDragged(MouseEvent e)
			{
			
				// Event coordinates are relative to the dialog, so the move is the pointer's shift
				// from the press offset. With bounds at (100,200) and a press at (40,10), a drag
				// event at (45,12) moves the dialog to (105,202).
				ThemeOptionPane.this.setLocation( rect.x + ( e.getX() - XDifference) ,  rect.y + ( e.getY() - YDifference) );
				// rect is advanced as well, so the next drag event, measured against the moved
				// dialog, adds only its own shift.
				rect.x = rect.x + ( e.getX() - XDifference);
				rect.y = rect.y + ( e.getY() - YDifference);
				validate();
			}
			public void mouseMoved(MouseEvent e)
			{
			}
		});
		this.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{};
			public void mousePressed(MouseEvent e)
			{
				XDifference = e.getX();
				YDifference = e.getY();
				// Bounds are re-read on every press, so a drag starts from wherever the dialog
				// currently sits.
				rect = ThemeOptionPane.this.getBounds();
			}
			public void mouseReleased(MouseEvent e)
			{};
			public void mouseEntered(MouseEvent e)
			{};
			public void mouseExited(MouseEvent e)
			{};
		});
		
	}


	
	/**
	 * The second argument is cast to String and used as the title; createDialog passes null.
	 */
	public ThemeOptionPane(Frame parent, Object modal, boolean m)
	{
		super(parent,(String)modal,m);
		init();
	}
	
	public ThemeOptionPane(Dialog parent, String a, boolean m)
	{
		super(parent,a,m);
		init();
	}
	
	
	/**
	 * Builds the title bar with the shared title label on the left. When the title is null or
	 * empty, it uses the localized THEME_MESSAGE text.
	 */
	public static ThemePanel buildTopPanel(String title)
	{
		
		ThemePanel panel = new ThemePanel();
		panel.setLayout(new BorderLayout());
		if(title == null || title.isEmpty())
		{
			lbl.setText(ThemeAppBundle.getLocale().getString("THEME_MESSAGE"));
		}
		else
			lbl.setText(title);
		panel.add(lbl,BorderLayout.WEST);
		panel.add(empty,BorderLayout.EAST);
		return panel;
	}
	
	
	/**
	 * Builds the message area with 30-pixel vertical gaps above and below. The label is inserted
	 * at index 0, so it comes before the icon. With an icon the row is label, icon, 15px gap, 10px
	 * gap; without one it is label, 10px gap.
	 */
	public static ThemePanel buildMiddelPanel(String msg, Icon icon)
	{
		ThemePanel panel = new ThemePanel();
        imagelabel.setMinimumSize(new Dimension(30,30));
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(Box.createRigidArea(new Dimension(0, 30)));
        
        ThemePanel panel1 = new ThemePanel();
        panel1.setLayout(new BoxLayout(panel1,BoxLayout.X_AXIS));
        if(icon!=null)
        {
        	imagelabel.setIcon(icon);
        	panel1.add(imagelabel);
        	panel1.add(Box.createRigidArea(new Dimension(15, 0)));
        }
        label.setText(msg);
        panel1.add(Box.createRigidArea(new Dimension(10, 0)));
        panel1.add(label,0);
        panel.add(panel1);
        panel.add(Box.createRigidArea(new Dimension(0, 30)));
		return panel;
	}
	
	/**
	 * Builds the input area: the shared message label above a 250x20 text field, with gaps of 15
	 * pixels above, 10 between and 20 below.
	 */
	public static ThemePanel buildMiddelPanelInput(String msg)
	{
		ThemePanel panel = new ThemePanel();
        imagelabel.setMinimumSize(new Dimension(30,30));
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(Box.createRigidArea(new Dimension(0, 15)));
        
        ThemePanel panel1 = new ThemePanel();
        panel1.setLayout(new BoxLayout(panel1,BoxLayout.Y_AXIS));
        txtField.setPreferredSize(new Dimension(250,20));
        panel1.add(label);
        panel1.add(Box.createRigidArea(new Dimension(0, 10)));
        panel1.add(txtField);
        label.setText(msg);
        panel.add(panel1);
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
		return panel;
	}
	
	/**
	 * Builds the plain-message button row, with the shared OK button centered between two glues.
	 */
	public static ThemePanel buildBottomPanel(int Option)
	{
		ThemePanel panel = new ThemePanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		panel.add(ok);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}	
	
	/**
	 * Builds a centered button row for a confirm option type, with 10-pixel struts between
	 * buttons. An unrecognized type yields an empty row.
	 */
	public static ThemePanel buildBottomPanelConfirm(int optionType)
	{
		ThemePanel panel = new ThemePanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		switch(optionType)
		{
		case DEFAULT_OPTION:
			panel.add(Box.createHorizontalGlue());
			panel.add(ok);
			panel.add(Box.createHorizontalGlue());
			break;
		case YES_NO_OPTION:
			panel.add(Box.createHorizontalGlue());
			panel.add(yes);
			panel.add(Box.createHorizontalStrut(10));
			panel.add(no);
			panel.add(Box.createHorizontalGlue());
			break;
		case YES_NO_CANCEL_OPTION:
			panel.add(Box.createHorizontalGlue());
			panel.add(yes);
			panel.add(Box.createHorizontalStrut(10));
			panel.add(no);
			panel.add(Box.createHorizontalStrut(10));
			panel.add(cancel);
			panel.add(Box.createHorizontalGlue());
			break;
		case OK_CANCEL_OPTION:
			panel.add(Box.createHorizontalGlue());
			panel.add(ok);
			panel.add(Box.createHorizontalStrut(10));
			panel.add(cancel);
			panel.add(Box.createHorizontalGlue());
			break;
		default:
			break;
		}	
		return panel;
	}
	private static void setSelectedValue(int option)
	{
		selectedValue = option;
	}
	private static int getSelectedValue()
	{
		return selectedValue;
	}
	
	/**
	 * With optionType DEFAULT_OPTION only OK is shown, and the result is OK_OPTION.
	 */
	public static int showConfirmDialog(Component parentComponent,Object message)
	{
		return createDialog(parentComponent ,message,null,PLAIN_MESSAGE,DEFAULT_OPTION,null,CONFIRM);
	}
    
    /**
     * Uses PLAIN_MESSAGE. YES_OPTION and OK_OPTION are both 0, so the caller must know which
     * option type it asked for in order to read the result.
     */
    public static int showConfirmDialog(Component parentComponent,Object message, String title, int optionType)
    {
    	return createDialog(parentComponent ,message,title,PLAIN_MESSAGE,optionType,null,CONFIRM);
    }
    
    public static int showConfirmDialog(Component parentComponent,Object message, String title, int optionType, int messageType)
    {
    	return createDialog(parentComponent ,message,title,messageType,optionType,null,CONFIRM);
    }
    
    public static int showConfirmDialog(Component parentComponent,Object message, String title, int optionType, int messageType, Icon icon)
    {
    	return createDialog(parentComponent ,message,title,messageType,optionType,icon,CONFIRM);
    }
    
    /**
     * Shows a dialog with a text field and OK and Cancel buttons. Returns the field's contents on
     * OK and null on Cancel.
     */
    public static String showInputDialog(Component parentComponent,Object message, String title, int messageType)
    {
    	return createDialog(parentComponent ,message,title,messageType);
    }
    
    /**
     * Message dialogs pass optionType 0 and discard the returned selection, since OK is their only
     * button.
     */
    public static void showMessageDialog(Component parentComponent,Object message)
    {
    	createDialog(parentComponent ,message,null,PLAIN_MESSAGE,0,null,MESSAGE);
    }
    
    public static void showMessageDialog(Component parentComponent,Object message, String title, int messageType)
    {
    	createDialog(parentComponent ,message,title,messageType,0,null,MESSAGE);
    }
    
    public static void showMessageDialog(Component parentComponent,Object message, String title, int messageType, Icon icon)
    {
    	createDialog(parentComponent ,message,title,messageType,0,icon,MESSAGE);
    }
    
	/**
	 * Shared path for message and confirm dialogs. The message is cast to String for the label.
	 * The method blocks in setVisible until a button's listener stores its constant in
	 * selectedValue and disposes the dialog, then returns that stored value.
	 */
	private static int createDialog(Component parentComponent,Object message, String title, int messageType,int optionType, Icon icon, int choice)
	{
		lbl.setFont(FontAndColorChooser.getFontForPrologText());
		label.setFont(FontAndColorChooser.getFontForMenuItems());
		
		// Climbs to the owning Frame or Dialog so the modal dialog gets an owner; any window that
		// is not a Frame is cast to Dialog.
		final Window window = getWindowForComponent(parentComponent);
		final ThemeOptionPane dialog;
		if (window instanceof Frame)
		{
			dialog = new ThemeOptionPane((Frame)window,null,true);
		}
		else
		{
			dialog = new ThemeOptionPane((Dialog)window,null,true);
		}
		Container container = dialog.getContentPane();
		ThemePanel mainPanel = new ThemePanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(buildTopPanel(title),BorderLayout.PAGE_START);
		mainPanel.add(buildMiddelPanel((String)message,icon),BorderLayout.CENTER);
		ThemePanel buttonPanel = null;
		switch(choice)
		{
			case MESSAGE:
				buttonPanel = buildBottomPanel(messageType);
				break;
			case CONFIRM:
				buttonPanel = buildBottomPanelConfirm(optionType);
				break;	
		}
		mainPanel.add(buttonPanel,BorderLayout.PAGE_END);
		ThemePanel wrapperPanel = new ThemePanel();
		wrapperPanel.setLayout(new BorderLayout());
		wrapperPanel.add(mainPanel,BorderLayout.CENTER);
		wrapperPanel.setBorder(FontAndColorChooser.getBorderForOptionPane());
		container.setLayout(new BoxLayout(container,BoxLayout.X_AXIS));
		container.add(wrapperPanel);
		// pack sizes the dialog to its panels before it is centered over parentComponent.
		dialog.pack();
		dialog.setLocationRelativeTo(parentComponent);
		// Each listener closes over this call's dialog, so it disposes only the dialog it was
		// added for.
		ActionListener yesListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(yes))
				{
					setSelectedValue(YES_OPTION);
					dialog.dispose();
				}
			}};
		yes.addActionListener(yesListener);
		ActionListener noListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(no))
				{
					setSelectedValue(NO_OPTION);
					dialog.dispose();
				}
			}};
		no.addActionListener(noListener);
		ActionListener cancelListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(cancel))
				{
					setSelectedValue(CANCEL_OPTION);
					dialog.dispose();
				}
			}};
		cancel.addActionListener(cancelListener);
		ActionListener okListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(ok))
				{
					setSelectedValue(OK_OPTION);
					dialog.dispose();
				}
			}};
		ok.addActionListener(okListener);
		
		// modal: blocks until one of the buttons disposes the dialog
		dialog.setVisible(true);
		
		// The buttons are static. Without this removal, each later press would also run the
		// listeners from earlier calls, disposing old dialogs and overwriting the result again.
		yes.removeActionListener(yesListener);
		no.removeActionListener(noListener);
		cancel.removeActionListener(cancelListener);
		ok.removeActionListener(okListener);
		
		int result = getSelectedValue();
        return result;
		
	}
	
	/**
	 * Input variant with the same layout, a text field and a fixed OK/Cancel row. OK stores the
	 * field's text, Cancel stores null, and the stored value is returned once the modal dialog
	 * closes.
	 */
	private static String createDialog(Component parentComponent,Object message, String title, int messageType)
	{
		lbl.setFont(FontAndColorChooser.getFontForPrologText());
		label.setFont(FontAndColorChooser.getFontForMenuItems());
		
		final Window window = getWindowForComponent(parentComponent);
		final ThemeOptionPane dialog;
		if (window instanceof Frame)
		{
			dialog = new ThemeOptionPane((Frame)window,null,true);
		}
		else
		{
			dialog = new ThemeOptionPane((Dialog)window,null,true);
		}
		Container container = dialog.getContentPane();
		ThemePanel mainPanel = new ThemePanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(buildTopPanel(title),BorderLayout.PAGE_START);
		mainPanel.add(buildMiddelPanelInput((String)message),BorderLayout.CENTER);
		ThemePanel buttonPanel = null;
		buttonPanel = buildBottomPanelConfirm(OK_CANCEL_OPTION);
		mainPanel.add(buttonPanel,BorderLayout.PAGE_END);
		ThemePanel wrapperPanel = new ThemePanel();
		wrapperPanel.setLayout(new BorderLayout());
		wrapperPanel.add(mainPanel,BorderLayout.CENTER);
		wrapperPanel.setBorder(FontAndColorChooser.getBorderForOptionPane());
		container.setLayout(new BoxLayout(container,BoxLayout.X_AXIS));
		container.add(wrapperPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(parentComponent);
		ActionListener okListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(ok))
				{
					setSelectedInput(txtField.getText());	
					dialog.dispose();
				}
			}};
		ok.addActionListener(okListener);
		ActionListener cancelListener = new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				if(ae.getSource().equals(cancel))
				{
					setSelectedInput(null);	
					dialog.dispose();
				}
			}};
		cancel.addActionListener(cancelListener);
		dialog.setVisible(true);
		
		// Listeners are removed for the same reason as in the confirm variant: the OK and Cancel
		// buttons are shared across all dialogs.
		ok.removeActionListener(okListener);
		cancel.removeActionListener(cancelListener);
		String result = getSelectedInput();
		
        return result;
		
	}
	
	private static void setSelectedInput(String option)
	{
		Input = option;
	}
	
	private static String getSelectedInput()
	{
		return Input;
	}
	
	/**
	 * Walks up the parent chain until it finds a Frame or Dialog. A null component, or a chain
	 * that runs out without one, falls back to ThemeController.ThemeMainFrame.
	 */
	static Window getWindowForComponent(Component parentComponent)
				throws HeadlessException {
			if (parentComponent == null)
				return ThemeController.ThemeMainFrame;
			if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
				return (Window)parentComponent;
			return getWindowForComponent(parentComponent.getParent());
		}
}
