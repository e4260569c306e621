package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.model.LayerEffect;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Eliminate the color and convert the color image to a thresholded black and white image.
 *
 */
public class BlackAndWhite
implements ImageProcessor {
    private String effectUID = "0x10204ADE";
    private HashMap properties= new HashMap();

    // image == input image
    // effectParams == map of parameters
    public PlanarImage doProcessing(PlanarImage image, HashMap effectParams) {
        PlanarImage outputImage = null;
        int thresholdValue = 127;
        int fillExpression = 255;  // white
        PlanarImage mask = null;  //*
        // Variant A is for images with the same bands RGB
        String variantA = (String) getEffectProperties().get("INPUTA");
        if (image == null) { return null; }  // can not proc
        // The alpha band is split off only for 4-band input when INPUTA is RGB. It is put back
        // after compositing so that alpha is not thresholded.
        if (image.getNumBands() == 4 && // alpha layer exists *
            variantA.equalsIgnoreCase("RGB")){                          // and case is RGB
            // Variant A alpha
            // Save the alpha mask and transform image to 3 band image
            mask = BetweenLayerEffects.getMask(image); //*
            image = OnLayerEffects.reduceToThreeBand(image);
        }
        // end Variant A
        if (effectParams.get("EffectObject") == null
                || effectParams.get("EffectObject") instanceof EffectObject){ // parameters come as an EffectObject
            EffectObject EO = (EffectObject) effectParams.get("EffectObject");
            if (EO == null) { EO = EffectObject.getEffect("BlackAndWhite"); }  // use defaults if first time
            // First run copy values from defaults to the correct effectparameters level
            thresholdValue = new Integer((String) EO.getAttributeValue("t")).intValue();
            fillExpression = new Integer((String) EO.getAttributeValue("f")).intValue();
        } else {  // parameters come as a LayerEffect
            // Any value that is not an EffectObject is treated as a LayerEffect.
            LayerEffect LE = (LayerEffect) effectParams.get("EffectObject");
            // Hashmap Of Paramaters Stored With Key Equal To Parameter Name
            if (LE.getAttribute("t") != null) {
                // Defaults of 127 and 255 stay in place unless the layer carries the attribute.
                thresholdValue = new Integer(LE.getAttribute("t")).intValue();
            }
            if (LE.getAttribute("f") != null) {
                fillExpression = new Integer(LE.getAttribute("f")).intValue();
            }
        }
        // Colorize (0,255) to colors, (white,black) default
        // Change values to (fillColor, black) using composite
        PlanarImage thresholdImage = BetweenLayerEffects.composite( // first, second, fillColor
                image, // firstL
                BlackAndWhiteImage(image, thresholdValue) , // secondL
                fillExpression ); // fillColor
        // add alpha layer to target *
        if (mask != null) {
            outputImage = OnLayerEffects.applyMask(thresholdImage, mask, true); //*
        }
        else{
            outputImage = thresholdImage;
        }
        return outputImage;
    }

    //*************************************************************************/
    /** return the image after it has been converted from color to gray and thresholded.
     * if the image contains an alpha (4 bands) then the process ignores the alpha layer.
     * @param image - input image
     * @param threshold - black and white threshold
     * @return PlanarImage - output of the black and white filter.
     */
    private static PlanarImage BlackAndWhiteImage(PlanarImage image, int threshold) {
        PlanarImage outputImage = null;
        // One table per band of the 3-band gray image, all with the same contents.
        byte[][] LUT = new byte[3][256];
        int inputbands = image.getNumBands();  //
        int colorGray = 40;
        PlanarImage mask = null;  //*
        // Reached with 4 bands only when doProcessing did not strip alpha. The mask is reapplied
        // below with the false flag, while doProcessing uses true.
        if (inputbands >= 4) { // we have an ALPHA layer, let's ignore it
            mask = BetweenLayerEffects.getMask(image); //*
            image = OnLayerEffects.reduceToThreeBand(image);
        }

        //    1) convert the color to gray.
        PlanarImage grayImage = convertColorToGray(image, colorGray);

        // 2) Color it with black and white LUTs
        for (int i = 0; i < 256; i++) {
            // Strictly greater, so a gray level equal to the threshold turns black: with 127,
            // level 127 is black and 128 is white. A threshold of 255 or more gives an all-black
            // image, and one below 0 gives all white.
            if (i > threshold) {
                LUT[0][i] = (byte) 255;
                LUT[1][i] = (byte) 255;
                LUT[2][i] = (byte) 255; // white, white, white
            }
            else {
                LUT[0][i] = (byte) 0;
                LUT[1][i] = (byte) 0;
                LUT[2][i] = (byte) 0; // black, black, black
            }
        }
        PlanarImage outImage = OnLayerEffects.colorize(grayImage, LUT);
        if (mask != null) { //*
            outputImage = OnLayerEffects.applyMask(outImage, mask, false); //*
        }
        else {
            outputImage = outImage;
        }
        return outputImage;
    }

    //*************************************************************************/
    /** return the image after it has been converted from color to gray
     * using a weighted combination of the red, green and blue bands.
     * if the image contains an alpha (4 bands) then the alpha layer is dropped.
     * @param image - input image
     * @param colorGray - not used by the conversion
     * @return PlanarImage - gray image, or null if the image is null.
     */
    public static PlanarImage convertColorToGray(PlanarImage image,
                                                 int colorGray) {

        ParameterBlock pb;
        RenderedOp op = null;

        int inputbands = image.getNumBands();  //
        if (inputbands > 3) {
            image = OnLayerEffects.reduceToThreeBand(image);
        }

        double avg = (double) colorGray;

        // The gains add up to 1.0, so gray stays within 0..255. For example, (200,100,50) gives
        // 60+59+5.5 = 124.5.
        double redGain = .3;
        double greenGain = .59;
        double blueGain = .11;

        // The 3x4 matrix of the linear combination
        // First row is for red.
        // Second row is for green.
        // Third row is for blue.

        double[][] matrix = {
            {redGain, greenGain, blueGain, 0},
            {redGain, greenGain, blueGain, 0},
            {redGain, greenGain, blueGain, 0}
        };

        if (image == null) {
            return null;
        }
        pb = new ParameterBlock();
        pb.addSource(image);
        pb.add(matrix);
        op = JAI.create("bandcombine", pb, null);

        return op;
    }

    public HashMap getOutputParams(Map IncomingLookup, Map uiStateMap, String aEntityId) {
        HashMap varMap = EffectObject.getEffect("BlackAndWhite").getOutputAttributeMap(); // defaults *
        // augment the defaults with the incoming values.
        HashMap hm;
        String strKey;
        String strValue;
        Iterator ItrEffectKeys;
        ItrEffectKeys = IncomingLookup.keySet().iterator();
        while (ItrEffectKeys.hasNext()) {
            strKey = (String) ItrEffectKeys.next();
            strValue = (String) IncomingLookup.get(strKey);
            // Only keys already present in the defaults are overwritten, and incoming keys with no
            // default are ignored.
            hm = (HashMap) varMap.get(strKey);
            if (hm != null) {
                hm.put("value", strValue); // replace default value with client value
            }
        }
        return varMap;
    }

    public HashMap getEffectParameters(Map mapParams, Map uiStateMap, String aEntityId) {
        return getOutputParams(mapParams, uiStateMap, aEntityId);
    }

    /**
     * The map is refilled with the same fixed values on every call.
     */
    public HashMap getEffectProperties() {
        properties.put("INPUTA", "RGB");
        properties.put("INPUTB", "none");
        properties.put("OUTPUT", "RGB");
        return properties;
    }

    public StringBuffer getEffectString(int currentLayer,
                                    int layerIndex, Map mapParams) {
        // Null or empty parameters produce no effect block at all.
        if ((mapParams == null) || (mapParams.size() <= 0)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // For example, layerIndex 2 gives "2/RGB".
        String variantA = "" + layerIndex + "/" + "RGB";
        String variantB = "none";
        String variantOutput = "" + layerIndex + "/" + "RGB";
        sb.append("EFFECT").append(" ");
        sb.append("UID").append("=").append(effectUID).append(" ");
        sb.append("INPUTA").append("=").append(variantA).append(" ");
        sb.append("INPUTB").append("=").append(variantB).append(" ");
        sb.append("OUTPUT").append("=").append(variantOutput).append("\r\n");
        HashMap[] hma = new HashMap[1];
        // The one-slot array is reused when there is exactly one parameter; otherwise toArray
        // allocates one of the right size.
        hma = (HashMap[]) getOutputParams(mapParams, null, null).values().toArray(hma);
        for (int i = 0; i < hma.length; i++) {
            HashMap hparam = hma[i];
            String type = (String)hparam.get("type");
            String name = (String)hparam.get("name");
            String value = (String)hparam.get("value");
            // Blank values are left out, so only parameters that have a value are written.
            if ( (value != null) && (value.trim().length() != 0) ) {
                sb.append("\t").append("\t");
                sb.append(type).append(" ");
                sb.append(name).append(" ");
                sb.append(value).append("\r\n");
            }
        }
        // The block ends with END and no trailing line break, unlike the header and parameter
        // lines, which end in CRLF.
        sb.append("\t").append("END");
        return sb;
    }


}
