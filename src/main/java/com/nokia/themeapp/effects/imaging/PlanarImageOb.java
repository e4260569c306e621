package com.nokia.themeapp.effects.imaging;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

// <editor-fold defaultstate="collapsed" desc="public class PlanarImageOb">
public class PlanarImageOb
{

    public PlanarImageOb()
    {

    }


    /**
     * The bounds come from the source image, and x and y keep their default of 100, so the first
     * rectangle starts at (100 + minX, 100 + minY). The scaled copies are built later, by getImage
     * or setInitScale.
     */
    public PlanarImageOb(PlanarImage simg)
    {
        this.simg = simg;

        backgroundImage = simg;
        setMinX(simg.getMinX());
        setMaxX(simg.getMaxX());
        setMinY(simg.getMinY());
        setMaxY(simg.getMaxY());
        setWidth(simg.getWidth());
        setHeight(simg.getHeight());
        // The rectangle is in parent coordinates: the layer offset plus the image origin. For
        // example, x = 100, minX = 0 and width 40 give a span from 100 to 140.
        setRectangle(new Rectangle(x + getMinX(), y + getMinY(), getWidth(),
                getHeight()));

    }

    /**
     * Allocates the 50%, 100% and 200% scaled versions of the source image
     */
    private void initImages()
    {
        // img100 is the source reference itself. The 200% and 50% versions are JAI scale
        // operations on it with no translation.
        img100 = simg;
        img200 = previewCanvasScale(img100, 2.0f, 2.0f, 0.0f, 0.0f);
        img50 = previewCanvasScale(img100, 0.5f, 0.5f, 0.0f, 0.0f);
    }

    public final PlanarImage getOriginalImage()
    {
        return backgroundImage;
    }

    /**
     * Returns the image scaled
     *
     * @return returns the image scaled according to the scaling set
     */
    public PlanarImage getImage()
    {
        PlanarImage sel = null;
        // The images are built lazily, and all three are rebuilt if any one is missing.
        if (img50 == null || img100 == null || img200 == null)
        {
            initImages();
        }
        // Any scale other than 50, 100 or 200 falls back to the 100% image. The field starts at
        // 50, so a fresh object returns the half-size image.
        switch (scale)
        {

            case 50:
                sel = img50;
                break;
            case 100:
                sel = img100;
                break;
            case 200:
                sel = img200;
                break;
            default:
                sel = img100;
                break;
        }
        // The bounds follow the selected image. After setScale, the getters and contains reflect
        // the new scale only once getImage has run.
        setMinX(sel.getMinX());
        setMaxX(sel.getMaxX());
        setMinY(sel.getMinY());
        setMaxY(sel.getMaxY());
        setWidth(sel.getWidth());
        setHeight(sel.getHeight());
        setRectangle(new Rectangle(x + getMinX(), y + getMinY(), getWidth(),
                getHeight()));

        return sel;
    }
    /**
     * Minimum X coordinate of the meaningful image content
     */
    private int minX;
    /**
     * Maximum X coordinate of the meaningful image content
     */
    private int maxX;
    /**
     * Minimum Y coordinate of the meaningful image content
     */
    private int minY;
    /**
     * Maximum Y coordinate of the meaningful image content
     */
    private int maxY;
    /**
     * Width of the meaningful image content
     */
    private int width;
    /**
     * Height of the meaningful image content
     */
    private int height;

    private void setMinX(int minX)
    {
        this.minX = minX;
    }

    /**
     * Returns the minX
     *
     * @return of the meaningful image content
     */
    public final int getMinX()
    {
        return minX;
    }

    private void setMaxX(int maxX)
    {
        this.maxX = maxX;
    }

    private void setMinY(int minY)
    {
        this.minY = minY;
    }

    /**
     * Returns the minY
     *
     * @return of the meaningful image content
     */
    public final int getMinY()
    {
        return minY;
    }

    private void setMaxY(int maxY)
    {
        this.maxY = maxY;
    }

    /**
     * Returns the maxY
     *
     * @return of the meaningful image content
     */
    public int getMaxY()
    {
        return maxY;
    }

    private void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Returns the width
     *
     * @return of the meaningful image content
     */
    public final int getWidth()
    {
        return width;
    }

    private void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * Returns the height
     *
     * @return of the meaningful image content
     */
    public final int getHeight()
    {
        return height;
    }
    private Rectangle rect;

    private void setRectangle(Rectangle rect)
    {
        this.rect = rect;
    }
    /**
     * X,Y coordinates of the top left corner of this object of this layer on
     * parent
     */
    private int x = 100, y = 100;

    public void setX(int x, int ox)
    {
        // p is how far ox lies from the left content edge. The new x keeps that same offset under
        // x. For example, this.x = 100, minX = 0 and ox = 110 give p = 10, and a call with x = 150
        // sets this.x to 140.
        int p = ox - (this.x + minX);

        this.x = (x - minX - p);

    }

    /**
     * Returns the x - top left corner of this object of this layer on parent
     *
     * @return x
     */
    public final int getX()
    {
        return x;
    }

    public void setY(int y, int oy)
    {

        // This is the vertical counterpart of setX(int, int): the grab offset p is kept under y.
        int p = oy - (this.y + minY);

        this.y = (y - minY - p);
    }

    public final void setY(int y)
    {
        this.y = y;
    }

    public final void setX(int x)
    {
        this.x = x;
    }

    /**
     * Returns the y - top left corner of this object of this layer on parent
     *
     * @return y
     */
    public final int getY()
    {
        return y;
    }
    /**
     * Name of the object
     */
    private String name;

    /**
     * Returns the name of the object
     *
     * @return the name of the object
     */
    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }
    /**
     * ID of the object
     */
    private String ID;

    /**
     * Returns the ID of the object
     *
     * @return the ID of the object
     */
    public final String getID()
    {
        return ID;
    }

    public final void setID(String ID)
    {
        this.ID = ID;
    }

    public final void setSoundName(String sname)
    {
        soundName = sname;
    }

    public final String getSoundName()
    {
        return soundName;
    }
    private String soundName;
    /**
     * Returns true, if specified coordinates (mouse click) lie on the meaningful part
     * of image.
     *
     * @param px x of clicked point
     * @param py y of clicked point
     * @return true, if specified coordinates lies on the meaningful part of the image
     */
    public boolean contains(int px, int py)
    {
        // rect is created only by the image constructor or by getImage. It is refreshed here
        // because setX and setY never update it.
        rect.setRect(x + getMinX(), y + getMinY(), getWidth(), getHeight());
        return rect.contains(px, py);
    }
    /**
     * Actual image
     */
    private PlanarImage img;

    /**
     * Actual scale of the image
     */
    private int scale = 50;

    /**
     * Image with 50% scale to this layer
     */
    private PlanarImage img50;

    /**
     * Image with 100% scale to this layer
     */
    private PlanarImage img100;

    /**
     * Image with 200% scale to this layer
     */
    private PlanarImage img200;

    /**
     * Source image
     */
    private PlanarImage simg;

    /**
     * Original image passed to the constructor
     */
    private PlanarImage backgroundImage;

    /**
     * Sets initial scaling
     *
     * @param scale initial scale
     */
    public void setInitScale(int scale)
    {
        // All three scaled images are rebuilt immediately, not on the next getImage.
        this.scale = scale;

        float height = simg.getHeight();
        float width = simg.getWidth();

        initImages();
    }

    /**
     * Changes scale factor
     *
     * @param scale new scale factor (50,100,200)
     */
    public void setScale(int scale)
    {
        // This only stores the value. The image and the bounds switch on the next getImage call.
        this.scale = scale;
    }

    /**
     * Helping method for scaling the image
     */
    public static RenderedOp previewCanvasScale(RenderedImage image, float scaleX,
            float scaleY, float transX, float transY)
    {
        ParameterBlock param = new ParameterBlock();
        param.addSource(image);
        param.add(scaleX);
        param.add(scaleY);
        param.add(transX);
        param.add(transY);
        // JAI reads the "scale" parameters by position: xScale, yScale, xTrans, yTrans,
        // interpolation. Nearest-neighbour copies or drops whole pixels rather than blending them.
        param.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

        return JAI.create("scale", param);
    }

    /**
     * Helping method for translating the image
     */
    public static RenderedOp previewCanvasTranslate(RenderedImage image,
            float transX, float transY)
    {
        ParameterBlock param = new ParameterBlock();
        param.addSource(image);
        // The "translate" parameters are also positional: xTrans, yTrans, interpolation.
        param.add(transX);
        param.add(transY);
        param.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

        return JAI.create("translate", param);
    }

    /**
     * Dispose all possible data from this object
     */
    public void dispose()
    {
        // Each held image reference is released only if it was ever set.
        if (img != null)
        {
            img.dispose();
        }

        if (simg != null)
        {
            simg.dispose();
        }

        if (img50 != null)
        {
            img50.dispose();
        }

        if (img100 != null)
        {
            img100.dispose();
        }

        if (img200 != null)
        {
            img200.dispose();
        }


        if (backgroundImage != null)
        {
            backgroundImage.dispose();
        }


    }
}
// </editor-fold>
