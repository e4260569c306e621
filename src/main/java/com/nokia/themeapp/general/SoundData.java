package com.nokia.themeapp.general;

import com.nokia.themeapp.model.S60Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gives the sound file formats a theme's phone supports. They come from the
 * sound-format map the phone file reader stores on the theme: phone id to a
 * list of format attribute maps, each naming its format under "name".
 */
public class SoundData
{
    /**
     * Gives the supported sound formats as extensions with a leading dot, in
     * upper case, e.g. ".WAV", the form the browser compares file names with.
     * 
     * @param theme the theme
     * @return list of String, empty when the phone lists no format
     */
    public static List getFormatList(S60Theme theme)
    {
        List result = new ArrayList();
        Map groups = theme.getSoundFormat();
        if (groups == null)
        {
            return result;
        }
        for (Iterator it = groups.values().iterator(); it.hasNext();)
        {
            List formats = (List) it.next();
            for (int i = 0; formats != null && i < formats.size(); i++)
            {
                Object name = ((Map) formats.get(i)).get("name");
                if (name instanceof String)
                {
                    String ext = "." + ((String) name).trim().toUpperCase();
                    if (!result.contains(ext))
                    {
                        result.add(ext);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gives the supported sound formats as bare lower-case extensions, e.g.
     * "wav", for the browser's file filter.
     * 
     * @param theme the theme (an S60Theme; anything else gives an empty list)
     * @return list of String
     */
    public static List listofFormats(Object theme)
    {
        List result = new ArrayList();
        List formats = theme instanceof S60Theme ? getFormatList((S60Theme) theme) : new ArrayList();
        for (int i = 0; i < formats.size(); i++)
        {
            result.add(((String) formats.get(i)).substring(1).toLowerCase());
        }
        return result;
    }
}
