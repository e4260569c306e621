/*
 * Shows the selectable tasks of a new skin as a check box tree and keeps their checked state in
 * step with mouse clicks and with another existing skin. The constructor reads a skin for the
 * given phone models, builds the tree from it through PrologBackend and listens to its own mouse
 * events. setAsTheme loads a second skin and, through getMatch, copies that skin's skinned status
 * onto tree nodes with the same identifier. Each click toggles a node together with its children
 * and parents, then raises events on the menu bar's local event manager.
 */
package com.nokia.themeapp.galleryview.prolog;

import com.nokia.themeapp.eventmanager.EventManager;
import com.nokia.themeapp.eventmanager.EventTag;
import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.menubar.ThemeMenuBarController;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.parser.ThemeAppParserException;
import com.nokia.themeapp.parser.ThemeReader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TaskListTreeController extends ThemeTree implements MouseListener, ActionListener
{


    private static boolean DEBUG = false;

    /**
     * Reused as the payload of every CheckSelected event and cleared before each use.
     */
    private HashMap map = new HashMap();
    /**
     * Identifier to TaskListDataObject index filled by getMatch; it is never cleared, so entries
     * from earlier calls remain.
     */
    private HashMap getMatchMap = new HashMap();

    private CheckBoxCellRenderer cellRenderer ;
    private DefaultMutableTreeNode rootNode ;


    private Set selectedPhones = new HashSet();

    private S60Theme theme = null;

    private ResourceBundle treeProperties = ThemeAppBundle.getPropBundle();

	private ThemeBasicData[] oldPart = null;
    private S60Theme asSkin = null ;

	private PrologBackend tree	= null;

	private EventManager prologLocalManager = null;

    public TaskListTreeController(Set pModels) throws ThemeAppException {

		// Read once here, so the menu bar's manager must already exist; if it is null,
		// mouseClicked throws on its first click.
		prologLocalManager = ThemeMenuBarController.menubarLocalEventManager;

        // Changes a global Swing default, so this and later trees draw their lines in white once
        // updateUI re-reads it.
        UIManager.put("Tree.line", new ColorUIResource(new Color(255,255,255)));

		setBackground(Color.white);
		putClientProperty("JTree.lineStyle","Horizontal");

        updateUI();

		getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Check box renderer for the task nodes.
        cellRenderer = new CheckBoxCellRenderer();
        setCellRenderer(cellRenderer);

		// Must run before the reader so selectedPhones holds the models it checks.
		setPhoneModel(pModels);


		try{
			String myworksDir = null;

			// Fails early if the MYWORKS_DIR setting is missing.
			myworksDir = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");

 			ThemeReader reader = new ThemeReader();
       		// When the phones are not supported, theme stays null and that null is what
       		// getRootNode receives.
       		if(reader.canSupportPhones(selectedPhones)){
			theme = reader.buildNewSkinInfo(selectedPhones);
		}
		}
		catch (ThemeAppParserException te)	{
			te.printStackTrace();
			throw new ThemeAppException("Unable to read skin information "+te.getMessage());
        }
    	rootNode = PrologBackend.getRootNode(theme);
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		setModel(model);

        setRootVisible(false);
        setShowsRootHandles(true);
		addMouseListener(this);

    }

	public void setAsTheme(String path,String themeName){

		ThemeReader reader = new ThemeReader(path,false);
		// The skin name is the file name between the last separator and the last dot, so a path
		// ending in "Blue.tdf" gives "Blue".
		asSkin = S60Objects.getFullBuiltSkin(path.substring(path.lastIndexOf(File.separator)+1,path.lastIndexOf(".")),path);

		DefaultMutableTreeNode root  = (DefaultMutableTreeNode)((DefaultTreeModel)getModel()).getRoot();


		getMatch(asSkin,root);


	}

	private void getMatch(S60Theme as,DefaultMutableTreeNode root){
		if(as==null || root==null)
			return;


		// First pass: index every node by its skin identifier; when two nodes share an identifier,
		// the one visited later replaces the earlier one.
		Enumeration matchEnum = root.depthFirstEnumeration();

		while(matchEnum.hasMoreElements()){
			DefaultMutableTreeNode next = (DefaultMutableTreeNode)matchEnum.nextElement();
			// Every node, including the hidden root, must carry a TaskListDataObject, or this cast
			// throws ClassCastException.
			TaskListDataObject o = (TaskListDataObject)next.getUserObject();
			ThemeBasicData tempTheme = o.getSkinData();
			if(tempTheme !=null){

				String tempKey = PrologBackend.getIdentifier(tempTheme);
				getMatchMap.put(tempKey,o);

			}else{
				Debug.out("Debug : themebasicdata    ::"+tempTheme+"     My object    ::"+o.toString()+"--------themebasicdata.getidentifier    ");

			}

		}
		// Second pass walks three levels of the skin's children and copies their status onto
		// matching tree nodes. A null or empty child list below the top level skips only that
		// branch, so later siblings are still visited.
		List mainCat = as.getChildren();
		if(mainCat==null ||mainCat.size()==0)
			return;
		for(int i = 0;i<mainCat.size();i++){
			ThemeBasicData mainSkinThemeCat = (ThemeBasicData)mainCat.get(i);
			ifContainsKey(mainSkinThemeCat);

			List subLevel = mainSkinThemeCat.getChildren();
			if(subLevel==null||subLevel.size()==0)
				continue;
			for(int j = 0;j<subLevel.size();j++){
				ThemeBasicData subLevelThemeCat = (ThemeBasicData)subLevel.get(j);
				ifContainsKey(subLevelThemeCat);
				List leafLevel = subLevelThemeCat.getChildren();
				if(leafLevel==null||leafLevel.size()==0)
					continue;
				for(int k= 0; k < leafLevel.size();k++){
					ThemeBasicData leafThemeCat = (ThemeBasicData)leafLevel.get(k);
					ifContainsKey(leafThemeCat);
				}
			}

		}

	}

	private void ifContainsKey(ThemeBasicData tbd){
		String key = PrologBackend.getIdentifier(tbd);
		if(getMatchMap.containsKey(key)){
			// Any status other than exactly "not selected" checks the node; identifiers that have
			// no node in the tree are ignored.
			if(!(tbd.getSkinnedStatus().equals("not selected")))
				((TaskListDataObject)getMatchMap.get(key)).setSelected(true);
			else
				((TaskListDataObject)getMatchMap.get(key)).setSelected(false);
		}

	}


    /**
     * Mouse handler for tree selection.
     */
    public void mouseClicked(MouseEvent e) {

			if (e.getSource() == this) {

				// Raised before the hit test, so it fires even when the click misses every row.
				prologLocalManager.raiseEvent(EventTag.SetTask,null);

				TreePath selPath = getPathForLocation(e.getX(), e.getY());

				if (selPath == null) {

					return;
				} 

				else {

					Object node = selPath.getLastPathComponent();

					TaskListDataObject nodeInfo = (TaskListDataObject)((DefaultMutableTreeNode)node).getUserObject();

					boolean isSelected = nodeInfo.isSelected();
					// The toggled value is also pushed down to the children and up to the parents,
					// so a whole branch follows the clicked node.
					nodeInfo.setSelected(!isSelected);
					nodeInfo.setChildrenSelection(!isSelected, node);
					nodeInfo.setParentSelection(!isSelected, node);
				}

				// Raises one CheckSelected event per visible row until the first checked row. For
				// rows unchecked, unchecked, checked, three events carry false, false, true. If no
				// visible row is checked, the last event carries false.
				for (int i = 0; i < getRowCount(); i++) {

					DefaultMutableTreeNode tNode 	= (DefaultMutableTreeNode)getPathForRow(i).getLastPathComponent();
					TaskListDataObject tdata = (TaskListDataObject)tNode.getUserObject();

					map.clear();
					map.put("CheckOkStatus", new Boolean(tdata.isSelected()));
					prologLocalManager.raiseEvent(EventTag.CheckSelected,map);

					if (tdata.isSelected() == true) {
						break;
					}
				}			
			}
	
			// The user objects changed without notifying the model, so only this repaint shows the
			// new check marks.
			repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }


    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
	}

    public void setPhoneModel(Set pModels) {

		// Keeps the caller's set itself rather than a copy.
		this.selectedPhones = pModels;
    }

	public S60Theme getSkin() {

		return theme;
	}
}
