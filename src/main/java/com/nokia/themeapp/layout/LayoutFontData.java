/*
 * Holds one font entry as four strings (name, size, baseline, implementation hint), each settable
 * after construction; sizes stay text and are parsed only when compared.
 */
package com.nokia.themeapp.layout;

public final class LayoutFontData  {
	
 private String fontName = null;
 private String fontSize = null;
 private String baseline = null;
 private String hintValue = null;
 
public LayoutFontData(String fontName, String fontSize, String baseline,String implHint){
	this.fontName = fontName;
	this.fontSize = fontSize;
	this.baseline = baseline;
	this.hintValue = implHint;
}

public String getBaseline() {
	return baseline;
}

public String getFontName() {
	return fontName;
}

public String getFontSize() {
	return fontSize;
}

public String getHintValue(){
	return hintValue;
}

public void setBaseline(String baseline) {
	this.baseline = baseline;
}



public void setFontName(String fontName) {
	this.fontName = fontName;
}

public void setFontSize(String fontSize){
	this.fontSize = fontSize;
}

public void setHintValue(String hintValue) {
	this.hintValue = hintValue;
}

/**
 * Orders by numeric size, parsing both sizes with Integer.parseInt, so sizes must be integer text;
 * for example, size 12 against size 10 gives 1.
 */
public int compareTo(Object arg0) {
	int otherFontSize=Integer.parseInt(((LayoutFontData)arg0).getFontSize());
	int myFontSize=Integer.parseInt(this.fontSize);
	if(myFontSize>otherFontSize){
		return 1;
	}else if(myFontSize==otherFontSize){
		return 0;
	}else{
		return -1;
	}
}

/**
 * Matches name and size ignoring case; baseline and hint take no part in the comparison.
 */
public boolean isEqualsTo(LayoutFontData anotherFont){
	
	boolean result=false;
	if(this.fontName.equalsIgnoreCase(anotherFont.getFontName()) && this.fontSize.equalsIgnoreCase(anotherFont.getFontSize())){
		result=true;
	}
return result;	
}
}
