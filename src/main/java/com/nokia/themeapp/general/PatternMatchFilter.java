package com.nokia.themeapp.general;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * File name filter on a pattern in which '*' stands for any run of characters and '?' for any
 * one character. By default the pattern must match the start of the name ("bg_i" accepts
 * "bg_i2.bmp") and case is ignored.
 */
public class PatternMatchFilter implements FilenameFilter
{
    private Pattern regex;

    /**
     * Creates a case-insensitive filter accepting names that start with the pattern.
     */
    public PatternMatchFilter(String pattern)
    {
        this(pattern, false, false);
    }

    /**
     * Creates the filter; caseSensitive compares case, wholeName makes the pattern match the
     * whole name instead of its start.
     */
    public PatternMatchFilter(String pattern, boolean caseSensitive, boolean wholeName)
    {
        StringBuffer sb = new StringBuffer();
        String[] parts = pattern.split("[*?]", -1);
        int pos = 0;
        for (int i = 0; i < parts.length; i++)
        {
            sb.append(Pattern.quote(parts[i]));
            pos += parts[i].length();
            if (pos < pattern.length())
            {
                sb.append(pattern.charAt(pos) == '*' ? ".*" : ".");
                pos++;
            }
        }
        if (!wholeName)
        {
            sb.append(".*");
        }
        regex = Pattern.compile(sb.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * Accepts the names that match the pattern; the folder is not looked at.
     */
    public boolean accept(File dir, String name)
    {
        return regex.matcher(name).matches();
    }
}
