package com.nokia.themeapp.creationview.creationtoolbox.colortask;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that accepts an insert only when every character is an ASCII digit and the
 * resulting text fits maxLength.
 */
class validation extends PlainDocument {

    private int maxLength;
    private boolean isInteger = false;

    public validation(int length) {
        maxLength = length;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        int a1 = 0;
        char strchar[] = str.toCharArray();
        for (int i = 0; i < strchar.length; i++) {
            a1 = new Integer(strchar[i]);
            // Codes 48 to 57 are '0' to '9'.
            isInteger = (a1 > 47 && a1 < 58);
            // every character must be a digit
            if (!isInteger) {
                break;
            }
        }
        // The limit applies to the resulting length. For an empty str the
        // loop does not run, so isInteger keeps its previous value.
        if (getLength() + str.length() <= maxLength && isInteger) {
            super.insertString(offset, str, a);
        }
    }
}
