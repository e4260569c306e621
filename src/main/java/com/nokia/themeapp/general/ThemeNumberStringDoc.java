/*
 * Text document that accepts an insert only when the inserted string's first character is a digit
 * and beeps otherwise, so inserting "7a" succeeds while "a7" is refused.
 */
package com.nokia.themeapp.general;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ThemeNumberStringDoc extends PlainDocument {
	char[] charAr = null;
	public ThemeNumberStringDoc() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offset, String str, AttributeSet attr)throws BadLocationException {
		boolean checker = false;
		charAr = str.toCharArray();
		// At offset 0 a blank or whitespace-only string is refused without running the digit
		// check.
		if(offset==0){
			if(str.trim().length()!=0){
				checker = checkForValidName(charAr);
			}
		}else{
			checker = checkForValidName(charAr);
		}
		if(checker==true){
			super.insertString(offset, str, attr);
		}else{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	// only the first character is checked
	private boolean checkForValidName(char[] charArray) {
		boolean check = false;
		
		for(int i=0;i<1;i++){
			if(charArray[i] >= '0' && charArray[i] <= '9'){
				check = true;
			}else{
				check = false;
			}
		}
		return check;
	}
}
