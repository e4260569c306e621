/*
 * Adds a constant to the third component of an image after converting it to JAI's IHS colour
 * space, then converts back to the original colour and sample model. In that space band 2 holds
 * saturation. doProcessing splits off a fourth band as a mask, reads attribute "a" from an
 * EffectObject (default "Saturation" configuration) or a LayerEffect, calls saturationChange, and
 * applies the mask again. saturationChange chains JAI operations: colorconvert to IHS, three
 * bandselects, addconst on band 2, BandMerge, and colorconvert back to RGB. Because these are JAI
 * operations, the returned image is a deferred chain computed when pixels are requested.
 * getEffectString produces the same text block format as the other effects.
 */
package com.nokia.themeapp.effects.effect;

import com.nokia.themeapp.effects.BetweenLayerEffects;
import com.nokia.themeapp.effects.EffectObject;
import com.nokia.themeapp.effects.ImageProcessor;
import com.nokia.themeapp.effects.OnLayerEffects;
import com.nokia.themeapp.model.LayerEffect;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.media.jai.IHSColorSpace;
import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class Saturation implements ImageProcessor {

    private final String effectUID = "0x10204AE6";
    private HashMap properties = new HashMap();

    @Override
    public PlanarImage doProcessing(PlanarImage image, HashMap paramMap) {
        // The default 125 is used only when a LayerEffect has no "a"; the EffectObject branch
        // always parses "a".
        int factor = 125;
        PlanarImage mask = null;
        String inpA = (String) this.getEffectProperties().get("INPUTA");
        if (image == null) {
            return null;
        }
        if (image.getNumBands() == 4 && inpA.equalsIgnoreCase("RGB")) {
            mask = BetweenLayerEffects.getMask(image);
            image = OnLayerEffects.reduceToThreeBand(image);
        }
        if (paramMap.get("EffectObject") == null || paramMap.get("EffectObject") instanceof EffectObject) {
            EffectObject eObj = (EffectObject) paramMap.get("EffectObject");
            if (eObj == null) {
                eObj = EffectObject.getEffect("Saturation");
            }
            // A missing or non-numeric "a" throws NumberFormatException.
            factor = new Integer((String) eObj.getAttributeValue("a")).intValue();
        } else {
            LayerEffect eo = (LayerEffect) paramMap.get("EffectObject");
            if (eo.getAttribute("a") != null) {
                factor = new Integer(eo.getAttribute("a")).intValue();
            }
        }

        // No blending step follows; the adjusted image is the result, apart from the mask.
        PlanarImage composite = saturationChange(image, factor);

        if (mask != null) {
            composite = OnLayerEffects.applyMask(composite, mask, true);
        }
        return composite;
    }

    private static PlanarImage saturationChange(PlanarImage image, int sf) {
        PlanarImage maskImage = null;

        // doProcessing reduces only images with exactly four bands, so this catches images with
        // more bands; the mask split off here is appended as a band at the end rather than passed
        // to applyMask.
        if (image.getNumBands() > 3) {
            maskImage = BetweenLayerEffects.getMask(image);
            image = OnLayerEffects.reduceToThreeBand(image);
        }
        // The colour and sample model are captured before any byte conversion, so the final
        // colorconvert restores the input's own model and layout.
        ColorModel imageColorModel = image.getColorModel();
        SampleModel imageSampleModel = image.getSampleModel();

        if (image == null) {
            return null;
        }

        // Get the input color model.
        ColorModel cmRGB = image.getColorModel();
        int nBits = cmRGB.getPixelSize() / image.getNumBands();
        // Non-byte images are converted to byte samples, so the IHS colour model below gets byte
        // components.
        if (image.getColorModel().getTransferType() != DataBuffer.TYPE_BYTE) {
            image = OnLayerEffects.ConvertColorModel(image, DataBuffer.TYPE_BYTE);
        }



        IHSColorSpace ihsCS = IHSColorSpace.getInstance();
        ColorModel cmHSI = null;

        // Create a ColorModel that has the IHS ColorSpace
        cmHSI = new ComponentColorModel(ihsCS,
                image.getColorModel().getComponentSize(),
                image.getColorModel().hasAlpha(),
                image.getColorModel().isAlphaPremultiplied(),
                image.getColorModel().getTransparency(),
                image.getColorModel().getTransferType());

        // With the RGB color model and HSI color model known
        // create a SampleModel which matches the color model.
        // Get a SampleModel with the same dimensions as src.
        SampleModel smRGB = cmHSI.createCompatibleSampleModel(image.getWidth(), image.getHeight());
        // Forcing a sample model compatible with the IHS model makes colorconvert output match
        // cmHSI.
        ImageLayout layout = new ImageLayout();

        layout.setSampleModel(smRGB);
        RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,
                layout);
        ParameterBlock pb = new ParameterBlock();

        pb.addSource(image); // src is the original RGB image.
        pb.add(cmHSI); // new ColorModel created above.
        RenderedOp srcRGB = JAI.create("colorconvert", pb, rh);

        // Extract the three IHS bands.
        ParameterBlock pb0 = new ParameterBlock();
        pb0.addSource(srcRGB); // The source image.
        // Band 0 of IHS data is intensity; it passes through unchanged.
        pb0.add(new int[]{0}); // Selects source band 0.
        RenderedOp hBand =
                JAI.create("bandselect", pb0);
        ParameterBlock pb1 = new ParameterBlock();
        pb1.addSource(srcRGB); // Source image.
        // Band 1 (hue) also passes through unchanged.
        pb1.add(new int[]{1}); // Selects source band 1.
        RenderedOp sBand =
                JAI.create("bandselect", pb1);

        ParameterBlock pb2 = new ParameterBlock();
        pb2.addSource(srcRGB); // Source image.
        // Band 2 is the saturation band that receives the constant below.
        pb2.add(new int[]{2}); // Selects source band 2.
        RenderedOp vBand =
                JAI.create("bandselect", pb2);

        // Maps the 0–255 attribute to a 0–100 amount: sf = 125 gives 125 / 255 ≈ 0.490, so
        // percentage is 49; sf = 255 gives 100 and sf = 0 gives 0.
        double facts = (float) sf / 255.0;
        int percentage = (int) (facts * 100.0);

        double[] d = {percentage};
        // JAI addconst clamps to the data type's range, so on byte data 200 + 49 gives 249 but 230
        // + 49 gives 255.
        RenderedOp iBand =
                JAI.create("addconst", vBand, d);

        // Merge the separate bands back
        // into a single multi-band image.
        ParameterBlock pb3 = new ParameterBlock();
        pb3.addSource(hBand);
        pb3.addSource(sBand);
        pb3.addSource(iBand);

        // Giving the merged image the IHS colour model tells the second colorconvert that its
        // source is IHS.
        layout = new ImageLayout();
        layout.setColorModel(cmHSI);
        rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,
                layout);

        RenderedOp merge = JAI.create("BandMerge", pb3, rh);

        // Convert back to RGB.
        layout = new ImageLayout();
        // The original sample model makes the output layout match the input image.
        layout.setSampleModel(imageSampleModel);
        rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT,
                layout);
        pb = new ParameterBlock();
        pb.addSource(merge);
        pb.add(imageColorModel);

        RenderedOp dstRGB = JAI.create("colorconvert", pb, rh);

        if (maskImage != null) {
            pb = new ParameterBlock();
            pb.addSource(dstRGB);
            pb.addSource(maskImage);
            // Appends the mask as an extra band after the colour bands.
            dstRGB = JAI.create("BandMerge", pb, null);
        }

        return dstRGB;
    }

    @Override
    public HashMap getOutputParams(
            Map configAttrValueMap, Map dataMap, String aEntityId) {
        String configName = "Saturation";
        EffectObject obj = EffectObject.getEffect(configName);
        // Caller values are written as "value" into matching entries of the "Saturation" map;
        // unknown codes are skipped.
        HashMap attrMap = obj.getOutputAttributeMap();
        Set attrcodes = configAttrValueMap.keySet();
        for (Iterator it = attrcodes.iterator(); it.hasNext();) {
            String code = (String) it.next();
            String value = (String) configAttrValueMap.get(code);
            HashMap<String, String> hmEntry = (HashMap<String, String>) attrMap.get(
                    code);
            if (hmEntry != null) {
                hmEntry.put("value", value);
            }
        }

        return attrMap;
    }

    @Override
    public HashMap getEffectParameters(
            Map configAttrValueMap, Map dataMap, String aEntityId) {
        return getOutputParams(configAttrValueMap, dataMap, aEntityId);
    }

    /**
     * Puts the same three fixed entries on each call and returns the field map.
     */
    public HashMap getEffectProperties() {
        this.properties.put("INPUTA", "RGB");
        this.properties.put("INPUTB", "none");
        this.properties.put("OUTPUT", "RGB");
        return properties;
    }

    @Override
    public StringBuffer getEffectString(int layerIndex, int inputIndex,
            Map paramMap) {

        // A null or empty parameter map returns null.
        if (paramMap == null || paramMap.size() <= 0) {
            return null;
        }
        StringBuffer str = new StringBuffer();
        String strInputA = "" + inputIndex + "/" + "RGB";
        String strInputB = "" + "none";
        String strOutputC = "" + inputIndex + "/" + "RGB";

        str.append("EFFECT").append(" ");
        // With inputIndex 0 the header reads "EFFECT UID=0x10204AE6 INPUTA=0/RGB INPUTB=none
        // OUTPUT=0/RGB" and CRLF; layerIndex is unused.
        str.append("UID").append("=").append(this.effectUID).append(" ");
        str.append("INPUTA").append("=").append(strInputA).append(" ");
        str.append("INPUTB").append("=").append(strInputB).append(" ");
        str.append("OUTPUT").append("=").append(strOutputC).append("\r\n");

        HashMap outParam = this.getOutputParams(paramMap, null, null);
        HashMap[] hmArr = (HashMap[]) outParam.values().toArray(new HashMap[1]);
        for (int i = 0; i < hmArr.length; i++) {
            Map map = hmArr[i];
            String type = (String) map.get("type");
            String name = (String) map.get("name");
            String value = (String) map.get("value");
            // Blank or null values are omitted; every other entry is written as two tabs, type,
            // name, value and CRLF.
            if (value != null && value.trim().length() != 0) {
                str.append("\t").append("\t");
                str.append(type).append(" ");
                str.append(name).append(" ");
                str.append(value).append("\r\n");
            }
        }

        // Ends with a tab and END, without a line break.
        str.append("\t").append("END");

        return str;
    }
}
