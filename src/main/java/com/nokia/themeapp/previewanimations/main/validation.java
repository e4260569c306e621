package com.nokia.themeapp.previewanimations.main;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that accepts only ASCII digits and limits the length of the text.
 */
class validation extends PlainDocument {

    /** Max size of the text input */
    private int maxLength;
    private boolean isInteger = false;

    /**
     * Constructor
     * @param maxLength Max size of the text input
     */
    public validation(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Inserts the text only when it is numeric and the resulting text fits the maximum length
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        char[] sourceValidChar = str.toCharArray();		
		int chr;        
        for (int i = 0; i < sourceValidChar.length; i++) {
            chr = new Integer(sourceValidChar[i]).intValue();
            // 48 to 57 are the codes of '0' to '9'. An empty string keeps the flag from the
            // previous call.
            if(chr > 47 && chr < 58){
                isInteger = true;
            } else {
                isInteger = false;
                break;
            }
        }

        // The resulting length is checked. With maxLength 3, "12345" at offset 0 is dropped
        // silently.
        if ((getLength() + str.length() <= maxLength) && isInteger) {
            super.insertString(offs, str, a);
        } 
    }
}
