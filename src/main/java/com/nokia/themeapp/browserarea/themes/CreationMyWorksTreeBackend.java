/*
 * Builds and refreshes a Swing tree of MyWorksData nodes that mirrors a theme model: themes,
 * tasks, component groups, components, elements, parts and their actual and draft theme graphics.
 * Every member is static, so the tree model, the last built theme, the image directory and the
 * list of recorded expanded paths are shared by all callers. getChildren fills a node on demand
 * and gives each new child a dummy placeholder; for an element it calls addImageNodes to add one
 * "actual" leaf and one "draft" leaf per draft graphic. updateMyWorks later walks the root and
 * every recorded expanded path, resetting statuses and rewriting image leaves, with
 * getElementDraftImages composing the draft previews. setModel must run before any method that
 * uses the model, and getSkinDir before the ThemeGraphic-based icon loading.
 */
package com.nokia.themeapp.browserarea.themes;

import com.nokia.themeapp.creationview.creationmain.ThemeEditBackend;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.galleryview.gallerymain.tabbedpane.ThemeTabbedPaneController;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.model.Component;
import com.nokia.themeapp.model.ComponentGroup;
import com.nokia.themeapp.model.Element;
import com.nokia.themeapp.model.Part;
import com.nokia.themeapp.model.S60Objects;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.Task;
import com.nokia.themeapp.model.ThemeBasicData;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.model.ToolBox;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CreationMyWorksTreeBackend {

    /**
     * Theme directory stored by getSkinDir; setImageInUserObject joins image file names to it with
     * File.separator, so it must be set first.
     */
    private static String imageDirStr = null;
    /**
     * Model shared by every tree operation here; it stays null until setModel is called.
     */
    private static MyWorksTreeModel treeModel = null;
    private static ResourceBundle skinResourceBundle = ThemeAppBundle.getPropBundle();
    /**
     * Target icon size in pixels, used by getImage for the longer side of a loaded image.
     */
    private static int iconSize = 32;
    /**
     * Scaling style passed unchanged to ThemeAppUtils.getScaledImage.
     */
    private static int style = 0;
    /**
     * TreePaths recorded through setExpandedNode; updateMyWorks and clearActualImageNodeFromTree
     * revisit each one, and getChildren drops one when it replaces a node's data.
     */
    private static LinkedList expandedNodes = new LinkedList();
    /**
     * Tree used here for expanding paths, changing the selection and setting the cursor.
     */
    private static ThemeTree creationMyworksTree = new ThemeTree();
    /**
     * Theme from the most recent build; fullBuilt, getEntireMap and getComponent each replace it,
     * and setBackground and getTaskChildren read it.
     */
    private static S60Theme theme = null;
    /**
     * Accumulator for getSBDTreePath; it keeps growing across calls until setSBDTreePath resets
     * it.
     */
    private static String sbdTreePath = "";
    /**
     * Recursion flag for getSBDTreePath: false means no name has been added yet, so no ":"
     * separator goes in front of the next one.
     */
    private static boolean first = false;
    private static S60Theme sbdd = null;

    /**
     * Must be called before getChildren, setDraftAsActual, updateMyWorks or
     * clearActualImageNodeFromTree, since they all notify this model.
     */
    public static void setModel(MyWorksTreeModel treeModely) {
        treeModel = treeModely;
    }

    public static TreeModel getCreationTreeModel() {
        return treeModel;
    }

    /**
     * Adds the path only once; contains relies on TreePath.equals, which compares the path
     * components, so a second call for the same node path does nothing.
     */
    public static void setExpandedNode(TreePath setExpand) {
        if (expandedNodes.contains(setExpand) == false) {
            expandedNodes.add(setExpand);
        }
    }

    /**
     * Builds the complete theme for the given path into the shared theme field; if building
     * throws, the trace is printed and the field keeps its previous value.
     */
    public static void fullBuilt(String skinPathFull) {
        File themeFile = new File(skinPathFull + ".tdf");


        try {

            theme = S60Objects.getFullBuiltSkin(skinPathFull);
        } catch (Exception excp) {
            excp.printStackTrace();
        }


    }

    /**
     * Reads the background of the theme set by the last build; when it has none, the node's icon
     * is left unchanged.
     */
    public static void setBackground(MyWorksData userObject) {

        PlanarImage planarImage = theme.getBackGround();
        if (planarImage == null) {
            return;
        }


        userObject.setIcon(BrowserThemeBackEnd.getImage(new ImageIcon(planarImage.getAsBufferedImage()).getImage()));


    }

    /**
     * Stores the directory of the given theme in imageDirStr rather than returning it; any object
     * other than an S60Theme fails the cast.
     */
    public static void getSkinDir(Object userObject) {
        imageDirStr = ((S60Theme) userObject).getThemeDir();

    }

    /**
     * Unlike getSkinDir, this reads the directory from the node's own skin data and returns it
     * without touching imageDirStr.
     */
    public static String getSkinDirMyworksDataObject(MyWorksData userData) {
        Object data = userData.getSkinData();
        return ((S60Theme) data).getThemeDir();
    }

    /**
     * Returns the children of the theme from the last build, so a build must have run first.
     */
    public static List getTaskChildren() {
        return theme.getChildren();

    }

    public static String getName(Object userObject) {
        return ((ThemeBasicData) userObject).getThemeName();

    }

    public static String getStatus(Object userObject) {
        return ((ThemeBasicData) userObject).getSkinnedStatus();
    }

    public static boolean isInstanceOfSkinBasicData(Object userObject) {
        return (userObject instanceof ThemeBasicData);

    }

    public static boolean isInstanceofElement(Object userObject) {
        return (userObject instanceof Element);

    }

    public static boolean isInstanceOfTask(Object userObject) {
        return (userObject instanceof Task);
    }

    /**
     * Casts without checking; callers test with isInstanceOfSkinBasicData first.
     */
    public static List getChildren(Object userObject) {
        return ((ThemeBasicData) userObject).getChildren();

    }

    public static boolean isInstanceOfComponentGroup(Object userObject) {
        return (userObject instanceof ComponentGroup);


    }

    /**
     * Fills a tree node when it is expanded. Nodes whose skin data is not ThemeBasicData are left
     * alone. An element gets image leaves from addImageNodes. Other data gets one node per shown
     * child, each holding a dummy child so it stays expandable until its own children are loaded.
     * This overload does not notify the model after adding child nodes, except on the element
     * path.
     */
    public static void getChildren(DefaultMutableTreeNode selectedNode) throws ThemeAppException {

        MyWorksData userData = (MyWorksData) selectedNode.getUserObject();
        String textNodeName = userData.toString();
        Object data = userData.getSkinData();
        if ((data instanceof ThemeBasicData) == false) {
            return;
        }

        // Elements stop here: their children in the tree are image leaves, not model children.
        if (data instanceof Element) {
            String status = ((ThemeBasicData) data).getSkinnedStatus();
            try {
                addImageNodes(selectedNode, data, status);
                treeModel.nodeStructureChanged(selectedNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        List children = ((ThemeBasicData) data).getChildren();
        if (children == null) {
            return;
        }
        // a group of identical components shows only its first component
        boolean samecomponent = false;
        // Only a component group whose tool box is present can turn on the single-child mode.
        if (data instanceof ComponentGroup) {
            ToolBox tool = ((ComponentGroup) data).getToolBox();
            if (tool != null) {
                samecomponent = tool.SameComponent;
            }
        }
        Object childrenArray[] = null;
        if (samecomponent) {
            // children.get(0) needs a non-empty list here; the isShown filter is skipped in this
            // mode.
            childrenArray = new Object[1];
            childrenArray[0] = children.get(0);
        } else {
            // Filtering runs on a copy, so removing hidden entries leaves the model's own child
            // list unchanged.
            children = new ArrayList(children);
            getListOfShownChildren(children);
            childrenArray = children.toArray();
        }

        for (int i = 0; i < childrenArray.length; i++) {

            DefaultMutableTreeNode treeNode = null;
            ThemeBasicData child = (ThemeBasicData) childrenArray[i];
            String skinStatus = child.getSkinnedStatus();
            // Each new node carries the child's name as its label, the child's status and the
            // child object itself as skin data.
            MyWorksData myWorksData = new MyWorksData(child.getThemeName());
            myWorksData.setStatus(skinStatus);
            myWorksData.setSkinData(child);
            treeNode = new DefaultMutableTreeNode(myWorksData);
            treeNode.setAllowsChildren(true);
            if (treeNode != null) {
                // The dummy child makes the node non-leaf, so the tree shows it as expandable
                // before its real children are built.
                treeNode.add(new DefaultMutableTreeNode(new MyWorksData(ThemeTag.DUMMYNODE)));
            }

            // Several shown children are always added as ordinary nodes; the else branch runs when
            // exactly one child is shown or the group is in single-child mode.
            if (children.size() != 1 && !samecomponent) {
                selectedNode.add(treeNode);
            } else {

                // a single child with the parent's name replaces the parent node
                if (((ThemeBasicData) data).getThemeName().equalsIgnoreCase(((ThemeBasicData) children.get(0)).getThemeName())) {

                    TreePath theTreePath = new TreePath(selectedNode.getPath());
                    // The recorded path belonged to the node's old data; dropping it keeps
                    // updateMyWorks from refreshing this node from that entry.
                    if (expandedNodes.contains(theTreePath)) {
                        expandedNodes.remove(theTreePath);
                    }

                    // The child's data is shown under the parent's original label.
                    myWorksData.setString(textNodeName);
                    selectedNode.setUserObject(myWorksData);
                    selectedNode.add(new DefaultMutableTreeNode(new MyWorksData(ThemeTag.DUMMYNODE)));
                    TreePath theTreePaths = new TreePath(treeModel.getPathToRoot(selectedNode));
                    // Expands the merged node on creationMyworksTree right away, so its replaced
                    // contents are displayed.
                    creationMyworksTree.expandPath(theTreePaths);
                } else {
                    selectedNode.add(treeNode);
                }
            }

        }



    }

    /**
     * Filters the list in place, removing null entries and entries whose isShown is false.
     */
    private static void getListOfShownChildren(List children) {
        int i = 0;
        while (i < children.size()) {
            ThemeBasicData data = (ThemeBasicData) children.get(i);
            if (data == null || (!data.isShown())) {
                // The index is not advanced after a removal because the later entries shift left.
                // For example, [hidden A, B, null] becomes [B, null] at i=0, then B is kept, then
                // null is removed at i=1, leaving [B].
                children.remove(i);
                continue;
            }
            i++;
        }
    }

    /**
     * Adds image leaves under an element node: at most one "actual" leaf for the current graphic,
     * then one "draft" leaf per local draft graphic. The actual leaf is built only when an actual
     * graphic exists, and added only when status is not null. Each leaf holds the element as skin
     * data and its graphics as skin images.
     */
    public static void addImageNodes(DefaultMutableTreeNode selectedNode, Object data, String status) throws ThemeAppException {


        MyWorksData imageUserObjectprocessed = null;
        MyWorksData imageUserObject = null;
        PlanarImage planarImage = null;
        BufferedImage image = null;
        ThemeGraphic imageFile = null;
        // With parts, and either no properties or a current property other than "Single Bitmap",
        // the first part's actual graphic decides whether an actual leaf exists. Otherwise the
        // element's own graphic decides. The null check on getProperties short-circuits before
        // getCurrentProperty is called.
        if (((Element) data).hasChildNodes() && (((Element) data).getProperties() == null || (!((Element) data).getCurrentProperty().equalsIgnoreCase("Single Bitmap")))) {
            Part part = (Part) ((Element) data).getChildren().get(0);
            imageFile = part.getLocalActualThemeGraphic();
        } else {
            imageFile = ((Element) data).getLocalActualThemeGraphic();
        }

        if (imageFile != null) {
            imageUserObject = new MyWorksData("");

            // An element with parts is previewed as one composed image from
            // ThemeappJaiUtil.getElementImage. A single graphic is rendered through
            // getProcessedIcon with the element's layout, root theme, entity type and soft mask.
            if (((Element) data).hasChildNodes()) {
                planarImage = ThemeappJaiUtil.getElementImage((ThemeBasicData) data);
            } else {
                planarImage = imageFile.getProcessedIcon(((SkinnableEntity) data).getLayoutInfo(), (S60Theme) ((SkinnableEntity) data).getRoot(), ((SkinnableEntity) data).isEntityType(), ((SkinnableEntity) data).getToolBox().SoftMask, (SkinnableEntity) data);
            }
        }


        if (planarImage != null) {
            image = planarImage.getAsBufferedImage();

            // If no preview could be built, the actual leaf is still created, just without an
            // icon.
            setImageInUserObject((ThemeBasicData) data, image, imageUserObject);

        }
        if (imageUserObject != null) {
            imageUserObject.setStatus(status);
            imageUserObject.setIconType("actual");
            imageUserObject.setSkinData(data);
            ThemeGraphic[] themeGraphicImages = null;
            // Skin images list each part's actual graphic in part order. setDraftAsActual relies
            // on that order when it copies graphics back to parts.
            if (((Element) data).hasChildNodes()) {
                List themeGraphics = ((Element) data).getChildren();
                themeGraphicImages = new ThemeGraphic[themeGraphics.size()];
                for (int i = 0; i < themeGraphics.size(); i++) {
                    themeGraphicImages[i] = ((Part) themeGraphics.get(i)).getLocalActualThemeGraphic();
                }
            } else {

                themeGraphicImages = new ThemeGraphic[1];
                themeGraphicImages[0] = ((Element) data).getLocalActualThemeGraphic();
                // Only a part-less element shows the graphic's file name as its display string.
                imageUserObject.setDisplayString(themeGraphicImages[0].getImageFile());
            }
            imageUserObject.setSkinImages(themeGraphicImages);


            DefaultMutableTreeNode imageNodeactual = new DefaultMutableTreeNode(imageUserObject);
            imageNodeactual.setAllowsChildren(false);
            // Without a status the actual leaf is built but never attached.
            if (status != null) {
                selectedNode.add(imageNodeactual);
            }
        }
        List localDraftThemeGraphics = ((SkinnableEntity) data).getLocalDraftThemeGraphics();
        if (localDraftThemeGraphics != null) {
            // One array is shared by every draft leaf and filled one slot per pass. After the
            // loop, each draft leaf refers to the full list of draft graphics.
            ThemeGraphic[] themeGraphicImages = new ThemeGraphic[localDraftThemeGraphics.size()];
            for (int i = 0; i < localDraftThemeGraphics.size(); i++) {
                ThemeGraphic draftGraphic = null;
                draftGraphic = (ThemeGraphic) localDraftThemeGraphics.get(i);
                // Each draft graphic is rendered with the element's own layout, root theme, entity
                // type and soft mask, the same as the single-graphic actual preview.
                PlanarImage planarImageLocal = draftGraphic.getProcessedIcon(((SkinnableEntity) data).getLayoutInfo(), (S60Theme) ((SkinnableEntity) data).getRoot(), ((SkinnableEntity) data).isEntityType(), ((SkinnableEntity) data).getToolBox().SoftMask, (SkinnableEntity) data);
                imageUserObjectprocessed = new MyWorksData("");
                imageUserObjectprocessed.setStatus(status);
                themeGraphicImages[i] = draftGraphic;
                // The icon comes from the rendered draft, scaled through the Image overload.
                setImageInUserObject((ThemeBasicData) data, planarImageLocal.getAsBufferedImage(), imageUserObjectprocessed);
                imageUserObjectprocessed.setIconType("draft");
                imageUserObjectprocessed.setSkinData(data);
                imageUserObjectprocessed.setSkinImages(themeGraphicImages);
                if(((Element)data).hasChildNodes() == false){
                    imageUserObjectprocessed.setDisplayString(draftGraphic.getImageFile());
                } 
                DefaultMutableTreeNode imageNodeprocessed = new DefaultMutableTreeNode(imageUserObjectprocessed);
                imageNodeprocessed.setAllowsChildren(false);
                // Draft leaves are added in the order of getLocalDraftThemeGraphics and are not
                // checked against status, unlike the actual leaf.
                selectedNode.add(imageNodeprocessed);
            }
        }

    }

    /**
     * Sets the node's icon from an already rendered image, scaled by ThemeAppUtils.getScaledImage
     * with the shared style; data is not read here.
     */
    public static void setImageInUserObject(ThemeBasicData data, Image image, MyWorksData imageUserObject) throws ThemeAppException {
        ImageIcon imageIcon = null;
        Image imageScaled = null;

        imageScaled = ThemeAppUtils.getScaledImage(image, style);

        imageIcon = new ImageIcon(imageScaled);

        if (imageIcon != null) {
            imageUserObject.setIcon(imageIcon);
        } else {
            imageUserObject.setIcon(getImage(skinResourceBundle.getString("MYWORKS_DEFAULT_ELEMENT_IMAGE")));
        }



    }

    /**
     * Gives the node a default element or part icon. For a non-empty file name it also records the
     * full path under imageDirStr and a short label from getDisplayString, and shows the icon that
     * getImage reads from that path when it reads one. Call getSkinDir first: while imageDirStr is
     * null, the path starts with "null".
     */
    public static void setImageInUserObject(ThemeBasicData data, ThemeGraphic imageFile, MyWorksData imageUserObject) throws ThemeAppException {
        ImageIcon imageIcon = null;
        String imageFileName = imageFile.getImageFile();
        // Any data that is neither an Element nor a Part keeps its existing icon unless the file
        // below loads.
        if (data instanceof Element) {
            imageUserObject.setIcon(getImage(skinResourceBundle.getString("MYWORKS_DEFAULT_ELEMENT_IMAGE")));
        } else if (data instanceof Part) {
            imageUserObject.setIcon(getImage(skinResourceBundle.getString("MYWORKS_DEFAULT_PART_IMAGE")));
        }

        if (imageFileName != null && !imageFileName.equals("")) {

            imageUserObject.setFileName(imageDirStr + File.separator + imageFileName);
            imageUserObject.setDisplayString(getDisplayString(imageFileName));

            // getImage replaces a missing file with the default skin image, so a wrong path
            // usually shows that image rather than the element or part default.
            imageIcon = getImage(imageDirStr + File.separator + imageFileName);
            if (imageIcon != null) {
                imageUserObject.setIcon(imageIcon);
            }
        }



    }

    /**
     * Builds a short label from a file name: it cuts at the first "." and keeps what follows the
     * last "_". For example, "abc_def_ghi.png" gives "ghi", "name.v2.png" gives "name", and a name
     * with no "." gives null.
     */
    public static String getDisplayString(String imageFileName) {
        int extensionIndex = imageFileName.indexOf(".");
        if (extensionIndex < 0) {
            return null;
        }

        String temp = imageFileName.substring(0, extensionIndex);

        int index = temp.lastIndexOf("_");
        if (index < 0) {
            return temp;
        } else {
            return temp.substring(index + 1);
        }


    }

    /**
     * Loads an image file and scales it so its longer side is about iconSize pixels. The image
     * read from the file is the one scaled, not the ImageIcon probe. Returns null when ImageIO
     * cannot decode the file or reading throws.
     */
    public static ImageIcon getImage(String imageName) {

        ImageIcon resized = null;
        int iconHeight = iconSize;
        int iconwidth = -1;
        int height = -1;
        // The ImageIcon is used only to read the source size; the pixels scaled come from ImageIO
        // below.
        ImageIcon ii = new ImageIcon(imageName);
        Image image = ii.getImage();
        // -1 for one dimension keeps the aspect ratio when scaling
        if (image.getWidth(null) > image.getHeight(null)) {
            // Multiplying back by the same width gives iconSize, up to truncation by the int cast.
            iconwidth = (int) ((iconHeight / (double) image.getWidth(null)) * image.getWidth(null));
        } else {
            height = (int) ((iconHeight / (double) image.getHeight(null)) * image.getHeight(null));
        }

        FileInputStream isrt;
        BufferedImage bii = null;
        Image scaled = null;
        File fl = new File(imageName);
        try {
            // A missing file is replaced by the bundle's default skin image, so a bad name still
            // gets an icon.
            if (fl.exists() == false) {
                fl = new File(skinResourceBundle.getString("MYWORKS_DEFAULT_SKIN_IMAGE"));
            }
            isrt = new FileInputStream(fl);
            bii = ImageIO.read(isrt);
            isrt.close();
            // ImageIO.read returns null when no reader handles the format; that case ends with
            // null instead of an icon.
            if (bii == null) {
                return null;
            }
            scaled = bii.getScaledInstance(iconwidth, height, Image.SCALE_SMOOTH);
            if (scaled != null) {
                resized = new ImageIcon(scaled);
            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return resized;

    }

    /**
     * Composes one preview image per draft of an element. The result list holds the PlanarImage
     * array at index 0 and the per-draft graphics, one row per draft, at index 1. It returns null
     * when a part-less element has no layout, the element has no layered parts, or no part has
     * drafts. A part-less element without drafts gives a list of two nulls. Any exception is
     * printed, and the arrays built so far are returned.
     */
    public static ArrayList getElementDraftImages(ThemeBasicData data) throws ThemeAppException {
        SkinnableEntity entity = ((SkinnableEntity) data);
        S60Theme root = ((S60Theme) entity.getRoot());
        root.getSupportedPhones();
        PlanarImage images[] = null;
        ThemeGraphic[][] layeredGraphics = null;
        try {
            if (entity.hasChildNodes() == false) {
                // These offsets are declared outside the loop: a draft missing one of the
                // attributes reuses the value parsed for the previous draft, starting from 0.
                int entX = 0;
                int entY = 0;
                int imX = 0;
                int imY = 0;
                List draftImages = entity.getLocalDraftThemeGraphics();
                if (draftImages != null) {
                    images = new PlanarImage[draftImages.size()];
                    PlanarImage image = null;
                    BufferedImage blankImage = null;
                    layeredGraphics = new ThemeGraphic[draftImages.size()][1];
                    for (int i = 0; i < draftImages.size(); i++) {
                        String ex = ((ThemeGraphic) draftImages.get(i)).getAttribute("entity_x");
                        String ey = ((ThemeGraphic) draftImages.get(i)).getAttribute("entity_y");
                        String ix = ((ThemeGraphic) draftImages.get(i)).getAttribute("image_x");
                        String iy = ((ThemeGraphic) draftImages.get(i)).getAttribute("image_y");
                        // A non-numeric attribute makes parseInt throw; the catch at the end then
                        // returns whatever was composed so far.
                        if (ex != null) {
                            entX = Integer.parseInt(ex);
                        }
                        if (ey != null) {
                            entY = Integer.parseInt(ey);
                        }
                        if (ix != null) {
                            imX = Integer.parseInt(ix);
                        }
                        if (iy != null) {
                            imY = Integer.parseInt(iy);
                        }
                        image = ((ThemeGraphic) draftImages.get(i)).getProcessedIcon(entity.getLayoutInfo(), root, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
                        layeredGraphics[i][0] = ((ThemeGraphic) draftImages.get(i));
                        String tile = ((ThemeGraphic) draftImages.get(i)).getAttribute("tile");


                        // Boolean's string constructor gives true only for "true" in any case; a
                        // missing attribute (null) means not tiled.
                        boolean isTile = (new Boolean(tile)).booleanValue();
                        Layout layoutInfo = entity.getLayoutInfo();
                        // A missing layout abandons the whole result, even if earlier drafts were
                        // already composed.
                        if (layoutInfo == null) {
                            return null;
                        }

                        PlanarImage newImage = ThemeappJaiUtil.getEntityImage(PlanarImage.wrapRenderedImage(image.getAsBufferedImage()), layoutInfo, imX, imY, entX, entY, isTile);
                        // Each draft is drawn onto a transparent canvas of the element's layout
                        // size, shifted by its entity offsets.
                        blankImage = ThemeappJaiUtil.getTransparentBlankImage(layoutInfo.W(), layoutInfo.H());
                        Graphics2D ggBlank = blankImage.createGraphics();
                        ggBlank.drawRenderedImage(newImage, AffineTransform.getTranslateInstance(entX, entY));
                        images[i] = PlanarImage.wrapRenderedImage(blankImage);
                    }


                }



            } else {
                // For elements with parts, each draft index becomes one image layering that
                // index's draft from every part.
                List parts = entity.getLayeredChildren();
                int[] x = new int[parts.size()];
                int[] y = new int[parts.size()];
                int[] ix = new int[parts.size()];
                int[] iy = new int[parts.size()];
                boolean[] isTileParts = new boolean[parts.size()];
                Layout[] layouts = new Layout[parts.size()];
                Part part1 = null;

                if (parts.size() == 0) {
                    return null;
                }
                for (int i = 0; i < parts.size(); i++) {
                    part1 = (Part) parts.get(i);
                    layouts[i] = part1.getLayoutInfo();

                    // The tile flag comes from each part's current graphic, not from its drafts.
                    String tile = part1.getThemeGraphic().getAttribute("tile");
                    isTileParts[i] = (new Boolean(tile)).booleanValue();
                }



                int splx = 0;
                int sply = 0;
                Layout layoutInfol = entity.getLayoutInfo();
                int w = 0;
                int h = 0;
                // Without an element layout, the canvas bounds are the rectangle that
                // ThemeappJaiUtil.getElementLayout returns for all part layouts; otherwise the
                // element's L, T, W and H are used.
                if (layoutInfol == null) {
                    Rectangle layoutRect = ThemeappJaiUtil.getElementLayout(layouts);
                    w = (int) layoutRect.getWidth();
                    h = (int) layoutRect.getHeight();
                    splx = (int) layoutRect.getX();
                    sply = (int) layoutRect.getY();

                } else {
                    w = layoutInfol.W();
                    h = layoutInfol.H();
                    splx = layoutInfol.L();
                    sply = layoutInfol.T();
                }
                List[] draftGraphics = new List[parts.size()];
                int masterDraft = -1;
                int sizeOfDraftGraphics = 0;
                // the last part that has draft graphics decides the number of draft images
                for (int i = 0; i < parts.size(); i++) {
                    draftGraphics[i] = ((Part) (parts.get(i))).getLocalDraftThemeGraphics();
                    if (draftGraphics[i] == null) {
                        continue;
                    }
                    if (draftGraphics[i].size() > sizeOfDraftGraphics) {
                        masterDraft = i;
                    }
                }
                if (masterDraft == -1) {
                    return null;
                }
                // One row per draft of the chosen part and one column per part; a part with fewer
                // drafts leaves its cell null in later rows.
                layeredGraphics = new ThemeGraphic[draftGraphics[masterDraft].size()][parts.size()];
                images = new PlanarImage[draftGraphics[masterDraft].size()];
                for (int i = 0; i < draftGraphics[masterDraft].size(); i++) {
                    ThemeGraphic[] layerdGraphicThemes = new ThemeGraphic[parts.size()];
                    BufferedImage blankImage = ThemeappJaiUtil.getTransparentBlankImage(w + splx, h + sply);
                    Graphics2D g = blankImage.createGraphics();

                    for (int j = 0; j < parts.size(); j++) {
                        if (draftGraphics[j] == null) {
                            continue;
                        }
                        // The x, y, ix and iy arrays persist across draft rows, so a part's draft
                        // without an attribute keeps the offset from an earlier row.
                        if (draftGraphics[j].size() > i) {
                            layerdGraphicThemes[j] = (ThemeGraphic) draftGraphics[j].get(i);
                            String valX = layerdGraphicThemes[j].getAttribute("entity_x");
                            String valY = layerdGraphicThemes[j].getAttribute("entity_y");
                            String imX = layerdGraphicThemes[j].getAttribute("image_x");
                            String imY = layerdGraphicThemes[j].getAttribute("image_y");
                            if (valX != null) {
                                x[j] = Integer.parseInt(valX);
                            }
                            if (valY != null) {
                                y[j] = Integer.parseInt(valY);
                            }
                            if (imX != null) {
                                ix[j] = Integer.parseInt(imX);
                            }
                            if (imY != null) {
                                iy[j] = Integer.parseInt(imY);
                            }
                        }
                    }
                    layeredGraphics[i] = layerdGraphicThemes;

                    for (int z = 0; z < layerdGraphicThemes.length; z++) {

                        if (layerdGraphicThemes[z] == null) {
                            continue;
                        }
                        String imageName = layerdGraphicThemes[z].getImageFile();
                        // Each part's draft is rendered with the element's layout and soft mask,
                        // then placed by getEntityImage using the part's own layout.
                        PlanarImage image = layerdGraphicThemes[z].getProcessedIcon(entity.getLayoutInfo(), root, entity.isEntityType(), entity.getToolBox().SoftMask, entity);

                        if (layouts[z] != null) {
                            PlanarImage newImage = null;
                            if (image != null) {
                                newImage = ThemeappJaiUtil.getEntityImage(image, layouts[z], ix[z], iy[z], x[z], y[z], isTileParts[z]);
                                // After a tiled part is composed, its offsets become 0, so it is
                                // drawn only at the part's L and T. The zeros carry into later
                                // rows unless those drafts set the attributes again.
                                if (isTileParts[z] == true) {
                                    y[z] = 0;
                                    x[z] = 0;
                                }
                            }

                            if (layouts[z] != null) {
                                g.drawRenderedImage(newImage, AffineTransform.getTranslateInstance(layouts[z].L() + x[z], layouts[z].T() + y[z]));
                            }
                        }
                    }

                    // Crops back to (splx, sply, w, h), so the example above yields a 50x40 image
                    // whose origin is the element's top-left corner.
                    images[i] = ThemeappJaiUtil.makeCroppedImage(PlanarImage.wrapRenderedImage(blankImage), splx, sply, w, h);
                }




            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
        // the list holds the draft images and their layered graphics
        ArrayList returnList = new ArrayList();

        returnList.add(images);
        returnList.add(layeredGraphics);
        return returnList;


    }

    /**
     * Sets the cursor on the tree held in creationMyworksTree.
     */
    public static void setCursor(Cursor arwc) {
        creationMyworksTree.setCursor(arwc);
    }

    /**
     * Promotes a draft image leaf to the element's actual graphic. The first sibling marked
     * "actual" is relabelled "draft", and for an Element its current actual graphics are saved as
     * drafts. Then, if the selected leaf is a draft, its skin images become the actual graphics
     * and statuses up the path are refreshed. Does nothing for a null node; the parent's user
     * object must be a MyWorksData.
     */
    public static void setDraftAsActual(DefaultMutableTreeNode selectedNode) throws ThemeAppException {
        DefaultMutableTreeNode parentNode = null;
        Object imageLocal = null;
        Object imageFile = null;
        Object element = null;
        if (selectedNode != null) {
            parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
            MyWorksData userObject = (MyWorksData) parentNode.getUserObject();
            element = userObject.getSkinData();
            for (int i = 0; i < parentNode.getChildCount(); i++) {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
                MyWorksData childMyworksData = (MyWorksData) childNode.getUserObject();
                String type = childMyworksData.getIconType();

                // Leaves without an icon type, such as dummy nodes, are skipped; the break below
                // limits the demotion to the first actual leaf.
                if (type == null || !type.equals("actual")) {
                    continue;
                }

                childMyworksData.setIconType("draft");
                imageLocal = childMyworksData.getSkinData();
                if (imageLocal instanceof ThemeBasicData && element instanceof Element) {
                    //single bitmap
                    if (((Element) element).hasChildNodes() == false) {
                        // A part-less element saves its current actual graphic as a draft before
                        // the selected draft replaces it.
                        ThemeGraphic imageFile1 = ((Element) element).getLocalActualThemeGraphic();
                        ((Element) element).setDraftGraphic(imageFile1);
                    } else {
                        // With parts, every part's current actual graphic is saved as its draft.
                        // The element is taken from the actual leaf's skin data, which
                        // addImageNodes sets to the element itself.
                        List themeGraphics = ((Element) imageLocal).getChildren();
                        for (int k = 0; k < themeGraphics.size(); k++) {
                            Part part = (Part) themeGraphics.get(k);
                            part.setDraftGraphic(part.getLocalActualThemeGraphic());
                        }
                    }

                }

                break;
            }
            MyWorksData selectedData = (MyWorksData) selectedNode.getUserObject();
            if (selectedData == null) {
                return;
            }
            String selectedType = selectedData.getIconType();
            // Only a draft leaf can be promoted. A selected leaf that is already actual, or has no
            // type, returns here after the loop above has run.
            if (selectedType == null || !selectedType.equals("draft")) {
                return;
            }
            selectedData.setIconType("actual");
            imageFile = selectedData.getSkinData();
            if (element instanceof Element) {
                if (((Element) element).hasChildNodes() == false) {
                    // The first skin image becomes the element's actual graphic.
                    ThemeGraphic[] themeGraphics = selectedData.getSkinImages();
                    ((Element) element).setActualGraphic(themeGraphics[0]);

                } else {
                    List parts = ((Element) imageFile).getChildren();

                    ThemeGraphic[] themeGraphics = selectedData.getSkinImages();

                    // Skin images are applied to parts by index, so the array must hold at least
                    // one graphic per part, in part order.
                    for (int i = 0; i < parts.size(); i++) {
                        ((Part) parts.get(i)).setActualGraphic(themeGraphics[i]);
                    }



                }
            }

            // The status is read again after the graphics change, so the parent shows the updated
            // skinned status.
            String parentStatus = ((ThemeBasicData) userObject.getSkinData()).getSkinnedStatus();
            userObject.setStatus(parentStatus);

            TreeNode[] parents = parentNode.getPath();
            // Each node on the path from the root to the parent gets its status from the parent
            // node's skin data and is repainted.
            for (int i = 0; i < parents.length; i++) {
                MyWorksData parentData = null;
                parentData = (MyWorksData) ((DefaultMutableTreeNode) parents[i]).getUserObject();
                if (parentData == null) {
                    continue;
                }

                ThemeBasicData basicData = (ThemeBasicData) userObject.getSkinData();

                if (basicData == null) {
                    continue;
                }

                parentData.setStatus(basicData.getSkinnedStatus());
                treeModel.nodeChanged(parents[i]);
            }


            treeModel.nodeChanged(parentNode);
            // A structure change makes the tree redraw all leaves under the element with their
            // swapped icon types.
            treeModel.nodeStructureChanged(parentNode);



            return;

        }
    }

    public static boolean isinstanceofComponent(Object userObject) {
        return (userObject instanceof Component);

    }

    public static boolean isinstanceofPart(Object userObject) {
        return (userObject instanceof Part);
    }

    public static boolean isinstanceofThemeGraphic(Object userObject) {
        return (userObject instanceof ThemeGraphic);
    }

    public static boolean isInstanceofS60Theme(Object userObject) {
        return (userObject instanceof S60Theme);
    }

    public static String getThemeName(Object userObject) {
        return ((S60Theme) userObject).getThemeName();

    }

    /**
     * Joins theme names with ":" from the given object up through its parents, appending to
     * whatever sbdTreePath already holds. For part P in element E in theme T, starting from "",
     * the result is "P:E:T". Callers reset it with setSBDTreePath("") between uses; each parent
     * must be a ThemeBasicData or null.
     */
    public static String getSBDTreePath(Object unzippedSkinBallDir) {
        ThemeBasicData data = (ThemeBasicData) unzippedSkinBallDir;
        if (data != null) {
            if (first == false) {
                sbdTreePath = sbdTreePath + data.getThemeName();
                first = true;
            } else {
                sbdTreePath = sbdTreePath + ":" + data.getThemeName();
            }
            getSBDTreePath(data.getParent());
        }
        // Runs on every return, so after the outermost call the next call again starts without a
        // leading ":".
        first = false;
        return sbdTreePath;
    }

    public static void setSBDTreePath(String string) {
        sbdTreePath = string;
    }

    public static String getDataObjectName(MyWorksData data) {
        Object userObject = data.getSkinData();
        return ((ThemeBasicData) userObject).getThemeName();
    }

    /**
     * Refreshes the whole tree after model changes. It resets the statuses of theme nodes and
     * their loaded first-level children. Then, for every recorded expanded path, it rewrites the
     * image leaves of elements and parts and their statuses. Each recorded path is handled in its
     * own try, so one failing node does not stop the rest; any other exception is printed.
     */
    public static void updateMyWorks() {
        try {
            BrowserThemeBackEnd.refreshBackground(treeModel);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
            int numberOfSkinnableEntities = 0;
            int numberOfTasks = root.getChildCount();
            for (int i = 0; i < numberOfTasks; i++) {
                DefaultMutableTreeNode directoryNode = (DefaultMutableTreeNode) root.getChildAt(i);
                MyWorksData data = (MyWorksData) directoryNode.getUserObject();
                // Each child of the root is expected to hold an S60Theme as skin data.
                S60Theme item = (S60Theme) data.getSkinData();

                String status = item.getSkinnedStatus();
                data.setStatus(status);
                List skinnableEntities = null;
                // The count is taken from the first theme that has children and reused for every
                // later theme. If the first theme has 5 children, each later theme node with at
                // least 5 child nodes gets its first 5 refreshed.
                if (numberOfSkinnableEntities == 0) {
                    //to count number of skinnable entities in a single theme
                    skinnableEntities = item.getChildren();
                    if (skinnableEntities != null) {
                        numberOfSkinnableEntities = skinnableEntities.size();
                    }
                }
                // A theme node that is not yet loaded, holding only its dummy child, has fewer
                // nodes than the count and is skipped.
                if (directoryNode.getChildCount() >= numberOfSkinnableEntities) {

                    for (int j = 0; j < numberOfSkinnableEntities; j++) {
                        DefaultMutableTreeNode appliedentityNode = (DefaultMutableTreeNode) directoryNode.getChildAt(j);
                        MyWorksData userData = null;
                        ThemeBasicData skinnableEntity = null;
                        userData = (MyWorksData) appliedentityNode.getUserObject();
                        if (userData != null) {
                            skinnableEntity = (ThemeBasicData) userData.getSkinData();
                            if (skinnableEntity != null) {
                                userData.setStatus(skinnableEntity.getSkinnedStatus());
                            }
                        }

                        treeModel.nodeChanged(appliedentityNode);
                    }
                }
                treeModel.nodeChanged(directoryNode);
            }
            for (int k = 0; k < expandedNodes.size(); k++) {
                try {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((TreePath) expandedNodes.get(k)).getLastPathComponent();
                MyWorksData selectedNodeData = (MyWorksData) selectedNode.getUserObject();
                if (selectedNodeData.getSkinData() instanceof Element) {
                    Element selectedElement = (Element) selectedNodeData.getSkinData();
                    S60Theme selectedElementTheme = (S60Theme) ((Element) selectedNodeData.getSkinData()).getRoot();
                    if (selectedNode.getChildCount() > 0) {
                        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) selectedNode.getFirstChild();
                        MyWorksData firstChildData = (MyWorksData) firstChild.getUserObject();
                        // This reads the node's icon type. It decides below
                        // whether draft nodes are refreshed even when their count has not grown.
                        boolean isSelectedActual = "actual".equals(firstChildData.getIconType());
                        PlanarImage previewImage = null;
                        ThemeGraphic imageFile = null;
                        // Uses the same rule as addImageNodes for choosing between the first
                        // part's graphic and the element's own.
                        if (selectedElement.hasChildNodes() && (selectedElement.getProperties() == null || (!selectedElement.getCurrentProperty().equalsIgnoreCase("Single Bitmap")))) {
                            imageFile = ((Part) selectedElement.getChildren().get(0)).getLocalActualThemeGraphic();
                        } else {
                            imageFile = selectedElement.getLocalActualThemeGraphic();
                        }


                        if (imageFile != null) {
                            if (selectedElement.hasChildNodes()) {
                                previewImage = ThemeappJaiUtil.getElementImage(selectedElement);
                            } else {
                                previewImage = imageFile.getProcessedIcon(selectedElement.getLayoutInfo(), (S60Theme) selectedElement.getRoot(), selectedElement.isEntityType(), selectedElement.getToolBox().SoftMask, selectedElement);
                            }
                        }
                        // 1 when the first child node holds the actual image
                        int addTheMaster = 0;
                        // When a preview exists, the first child is rewritten as the actual leaf
                        // and selected, and addTheMaster offsets draft indexes by one. Without a
                        // preview, the first child is removed instead.
                        if (previewImage != null) {
                            addTheMaster = 1;
                            firstChildData.setSkinData(selectedElement);
                            firstChildData.setIconType("actual");
                            BufferedImage image = previewImage.getAsBufferedImage();
                            setImageInUserObject(selectedElement, image, firstChildData);
                            ThemeGraphic themeGraphicImages[] = null;
                            if (selectedElement.hasChildNodes()) {
                                List themeGraphics = selectedElement.getChildren();
                                themeGraphicImages = new ThemeGraphic[themeGraphics.size()];
                                for (int i = 0; i < themeGraphics.size(); i++) {
                                    themeGraphicImages[i] = ((Part) themeGraphics.get(i)).getLocalActualThemeGraphic();
                                }
                            } else {
                                themeGraphicImages = new ThemeGraphic[1];
                                themeGraphicImages[0] = selectedElement.getActualThemeGraphic();
                            }
                            firstChildData.setSkinImages(themeGraphicImages);


                            treeModel.nodeChanged(firstChild);
                            creationMyworksTree.setSelectionPath(new TreePath(firstChild.getPath()));
                        } else {
                            treeModel.removeNodeFromParent(firstChild);
                        }


                        ArrayList imageList = getElementDraftImages(selectedElement);
                        if (imageList != null) {
                            PlanarImage[] imageArray = (PlanarImage[]) imageList.get(0);
                            ThemeGraphic layeredImages[][] = (ThemeGraphic[][]) imageList.get(1);

                            if (imageArray != null) {
                                // Drafts equal to the child count with no actual preview means
                                // every leaf should now be a draft, so the first leaf still marked
                                // "actual" is relabelled and the selection cleared.
                                if (imageArray.length == selectedNode.getChildCount() && addTheMaster == 0) {
                                    int noOfChildren = selectedNode.getChildCount();
                                    for (int l = 0; l < noOfChildren; l++) {
                                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(l);
                                        MyWorksData imageData = (MyWorksData) childNode.getUserObject();
                                        if (imageData.getIconType().equals("actual")) {
                                            imageData.setIconType("draft");
                                            treeModel.nodeChanged(childNode);
                                            creationMyworksTree.clearSelection();
                                            break;
                                        }
                                    }
                                } else if (isSelectedActual == false || imageArray.length > (selectedNode.getChildCount() - addTheMaster)) {
                                    for (int i = addTheMaster; i < (imageArray.length + addTheMaster); i++) {
                                        if (imageArray[i - addTheMaster] == null) {
                                            continue;
                                        }
                                        // Only the last draft index can create a leaf, and only
                                        // when drafts outnumber the existing draft leaves.
                                        if (i == (imageArray.length + addTheMaster - 1) && (imageArray.length > (selectedNode.getChildCount() - addTheMaster))) {
                                            MyWorksData imageData = new MyWorksData("");
                                            imageData.setIconType("draft");
                                            imageData.setSkinData(selectedElement);
                                            imageData.setSkinImages(layeredImages[i - addTheMaster]);
                                            BufferedImage wholeImage = imageArray[i - addTheMaster].getAsBufferedImage();
                                            setImageInUserObject(selectedElement, wholeImage, imageData);
                                            DefaultMutableTreeNode selectedPreviewImageNode = new DefaultMutableTreeNode(imageData);
                                            selectedPreviewImageNode.setAllowsChildren(false);
                                            selectedNode.add(selectedPreviewImageNode);
                                            // The model is told about the one inserted index, the
                                            // new last child.
                                            treeModel.nodesWereInserted(selectedNode, new int[]{selectedNode.getChildCount() - 1});
                                        } else {
                                            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(i);
                                            MyWorksData imageData = (MyWorksData) childNode.getUserObject();
                                            imageData.setIconType("draft");
                                            imageData.setSkinImages(layeredImages[i - addTheMaster]);
                                            BufferedImage wholeImage = imageArray[i - addTheMaster].getAsBufferedImage();
                                            setImageInUserObject(selectedElement, wholeImage, imageData);
                                            treeModel.nodeChanged(childNode);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // An element node with no children gets a single preview leaf: the first
                        // composed draft when drafts exist, otherwise the rendered actual graphic.
                        MyWorksData elimage = new MyWorksData("");
                        ThemeGraphic actualImage = null;
                        List draftImages = null;
                        PlanarImage wholeImage = null;
                        ThemeGraphic themeGraphics[] = null;
                        // For a multi-part element, whether drafts exist is judged from the first
                        // part only.
                        if (selectedElement.hasChildNodes() && (selectedElement.getProperties() == null || (!selectedElement.getCurrentProperty().equalsIgnoreCase("Single Bitmap")))) {
                            Part part = (Part) selectedElement.getChildren().get(0);
                            actualImage = part.getLocalActualThemeGraphic();
                            draftImages = part.getLocalDraftThemeGraphics();
                        } else {
                            actualImage = selectedElement.getLocalActualThemeGraphic();
                            draftImages = selectedElement.getLocalDraftThemeGraphics();
                        }
                        if (draftImages != null && draftImages.size() > 0) {
                            elimage.setIconType("draft");
                            ArrayList imageList = getElementDraftImages(selectedElement);
                            PlanarImage[] imageArray = null;
                            ThemeGraphic layeredImages[][] = null;
                            if (imageList != null) {
                                imageArray = (PlanarImage[]) imageList.get(0);
                                layeredImages = (ThemeGraphic[][]) imageList.get(1);
                            }
                            if (selectedElement.hasChildNodes()) {
                                List themeGraphicss = selectedElement.getChildren();
                                themeGraphics = new ThemeGraphic[themeGraphicss.size()];
                                // The leaf's skin images come from the first row of layered
                                // graphics, matching the first composed draft used as its picture.
                                if (layeredImages != null) {
                                    for (int kkk = 0; kkk < themeGraphicss.size(); kkk++) {
                                        themeGraphics[kkk] = layeredImages[0][kkk];

                                    }
                                }
                            } else {

                                themeGraphics = new ThemeGraphic[1];
                                if (layeredImages != null) {
                                    themeGraphics[0] = layeredImages[0][0];
                                }
                            }
                            if (imageArray != null) {
                                wholeImage = imageArray[0];
                            }
                        } else if (actualImage != null) {
                            elimage.setIconType("actual");
                            wholeImage = actualImage.getProcessedIcon(selectedElement.getLayoutInfo(), (S60Theme) selectedElement.getRoot(), selectedElement.isEntityType(), selectedElement.getToolBox().SoftMask, selectedElement);


                            if (selectedElement.hasChildNodes()) {
                                List themeGraphicss = selectedElement.getChildren();
                                themeGraphics = new ThemeGraphic[themeGraphicss.size()];
                                for (int kkk = 0; kkk < themeGraphicss.size(); kkk++) {
                                    themeGraphics[kkk] = ((Part) themeGraphicss.get(kkk)).getLocalActualThemeGraphic();
                                }
                            } else {

                                themeGraphics = new ThemeGraphic[1];
                                themeGraphics[0] = selectedElement.getLocalActualThemeGraphic();
                            }
                        }
                        // An empty but non-null draft list also passes, so a leaf can be added
                        // without a picture.
                        if (draftImages != null || actualImage != null) {
                            elimage.setSkinData(selectedElement);
                            if (wholeImage != null) {
                                setImageInUserObject(selectedElement, wholeImage.getAsBufferedImage(), elimage);
                            }
                            elimage.setSkinImages(themeGraphics);

                            DefaultMutableTreeNode selectedPreviewImageNode = new DefaultMutableTreeNode(elimage);
                            selectedPreviewImageNode.setAllowsChildren(false);
                            selectedNode.add(selectedPreviewImageNode);
                            treeModel.nodesWereInserted(selectedNode, new int[]{selectedNode.getChildCount() - 1});
                            // Only a leaf built while an actual graphic exists is selected.
                            if (actualImage != null) {
                                creationMyworksTree.setSelectionPath(new TreePath(selectedPreviewImageNode.getPath()));
                            }
                        }
                    }

                    treeModel.nodeChanged(selectedNode);

                } else if (selectedNodeData.getSkinData() instanceof Part) {
                    Part part = (Part) selectedNodeData.getSkinData();
                    // For a part node, the first child becomes the actual leaf when the part has
                    // an actual graphic, and hasMaster shifts draft leaves by one.
                    if (selectedNode.getChildCount() > 0) {
                        int noOfChildren = selectedNode.getChildCount();
                        // 1 when the first child node holds the actual image
                        int hasMaster = 0;
                        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) selectedNode.getFirstChild();
                        MyWorksData firstChildData = (MyWorksData) firstChild.getUserObject();
                        ThemeGraphic masterImage = part.getLocalActualThemeGraphic();
                        if (masterImage != null) {
                            hasMaster = 1;
                            firstChildData.setSkinData(masterImage);
                            firstChildData.setIconType("actual");
                            // The part path loads icons from files via imageDirStr, not from
                            // rendered previews as the element path does.
                            setImageInUserObject(part, masterImage, firstChildData);
                            treeModel.nodeChanged(firstChild);
                        }
                        List draftImages = part.getLocalDraftThemeGraphics();
                        if (draftImages != null) {
                            // Example: hasMaster=1, 2 child nodes and 2 drafts, so 2 > 1. Draft 0
                            // updates child 1, and the last draft, draft 1, is appended as a new
                            // leaf.
                            if (draftImages.size() > (noOfChildren - hasMaster)) {
                                for (int i = 0; i < draftImages.size(); i++) {
                                    if (i == (draftImages.size() - 1)) {
                                        MyWorksData imageData = new MyWorksData("");
                                        ThemeGraphic draftImage = (ThemeGraphic) draftImages.get(i);
                                        imageData.setIconType("draft");
                                        imageData.setSkinData(draftImage);
                                        if (draftImage != null) {
                                            setImageInUserObject(part, draftImage, imageData);
                                        }
                                        DefaultMutableTreeNode selectedPreviewImageNode = new DefaultMutableTreeNode(imageData);
                                        selectedPreviewImageNode.setAllowsChildren(false);
                                        selectedNode.add(selectedPreviewImageNode);
                                        treeModel.nodesWereInserted(selectedNode, new int[]{selectedNode.getChildCount() - 1});
                                    } else {
                                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(i + hasMaster);
                                        MyWorksData imageData = (MyWorksData) childNode.getUserObject();
                                        ThemeGraphic draftImage = (ThemeGraphic) draftImages.get(i);
                                        imageData.setIconType("draft");
                                        imageData.setSkinData(draftImage);
                                        if (draftImage != null) {
                                            setImageInUserObject(part, draftImage, imageData);
                                        }

                                        treeModel.nodeChanged(childNode);


                                    }
                                }
                            } else if (draftImages.size() == selectedNode.getChildCount()) {
                                int noOfChild = selectedNode.getChildCount();
                                for (int l = 0; l < noOfChild; l++) {
                                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(l);
                                    MyWorksData imageData = (MyWorksData) childNode.getUserObject();
                                    if (imageData.getIconType().equals("actual")) {
                                        imageData.setIconType("draft");
                                        treeModel.nodeChanged(childNode);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // A part node with no children gets one leaf: its first draft when any
                        // exist, otherwise the part's current graphic.
                        MyWorksData elimage = new MyWorksData("");
                        List draftImages = part.getLocalDraftThemeGraphics();
                        ThemeGraphic wholeImage = null;
                        if (draftImages != null && draftImages.size() > 0) {
                            elimage.setIconType("draft");
                            wholeImage = (ThemeGraphic) draftImages.get(0);

                        } else {

                            elimage.setIconType("actual");
                            wholeImage = part.getThemeGraphic();

                        }
                        elimage.setSkinData(wholeImage);
                        if (wholeImage != null) {
                            setImageInUserObject(part, wholeImage, elimage);
                        }

                        DefaultMutableTreeNode selectedPreviewImageNode = new DefaultMutableTreeNode(elimage);
                        selectedPreviewImageNode.setAllowsChildren(false);
                        selectedNode.add(selectedPreviewImageNode);
                        treeModel.nodesWereInserted(selectedNode, new int[]{selectedNode.getChildCount() - 1});

                    }
                }
                Object nodeObject = null;
                String status = null;

                // The node's status is re-read from its skin data after the image leaves change.
                nodeObject = ((ThemeBasicData) selectedNodeData.getSkinData()).getSkinnedStatus();
                status = (String) nodeObject;
                selectedNodeData.setStatus(status);
                List skinnableEntities = ((ThemeBasicData) selectedNodeData.getSkinData()).getChildren();
                int noOfChildren = selectedNode.getChildCount();
                if (skinnableEntities != null) {
                    // Only as many leading children as the model reports are refreshed. For
                    // example, 2 model children and 4 image leaves means only leaves 0 and 1 get
                    // statuses.
                    noOfChildren = Math.min(skinnableEntities.size(), noOfChildren);
                }

                for (int i = 0; i < noOfChildren; i++) {
                    DefaultMutableTreeNode childNode = null;
                    MyWorksData myWorksData = null;
                    ThemeBasicData entity = null;
                    childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(i);
                    myWorksData = (MyWorksData) childNode.getUserObject();
                    entity = (ThemeBasicData) myWorksData.getSkinData();
                    if (entity != null) {

                        nodeObject = entity.getSkinnedStatus();
                        status = (String) nodeObject;
                    }
                    // A child whose skin data is null gets the status last assigned in this loop,
                    // starting with the node's own.
                    myWorksData.setStatus(status);
                    treeModel.nodeChanged(childNode);
                }

                treeModel.nodeChanged(selectedNode);

                } catch (Exception nodeExcp) {
                    nodeExcp.printStackTrace();
                }
            }

        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Rebuilds the shared theme from themeLocation and looks up package1 as a skinnable entity. If
     * there is none, it searches components by identifier, which rebuilds the theme a second time.
     * The found object, possibly null, goes to ThemeEditBackend.getRefreshMap with true.
     */
    public static HashMap getEntireMap(String themeLocation, String package1) {


        theme = S60Objects.getFullBuiltSkin(themeLocation);
        Object entityObject = null;
        if (theme.getSkinnableEntity(package1) == null) {
            entityObject = getComponent(themeLocation, package1);
        } else {
            entityObject = theme.getSkinnableEntity(package1);
        }
        HashMap processed = ThemeEditBackend.getRefreshMap(entityObject, true);
        return processed;

    }

    /**
     * Checks run in order and the first match decides. A "colour" skinnable entity gives false,
     * then an "animate" entity gives true. Otherwise the result is true when the object's root
     * package equals, case-insensitively, the title of the selected gallery tab. Any exception,
     * such as a null entity type, gives false.
     */
    public static boolean isNewTheme(Object data) {
        try {
            if (data instanceof SkinnableEntity && ((SkinnableEntity) data).isEntityType().equalsIgnoreCase("colour")) {
                return false;
            }
            if (data instanceof ThemeBasicData && ((ThemeBasicData) data).isEntityType().equalsIgnoreCase("animate")) {
                return true;
            }
            if (data instanceof SkinnableEntity && ((S60Theme) ((SkinnableEntity) data).getRoot()).getPackage().equalsIgnoreCase(ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()))) {
                return true;
            }
            if (data instanceof Component && ((S60Theme) ((Component) data).getRoot()).getPackage().equalsIgnoreCase(ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()))) {
                return true;
            }

            if (data instanceof ComponentGroup && ((S60Theme) ((ComponentGroup) data).getRoot()).getPackage().equalsIgnoreCase(ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()))) {
                return true;
            }
            if (data instanceof Task && ((S60Theme) ((Task) data).getRoot()).getPackage().equalsIgnoreCase(ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()))) {
                return true;
            }
            if (data instanceof S60Theme) {
                if (((S60Theme) ((S60Theme) data).getRoot()).getPackage().equalsIgnoreCase(ThemeTabbedPaneController.galleryVector.currentTitleIs(ThemeTabbedPaneController.galleryVector.getSelectedIndex()))) {
                    return true;
                }
            }

            return false;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the shared theme, then walks tasks, component groups and components in order.
     * Returns the first component whose identifier equals the given one exactly, or null if none
     * does; every level is cast without checking.
     */
    public static Object getComponent(String themelocation, String identifier) {
        theme = S60Objects.getFullBuiltSkin(themelocation);
        List tasks = theme.getChildren();

        for (int i = 0; i < tasks.size(); i++) {
            Task task = (Task) tasks.get(i);
            List componentGroup = task.getChildren();
            for (int j = 0; j < componentGroup.size(); j++) {
                ComponentGroup componentGroup1 = (ComponentGroup) componentGroup.get(j);
                List components = componentGroup1.getChildren();
                for (int k = 0; k < components.size(); k++) {
                    if (((Component) components.get(k)).getIdentifier().equals(identifier)) {
                        return components.get(k);
                    }

                }
            }

        }
        return null;

    }

    /**
     * True only for an S60Theme whose isFat reports true; any other object gives false.
     */
    public static boolean isFullBuilt(Object o) {
        if (o instanceof S60Theme) {
            if (((S60Theme) o).isFat()) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each recorded path ending at an element node, scans that node's parent's children, the
     * node itself included. Every child whose status equals SKN_ATTR_STATUS_SELECTED loses its
     * leading children that also have that status and hold skin images. Removal stops at the first
     * child that does not match.
     */
    public static void clearActualImageNodeFromTree() {

        for (int k = 0; k < expandedNodes.size(); k++) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((TreePath) expandedNodes.get(k)).getLastPathComponent();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
            MyWorksData selectedNodeData = (MyWorksData) selectedNode.getUserObject();
            if (selectedNodeData.getSkinData() instanceof Element) {
                Element selectedElement = (Element) selectedNodeData.getSkinData();
                for (int l = 0; l < ((DefaultMutableTreeNode) selectedNode.getParent()).getChildCount(); l++) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) selectedNode.getParent()).getChildAt(l);

                    if (childNode.getChildCount() > 0 && ((MyWorksData) childNode.getUserObject()).getStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED)) {

                        try {


                            // getFirstChild is read again after each removal, so consecutive
                            // matching leaves are all removed and the model is notified after each
                            // one.
                            while (childNode.getChildCount() > 0) {
                                DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) childNode.getFirstChild();
                                MyWorksData firstChildData = (MyWorksData) firstChild.getUserObject();
                                if (firstChildData.getStatus() != null && firstChildData.getStatus().equals(ThemeTag.SKN_ATTR_STATUS_SELECTED) && firstChildData.getSkinImages() != null) {
                                    if (firstChildData.getSkinImages() != null) {
                                        childNode.remove(firstChild);
                                        treeModel.nodeStructureChanged(childNode);
                                        treeModel.nodeChanged(childNode);


                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }

                }
            } else if (selectedNodeData.getSkinData() instanceof Part) {
            }
        }
    }
}
