/*
 * Debug window for one theme that looks up a skinnable entity by identifier and shows how its
 * images are rendered. The constructor places fixed-position fields, a tree and an image pane,
 * takes the first entity from the edit panel's entity map, then calls process(). process() draws
 * the entity image and rebuilds the tree: four command nodes, then either the single theme graphic
 * or every graphic with its layers and layer effects. valueChanged renders the selected graphic or
 * command into the shared imageComponent, and Go replaces the entity with the one matching the
 * typed identifier and calls process() again. The theme and entity fields are read by both
 * listeners.
 */
package com.nokia.themeapp.dialogs.general;

import com.nokia.themeapp.creationview.creationmain.ThemeEditPanel;
import com.nokia.themeapp.effects.imaging.ThemeappJaiUtil;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.guicomponents.ThemeButton;
import com.nokia.themeapp.guicomponents.ThemeDialog;
import com.nokia.themeapp.guicomponents.ThemeFrame;
import com.nokia.themeapp.guicomponents.ThemeLabel;
import com.nokia.themeapp.guicomponents.ThemePanel;
import com.nokia.themeapp.guicomponents.ThemeScrollPane;
import com.nokia.themeapp.guicomponents.ThemeTextField;
import com.nokia.themeapp.guicomponents.ThemeTree;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.LayerEffect;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeGraphic;
import com.nokia.themeapp.preview.PreviewElement;
import com.nokia.themeapp.preview.PreviewState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DebuggingDialog extends ThemeDialog implements ActionListener, TreeSelectionListener {

    /**
     * Holds the text most recently taken from the identifier field when Go was pressed.
     */
    private String identifier = null;
    private ThemeTextField idTextField = null;
    private ThemeLabel idLabel = null;
    private ThemeTextField preTextField = null;
    private ThemeLabel preLabel = null;
    private ThemeButton go = null;
    private ThemeScrollPane detailspane = null;
    private ThemeScrollPane imagePane = null;
    private ThemeTree detailsArea = null;
    private ImageComponent imageComponent = null;
    private S60Theme theme = null;
    /**
     * The entity being inspected; while it is null, process() does nothing and tree selections
     * render nothing.
     */
    private SkinnableEntity entity = null;

    public DebuggingDialog(ThemeFrame parent, ThemeEditPanel panel, Object selectedTheme) {
        super(parent, "Debugging Dialog");
        theme = (S60Theme) selectedTheme;

        idLabel = new ThemeLabel("Enter Identifier::");
        // Absolute bounds take effect because mainPanel has a null layout; the row of controls
        // sits 10 pixels from the top.
        idLabel.setBounds(5, 10, 100, 30);
        idTextField = new ThemeTextField();
        idTextField.setBounds(110, 10, 100, 30);
        preLabel = new ThemeLabel("Enter PreviewScnName::");
        preLabel.setBounds(215, 10, 110, 30);
        preTextField = new ThemeTextField();
        preTextField.setBounds(330, 10, 110, 30);

        go = new ThemeButton("Go");
        go.setBounds(445, 10, 40, 30);


        go.addActionListener(this);
        detailsArea = new ThemeTree();
        detailsArea.addTreeSelectionListener(this);
        detailspane = new ThemeScrollPane(detailsArea);
        detailspane.setBounds(5, 50, 250, 380);
        imageComponent = new ImageComponent();
        imagePane = new ThemeScrollPane(imageComponent);
        imagePane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        imagePane.setBounds(265, 50, 245, 380);
        ThemePanel mainPanel = new ThemePanel();
        mainPanel.setSize(520, 460);
        // With a null layout every child must be given bounds by hand; the 520x460 size matches
        // the dialog size set below.
        mainPanel.setLayout(null);
        mainPanel.add(idLabel);
        mainPanel.add(idTextField);
        mainPanel.add(preLabel);
        mainPanel.add(preTextField);

        mainPanel.add(go);

        mainPanel.add(detailspane);
        mainPanel.add(imagePane);
        // The first entity comes from the edit panel's map under "skinnableEntity"; if none is
        // stored there, the dialog opens with an empty tree and image.
        entity = (SkinnableEntity) panel.getEntityMap().get("skinnableEntity");

        // process() can run before the panel is added because every component it touches was
        // created above.
        process();

        this.getContentPane().add(mainPanel);
        setSize(520, 460);
        setLocation(20, 20);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setVisible(true);

    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(go)) {
            identifier = idTextField.getText();
            // If the theme has no element with this identifier, entity becomes null and process()
            // leaves the previous tree and image on screen.
            entity = theme.getElementWithId(identifier);
            process();
        }
    }

    public void valueChanged(TreeSelectionEvent e) {

        if (e.getSource().equals(detailsArea)) {

            // The last component of the selection path is the node the user clicked.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            Object userObject = node.getUserObject();
            if (userObject instanceof ThemeGraphic) {
                PlanarImage pImage = null;

                if (entity != null && theme != null) {
                    try {
                        // Renders the chosen graphic with the current entity's layout information,
                        // entity type and soft mask from its tool box.
                        pImage = ((ThemeGraphic) userObject).getProcessedImage(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);
                    } catch (ThemeAppException ex) {
                        ex.printStackTrace();
                    }
                }
                if (pImage != null) {
                    imageComponent.setImage(pImage);
                    imageComponent.setPreferredSize(new Dimension(pImage.getWidth(), pImage.getHeight()));
                    imageComponent.repaint();
                    // updateUI makes the scroll pane lay out again so its scroll bars follow the
                    // new preferred size.
                    imagePane.updateUI();
                }

            }

            // String nodes are the root, which carries the identifier, and the four command nodes
            // built in process(); layer and effect nodes are neither String nor ThemeGraphic, so
            // selecting them changes nothing.
            if (userObject instanceof String) {

                PlanarImage pImage = null;

                if (entity != null && theme != null) {
                    String str = (String) userObject;
                    // Maps command names to processing types: GetImage 1, GetEditedImage 2,
                    // GetPreviewImage 3, GetLayoutImage 3 with preview details. Any other string,
                    // such as the root identifier, keeps -1 and is still passed on.
                    int procType = -1;
                    String componentName = null;
                    int vaietyId = -1;
                    String locId = null;
                    if (str.equalsIgnoreCase("GetImage")) {
                        procType = 1;
                    } else if (str.equalsIgnoreCase("GetEditedImage")) {
                        procType = 2;
                    } else if (str.equalsIgnoreCase("GetPreviewImage")) {
                        procType = 3;
                    } else if (str.equalsIgnoreCase("GetLayoutImage")) {
                        PreviewElement previewElement = null;
                        procType = 3;
                        String previewScn = null;
                        // A preview screen name typed in the second field overrides the entity's
                        // own "previewscreen" attribute.
                        if (preTextField.getText() != null && preTextField.getText().length() > 0) {
                            previewScn = preTextField.getText();
                        } else {
                            previewScn = entity.getAttributeValue("previewscreen");


                        }
                        try {
                            // If the preview element lookup throws, the exception is swallowed and
                            // varietyId stays -1, so the plain rendering path below is used.
                            previewElement = theme.getThemePreview().getPreviewElement(previewScn, entity.getIdentifier());
                            componentName = previewElement.getCompName();
                            vaietyId = Integer.parseInt(previewElement.getAttributeValue("varietyId"));
                            locId = previewElement.getLoc_Id();
                        } catch (ThemeAppException ex) {
                        }

                    }
                    try {
                        Display actualDispls = theme.getCurrentPhoneDisplay();
                        // A varietyId of -1 means no preview element was found and the image is
                        // rendered at the current display's width and height; otherwise a
                        // PreviewState built from the element's component name, variety and
                        // location ID is used.
                        if (vaietyId == -1) {
                            pImage = ThemeappJaiUtil.getElementImage(entity, procType, theme.getCurrentPhone(), actualDispls.W(), actualDispls.H(), entity.getEntityOrientation());
                        } else {
                            PreviewState prevState = new PreviewState(theme.getCurrentPhone(), actualDispls.W(), actualDispls.H(), entity.getEntityOrientation(), componentName, vaietyId, locId, null);
                            pImage = ThemeappJaiUtil.getElementImage(entity, procType, prevState, true);
                        }
                    } catch (ThemeAppException ex) {
                        ex.printStackTrace();
                    }

                }
                if (pImage != null) {
                    imageComponent.setImage(pImage);
                    imageComponent.setPreferredSize(new Dimension(pImage.getWidth(), pImage.getHeight()));
                    imageComponent.repaint();

                    imagePane.updateUI();
                }
            }
        }

    }

    public void process() {
        if (entity != null) {
            PlanarImage pImg = null;
            try {
                // The plain element image is shown first; for an entity with one graphic, the
                // processed image further down replaces it.
                pImg = ThemeappJaiUtil.getElementImage(entity);
                imageComponent.setImage(pImg);
                imageComponent.setPreferredSize(new Dimension(pImg.getWidth(), pImg.getHeight()));

                // The four command names must stay equal to the strings tested in valueChanged, or
                // selecting them renders nothing.
                DefaultMutableTreeNode root = new DefaultMutableTreeNode(entity.getIdentifier());

                DefaultMutableTreeNode previewNode = new DefaultMutableTreeNode("GetImage");
                DefaultMutableTreeNode layoutNode = new DefaultMutableTreeNode("GetEditedImage");
                DefaultMutableTreeNode elementNode = new DefaultMutableTreeNode("GetPreviewImage");
                DefaultMutableTreeNode elementNode1 = new DefaultMutableTreeNode("GetLayoutImage");
                root.add(previewNode);
                root.add(layoutNode);
                root.add(elementNode);
                root.add(elementNode1);

                List list = entity.getAllThemeGraphics();

                // A null list means the entity has one graphic, so only that graphic is added and
                // its processed image is shown.
                if (list == null) {
                    root.add(new DefaultMutableTreeNode(entity.getThemeGraphic()));
                    PlanarImage img = entity.getThemeGraphic().getProcessedImage(entity.getLayoutInfo(), theme, entity.isEntityType(), entity.getToolBox().SoftMask, entity);

                    imageComponent.setImage(img);
                    imageComponent.setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));

                    imageComponent.repaint();
                    imagePane.updateUI();
                } else {
                    // Builds graphic, layer and effect levels; the model objects themselves become
                    // user objects, so the tree shows their toString text and valueChanged
                    // receives the ThemeGraphic.
                    for (int lp1 = 0; lp1 < list.size(); lp1++) {
                        ThemeGraphic gph = (ThemeGraphic) list.get(lp1);
                        List list1 = gph.getImageLayers();

                        DefaultMutableTreeNode gphNode = new DefaultMutableTreeNode(gph);
                        for (int lp2 = 0; lp2 < list1.size(); lp2++) {
                            ImageLayer layer = (ImageLayer) list1.get(lp2);
                            List layerEffectList = layer.getLayerEffects();

                            DefaultMutableTreeNode layerNode = new DefaultMutableTreeNode(layer);
                            for (int lp3 = 0; lp3 < layerEffectList.size(); lp3++) {
                                LayerEffect lEffect = (LayerEffect) layerEffectList.get(lp3);
                                layerNode.add(new DefaultMutableTreeNode(lEffect));

                            }
                            gphNode.add(layerNode);

                        }
                        root.add(gphNode);
                    }

                }
                // A fresh model replaces the whole tree on every call, so nodes from an earlier
                // entity never remain.
                DefaultTreeModel trModel = new DefaultTreeModel(root);

                detailsArea.setModel(trModel);

                detailsArea.updateUI();
                imageComponent.repaint();
                imagePane.updateUI();
            } catch (ThemeAppException ex) {
                ex.printStackTrace();
            }

        }


    }
}
