package com.nokia.themeapp.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks components up in the loaded layout sets named for one display; the first set holding a
 * component variety gives its layout.
 */
public class LayoutCalculator
{
    private List layoutSets;

    /**
     * Uses the loaded layout sets whose names are in layoutFiles.
     */
    public LayoutCalculator(List layoutFiles)
    {
        layoutSets = LayoutManager.getInstance().getXmlDataForScreen(layoutFiles);
    }

    /**
     * Returns one Layout per input index (null where no set holds the component variety). The
     * location ids are accepted for the cache key only: a set holds one rectangle per variety.
     */
    public List calculateLayout(List comps, List varieties, List locIds) throws LayoutException
    {
        List layouts = new ArrayList(comps.size());
        for (int i = 0; i < comps.size(); i++)
        {
            Layout layout = null;
            for (int s = 0; s < layoutSets.size() && layout == null; s++)
            {
                layout = ((LayoutXmlData) layoutSets.get(s)).getLayout((String) comps.get(i), (String) varieties.get(i));
            }
            layouts.add(layout);
        }
        return layouts;
    }

    /**
     * Returns the pixels per inch given by the first set with a ppi parameter, or 0.
     */
    public float getLayoutPPI()
    {
        for (int s = 0; s < layoutSets.size(); s++)
        {
            String ppi = ((LayoutXmlData) layoutSets.get(s)).getParameter(LayoutConstants.ATTR_PPI);
            if (ppi != null)
                return Float.parseFloat(ppi);
        }
        return 0f;
    }
}
