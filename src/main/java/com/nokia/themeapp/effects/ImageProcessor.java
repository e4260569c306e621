/*
 * Defines the contract for image effects built on JAI: one method transforms a PlanarImage using a
 * parameter map, two build parameter maps from property and value-id maps for an entity id, and
 * one renders the effect as text; the constants are shared keys and tokens for that text.
 */
package com.nokia.themeapp.effects;

import java.util.HashMap;
import java.util.Map;

import javax.media.jai.PlanarImage;

public interface ImageProcessor {
	/**
	 * Interface fields are implicitly public static final, so implementers use these constants
	 * directly.
	 */
	final String SCALEABLEITEM = "SCALEABLEITEM";
	final String IID = "IID";
	final String INPUT = "INPUT";
	final String INPUTA = "INPUTA";
	final String INPUTB = "INPUTB";
	final String OUTPUT = "OUTPUT";
	final String REFER = "REF";
	final String END = "END";
	final String UID_STR = "UID";
	final String EFFECT = "EFFECT";
	final String ANIMATION =  "ANIMATION";
	final String MININTERVAL =  "MININTERVAL";
	final String PREPROCESS =  "PREPROCESS";
	final String COMMAND =  "COMMAND";
	final String VALUE =  "VALUE";
	final String TIMINGMODEL =  "TIMINGMODEL";
	final String TIMINGID = "TIMINGID";
	final String COMMENT = "//";
	/**
	 * Line breaks are CRLF, not the platform separator.
	 */
	final String NL =  "\r\n";
	final String EQUAL =  "=";
	final String FSLASH =  "/";
	final String RGB =  "RGB";
	final String RGBA =  "RGBA";
	final String A =  "A";
	final String NONE =  "none";
	final String SPACE =  " ";
	final String TAB =  "\t";
	final String MORPHED = "MORPHED";
	final String NAMEDREF = "NAMEDREF";
	final String VALUEID = "VALUEID";

	/**
	 * Takes a source image and a parameter map, and returns the processed image.
	 */
	PlanarImage doProcessing(PlanarImage source1, HashMap h);

	HashMap getOutputParams(Map aPropertyMap, Map aValueIdMap, String aEntityId);

	HashMap getEffectParameters(Map aPropertyMap, Map aValueIdMap, String aEntityId);

	/**
	 * Returns a StringBuffer, so callers can append further text to the result.
	 */
	StringBuffer getEffectString(int level, int orderId, Map aValueIdMap);

}
