package com.nokia.themeapp.general;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** 
 * Text field validations on theme browser dialog box.
 */
public class ThemeNameDocument extends PlainDocument 
{
	char charAr[] = null;

    public void insertString(int offs,String str,AttributeSet a) 
    	throws BadLocationException
    {
    	boolean isValid;

    	charAr = str.toCharArray();
    	
    	// At offset 0 any insert that is not all whitespace is accepted; elsewhere only the first
    	// inserted character must be an ASCII letter, digit, space or underscore. Rejected text
    	// beeps and leaves the document unchanged.
    	isValid = (offs == 0 ? (str.trim().length() != 0 ? true :false) : checkForValidName(charAr));
    	
    	if(isValid)
    		super.insertString(offs,str,a);
    	else
			Toolkit.getDefaultToolkit().beep(); 
    }
    
    /**
     * this method filters non-alphanumeric first character in the input string,
     * space and underscore are also accepted
     * @param inputString characters to check
     * @return true if the first character is accepted
     */
    private boolean checkForValidName(char[] inputString)
    {
    	boolean validFlag = false;

    	if(inputString[0] >= '0' && inputString[0] <= '9' || 
    			inputString[0] >= 'a' && inputString[0] <= 'z' || 
				inputString[0] >= 'A' && inputString[0] <= 'Z' ||
				inputString[0] == ' ' || inputString[0] == '_')
			validFlag = true;

    	return validFlag;
    }
}
