/*
 * Shared string names for animation effect settings: element tags and attributes, value model and
 * timing model type names, each model's short attribute keys, repeat-period codes and parameter
 * type names, grouped by the comments between them.
 */
package com.nokia.themeapp.morphing;

public class AnimationConstants
{
    public static final String TAG_PARAM = "param";
    public static final String TAG_UIPARAM = "uiparam";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_CLASS = "class";
    public static final String ATTR_MODEL_TYPE = "modelType";
    public static final String ATTR_UID = "uid";
    public static final String ATTR_UINAME = "uiName";
    
    //ValueModelEffect
    public static final String VALUEMODEL = "valueModel";
    /**
     * From here on the names are static but not final, so any code can reassign them and every
     * later reader sees the change.
     */
    public static String LINEAR_RANGE_VALUE_MODEL = "LinearRangeValueModel";
    public static String RANDOM_VALUE_MODEL = "RandomValueModel";
    public static String CONSTANT_VALUE_MODEL = "ConstantValueModel";
    public static String POLYLINE1D_VALUE_MODEL = "PolyLine1DValueModel";
    public static String POLYLINE2D_VALUE_MODEL = "PolyLine2DValueModel";
    public static String RAPID_RISE_1D_VALUE_MODEL = "RapidRise1DValueModel";
    public static String RAPID_FALL_1D_VALUE_MODEL = "RapidFall1DValueModel";

    public static String RAPID_RISE_2D_VALUE_MODEL ="RapidRise2DValueModel";
    public static String RAPID_FALL_2D_VALUE_MODEL = "RapidFall2DValueModel";
    public static String LINEAR_RANGE_2D_VALUE_MODEL = "LinearRange2DValueModel";
    /**
     * Differs from RELATIVEMODEL_NAME below, so a check against one of the two will not match the
     * other's text.
     */
    public static String RELATIVE_TIMING_MODEL = "Relative";
    public static String REAL_TIMING_MODEL = "RealTimeModel";
    /**
     * Same text as VALUEMODEL, so either constant matches the same tag.
     */
    public static String VALUE_MODEL = "valueModel";
    public static String POINTS = "points";
    public static String X = "x";
    public static String Y = "y";
    public static String CONSTANT = "c";
    public static String START = "s";
    public static String END = "e";
    public static String MINIMUM = "min";
    public static String MAXIMUM = "max";
    public static String FACTOR = "f";
    public static String ATTR_POINT = "p";
    public static String VALUE = "value";
    public static String DEFAULTVALUE = "defaultValue";
    public static String PARAMETER = "parameter";
    public static String TAG_VALUEMODELS = "valueModels";
    public static String TAG_TIMINGMODELS = "timingModels";
    public static String DEFAULT = "default";
    public static String EFFECTPARAMETER = "EffectParameter";
    
    //TimingModelEffect
    public static String TIMESLICE = "s";
    public static String TIMESPAN  = "t";
    public static String WRAP  = "w";
    public static String DURATION  = "d";
    public static String REPEAT_COUNT  = "rc";
    public static String REPEAT_DURATION  = "rd";
    //TimingModelEffect
    public static String HOURLY = "0";
    public static String DAILY = "1";
    public static String WEEKLY = "2";
    public static String MONTHLY = "3";
    public static String RELATIVEMODEL_NAME = "RelativeTimeModel";
    public static String ATTR_UICLASS = "uiClass";
    public static String FLAVOR_NAME= "flavourname";
    //Attributes
    public static String TIMING_MODEL_NAME="name";
    public static String DELTA_TIME="DeltaTime"; 
    public static String CALENDER="Calender"; 
    public static String CURRENT_TIME="currentTime"; 
    public static String START_TIME="startTime"; 
    public static String BUTTON="button"; 
    
    //ParameterTypes
    public static String TYPE_INTEGER = "integer";
    public static String TYPE_DOUBLE = "double";
    /**
     * Same value as POINTS, grouped here as a parameter type name rather than an attribute key.
     */
    public static String TYPE_POINTS = "points";
    public static String NODE_TIMINGMODEL = "timingModel";
    
}
