/*
 * Collects string and integer constants shared by the effects code: tag and attribute names,
 * numeric-string effect codes, short parameter keys, effect names and blend mode names.
 */
package com.nokia.themeapp.effects;

/**
 *  Includes Effects Constants
 */
public class EffectConstants
{
	/* Application Level Tags */
	public static final String TAG_ROOT             = "effects";
	/**
	 * Tag names nested under the effects root.
	 */
	public static final String TAG_EFFECT           = "effect";
    public static final String TAG_PARAM            = "param";
    public static final String TAG_UI_PARAM			= "uiparam";
    
    /**
     * Attribute names for effect and parameter tags, with t as the threshold key.
     */
    public static final String ATTR_NAME            = "name";
    public static final String ATTR_UID             = "uid";
    public static final String ATTR_TYPE            = "type";
    public static final String ATTR_UITYPE          = "uiType";
    public static final String ATTR_UINAME          = "uiname";
    public static final String ATTR_CAPTION         = "caption";
    public static final String ATTR_VALUE           = "value";
    public static final String ATTR_DEFAULTVALUE    = "defaultVal" ;
    public static final String ATTR_MINVAL          = "minVal";
    public static final String ATTR_MAXVAL          = "maxVal";
    public static final String ATTR_THRESHOLD       = "t";
    /**
     * ON_LAYER_EFFECT and EDGEDETECT share the string 0, so a comparison against one also matches
     * the other.
     */
    public static final String ON_LAYER_EFFECT      = "0";
    public static final String EDGEDETECT        = "0";
    public static final String BETWEEN_LAYER_EFFECT = "1";
    /**
     * SOURCE1 and SOURCE2 are the Integers 0 and 1, built with new Integer, so they must be
     * compared with equals rather than ==.
     */
    public static final Integer SOURCE1 = new Integer(0);
    public static final String APPLYCOLOR        	= "ApplyColor";
 // Blur
    public static final String BLUR    = "1";
    /**
     * The numeric effect codes run from 1 to 13 as strings across the blur, emboss, enhance,
     * soften, sharpen and convolution groups, and no two of them share a value.
     */
    public static final String BLURGAUSS    = "2";
    public static final Integer SOURCE2 = new Integer(1);
    public static final String OPACITY            = "opacity";
    public static final String EMBOSSSOFT    = "3";
    public static final String EMBOSSHARD    = "4";
    public static final String X              = "X";
    public static final String Y              = "Y";
    public static final String OUTPUT_PARAMS 	= "outputParams";
    public static final String UI_PARAMS		= "uiParams";
    public static final String ENHANCEDETAIL   = "5";
    public static final String ENHANCEFOCUS   = "6";
    public static final String SOFTEN            = "7";
    public static final String SHARPEN           = "8";
    public static final String SHARPENMORE      = "9";
    //Contrast
    public static final String CONTRAST    = "Contrast";
    
    
    public static final String ADJUSTMENT   = "a";
   
    //AdjustChannels 
     public static final String ADJUSTCHANNELS             = "AdjustChannels";
     /**
      * Effect names such as AdjustChannels, Solarize and Noise are words, unlike the numeric
      * codes.
      */
     public static final String GRAYSCALE                 = "GrayScale";
     public static final String BLACKANDWHITE             = "BlackAndWhite";
     public static final String SATURATION                = "Saturation";
     public static final String INVERT                    = "Invert";
     //BitMask
     public static final String BITMASK   = "c";
     
     public static final String SOLARIZE            = "Solarize";
     
   //Noise
    public static final String NOISEINTENSITY         = "i";
    public static final String NOISESEED              = "s";
    public static final String NOISE    = "Noise";
    
  //Convolution
    public static final String CONVOLUTION = "Convolution";
    /**
     * CONVOLUTIONCONSTANT, ATTR_MODE, ATTR_BLEND and MASK all equal m, so a lookup by that key
     * cannot tell them apart.
     */
    public static final String CONVOLUTIONCONSTANT = "m";
    public static final String MEAN    = "10";
    public static final String MEDIAN    = "11";
    public static final String DILATE    = "12";
    public static final String ERODE    = "13";
    
    //Adjustable gaussian
    public static final String ADJUSTABLE_GAUSSIAN = "AdjustableGaussian";
    public static final String ATTR_OPTIONS = "options";  
    
    //colortint
     
     public static final String REDFACTOR     = "fr";
     /**
      * Colour tint factor keys; BLUEFACTOR and FB below are both fb.
      */
     public static final String GREENFACTOR   = "fg";
     public static final String BLUEFACTOR    = "fb";
    
    //Apply Graphics
    public static final String APPLYGRAPHICS = "ApplyGraphics";
    /**
     * FILENAME and BLENDFACTOR share the key f.
     */
    public static final String FILENAME     = "f";
    
  //Blend mode
    public static final String BLENDFACTOR     = "f";
    
    /**
     * Blend mode names; BURN is the lower-case string burn while the others start with a capital,
     * so exact matches must use that spelling.
     */
    public static final String BLENDMODE     = "BlendMode";
    public static final String NORMAL        = "Normal";
    public static final String MULTIPLY        = "Multiply";
    public static final String DARKEN        = "Darken";
    public static final String LIGHTEN          = "Lighten";
    public static final String DODGE         = "Dodge";
    public static final String BURN          = "burn";
    public static final String DIFFERENCE    = "Difference";
    public static final String HARDLIGHT     = "HardLight";
    public static final String SOFTLIGHT     = "SoftLight";
    public static final String SCREEN        = "Screen";
    public static final String AOVERB    = "AOverB";
    public static final String BOVERA    = "BOverA";
    public static final String AINB      = "AInB";
    public static final String BINA      = "BInA";
    public static final String AOUTB     = "AOutB";
    public static final String BOUTA     = "BOutA";
    public static final String ATOPB     = "ATopB";
    public static final String BTOPA     = "BTopA";
    public static final String AXORB     = "AXorB";
    public static final String OVERLAY   = "OverLay";
    
    //CHANNEL BLENDING
    public static final String CHANNELBLENDING = "ChannelBlending";
    //alpha blending
    public static final String ALPHABLENDING = "AlphaBlending";
    public static final String ATTR_MODE = "m";
    public static final String ATTR_BLEND = "m";
    /**
     * Per-channel keys; MB repeats BB and MA repeats AB, so each pair holds the same string.
     */
    public static final String AR = "ar";
    public static final String AG = "ag";
    public static final String AB = "ab";
    public static final String BR = "br";
    public static final String BG = "bg";
    public static final String BB = "bb";
    public static final String FA = "fa";
    public static final String FB = "fb";
    public static final String MB = "bb";
    public static final String MA = "ab";
    
    //Mask infos
    public static final String MASK = "m";
  //EFFECTOBJECT
    public static final String EFFECTOBJECT = "EffectObject";
    /**
     * Keys for properties of effect objects and their inputs, such as selection, the SVG flag,
     * width, layout and scale mode.
     */
    public static final String SELECTEDITEM = "Selected";
    public static final String isSVG = "isSvg";
    public static final String WIDTH = "Width";
    public static final String LAYOUT = "LAYOUT";
    public static final String WithAspectRatio = "WithAspectRatio";
    public static final String Stretch = "Stretch";
    public static final String SCALEMODE = "ms";
    public static final String INPUT = "input";
    public static final String COMBINEDIMAGE = "combinedimage";
    public static final String MANDATORY = "mandatory";
    
    
    public static void main(String []args)
    {
    }

           
}
