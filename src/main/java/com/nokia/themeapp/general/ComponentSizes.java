/*
 * Computes pixel bounds for the program's named layout areas, dialogs and side panes from the
 * usable screen area, which is read once into static fields when the class loads. Instance fields
 * are initialised in declaration order before the constructor body runs, and many of them are
 * built from earlier ones. The constructor stores one Rectangle per key in a screen-scaled map and
 * one in a map of mostly fixed fallback rectangles. A fit test on the summed widths and heights
 * picks which map getComponentSize reads. Static helpers expose the screen size, scale factors
 * relative to 1024x768 and a few offsets for other code.
 */
package com.nokia.themeapp.general;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.HashMap;

public class ComponentSizes {

    /**
     * Uses the maximum window bounds rather than the raw screen size, so space taken by desktop
     * task bars is excluded. In a headless JVM this call throws HeadlessException, which makes
     * loading the class fail.
     */
    static Rectangle rect=GraphicsEnvironment.getLocalGraphicsEnvironment().
                           getMaximumWindowBounds();
    /**
     * The three static fields below are a snapshot taken at class load; later display changes are
     * not picked up.
     */
    static Dimension screenDimension = new Dimension(rect.width, rect.height);
    static double screenHeight = screenDimension.height;
    static double screenWidth = screenDimension.width;


    /**
     * Element row heights scale with screen height and are truncated. At a usable height of 768
     * this gives 31 for the image and 11 each for the name and the tick.
     */
    private int ElementImageHt=(int)(screenHeight * 0.041);
    private int ElementNameHt=(int)(screenHeight * 0.015); //for element name
    private int TickImageHt=(int)(screenHeight * 0.015);
    private int ElementImageBorder=2;
    private int ElementNameBorder=3;
    private int TickImageBorder=2;
    private int GapInEditingArea=15;
    /**
     * These static initialisers call srnWdth(), so they must stay below screenWidth. If they moved
     * above it, they would read the default 0. At width 1024 the four values come out as 20, 30, 8
     * and 58 pixels.
     */
    private static int lineOffset=(int)(screenWidth*.020);
    private static int cellOffset=(int)(.029296875 * srnWdth());
    private static int taskOffset=(int)(.0078125 * srnWdth());
    private static int cellStart=(int)(.056640625 * srnWdth());

    private int VGap=(int)Math.round(0.02*screenHeight);

    private int CompNameHt=(int)(screenHeight * 0.037);

    /**
     * Rounds to 0 for any width below 2000 pixels, for example round(1024*0.00025)=round(0.256)=0.
     */
    private int ElementListZoom=(int) Math.round(screenWidth*0.00025);

    /**
     * Each term is rounded on its own before summing. At width 1024 this is
     * 230+2*15+2*5+2*5-5=275.
     */
    public int ElementListStep=(int) Math.round(screenWidth*0.2246)+
               2*(int) Math.round(screenWidth*0.015)+
               2*(int) Math.round(0.00488*screenWidth)+
               2*(int) Math.round(screenWidth*0.00488)-5;

    //----------------Width-------------------
    private int TaskAreaWidth=(int)(screenWidth * 0.16);
    private int ComponentListViewWidth=(int)(screenWidth * 0.063);
    private int ElementListViewMinWidth=(int)(screenWidth*0.425*.5);
    private int ElementListViewMidWidth=(int)(screenWidth*0.425*.8);
    private int ThemeEditingAreaWidth=(int)(screenWidth*0.425);
    private int ToolBoxFuncRowWidth=(int)Math.round(screenWidth*0.11);
    private int NewThemeFuncRowWidth=(int)Math.round(screenWidth*0.32);
    private int GalleryFunRowWidth=(int)Math.round(screenWidth*0.295);
    private int GalleryPreviewAreaWidth=(int)Math.round(screenWidth*0.76);
    //----------------Height-------------------
    private int TaskAreaHeight=(int)(screenHeight-(
                 (int)Math.round(screenWidth*0.073)
                ));
    /**
     * Both parts are truncated separately; at height 768 this is 11+514=525.
     */
    private int ComponentListViewHeight = (int) (screenHeight * 0.015) + (int) (screenHeight * 0.67);
    /**
     * The total height of one element row: the bordered image, the bordered name and the tick. At
     * 1024x768 this is 31+4+17+11=63.
     */
    private int ElementListViewHeight=ElementImageHt+2*ElementImageBorder
                                     +(ElementNameHt+2*ElementNameBorder)+TickImageHt;
    /**
     * Built from the same preview-panel term P=round(136+0.04h+0.015h)+10 that is added and
     * subtracted, from a 50-pixel term scaled by hghtFtr, and from 83% of the height. It then
     * removes the component-name height, the element row and the 6% top offset. At 1024x768 this
     * is 16+474+188-(28+63+46)=541.
     */
    private int ThemeEditingAreaHeight=((int)(0.022*screenHeight)+
                             (int)Math.round(((int)(50*hghtFtr())-14)+
                             (int)(srnHght()*(0.83))-((int)Math.round(136+2*(screenHeight*0.02)+
                             (screenHeight*0.015))+10)-srnHght()*(.014)))
                             +((int)Math.round(136+2*(screenHeight*0.02)+
                              (screenHeight*0.015))+10)
                             -(CompNameHt+ElementListViewHeight+(int)Math.round(screenHeight*0.06));

    private int NewThemeFuncRowHeight=(int)Math.round(screenHeight*0.05);
    private int ToolBoxFuncRowHeight=(int)Math.round(screenHeight*0.23);
    private int GalleryPreviewAreaHeight=(int)Math.round(screenHeight*0.73);
    private int GalleryFunRowHeight=(int)Math.round(screenHeight*0.055);

    // -----------x-----------------
    private int TaskAreaX= 0;
    private int ComponentListViewX=TaskAreaX+TaskAreaWidth;
    /**
     * The element list starts where the task area and the component list end; at width 1024 this
     * is 163+64=227.
     */
    private int ElementListViewX=ComponentListViewWidth+TaskAreaWidth;
    private int ThemeEditingAreaX=ElementListViewX;
    private int ToolBoxFuncRowX=ThemeEditingAreaX+ThemeEditingAreaWidth;
    /**
     * Centres the row under the editing area and then shifts it left by 16% of the width. At
     * 1024x768 this is 227+217-164=280.
     */
    private int NewThemeFuncRowX=ThemeEditingAreaX+Math.round(ThemeEditingAreaWidth/2)-
                                  (int)Math.round(screenWidth*0.16);
    private int GalleryPreviewAreaX=(int)(screenWidth * .012);
    private int GalleryFunRowX=(int)(screenWidth * .03);


    //-------------------y-------------------
    private int TaskAreaY= 0;
    /**
     * Stacks the top margin, the component-name height and a full bordered element row. At
     * 1024x768 this is 18+28+35+17+15=113.
     */
    private int ComponentListViewY = (int) Math.round(0.023*screenHeight)+
                                      (int) Math.round(screenHeight * 0.037)+(ElementImageHt+2*ElementImageBorder)
                                        +(ElementNameHt+2*ElementNameBorder)+(TickImageHt+2*TickImageBorder);
    private int ElementListViewY = (int) Math.round(screenHeight*0.06);
    /**
     * Overlaps the element list by 4 pixels; at 1024x768 this gives 46+63-4=105.
     */
    private int ThemeEditingAreaY=ElementListViewY+ElementListViewHeight-4;
    private int NewThemeFuncRowY=ThemeEditingAreaY+ThemeEditingAreaHeight;
    /**
     * At 1024x768 this comes to 46+35+6+15+270-127=245.
     */
    private int ToolBoxFuncRowY=ElementListViewY+(ElementImageHt+2*ElementImageBorder)
                                       +2*ElementNameBorder+(TickImageHt+2*TickImageBorder)
                                        +ThemeEditingAreaHeight/2-(int)Math.round(screenHeight*0.165);
    private int GalleryFunRowY=(int)(screenHeight * .86);
    private int GalleryPreviewAreaY=(int)(screenHeight * .084);

    private int ThemeAnimationAreaX=(int)(screenWidth*0.21);
    private int ThemeAnimationAreaY=NewThemeFuncRowY-ThemeEditingAreaHeight;
    private int ThemeAnimationAreaHeight=ThemeEditingAreaHeight;
    private int ThemeAnimationAreaWidth=(int)(screenWidth*0.51);

    public int getElementImageHt(){
     return ElementImageHt;
    }



    public int getElementImageBorder(){
      return ElementImageBorder;
    }

    public int getElementNameBorder(){
      return ElementNameBorder;
    }

    /**
     * Fixed pixel floors that do not scale with the screen.
     */
    public int getMinElementImageHt(){
       return 10;
    }

    public int getMinElementImageW(){
       return 10;
    }

    public int getGAPBtnEditingArea(){
      return GapInEditingArea;
    }


   private int animationListView_x = ElementListViewX;
   private int animationListView_y = ElementListViewY+ElementListViewHeight-4;
   private int animationListView_hght = ElementImageHt+2*ElementImageBorder+2*TickImageBorder+4;
   private int animationListView_wdth = ThemeEditingAreaWidth;


  /**
   * Includes both name borders; at height 768 this returns 11+6=17.
   */
  public int getElementNameHt(){
      return ElementNameHt+2*ElementNameBorder;
  }


  /**
   * Places the name just above the element list. At height 768 this is 46-7-4=35.
   */
  public int getCompNameY(){
      return ElementListViewY - (int)(0.0098*screenHeight)-4;
  }

  public int getCompNameX(){
      return ElementListViewX+5;
  }

   /**
    * A fixed 452x590 box centred on the screen, then shifted left by 50 and down by 35 scaled
    * pixels. At 1024x768 this is x=286-50=236 and y=91+35=126.
    */
   private Rectangle getThemeAnimationAreaDim(){
       return new Rectangle
          (((int)screenWidth-452)/2-(int)(50*wdthFtr()), ((int)screenHeight-586)/2+(int)(35*hghtFtr()), 452, 590);
    }



  public Rectangle getPreviewImageBoundDim(){
     return new Rectangle(GalleryPreviewAreaX,GalleryPreviewAreaY,
                           GalleryPreviewAreaWidth,GalleryPreviewAreaHeight);
   }

  /**
   * Matches the instance field tabWidth, which the browser widths below are built from.
   */
  public static int getTabWidth()
  {
      return  70;
  }


  /**
   * getCorrection also writes this field itself, so this initialiser and any later public call
   * leave the same value here.
   */
  static private double correction = getCorrection();
  /**
   * At height 768 this is 10+633=643, the height the three browser panes below divide between
   * them.
   */
  static private  int browserHeight = (int)(srnHght()*0.014056226)+
                                      ((int)(srnHght()*0.825));
  private int tabWidth = 70;
  private int BrowserFrameHt = browserHeight;
  /**
   * Three tabs plus the correction; at width 1024 this is round(210+12)=222, so the browser frame
   * starts at x=1024-222=802.
   */
  private int BrowserFrameWt = (int)Math.round(tabWidth * 3 + correction);
  private int BrowserFrameX = (int)(screenWidth)-(int)
                                   (Math.round(tabWidth * 3 + correction));
  private int BrowserFrameY = (int)(68*hghtFtr());

  private int BrowserTreeHt = (int)Math.round(0.683*browserHeight);
  private int BrowserTreeWt = (int)Math.round(tabWidth * 3 + correction);
  private int BrowserTreeX = BrowserFrameX;
  private int BrowserTreeY = (int)(68*hghtFtr());

  private int BrowserAreaToolBarHt = (int)Math.round(0.038*browserHeight);
  private int BrowserAreaToolBarWt = (int)Math.round(tabWidth * 3 + correction);
  private int BrowserAreaToolBarX = BrowserFrameX;
  private int BrowserAreaToolBarY = BrowserTreeY + BrowserTreeHt ;

  /**
   * Takes whatever height the tree and tool bar leave, so the three panes always add up to the
   * frame height. At height 768 this is 643-(439+24)=180.
   */
  private int BrowserInfoAreaHt = BrowserFrameHt - (BrowserTreeHt + BrowserAreaToolBarHt);
  private int BrowserInfoAreaWt = (int)Math.round(tabWidth * 3 + correction);
  private int BrowserInfoAreaX  = BrowserFrameX;
  private int BrowserInfoAreaY  = BrowserTreeY +
                                  BrowserTreeHt + BrowserAreaToolBarHt;

  private int colorDialogW = (int)(0.88*screenWidth);
  private int colorDialogH = (int)(0.67*screenHeight);
  private int colorDialogX = (int)(0.06*screenWidth);
  /**
   * Centres the dialog vertically; at height 768 this is (768-514)/2=127.
   */
  private int colorDialogY = (int) ((screenHeight - colorDialogH) / 2);

  private int PreviewPanelViewX=ComponentListViewX+10;
  private int PreviewPanelViewY=ThemeEditingAreaY+(ThemeEditingAreaHeight/4);
  /**
   * The same expression appears inside ThemeEditingAreaHeight; at height 768 it is 178+10=188.
   */
  private int PreviewPanelViewHeight=((int)Math.round(136+2*(screenHeight*0.02)+
                                                  (screenHeight*0.015))+10);
  private int PreviewPanelViewWidth=ComponentListViewWidth+ThemeEditingAreaWidth
  +ToolBoxFuncRowWidth;

   private int CheckoutDialogX=(int)(0.13184 * screenWidth);
   private int CheckoutDialogY= (int)(0.10135 * screenHeight);
   private int CheckoutDialogSizeX = (int)(0.62793 * screenWidth);
   private  int CheckoutDialogSizeY= (int)(0.85135 * screenHeight);

   private int ToolFixListWindowX=(int)(screenWidth*.00625);
   private int ToolFixListWindowY= (int)(screenHeight*.101);
   private int ToolFixListWindowSizeX = (int)(screenWidth*.211);
   private  int ToolFixListWindowSizeY= (int)(screenHeight*.65);


   private int ToolBoxFuncRowHeightWithAnimation=(int)Math.round(screenHeight*0.28);
 /**
  * Takes one bordered element row off the editing area to make room for the animation list. At
  * 1024x768 this is 541-39=502, starting at 46+63+39-4=144.
  */
 private int ThemeEditingAreaHeightWithAnimation=ThemeEditingAreaHeight-(ElementImageHt+
                                                          2*ElementImageBorder+2*TickImageBorder);
  private int ThemeEditingAreaYWithAnimation=ElementListViewY+ElementListViewHeight
                                     +(ElementImageHt+2*ElementImageBorder+2*TickImageBorder)-4;
  /**
   * Places the component list near the top when the editing area uses its full height.
   */
  private int ComponentListViewYForMax=(int)Math.round(screenHeight*0.07)-1;

   /**
    * Both maps are raw and keyed by layout names; getComponentSize casts their values back to
    * Rectangle.
    */
   private HashMap minSizesOfGUIComponents=null;
   private HashMap sizesOfGUIComponents=null;

   /**
    * Chooses between the two maps. It is set only by the constructor.
    */
   private boolean maxmsize=true;

   /**
    * The maps must exist before calculateComponenetSizes fills them. Every instance field,
    * including those declared further down the class, is already set when this body runs.
    */
   public ComponentSizes()
   {
      minSizesOfGUIComponents = new HashMap();
      sizesOfGUIComponents = new HashMap();
      calculateComponenetSizes();
      maxmsize=doesSizesFitToCurScnWdt();
   }

   /**
    * Adds the widths of the areas laid side by side, and the heights of the stacked rows down to
    * the creation row. At 1024x768 the sums are 997 and 688, so the full-size layout is used.
    */
   private boolean doesSizesFitToCurScnWdt()
   {
      int totalWidth = TaskAreaX+TaskAreaWidth+ComponentListViewWidth+ThemeEditingAreaWidth+
                             ToolBoxFuncRowWidth+BrowserFrameWt;
      int totalHeight = ElementListViewY+ElementListViewHeight+ThemeEditingAreaHeight+NewThemeFuncRowHeight;


      if ((totalWidth>screenWidth)||(totalHeight>screenHeight)|| (tabWidth<70)){
           return false;   // full-size layout does not fit the current screen
      }
      else
      {
           return true;
      }
   }


    /**
     * Both maps get the same keys. The fallback map reuses screen-derived values for the preview
     * canvas, gallery area, checkout dialog, fix list and animation window, so those still scale
     * when the fallback is chosen.
     */
    private void calculateComponenetSizes()
    {
        sizesOfGUIComponents.put("EditingArea",getThemeEditingAreaDim());
        sizesOfGUIComponents.put("EditingAreaMaxSize",getThemeEditingAreaDimMax());
        sizesOfGUIComponents.put("EditingAreaMidSize",getThemeEditingAreaDimMid());
        sizesOfGUIComponents.put("EditingAreaWithAnimation",getThemeEditingAreaDimWithAnimation());
        sizesOfGUIComponents.put("TaskArea",getTaskAreaDim());
        sizesOfGUIComponents.put("ElementList",getElementListMinViewDim());
        sizesOfGUIComponents.put("ElementListMidWidth",getElementListMidViewDim());
        sizesOfGUIComponents.put("ComponentList",getComponentListViewDim());
        sizesOfGUIComponents.put("ComponentListSubsystemMax",getComponentListViewDimForMax());
        sizesOfGUIComponents.put("ComponentListWithAnimation",getComponentListViewDimWithAnimation());
        sizesOfGUIComponents.put("AnimationList",getAnimationListViewDim());
        sizesOfGUIComponents.put("GalleryFunctionRow",getGalleryFuncRowDim());
        sizesOfGUIComponents.put("CreationFunctionRow",getNewThemeFuncRowDim());
        sizesOfGUIComponents.put("CreationToolBoxWithAnimation",getToolBoxFuncRowDimWithAnimation());
        sizesOfGUIComponents.put("CreationToolBox",getToolBoxFuncRowDim());
        sizesOfGUIComponents.put("CreationPreviewCanvas",getCeationPreviewPanelCanvasDim());
        sizesOfGUIComponents.put("GalleryPreviewArea",getPreviewImageBoundDim());
        sizesOfGUIComponents.put("CheckoutDialog",getCheckoutDialogDim());
        sizesOfGUIComponents.put("FixListWindow",getFixListWindowDim());
        sizesOfGUIComponents.put("AnimationWindow",getThemeAnimationAreaDim());
        sizesOfGUIComponents.put("BrowserArea",getBrowserViewDim());
        sizesOfGUIComponents.put("BrowserAreaTopPanel",getBrowserTreeDim());
        sizesOfGUIComponents.put("BrowserAreaMiddlePanel",getBrowserToolBarDim());
        sizesOfGUIComponents.put("BrowserAreaBottomPanel",getBrowserInfoAreaDim());
        sizesOfGUIComponents.put("ColoursTask",getColorDialogBounds());

        // Fixed pixel bounds used when the full-size layout does not fit.
        minSizesOfGUIComponents.put("EditingArea",new Rectangle(185,104,301,353));
        minSizesOfGUIComponents.put("EditingAreaMaxSize",new Rectangle(185,38,301,419));
        minSizesOfGUIComponents.put("EditingAreaMidSize",getThemeEditingAreaDimMidForMinSize());
        minSizesOfGUIComponents.put("EditingAreaWithAnimation",new Rectangle(185,142,301,315));
        minSizesOfGUIComponents.put("TaskArea",new Rectangle(0,0,131,504));
        minSizesOfGUIComponents.put("ElementList",new Rectangle(185,42,90,66));
        minSizesOfGUIComponents.put("ElementListMidWidth",new Rectangle(185,42,180,66));
        minSizesOfGUIComponents.put("ComponentList",new Rectangle(131,104,54,215));
        // Even in the fallback map, the y of this entry follows the screen height.
        minSizesOfGUIComponents.put("ComponentListSubsystemMax",new Rectangle(131,(int)Math.round(screenHeight*0.07)-1,54,215));
        minSizesOfGUIComponents.put("ComponentListWithAnimation",new Rectangle(131,142,54,215));
        minSizesOfGUIComponents.put("AnimationList",new Rectangle(185,104,301,42));
        minSizesOfGUIComponents.put("GalleryFunctionRow",new Rectangle(10,477,266,34));
        minSizesOfGUIComponents.put("CreationFunctionRow",new Rectangle(200,457,270,34));
        minSizesOfGUIComponents.put("CreationToolBox",new Rectangle(486,189,82,141));
        minSizesOfGUIComponents.put("CreationToolBoxWithAnimation",new Rectangle(486,170,100,100));
        minSizesOfGUIComponents.put("CreationPreviewCanvas",getCeationPreviewPanelCanvasDim());
        minSizesOfGUIComponents.put("GalleryPreviewArea",getPreviewImageBoundDim());
        minSizesOfGUIComponents.put("CheckoutDialog",getCheckoutDialogDim());
        minSizesOfGUIComponents.put("FixListWindow",getFixListWindowDim());
        minSizesOfGUIComponents.put("AnimationWindow", getThemeAnimationAreaDim());
        minSizesOfGUIComponents.put("BrowserArea",new Rectangle(580,37,219,479));
        minSizesOfGUIComponents.put("BrowserAreaTopPanel",new Rectangle(580,37,219,272));
        minSizesOfGUIComponents.put("BrowserAreaMiddlePanel",new Rectangle(580,307,219,22));
        minSizesOfGUIComponents.put("BrowserAreaBottomPanel",new Rectangle(580,329,219,185));
        minSizesOfGUIComponents.put("ColoursTask",new Rectangle(0,39,800,494));



    }

    private Rectangle getBrowserInfoAreaDim()
    {
     return (new Rectangle(BrowserInfoAreaX,BrowserInfoAreaY,
                       BrowserInfoAreaWt,BrowserInfoAreaHt));
    }
    private Rectangle getBrowserToolBarDim()
    {
     return (new Rectangle(BrowserAreaToolBarX,BrowserAreaToolBarY,
                       BrowserAreaToolBarWt,BrowserAreaToolBarHt));
    }

    private Rectangle getBrowserTreeDim()
    {
     return (new Rectangle(BrowserTreeX,BrowserTreeY,
                        BrowserTreeWt, BrowserTreeHt));
    }

    /**
     * A key that was never stored returns null from HashMap.get. Each call returns the same stored
     * Rectangle object, so a change made by a caller shows up in later lookups.
     */
    public Rectangle getComponentSize(String name)
    {

      if(maxmsize)
       return (Rectangle)(sizesOfGUIComponents.get(name));
     else
       return (Rectangle)(minSizesOfGUIComponents.get(name));
    }



    private Rectangle getBrowserViewDim()
    {
    return (new Rectangle(BrowserFrameX,BrowserFrameY,
                       BrowserFrameWt,BrowserFrameHt));
    }

    /**
     * Returns the shared static instance. wdthFtr and hghtFtr read it on every call, while the
     * screenWidth and screenHeight snapshots do not.
     */
    public Dimension getScreenSize()
    {
        return screenDimension;
    }

    public static double srnWdth()
    {
        return screenWidth;
    }

    public static double srnHght()
    {
        return screenHeight;
    }
    /**
     * The ratio against a 1024-wide reference, for example 1.25 at width 1280.
     */
    public static double  wdthFtr()
    {
        return screenDimension.getWidth()/1024;
    }


    public static double  hghtFtr()
    {
       return screenDimension.getHeight()/768;
    }

    /**
     * Widths in (800,1152] scale by width over 1024, and wider screens scale by width over 1152,
     * so 1280 gives 13.33. Widths of 800 or less scale by height and round, so 800x600 gives
     * round(9.375)=9.
     */
    public static double getCorrection()
    {
        if (screenWidth > 800 && screenWidth <= 1152)
        {
            correction = 12 * wdthFtr();
        }
        else
        {
            if (screenWidth > 1152)
            {
                correction = 12 * screenWidth/1152;
            }
            else
            {
                correction = (int)Math.round((12 * hghtFtr()));
            }

        }
        return correction;
    }


    private Rectangle getGalleryPreviewAreaDim(){
      return new Rectangle(GalleryPreviewAreaX,GalleryPreviewAreaY,GalleryPreviewAreaWidth,GalleryPreviewAreaHeight);
    }
  private Rectangle getCeationPreviewPanelCanvasDim(){
     return new Rectangle(PreviewPanelViewX,PreviewPanelViewY,PreviewPanelViewWidth,
                          PreviewPanelViewHeight);
   }
    private Rectangle getTaskAreaDim()
    {
          return new Rectangle(TaskAreaX,TaskAreaY,TaskAreaWidth,TaskAreaHeight);
    }

    //----------------------------List Area--------Start---------------

    private Rectangle getComponentListViewDim()
    {
        return new Rectangle(ComponentListViewX,ComponentListViewY,
                             ComponentListViewWidth+6, ComponentListViewHeight);
    }

    private Rectangle getComponentListViewDimForMax(){
      return new Rectangle(ComponentListViewX,ComponentListViewYForMax,
                              ComponentListViewWidth+6, ComponentListViewHeight);
    }

    private Rectangle getComponentListViewDimWithAnimation(){
     return new Rectangle(ComponentListViewX,ComponentListViewYWithanimation,
                             ComponentListViewWidth+6, ComponentListViewHeight);
    }

    private Rectangle getElementListMinViewDim()
    {
        return new Rectangle(ElementListViewX,ElementListViewY,
                              ElementListViewMinWidth,ElementListViewHeight);
    }

    private Rectangle getElementListMidViewDim()
    {
        return new Rectangle(ElementListViewX,ElementListViewY,
                               ElementListViewMidWidth,ElementListViewHeight);
    }

    private Rectangle getAnimationListViewDim()
    {
        return new Rectangle(animationListView_x,animationListView_y,
                               animationListView_wdth,animationListView_hght);
    }

    /**
     * Declared after the getter that reads it. This still works because instance initialisers all
     * run before the constructor body. At 1024x768 it is 113+39=152.
     */
    private int ComponentListViewYWithanimation=ComponentListViewY+
    (ElementImageHt+2*ElementImageBorder+2*TickImageBorder);


 //----------------------------List Area-----End----------------------



   //------------------------Editing Area ----Start-----------------------
    private Rectangle getThemeEditingAreaDim()
    {
        return new Rectangle (ThemeEditingAreaX,ThemeEditingAreaY,
                              ThemeEditingAreaWidth,ThemeEditingAreaHeight);
    }

   private int MaxEditingAreaY= ElementListViewY;
   /**
    * Adds the element row to the editing area, minus its 4-pixel overlap; at 1024x768 this is
    * 541+63-4=600.
    */
   private int MaxEditingAreaHeight = ThemeEditingAreaHeight + ElementListViewHeight-4;
   /**
    * Starts below one bordered element row plus 4 pixels. At 1024x768 this is 46+39+4=89, with
    * height 600-43=557.
    */
   private int MidEditingAreaY = ElementListViewY +(ElementImageHt+2*ElementImageBorder+2*TickImageBorder)+4;
   private int MidEditingAreaHeight = MaxEditingAreaHeight
      - (ElementImageHt+2*ElementImageBorder+2*TickImageBorder+4);


    private Rectangle getThemeEditingAreaDimMax(){
       return new Rectangle (ThemeEditingAreaX,MaxEditingAreaY,  ThemeEditingAreaWidth,MaxEditingAreaHeight);
    }
    private Rectangle getThemeEditingAreaDimMid(){
       return new Rectangle (ThemeEditingAreaX,MidEditingAreaY,  ThemeEditingAreaWidth,MidEditingAreaHeight);
    }

    /**
     * Applies the same row offset to the fixed fallback box 185,38,301,419. At height 768 this
     * gives y=81 and height 376.
     */
    private Rectangle getThemeEditingAreaDimMidForMinSize(){
       return new Rectangle (185,38+(ElementImageHt+2*ElementImageBorder+2*TickImageBorder)+4,
                             301,419-(ElementImageHt+2*ElementImageBorder+2*TickImageBorder+4));
    }


    private Rectangle getThemeEditingAreaDimWithAnimation()
    {
        return new Rectangle (ThemeEditingAreaX,ThemeEditingAreaYWithAnimation,
                              ThemeEditingAreaWidth,ThemeEditingAreaHeightWithAnimation);
    }
    //------------------------Editing Area ----END-----------------------


    //------------------------Tool Box -----Start----------------------
    private Rectangle getGalleryFuncRowDim(){
      return new Rectangle (GalleryFunRowX,GalleryFunRowY,GalleryFunRowWidth,GalleryFunRowHeight);
    }



    private Rectangle getNewThemeFuncRowDim(){
       return new Rectangle (NewThemeFuncRowX,NewThemeFuncRowY,NewThemeFuncRowWidth,NewThemeFuncRowHeight);
    }



    private Rectangle getToolBoxFuncRowDim()
    {
         return new Rectangle (ToolBoxFuncRowX,ToolBoxFuncRowY,ToolBoxFuncRowWidth,ToolBoxFuncRowHeight);
     }


    private Rectangle getToolBoxFuncRowDimWithAnimation()
    {
        return new Rectangle (ToolBoxFuncRowX,ToolBoxFuncRowYWithanimation,ToolBoxFuncRowWidth,ToolBoxFuncRowHeightWithAnimation);
    }




    /**
     * At 1024x768 this is 46+39+17+37+270-127=282.
     */
    private int ToolBoxFuncRowYWithanimation=ElementListViewY+(ElementImageHt+4*ElementImageBorder)
                       +(ElementNameHt+2*ElementNameBorder)+(3*TickImageHt+2*TickImageBorder)
                       +ThemeEditingAreaHeight/2-(int)Math.round(screenHeight*0.165);

    static public int getbrowserHeight(){return browserHeight;}

    static public int getCellOffset(){return cellOffset;}

    static public int getCellStart(){return cellStart;}

    static public int getLineOffset(){return lineOffset;}

   
    static public int getTaskOffset(){return taskOffset;}


    private Rectangle getCheckoutDialogDim(){
     return new Rectangle(CheckoutDialogX,CheckoutDialogY,
                          CheckoutDialogSizeX,CheckoutDialogSizeY);
    }

    private Rectangle getFixListWindowDim(){
    return new Rectangle(ToolFixListWindowX,ToolFixListWindowY,
                          ToolFixListWindowSizeX,ToolFixListWindowSizeY);
    }

     private Rectangle getColorDialogBounds()
     {
        return new Rectangle(colorDialogX,colorDialogY,colorDialogW,colorDialogH);
     }

     /**
      * Widths in (800,1280] get 3 spaces. Other widths get ceil(4*wdthFtr), for example 4 at 800
      * and 7 at 1600.
      */
     static public String getIndentStringForTask()
     {
         String indentString = "";
         int noOfSpace = 0;

         if ((ComponentSizes.srnWdth() > 800)&&(ComponentSizes.srnWdth() <= 1280))
         {
            noOfSpace = 3;
         }
         else
         {
            noOfSpace = (int)Math.ceil((4 * ComponentSizes.wdthFtr()));
         }

         for (int space_count=0; space_count<noOfSpace; space_count++)
         {
            indentString = indentString.concat(" ");
         }
         return indentString;
     }

    
 }
