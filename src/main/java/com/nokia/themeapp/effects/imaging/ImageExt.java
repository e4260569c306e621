package com.nokia.themeapp.effects.imaging;

import java.awt.image.RenderedImage;

/*
 * An object of this class contains an image and its
 * last modification time.
 */
class ImageExt
{    
    RenderedImage image;
    /**
     * File modification time the image was read at; -1 for images added directly, which no file's
     * time matches.
     */
    long lastModified;

    ImageExt(RenderedImage image, long lastModified){
        this.image = image; this.lastModified = lastModified;
    }

    RenderedImage getImage(){
        return image;
    }

    void setImage(RenderedImage img){
        image = img;
    }

    long getLastModificationTime(){
        return lastModified;
    }

    void setLastModificationTime(long time){
        lastModified = time;
    }
}
