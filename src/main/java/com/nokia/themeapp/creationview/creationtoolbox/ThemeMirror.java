/*
 * Implements a mirror tool for a layout made of three or nine image parts. manipulate reads the
 * layout rectangle, the selected part and the part maps from a property map, records which parts
 * hold images and decides which axes may be mirrored. It then writes the axis, cursor and
 * target-index flags back into the same map. mousePressed works in two steps: a press in a band
 * just outside the selected image picks an axis from the side hit, and a later press inside the
 * image copies flipped versions of that part's aggregated and mask images into the part or parts
 * that mirror it. getMirrorImageIndex maps a grid index to its mirror index, and getPartName
 * resolves an index through a static name table that manipulate fills, so manipulate must run
 * before mousePressed.
 */
package com.nokia.themeapp.creationview.creationtoolbox;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.operator.TransposeDescriptor;

/**
 Class for manipulating the mirror tool.
 */
public class ThemeMirror
{

	private PlanarImage originalImage = null;
	/**
	 * Bit mask of the axes chosen by presses: bit axisX is 1 and bit axisY is 2, so axisXY, 3,
	 * means both. resetOperation clears it, and a side press without the CTRL key also starts it
	 * again from 0.
	 */
	private int axis = 0;
	private int axisX = 1;
	private int axisY = 2;
	private int axisXY = 3;

	/**
	 * Number of the nine named parts that carried a planar_image in the last manipulate call.
	 * mousePressed acts only when it is 9 or 3, so the 0 set by the constructor and by
	 * resetOperation keeps it idle.
	 */
	private int partSize;

	/**
	 * Which flips the current layout allows. Nine parts allow both; three parts allow exactly one,
	 * chosen by whether they are stacked or side by side.
	 */
	private boolean isMirrorX;
	private boolean isMirrorY;
	/**
	 * Whether each mirror axis should be drawn; published as DRAWAXISX and DRAWAXISY. A press
	 * inside the image in mousePressed also reads them back to add bits to axis.
	 */
	private boolean drawAxisX;
	private boolean drawAxisY;

	/**
	 * Cursor anchor flags, published by manipulate as MouseAncX and MouseAncY.
	 */
	private boolean cursorX;
	private boolean cursorY;

	/**
	 * Part property maps for the nine grid positions, taken in PARTNAME0 to PARTNAME8 order. The
	 * matching img fields below hold each map's planar_image.
	 */
	private HashMap mapTL;
	private HashMap mapT;
	private HashMap mapTR;
	private HashMap mapL;
	private HashMap mapC;
	private HashMap mapR;
	private HashMap mapBL;
	private HashMap mapB;
	private HashMap mapBR;

	private PlanarImage imgTL;
	private PlanarImage imgT;
	private PlanarImage imgTR;
	private PlanarImage imgL;
	private PlanarImage imgC;
	private PlanarImage imgR;
	private PlanarImage imgBL;
	private PlanarImage imgB;
	private PlanarImage imgBR;

	/**
	 * Quadrants of the layout rectangle built by manipulate, each half its width and height; a
	 * mirroring press must fall in one of them. With integer halving, a 101 by 81 layout at 0,0
	 * gives 50 by 40 quadrants, so column 100 and row 80 lie in no quadrant.
	 */
	private Rectangle rectQ1;
	private Rectangle rectQ2;
	private Rectangle rectQ3;
	private Rectangle rectQ4;

	/**
	 * Grid index of the selected part, taken from the Double MENUSELECTION entry. It keeps its
	 * previous value, first -1, when that entry is absent.
	 */
	private int selectedPartIndex;
	/**
	 * Index of the part that receives the mirrored image, or -1. For a corner of a nine-part grid,
	 * mirrorImgIndex1 and mirrorImgIndex2 name the two other corners; otherwise they are -1.
	 * getMirrorImageIndex sets all three.
	 */
	private int mirrorImgIndex;
	private String selectedPartName;
	private int mirrorImgIndex1;
	private int mirrorImgIndex2;
	private String[] layoutPartNames = {"tl", "t", "tr", "l", "c", "r", "bl", "b", "br"};

	/**
	 * Names of the parts found by manipulate, in the order found, read through getPartName. Being
	 * static, it is shared by every instance, and entries at or past partSize keep whatever an
	 * earlier call stored.
	 */
	private static String[] partNames = new String[9];

	/**
	 * Orientation chosen for a three-part layout when its first or third part is selected:
	 * isHorizontal for stacked parts, isVertical for a row. mousePressed reuses it to set the axis
	 * flags.
	 */
	private boolean isVertical;
	private boolean isHorizontal;

	public ThemeMirror()
	{
		originalImage = null;
		drawAxisX = false;
		drawAxisY = false;
		mapTL = null;
		mapT = null;
		mapTR = null;
		mapL = null;
		mapC = null;
		mapR = null;
		mapBL = null;
		mapB = null;
		mapBR = null;

		imgTL = null;
		imgT = null;
		imgTR = null;
		imgL = null;
		imgC = null;
		imgR = null;
		imgBL = null;
		imgB = null;
		imgBR = null;

		rectQ1 = null;
		rectQ2 = null;
		rectQ3 = null;
		rectQ4 = null;

		selectedPartIndex = -1;
		mirrorImgIndex = -1;
		selectedPartName = null;
		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;

		partSize = 0;
		isMirrorX = false;
		isMirrorY = false;
		drawAxisX = false;
		drawAxisY = false;
		cursorX = false;
		cursorY = false;

		isVertical = false;
		isHorizontal = false;
	}

	public void initOperation()
	{
	}

	/**
	 * Clears the layout state between uses. selectedPartIndex, the draw flags and the static name
	 * table keep their values, but partSize 0 keeps mousePressed idle until manipulate runs again.
	 */
	public void resetOperation()
	{
		originalImage = null;
		partSize = 0;
		isMirrorX = false;
		isMirrorY = false;
		axis = 0;
		mapTL = null;
		mapT = null;
		mapTR = null;
		mapL = null;
		mapC = null;
		mapR = null;
		mapBL = null;
		mapB = null;
		mapBR = null;

		imgTL = null;
		imgT = null;
		imgTR = null;
		imgL = null;
		imgC = null;
		imgR = null;
		imgBL = null;
		imgB = null;
		imgBR = null;

		rectQ1 = null;
		rectQ2 = null;
		rectQ3 = null;
		rectQ4 = null;

		mirrorImgIndex = -1;
		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;
	}
	
	/**
	 * Returns a flipped image built with the JAI transpose operation. axisX flips top to bottom
	 * (FLIP_VERTICAL), axisY flips left to right (FLIP_HORIZONTAL), and axisXY applies both, which
	 * turns the image by half a turn. A null image gives null, and any other mirrorType returns
	 * the input itself.
	 */
	private PlanarImage getMirrorImage(PlanarImage aggregatedImage, int mirrorType)
	{
		PlanarImage outputImage = null;
		if (aggregatedImage == null)
			return null;
		
		if(mirrorType == axisX ) 
		{
			outputImage = JAI.create("transpose", aggregatedImage, TransposeDescriptor.FLIP_VERTICAL);
		}
		else if ( mirrorType == axisY) 
		{
			outputImage = JAI.create("transpose", aggregatedImage, TransposeDescriptor.FLIP_HORIZONTAL);
		}
		else if ( mirrorType == axisXY)
		{
			outputImage = JAI.create("transpose", JAI.create("transpose", aggregatedImage, TransposeDescriptor.FLIP_HORIZONTAL), 
									 TransposeDescriptor.FLIP_VERTICAL);
		}
		else
			outputImage = aggregatedImage;
			
		return outputImage;
	}

	/**
	 * Rebuilds the layout state from the property map and writes the results back into it. It
	 * reads LAYOUTRECT (a Rectangle), an optional MENUSELECTION (a Double) and PARTNAME0 to
	 * PARTNAME8, each naming the key of a part map. It writes is_mirror_x, is_mirror_y, DRAWAXISX,
	 * DRAWAXISY, MouseAncX, MouseAncY and the three MIRROREDIMAGEINDEX entries. A part count other
	 * than 3 or 9 leaves both mirror flags as they were before the call.
	 */
	public HashMap manipulate(HashMap newPropMap)
	{
		// Clear the per-selection flags so that only the branches below set them for this call.
		partSize = 0;

		drawAxisX = false;
		drawAxisY = false;
		mirrorImgIndex = -1;
		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;

		isVertical = false;
		isHorizontal = false;

		cursorX = false;
		cursorY = false;

		// Screen rectangles of the parts that have an image, in the same order as partNames; the
		// three-part test reads its first three entries.
		ArrayList partRect = new ArrayList(9);

		Rectangle tempLayoutRect = (Rectangle)newPropMap.get("LAYOUTRECT");

		if ((Double)newPropMap.get("MENUSELECTION") != null)
			selectedPartIndex = ((Double)newPropMap.get("MENUSELECTION")).intValue();

		selectedPartName = getPartName(selectedPartIndex);

		int layoutWidth = (int)tempLayoutRect.getWidth();
		int layoutHeight = (int)tempLayoutRect.getHeight();

		// Q1 is top left, Q2 top right, Q3 bottom left and Q4 bottom right, all measured from the
		// layout's own origin.
		rectQ1 = new Rectangle((int)tempLayoutRect.getX(), (int)tempLayoutRect.getY(), layoutWidth/2, layoutHeight/2);
		rectQ2 = new Rectangle((layoutWidth/2) + (int)tempLayoutRect.getX(), (int)tempLayoutRect.getY(), layoutWidth/2, layoutHeight/2);
		rectQ3 = new Rectangle((int)tempLayoutRect.getX(), (layoutHeight/2) + (int)tempLayoutRect.getY(), layoutWidth/2, layoutHeight/2);
		rectQ4 = new Rectangle((layoutWidth/2) + (int)tempLayoutRect.getX(), (layoutHeight/2) + (int)tempLayoutRect.getY(), layoutWidth/2, layoutHeight/2);

		if (newPropMap == null)
			return newPropMap;

		String pName0 = (String)newPropMap.get("PARTNAME0");
		String pName1 = (String)newPropMap.get("PARTNAME1");
		String pName2 = (String)newPropMap.get("PARTNAME2");
		String pName3 = (String)newPropMap.get("PARTNAME3");
		String pName4 = (String)newPropMap.get("PARTNAME4");
		String pName5 = (String)newPropMap.get("PARTNAME5");
		String pName6 = (String)newPropMap.get("PARTNAME6");
		String pName7 = (String)newPropMap.get("PARTNAME7");
		String pName8 = (String)newPropMap.get("PARTNAME8");

		// A part counts only if its map exists and holds a planar_image. Each counted part appends
		// its screenRect and its name, so partNames index 0 is the first such part, not always the
		// top-left one.
		mapTL = (HashMap)newPropMap.get(pName0);
		if(mapTL != null)
		{
			imgTL = (PlanarImage)mapTL.get("planar_image");
			if (imgTL != null)
			{
				partRect.add((Rectangle)mapTL.get("screenRect"));
				partNames[partSize++] = pName0;
			}
		}
		
		mapT = (HashMap)newPropMap.get(pName1);
		if (mapT != null)
	   {
			imgT = (PlanarImage)mapT.get("planar_image");
			if (imgT != null)
			{
				partRect.add((Rectangle)mapT.get("screenRect"));
				partNames[partSize++] = pName1;
			}
	   }
		
		mapTR = (HashMap)newPropMap.get(pName2);
		if (mapTR != null)
	   {
			imgTR = (PlanarImage)mapTR.get("planar_image");
			if (imgTR != null)
			{
				partRect.add((Rectangle)mapTR.get("screenRect"));
				partNames[partSize++] = pName2;
			}
	   }
		
		mapL = (HashMap)newPropMap.get(pName3);
		if (mapL != null)
	   {
			imgL = (PlanarImage)mapL.get("planar_image");
			if (imgL != null)
			{
				partRect.add((Rectangle)mapL.get("screenRect"));
				partNames[partSize++] = pName3;
			}
	   }
		
		mapC = (HashMap)newPropMap.get(pName4);
		if (mapC != null)
	   {
			imgC = (PlanarImage)mapC.get("planar_image");
			if (imgC != null)
			{
				partRect.add((Rectangle)mapC.get("screenRect"));
				partNames[partSize++] = pName4;
			}
	   }
		
		mapR = (HashMap)newPropMap.get(pName5);
		if (mapR != null)
	   {
			imgR = (PlanarImage)mapR.get("planar_image");
			if (imgR != null)
			{
				partRect.add((Rectangle)mapR.get("screenRect"));
				partNames[partSize++] = pName5;
			}
	   }
		
		mapBL = (HashMap)newPropMap.get(pName6);
		if (mapBL != null)
	   {
			imgBL = (PlanarImage)mapBL.get("planar_image");
			if (imgBL != null)
			{
				partRect.add((Rectangle)mapBL.get("screenRect"));
				partNames[partSize++] = pName6;
			}
	   }
		
		mapB = (HashMap)newPropMap.get(pName7);
		if (mapB != null)
	   {
			imgB = (PlanarImage)mapB.get("planar_image");
			if (imgB != null)
			{
				partRect.add((Rectangle)mapB.get("screenRect"));
				partNames[partSize++] = pName7;
			}
	   }
		
		mapBR = (HashMap)newPropMap.get(pName8);
		if (mapBR != null)
	   {
			imgBR = (PlanarImage)mapBR.get("planar_image");
			if (imgBR != null)
			{
				partRect.add((Rectangle)mapBR.get("screenRect"));
				partNames[partSize++] = pName8;
			}
	   }

		// Nine parts form a full grid that can be mirrored across both axes.
		if(partSize == 9)
		{
			isMirrorX = true;
			isMirrorY = true;
		}
		else if (partSize == 3)
		{
			// Only three rectangles exist here, since exactly three parts were counted.
			Rectangle rect1 = (Rectangle)partRect.get(0);
			Rectangle rect2 = (Rectangle)partRect.get(1);
			Rectangle rect3 = (Rectangle)partRect.get(2);

			Rectangle rect4 = rect1.union(rect2);
			Rectangle rect5 = rect4.union(rect3);

			// The heights add up to the union's height only when the three parts sit one above
			// another with no gap or overlap. For heights 10, 20, 10 at y=0, 10, 30 the union is
			// 40 = 10+20+10, so the parts are stacked; otherwise they are treated as a row.
			if ( rect5.getHeight() == rect1.getHeight() + rect2.getHeight() + rect3.getHeight() )
			{
				isMirrorX = true;
				isMirrorY = false;

				// Only the outer parts of the column have a counterpart. With isMirrorX alone,
				// getMirrorImageIndex uses its three-part table, so 0 gives 2 and 2 gives 0.
				if( selectedPartIndex == 0 || selectedPartIndex == 2 )
				{
					drawAxisX = true;
					drawAxisY = false;
					mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					isHorizontal = true;
					cursorX = true;
					cursorY = false;
				}
			}
			else
			{
				// For three side-by-side parts of height 20 at y=0, the union is 20 high, not 60,
				// so this row branch runs and only the left-to-right flip is allowed.
				isMirrorY = true;
				isMirrorX = false;

				// The outer parts of the row swap through the same three-part table: 0 gives 2 and
				// 2 gives 0.
				if( selectedPartIndex == 0 || selectedPartIndex == 2 )
				{
					drawAxisX = false;
					drawAxisY = true;
					mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					isVertical = true;
					cursorX = false;
					cursorY = true;
				}
			}
		}

		// The mirror capabilities are final here; the nine-part section below only changes the
		// draw, cursor and index values.
		newPropMap.put("is_mirror_x", new Boolean(isMirrorX));
		newPropMap.put("is_mirror_y", new Boolean(isMirrorY));

		if(partSize == 9)
		{
			// Corners mirror to all three other corners. For part 0, getMirrorImageIndex returns 8
			// and sets mirrorImgIndex1 to 2 and mirrorImgIndex2 to 6.
			if ( selectedPartIndex == 0 || selectedPartIndex == 2 || selectedPartIndex == 6 || selectedPartIndex == 8 )
			{
				drawAxisX = true;
				drawAxisY = true;
				mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
				cursorX = true;
				cursorY = true;
			}

			// The top and bottom middle parts mirror across the horizontal axis only: 1 maps to 7
			// and 7 maps to 1.
			if( selectedPartIndex == 1 || selectedPartIndex == 7 )
			{
				drawAxisX = true;
				drawAxisY = false;
				mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
				cursorX = true;
				cursorY = false;
			}

			// The left and right middle parts mirror across the vertical axis only: 3 maps to 5
			// and 5 maps to 3.
			if( selectedPartIndex == 3 || selectedPartIndex == 5 )
			{
				drawAxisX = false;
				drawAxisY = true;
				mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
				cursorX = false;
				cursorY = true;
			}

			if ( selectedPartIndex == 0 || selectedPartIndex == 2 || selectedPartIndex == 6 || selectedPartIndex == 8 )
			{
				cursorX = true;
				cursorY = true;
			}

			// The centre part has no counterpart, so no cursor anchor is set and mirrorImgIndex
			// stays -1.
			if ( selectedPartIndex == 4 )
			{
				cursorX = false;
				cursorY = false;
			}
		}

		newPropMap.put("DRAWAXISX", new Boolean(drawAxisX));
		newPropMap.put("DRAWAXISY", new Boolean(drawAxisY));

		newPropMap.put("MouseAncX", new Boolean(cursorX));
		newPropMap.put("MouseAncY", new Boolean(cursorY));

		newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
		newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
		newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));

		return newPropMap;
	}

	/**
	 * Handles a press in two roles. A press outside IMAGERECT but within a band 3*SCALEW wide
	 * around it picks an axis from the side hit, then returns with ISMIRRORCOMPLETE false. A press
	 * inside IMAGERECT and inside a layout quadrant writes flipped copies of the selected part's
	 * Aggregated_image and mask_image into its mirror parts, then sets ISMIRRORCOMPLETE and clears
	 * both DRAWAXIS flags. MOUSEX, MOUSEY and SCALEW must be Integers, and ISCTRLKEY a Boolean.
	 */
	public HashMap mousePressed(HashMap newPropMap)
	{
		Rectangle layoutRect = null;
		Rectangle selectionRect = new Rectangle(0,0,0,0);
		Rectangle oldRect = new Rectangle(0,0,0,0);
		Rectangle tempRect = new Rectangle(0,0,0,0);

		Rectangle selectionRect1 = new Rectangle(0,0,0,0);

		boolean isCTRLKey = false;
		int mouseX = ((Integer)newPropMap.get("MOUSEX")).intValue();
		int mouseY = ((Integer)newPropMap.get("MOUSEY")).intValue();
		int inflate = ((Integer)newPropMap.get("SCALEW")).intValue();

		// The quadrants and partNames used below exist only after manipulate has found a
		// three-part or nine-part layout; any other layout returns the map unchanged.
		if ( partSize == 9 || partSize == 3)
		{
			layoutRect = (Rectangle)newPropMap.get("LAYOUTRECT");
			selectionRect = (Rectangle)newPropMap.get("IMAGERECT");
			isCTRLKey = ((Boolean)newPropMap.get("ISCTRLKEY")).booleanValue();

			// A press outside the image never mirrors anything; it only sets up the axis and
			// indexes, then returns.
			if(!selectionRect.contains(mouseX, mouseY))
			{
				oldRect.setBounds(selectionRect);
				selectionRect1.setBounds(selectionRect);
				tempRect.setBounds(selectionRect);
				// This band around the image accepts axis presses. With SCALEW 5 and an image at
				// 100,100 sized 50 by 50, the band spans 85 to 165 on each axis, so a press at
				// 90,120 qualifies.
				tempRect.grow(3*inflate, 3*inflate);
				// Rectangle2D outcode bits are 1 for left, 2 for above, 4 for right and 8 for
				// below, and corner positions combine two bits. The press at 90,120 is only left
				// of the image, so it yields 1.
				int startLoc = selectionRect.outcode((double)mouseX, (double)mouseY);

				if ( tempRect.contains(mouseX, mouseY) && !selectionRect.contains(mouseX, mouseY) )
				{
					// Holding CTRL keeps the earlier bits, so a left press followed by a CTRL top
					// press gives 1 | 2 = 3, both axes.
					if(!isCTRLKey)
						axis = 0;

					// The side of the image rectangle that was clicked picks the mirror axis
					switch (startLoc)
					{
						// Left or right, including the two lower corners 9 and 12, selects axisX.
						// Top or bottom, including the two upper corners 3 and 6, selects axisY.
						case 1:
						case 4:
						case 9:
						case 12:
						{
							axis = axis | axisX;
							break;
						}
						case 2:
						case 3:
						case 6:
						case 8:
						{
							axis = axis | axisY;
							break;
						}
						default:
							break;
					}
				}

				// Turn the bit mask into draw flags; 3 means both bits are set.
				if (axis == axisX)
				{
					drawAxisX = true;
					drawAxisY = false;
				}
				else if (axis == axisY)
				{
					drawAxisX = false;
					drawAxisY = true;
				}
				else if ( axis >= axisXY )
				{
					drawAxisX = true;
					drawAxisY = true;
				}
				else	
				{
					drawAxisX = false;
					drawAxisY = false;
				}

				// Read the selection again, since it may have changed since manipulate ran.
				if ((Double)newPropMap.get("MENUSELECTION") != null)
					selectedPartIndex = ((Double)newPropMap.get("MENUSELECTION")).intValue();

				// In a full grid the selected part overrides the side pressed. Edges allow one
				// axis only, the centre none, and corners keep the axes chosen above.
				if ( partSize == 9 )
				{
					if ( selectedPartIndex == 1 || selectedPartIndex == 7 )
					{
						drawAxisX = true;
						drawAxisY = false;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
					else if ( selectedPartIndex == 3 || selectedPartIndex == 5 )
					{
						drawAxisX = false;
						drawAxisY = true;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
					else if ( selectedPartIndex == 4 )
					{
						drawAxisX = false;
						drawAxisY = false;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
					else
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
				}
				else if ( partSize == 3 )
				{
					// Three-part layouts reuse the orientation fixed by manipulate; the side
					// pressed does not change it.
					if ( isVertical )
					{
						drawAxisX = false;
						drawAxisY = true;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
					else if ( isHorizontal )
					{
						drawAxisX = true;
						drawAxisY = false;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
					else
					{
						drawAxisX = false;
						drawAxisY = false;
						mirrorImgIndex = this.getMirrorImageIndex(drawAxisX, drawAxisY);
					}
				}

				newPropMap.put("DRAWAXISX", new Boolean(drawAxisX));
				newPropMap.put("DRAWAXISY", new Boolean(drawAxisY));

				newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
				newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
				newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));

				newPropMap.put("ISMIRRORCOMPLETE", new Boolean(false));
				return newPropMap;
			}
		}
		else
			return newPropMap;

		// From here on the press is inside the selected image.
		boolean isMirrorComplete = false;
		PlanarImage aggImage = null;
		PlanarImage maskImage = null;

		int layoutWidth = (int)layoutRect.getWidth();
		int layoutHeight = (int)layoutRect.getHeight();

		// Fold in the draw flags left by the previous arming press or by manipulate. This way a
		// corner of a nine-part grid gets both bits even without any side press.
		if (drawAxisX && !drawAxisY)
			axis = axis | axisX;
		if (!drawAxisX && drawAxisY)
			axis = axis | axisY;
		if (drawAxisX && drawAxisY)
		{
			axis = axis | axisX;
			axis = axis | axisY;
		}

		PlanarImage aggImage1 = null;
		PlanarImage aggImage2 = null;
		PlanarImage aggImage3 = null;

		PlanarImage maskImage1 = null;
		PlanarImage maskImage2 = null;
		PlanarImage maskImage3 = null;

		// Both axes are armed and allowed. Among the layouts that reach this point, only a
		// nine-part grid has both mirror flags set.
		if ( (axis & axisX) == axisX && isMirrorX && (axis & axisY) == axisY && isMirrorY )
		{
			// The press must fall in a layout quadrant; otherwise nothing is written and
			// ISMIRRORCOMPLETE ends up false.
			if(rectQ1.contains(mouseX, mouseY) || rectQ2.contains(mouseX, mouseY) || rectQ3.contains(mouseX, mouseY) || rectQ4.contains(mouseX, mouseY))
			{
				// Top-left corner: the left-to-right flip goes to top-right (2), the top-to-bottom
				// flip to bottom-left (6), and both flips to bottom-right (8). Mask images follow
				// the same mapping when present.
				if ( selectedPartIndex == 0 )
				{
					selectedPartName = getPartName(0);
					aggImage = null;

					if ( selectedPartName != null )
					{
						// Part maps are keyed by the upper-case form of the part name.
						HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
						PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
						PlanarImage tempImage1 = (PlanarImage)partMap.get("mask_image");

						// Without a source aggregated image, the target parts receive null images
						// and null masks.
						if ( tempImage != null )
						{
							aggImage1 = getMirrorImage(tempImage, axisY);
							aggImage2 = getMirrorImage(tempImage, axisX);
							aggImage3 = getMirrorImage(tempImage, axisXY);

							if (tempImage1 != null)
							{
								maskImage1 = getMirrorImage(tempImage1, axisY);
								maskImage2 = getMirrorImage(tempImage1, axisX);
								maskImage3 = getMirrorImage(tempImage1, axisXY);
							}
						}

						String partName1 = getPartName(2);

						if ( partName1 != null )
						{
							HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
							partMap1.put("Aggregated_image", aggImage1);
							partMap1.put("mask_image", maskImage1);
							isMirrorComplete = true;
						}

						String partName2 = getPartName(6);
						if ( partName2 != null )
						{
							HashMap partMap2 = (HashMap)newPropMap.get(partName2.toUpperCase());
							partMap2.put("Aggregated_image", aggImage2);
							partMap2.put("mask_image", maskImage2);
							isMirrorComplete = true;
						}

						String partName3 = getPartName(8);
						if ( partName3 != null )
						{
							HashMap partMap3 = (HashMap)newPropMap.get(partName3.toUpperCase());
							partMap3.put("Aggregated_image", aggImage3);
							partMap3.put("mask_image", maskImage3);
							isMirrorComplete = true;
						}
					}

					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
				else if ( selectedPartIndex == 2 )
				{
					// Top-right corner: the left-to-right flip goes to 0, the top-to-bottom flip
					// to 8, and both flips to 6.
					selectedPartName = getPartName(2);
					aggImage = null;

					if ( selectedPartName != null )
					{
						HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
						PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
						PlanarImage tempImage1 = (PlanarImage)partMap.get("mask_image");

						if ( tempImage != null )
						{
							aggImage1 = getMirrorImage(tempImage, axisY);
							aggImage2 = getMirrorImage(tempImage, axisX);
							aggImage3 = getMirrorImage(tempImage, axisXY);
							
							if ( tempImage1 != null )
							{
								maskImage1 = getMirrorImage(tempImage1, axisY);
								maskImage2 = getMirrorImage(tempImage1, axisX);
								maskImage3 = getMirrorImage(tempImage1, axisXY);
							}
						}

						String partName1 = getPartName(0);
						if ( partName1 != null )
						{
							HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
							partMap1.put("Aggregated_image", aggImage1);
							partMap1.put("mask_image", maskImage1);
							isMirrorComplete = true;
						}

						String partName2 = getPartName(8);
						if ( partName2 != null )
						{
							HashMap partMap2 = (HashMap)newPropMap.get(partName2.toUpperCase());
							partMap2.put("Aggregated_image", aggImage2);
							partMap2.put("mask_image", maskImage2);
							isMirrorComplete = true;
						}

						String partName3 = getPartName(6);
						if ( partName3 != null )
						{
							HashMap partMap3 = (HashMap)newPropMap.get(partName3.toUpperCase());
							partMap3.put("Aggregated_image", aggImage3);
							partMap3.put("mask_image", maskImage3);
							isMirrorComplete = true;
						}
					}

					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
				else if ( selectedPartIndex == 6 )
				{
					// Bottom-left corner: the left-to-right flip goes to 8, the top-to-bottom flip
					// to 0, and both flips to 2.
					selectedPartName = getPartName(6);
					aggImage = null;

					if ( selectedPartName != null )
					{
						HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
						PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
						PlanarImage tempImage1 = (PlanarImage)partMap.get("mask_image");

						if ( tempImage != null )
						{
							aggImage1 = getMirrorImage(tempImage, axisY);
							aggImage2 = getMirrorImage(tempImage, axisX);
							aggImage3 = getMirrorImage(tempImage, axisXY);
							
							if ( tempImage1 != null )
							{
								maskImage1 = getMirrorImage(tempImage1, axisY);
								maskImage2 = getMirrorImage(tempImage1, axisX);
								maskImage3 = getMirrorImage(tempImage1, axisXY);
							}
						}

						String partName1 = getPartName(8);
						if ( partName1 != null )
						{
							HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
							partMap1.put("Aggregated_image", aggImage1);
							partMap1.put("mask_image", maskImage1);
							isMirrorComplete = true;
						}

						String partName2 = getPartName(0);
						if ( partName2 != null )
						{
							HashMap partMap2 = (HashMap)newPropMap.get(partName2.toUpperCase());
							partMap2.put("Aggregated_image", aggImage2);
							partMap2.put("mask_image", maskImage2);
							isMirrorComplete = true;
						}

						String partName3 = getPartName(2);
						if ( partName3 != null )
						{
							HashMap partMap3 = (HashMap)newPropMap.get(partName3.toUpperCase());
							partMap3.put("Aggregated_image", aggImage3);
							partMap3.put("mask_image", maskImage3);
							isMirrorComplete = true;
						}
					}

					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
				else if ( selectedPartIndex == 8 )
				{
					// Bottom-right corner: the left-to-right flip goes to 6, the top-to-bottom
					// flip to 2, and both flips to 0.
					selectedPartName = getPartName(8);
					aggImage = null;

					if ( selectedPartName != null )
					{
						HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
						PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
						PlanarImage tempImage1 = (PlanarImage)partMap.get("mask_image");

						if ( tempImage != null )
						{
							aggImage1 = getMirrorImage(tempImage, axisY);
							aggImage2 = getMirrorImage(tempImage, axisX);
							aggImage3 = getMirrorImage(tempImage, axisXY);
							
							if ( tempImage1 != null )
							{
								maskImage1 = getMirrorImage(tempImage1, axisY);
								maskImage2 = getMirrorImage(tempImage1, axisX);								
								maskImage3 = getMirrorImage(tempImage1, axisXY);
							}
						}

						String partName1 = getPartName(6);
						if ( partName1 != null )
						{
							HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
							partMap1.put("Aggregated_image", aggImage1);
							partMap1.put("mask_image", maskImage1);
							isMirrorComplete = true;
						}

						String partName2 = getPartName(2);
						if ( partName2 != null )
						{
							HashMap partMap2 = (HashMap)newPropMap.get(partName2.toUpperCase());
							partMap2.put("Aggregated_image", aggImage2);
							partMap2.put("mask_image", maskImage2);
							isMirrorComplete = true;
						}

						String partName3 = getPartName(0);
						if ( partName3 != null )
						{
							HashMap partMap3 = (HashMap)newPropMap.get(partName3.toUpperCase());
							partMap3.put("Aggregated_image", aggImage3);
							partMap3.put("mask_image", maskImage3);
							isMirrorComplete = true;
						}
					}

					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
				else
				{
					// Edge and centre parts write one target, mirrorImgIndex, from the last
					// getMirrorImageIndex call. For part 4 that index is -1, getPartName returns
					// null and nothing is stored.
					selectedPartName = getPartName(selectedPartIndex);
					aggImage = null;

					if ( selectedPartName != null )
					{
						HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
						PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
						PlanarImage tempImage1 = (PlanarImage)partMap.get("mask_image");

						// The top and bottom middles flip top to bottom, and the left and right
						// middles flip left to right. isMirrorComplete is set here before the
						// target name is checked.
						if ( selectedPartIndex == 1 || selectedPartIndex == 7 )
						{
							aggImage1 = getMirrorImage(tempImage, axisX);

							if (tempImage1 != null)
								maskImage1 = getMirrorImage(tempImage1, axisX);

							isMirrorComplete = true;
						}
						else if ( selectedPartIndex == 3 || selectedPartIndex == 5 )
						{
							aggImage1 = getMirrorImage(tempImage, axisY);

							if (tempImage1 != null)
								maskImage1 = getMirrorImage(tempImage1, axisY);

							isMirrorComplete = true;
						}
						String partName1 = getPartName(mirrorImgIndex);

						if ( partName1 != null )
						{
							HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
							partMap1.put("Aggregated_image", aggImage1);							
							partMap1.put("mask_image", maskImage1);														
						}

						newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
						newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
						newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
					}
				}
			}
		}
		else if ( ( axis & axisX ) == axisX && isMirrorX )
		{
			// Single-axis case for stacked parts: the selected part, flipped top to bottom, goes
			// to the part at mirrorImgIndex, for example part 0 into part 2.
			if((rectQ1.contains(mouseX, mouseY) || rectQ2.contains(mouseX, mouseY) || rectQ3.contains(mouseX, mouseY) || rectQ4.contains(mouseX, mouseY)))
			{
				selectedPartName = getPartName(selectedPartIndex);
				if ( selectedPartName != null )
				{
					HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
					PlanarImage tempImage = (PlanarImage)partMap.get("Aggregated_image");
					PlanarImage aggLoadedImage = (PlanarImage)partMap.get("mask_image");
					aggImage1 = getMirrorImage(tempImage, axisX);
					PlanarImage maskLoadedImage = null;

					if (aggLoadedImage != null)
						maskLoadedImage = getMirrorImage(aggLoadedImage, axisX);

					String partName1 = getPartName(mirrorImgIndex);
					if ( partName1 != null )
					{
						HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
						partMap1.put("Aggregated_image", aggImage1);
						partMap1.put("mask_image", maskLoadedImage);
						isMirrorComplete = true;
					}
					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
			}
		}
		else if ( ( axis & axisY ) == axisY && isMirrorY )
		{
			// Single-axis case for a row: the selected part, flipped left to right, goes to the
			// part at mirrorImgIndex, for example part 2 into part 0.
			if((rectQ1.contains(mouseX, mouseY) || rectQ3.contains(mouseX, mouseY) || rectQ2.contains(mouseX, mouseY) || rectQ4.contains(mouseX, mouseY)))
			{
				selectedPartName = getPartName(selectedPartIndex);
				if ( selectedPartName != null )
				{
					selectedPartName = getPartName(selectedPartIndex);
					HashMap partMap = (HashMap)newPropMap.get(selectedPartName.toUpperCase());
					PlanarImage loadedImage = (PlanarImage)partMap.get("Aggregated_image");					
					PlanarImage aggLoadedImage = (PlanarImage)partMap.get("mask_image");
					PlanarImage loadedMaskImage = null;

					aggImage1 = getMirrorImage(loadedImage, axisY);

					if (aggLoadedImage != null)
						loadedMaskImage = getMirrorImage(aggLoadedImage, axisY);

					String partName1 = getPartName(mirrorImgIndex);
					if ( partName1 != null )
					{
						HashMap partMap1 = (HashMap)newPropMap.get(partName1.toUpperCase());
						partMap1.put("Aggregated_image", aggImage1);
						partMap1.put("mask_image", loadedMaskImage);
						isMirrorComplete = true;
					}
					newPropMap.put("MIRROREDIMAGEINDEX", new Integer(mirrorImgIndex));
					newPropMap.put("MIRROREDIMAGEINDEX1", new Integer(mirrorImgIndex1));
					newPropMap.put("MIRROREDIMAGEINDEX2", new Integer(mirrorImgIndex2));
				}
			}
		}

		// After any mirror attempt inside the image, the axes are hidden again, whatever the
		// outcome.
		newPropMap.put("ISMIRRORCOMPLETE", new Boolean(isMirrorComplete));
		newPropMap.put("DRAWAXISX", new Boolean(false));
		newPropMap.put("DRAWAXISY", new Boolean(false));

		return newPropMap;
	}

	/**
	 * This and the handlers below return the map untouched; all mirroring happens in mousePressed.
	 */
	public HashMap mouseReleased(HashMap newPropMap)
	{
		return newPropMap;
	}

	public HashMap mouseClicked(HashMap newPropMap)
	{
		return newPropMap;
	}

	public HashMap mouseEntered(HashMap newPropMap)
	{
		return newPropMap;
	}

	public HashMap mouseExited(HashMap newPropMap)
	{
		return newPropMap;
	}

	public HashMap mouseDragged(HashMap newPropMap)
	{
		return newPropMap;
	}

	public HashMap mouseMoved(HashMap newPropMap)
	{
		return newPropMap;
	}

	/**
	 * Maps selectedPartIndex to the index of the part that mirrors it; the arguments and the
	 * isMirror flags only pick which table applies. Extra targets go into mirrorImgIndex1 and
	 * mirrorImgIndex2. Grid positions run 0 to 8 row by row, top-left first. Any case without a
	 * return, such as the centre, ends with -1 and both extras set to -1.
	 */
	public int getMirrorImageIndex(boolean isDrawX, boolean isDrawY)
	{
		// Same value as selectedPartIndex.
		int index = (new Double(selectedPartIndex)).intValue();

		// Both axes: a corner maps to the opposite corner, with the other two corners as extras,
		// and an edge maps to the facing edge.
		if ( isMirrorX && isMirrorY && isDrawX && isDrawY )
		{
			switch ( index )
			{
				case 0:
				{
					mirrorImgIndex1 = 2;
					mirrorImgIndex2 = 6;
					return 8;
				}
				case 1:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 7;
				}
				case 2:
				{
					mirrorImgIndex1 = 0;
					mirrorImgIndex2 = 8;
					return 6;
				}
			   case 3:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 5;
			   }
			   case 4:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
			   	break;
			   }
			   case 5:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 3;
			   }
			   case 6:
			   {
			   	mirrorImgIndex1 = 0;
					mirrorImgIndex2 = 8;
					return 2;
			   }
			   case 7:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 1;
			   }
			   case 8:
			   {
			   	mirrorImgIndex1 = 2;
					mirrorImgIndex2 = 6;
					return 0;
			   }
			}
		}
		else if ( isMirrorX && isMirrorY && isDrawX )
		{
			// X axis only: a part swaps with the one in the same column of the other outer row, so
			// 0 with 6, 1 with 7 and 2 with 8. The middle row has no target.
			switch ( index )
			{
				case 0:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 6;
				}
				case 1:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 7;
				}
				case 2:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 8;
				}
			   case 3:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
			   }
			   case 4:
			   {
				   mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
			   }
			   case 5:
			   {
				   mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
			   }
			   case 6:
			   {
				   mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 0;
			   }
			   case 7:
			   {
				   mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 1;
			   }
			   case 8:
			   {
				   mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 2;
			   }
			}
		}
		else if ( isMirrorX && isMirrorY && isDrawY )
		{
			// Y axis only: a part swaps with the one in the same row of the other outer column, so
			// 0 with 2, 3 with 5 and 6 with 8. The middle column has no target.
			switch ( index )
			{
				case 0:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 2;
				}
				case 1:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
				}
				case 2:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 0;
				}
			   case 3:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 5;
			   }
			   case 4:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
			   	break;
			   }
			   case 5:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 3;
			   }
			   case 6:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 8;
			   }
			   case 7:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
			   }
			   case 8:
			   {
			   	mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 6;
			   }
			}
		}
		else if ( (isMirrorX && isDrawX) || (isMirrorY && isDrawY) )
		{
			// Single-axis layouts of three parts: the first and third parts swap, and the middle
			// one has no target. Indexes 3 to 8 have no case here and fall through to -1.
			switch ( index )
			{
				case 0:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 2;
				}
				case 1:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					break;
				}
				case 2:
				{
					mirrorImgIndex1 = -1;
					mirrorImgIndex2 = -1;
					return 0;
				}
			}
		}

		mirrorImgIndex1 = -1;
		mirrorImgIndex2 = -1;

		return -1;
	}

	/**
	 * Returns the stored name for 0 to 8 and null for any other index, including -1.
	 */
	public static String getPartName(int index)
	{
		for( int i = 0; i < partNames.length; i++ )
		{
			if(index == i)
				return partNames[i];
		}

		return null;
	}
}
