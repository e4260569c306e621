package com.nokia.themeapp.model;

import com.nokia.themeapp.preview.PreviewException;
import com.nokia.themeapp.preview.RenderablePreviewImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A named cache of rendered element images (or entities) and of rendered preview screens. Element
 * entries are keyed by phone, width, height, orientation, id and locId; screen entries by phone,
 * width, height, orientation and a screen key. Phones and ids are compared ignoring case. The
 * preview generators use it from several threads, so every method is synchronized.
 */
public class ThemeCache
{
    private String name;
    private Map elements = new HashMap();
    private Map screens = new HashMap();

    /**
     * @param name the cache name (for example "previewCache" or "imageCache")
     */
    public ThemeCache(String name)
    {
        this.name = name;
    }

    /**
     * @return the name given at construction
     */
    public String getName()
    {
        return name;
    }

    private static List key(String phone, int w, int h, String orient, String id, String locId)
    {
        return Arrays.asList(new Object[] {lower(phone), new Integer(w), new Integer(h), orient,
            lower(id), locId});
    }

    private static String lower(String s)
    {
        return s == null ? null : s.toLowerCase();
    }

    /**
     * Whether an element entry exists for the key.
     */
    public synchronized boolean containsElement(String phone, int w, int h, String orient,
            String id, String locId)
    {
        return elements.containsKey(key(phone, w, h, orient, id, locId));
    }

    /**
     * The element entry for the key, or null.
     */
    public synchronized Object getElement(String phone, int w, int h, String orient, String id,
            String locId)
    {
        return elements.get(key(phone, w, h, orient, id, locId));
    }

    /**
     * Stores an element entry, replacing any entry with the same key.
     */
    public synchronized void putElement(String phone, int w, int h, String orient, String id,
            String locId, Object value)
    {
        elements.put(key(phone, w, h, orient, id, locId), value);
    }

    /**
     * Drops every element entry.
     */
    public synchronized void clearElementCache()
    {
        elements.clear();
    }

    /**
     * Drops the element entries of the phone whose id is one of ids, at every size, orientation
     * and locId.
     */
    public synchronized void invalidateElements(String phone, String[] ids) throws PreviewException
    {
        invalidate(phone, ids, false, null);
    }

    /**
     * Drops the element entries of the phone whose id is one of ids and whose locId equals locId
     * (for example the background layer key "BACK^^^:2").
     */
    public synchronized void invalidateElements(String phone, String[] ids, String locId)
            throws PreviewException
    {
        invalidate(phone, ids, true, locId);
    }

    private void invalidate(String phone, String[] ids, boolean matchLoc, String locId)
    {
        if (ids == null)
        {
            return;
        }
        List idList = new ArrayList();
        for (int i = 0; i < ids.length; i++)
        {
            idList.add(lower(ids[i]));
        }
        for (Iterator it = elements.keySet().iterator(); it.hasNext();)
        {
            List k = (List) it.next();
            if ((phone == null || phone.equalsIgnoreCase((String) k.get(0)))
                    && idList.contains(k.get(4))
                    && (!matchLoc || (locId == null ? k.get(5) == null : locId.equals(k.get(5)))))
            {
                it.remove();
            }
        }
    }

    /**
     * Whether a preview screen entry exists for the key.
     */
    public synchronized boolean containsPreviewScreen(String phone, int w, int h, String orient,
            String screenKey)
    {
        return screens.containsKey(key(phone, w, h, orient, screenKey, null));
    }

    /**
     * The preview screen entry for the key, or null.
     */
    public synchronized RenderablePreviewImage getPreviewScreen(String phone, int w, int h,
            String orient, String screenKey)
    {
        return (RenderablePreviewImage) screens.get(key(phone, w, h, orient, screenKey, null));
    }

    /**
     * Stores a preview screen, replacing any entry with the same key.
     */
    public synchronized void putPreviewScreen(String phone, int w, int h, String orient,
            String screenKey, RenderablePreviewImage image)
    {
        screens.put(key(phone, w, h, orient, screenKey, null), image);
    }

    /**
     * Drops the preview screens of the phone named in screenNames, at every size and orientation.
     * With byPrefix, keys that start with a listed name are dropped too (the editing area keys a
     * screen by its name followed by a layout).
     */
    public synchronized void invalidatePreviewScreens(String phone, List screenNames,
            boolean byPrefix) throws PreviewException
    {
        if (screenNames == null)
        {
            return;
        }
        for (Iterator it = screens.keySet().iterator(); it.hasNext();)
        {
            List k = (List) it.next();
            String screenKey = (String) k.get(4);
            if (phone != null && !phone.equalsIgnoreCase((String) k.get(0)))
            {
                continue;
            }
            for (int i = 0; i < screenNames.size(); i++)
            {
                String screen = lower((String) screenNames.get(i));
                if (screen != null && screenKey != null
                        && (screenKey.equals(screen) || (byPrefix && screenKey.startsWith(screen))))
                {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Drops every preview screen entry.
     */
    public synchronized void clearPreviewScreenCache()
    {
        screens.clear();
    }
}
