package com.nokia.themeapp.model;

import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.idmapping.IdMappingsHandler;
import com.nokia.themeapp.layout.Layout;
import com.nokia.themeapp.layout.LayoutException;
import com.nokia.themeapp.layout.LayoutManager;
import com.nokia.themeapp.layout.LayoutUtils;
import com.nokia.themeapp.preview.PreviewState;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A tree node that carries graphics: an element or a part. It holds the theme's own graphics: the
 * actual graphic (status "actual"), draft graphics (status "draft") and, for animated entities, the
 * animation frames (ordered, attribute "animateseqno" = position). Where the theme has no graphic
 * of its own, the graphic of the same entity in the phone model (the base theme registered in
 * S60Objects for the theme's current phone) is shown. A link entity answers its target's graphics.
 * Layouts come from the id mappings of the phone (skin id to layout component "name@v:variety")
 * and the phone's layout data for a display and orientation.
 */
public class SkinnableEntity extends ThemeBasicData implements SkinnableThemeGraphicInterface
{
    /** The next "uniqueid": kept above every id read, so ids stay unique and parse as int. */
    private static int uniqueCounter = 0;

    private ThemeGraphic actual = null;
    private List drafts = null;
    private AnimatedThemeGraphic animated = null;
    private DesignAids designAids = null;
    private boolean skinned = false;

    /** The frames of the animation graphic (a live list), or null. */
    private List frames()
    {
        try
        {
            return animated == null ? null : animated.getThemeGraphics();
        }
        catch (ThemeAppException e)
        {
            return null;
        }
    }

    /** The link target when it is an entity, else this entity. */
    private SkinnableEntity real()
    {
        ThemeBasicData target = getLink();
        return target instanceof SkinnableEntity ? (SkinnableEntity) target : this;
    }

    /**
     * Adds a part, or takes a DesignAids child as this entity's design aids.
     */
    public void addChild(Object child) throws ThemeAppException
    {
        if (child instanceof DesignAids)
        {
            setDesignAids((DesignAids) child);
        }
        else
        {
            super.addChild(child);
        }
    }

    /**
     * Merges a repeated definition: attributes and parts as for any node, then the graphics, design
     * aids and skinned flag the other definition carries.
     */
    public void merge(ThemeBasicData other) throws ThemeAppException
    {
        SkinnableEntity target = real();
        super.merge(other);
        if (!(other instanceof SkinnableEntity) || other == target)
        {
            return;
        }
        SkinnableEntity e = (SkinnableEntity) other;
        if (e.actual != null)
        {
            target.setActualGraphic(e.actual);
        }
        for (int i = 0; e.drafts != null && i < e.drafts.size(); i++)
        {
            target.setDraftGraphic((ThemeGraphic) e.drafts.get(i));
        }
        if (e.frames() != null && e.frames().size() > 0)
        {
            target.animated = e.animated;
        }
        if (e.designAids != null)
        {
            target.designAids = e.designAids;
        }
        target.skinned |= e.skinned;
    }

    /**
     * A deep copy: parts are cloned as for any node, graphics are cloned too.
     */
    public Object clone() throws CloneNotSupportedException
    {
        SkinnableEntity copy = (SkinnableEntity) super.clone();
        copy.actual = actual == null ? null : (ThemeGraphic) actual.clone();
        copy.drafts = copyOf(drafts);
        copy.animated = animated == null ? null : (AnimatedThemeGraphic) animated.clone();
        return copy;
    }

    private static List copyOf(List graphics) throws CloneNotSupportedException
    {
        if (graphics == null)
        {
            return null;
        }
        List copy = new ArrayList(graphics.size());
        for (int i = 0; i < graphics.size(); i++)
        {
            copy.add(((ThemeGraphic) graphics.get(i)).clone());
        }
        return copy;
    }

    // ---------------------------------------------------------------- phone model

    /** The same entity in the phone model of this entity's theme, or null (also in the model). */
    private SkinnableEntity baseEntity()
    {
        ThemeBasicData top = getRoot();
        S60Theme base = phoneModelOf(top);
        if (base == null || base == top)
        {
            return null;
        }
        SkinnableEntity e = base.getSkinnableEntity(getIdentifier());
        return e == this ? null : e;
    }

    private S60Theme phoneModelOf(ThemeBasicData top)
    {
        if (!(top instanceof S60Theme))
        {
            return null;
        }
        String phone = ((S60Theme) top).getCurrentPhone();
        if (phone == null)
        {
            phone = getDefaultPhone();
        }
        return phone == null ? null : S60Objects.getPhoneModelS60Object(phone);
    }

    // ---------------------------------------------------------------- graphics

    /**
     * The graphic shown: the actual graphic, else the first animation frame, else the phone
     * model's graphic.
     */
    public ThemeGraphic getThemeGraphic() throws ThemeAppException
    {
        SkinnableEntity r = real();
        if (r.actual != null)
        {
            return r.actual;
        }
        List list = r.frames();
        if (list != null && list.size() > 0)
        {
            return (ThemeGraphic) list.get(0);
        }
        SkinnableEntity base = r.baseEntity();
        return base == null ? null : base.getThemeGraphic();
    }

    /**
     * The own graphic whose "uniqueid" or "animateseqno" is id (frames, drafts, actual), or null.
     */
    public ThemeGraphic getThemeGraphic(String id) throws ThemeAppException
    {
        List own = getThemeGraphics();
        for (int i = 0; id != null && i < own.size(); i++)
        {
            ThemeGraphic tg = (ThemeGraphic) own.get(i);
            if (id.equalsIgnoreCase(tg.getAttribute("uniqueid"))
                    || id.equalsIgnoreCase(tg.getAttribute("animateseqno")))
            {
                return tg;
            }
        }
        return null;
    }

    /**
     * The graphic the previews show (same as getThemeGraphic()).
     */
    public ThemeGraphic getPreviewThemeGraphic() throws ThemeAppException
    {
        return getThemeGraphic();
    }

    /**
     * The graphic the phone will show: the actual graphic, else the phone model's.
     */
    public ThemeGraphic getPhoneThemeGraphic()
    {
        SkinnableEntity r = real();
        if (r.actual != null)
        {
            return r.actual;
        }
        SkinnableEntity base = r.baseEntity();
        return base == null ? null : base.getPhoneThemeGraphic();
    }

    /**
     * @return whether the entity shows the phone model's graphic (nothing of its own, not skinned)
     */
    public boolean isPhoneModelThemeGraphic()
    {
        SkinnableEntity r = real();
        return r.actual == null && !r.skinned;
    }

    /**
     * @return the actual graphic (of the link target for a link), or null
     */
    public ThemeGraphic getActualThemeGraphic() throws ThemeAppException
    {
        return real().actual;
    }

    /**
     * @return this entity's own actual graphic, or null
     */
    public ThemeGraphic getLocalActualThemeGraphic() throws ThemeAppException
    {
        return actual;
    }

    /**
     * @return the graphic being edited (the theme's edit list entry for this id), or null
     */
    public ThemeGraphic getEditedThemeGraphic() throws ThemeAppException
    {
        ThemeBasicData top = getRoot();
        return top instanceof S60Theme ? ((S60Theme) top).getFromEditList(getIdentifier()) : null;
    }

    /**
     * @return the draft graphics (of the link target for a link), or null when there are none
     */
    public List getDraftThemeGraphics() throws ThemeAppException
    {
        List list = real().drafts;
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * @return this entity's own draft graphics, or null when there are none
     */
    public List getLocalDraftThemeGraphics() throws ThemeAppException
    {
        return drafts == null || drafts.isEmpty() ? null : drafts;
    }

    /**
     * The theme's own graphics: the actual one (possibly null) first, then drafts, then animation
     * frames; null when there are none.
     */
    public List getAllThemeGraphics()
    {
        SkinnableEntity r = real();
        List list = new ArrayList();
        list.add(r.actual);
        if (r.drafts != null)
        {
            list.addAll(r.drafts);
        }
        if (r.frames() != null)
        {
            list.addAll(r.frames());
        }
        return list.size() == 1 && r.actual == null ? null : list;
    }

    /**
     * @return the non-null own graphics (actual, drafts, frames)
     */
    public List getThemeGraphics() throws ThemeAppException
    {
        List list = getAllThemeGraphics();
        if (list == null)
        {
            return new ArrayList();
        }
        list.remove(null);
        return list;
    }

    /**
     * Stores a graphic by its kind: an AnimatedThemeGraphic gives the animation frames, a graphic
     * with "animateseqno" is an animation frame, status "draft" a draft, anything else the actual
     * graphic.
     */
    public void setGraphic(ThemeGraphic tg) throws ThemeAppException
    {
        if (tg == null)
        {
            return;
        }
        SkinnableEntity r = real();
        keepAbove(tg.getAttribute("uniqueid"));
        if (tg instanceof AnimatedThemeGraphic)
        {
            r.animated = (AnimatedThemeGraphic) tg;
            renumber(r.ownFrames());
        }
        else if (tg.getAttribute("animateseqno") != null)
        {
            setGraphicInAnimation(tg);
        }
        else if ("draft".equalsIgnoreCase(tg.getAttribute(ThemeTag.ATTR_STATUS)))
        {
            setDraftGraphic(tg);
        }
        else
        {
            setActualGraphic(tg);
        }
    }

    /**
     * Same as setGraphic.
     */
    public void addThemeGraphic(ThemeGraphic tg) throws ThemeAppException
    {
        setGraphic(tg);
    }

    /**
     * Same as setActualGraphic (a graphic built in code, e.g. the package background).
     */
    public void setImage(ThemeGraphic tg) throws ThemeAppException
    {
        setActualGraphic(tg);
    }

    /**
     * Makes tg the actual graphic (status "actual"; taken out of the drafts) and marks the entity
     * skinned. Null removes the actual graphic.
     */
    public void setActualGraphic(ThemeGraphic tg)
    {
        SkinnableEntity r = real();
        if (tg == null)
        {
            r.removeActualThemeGraphic();
            return;
        }
        if (r.drafts != null)
        {
            r.drafts.remove(tg);
        }
        tg.setAttribute(ThemeTag.ATTR_STATUS, "actual");
        r.actual = tg;
        r.skinned = true;
    }

    /**
     * Adds tg to the drafts (status "draft"); the actual graphic moved to the drafts stops being
     * the actual one.
     */
    public void setDraftGraphic(ThemeGraphic tg)
    {
        SkinnableEntity r = real();
        if (tg == null)
        {
            return;
        }
        if (r.actual == tg)
        {
            r.actual = null;
        }
        tg.setAttribute(ThemeTag.ATTR_STATUS, "draft");
        if (r.drafts == null)
        {
            r.drafts = new ArrayList();
        }
        if (!r.drafts.contains(tg))
        {
            r.drafts.add(tg);
        }
    }

    /**
     * Removes the actual graphic; the entity shows the phone model's graphic again.
     */
    public void removeActualThemeGraphic()
    {
        SkinnableEntity r = real();
        r.actual = null;
        r.skinned = false;
    }

    /**
     * Removes a draft graphic.
     */
    public void removeDraftThemeGraphic(ThemeGraphic graphic)
    {
        List list = real().drafts;
        if (list != null)
        {
            list.remove(graphic);
        }
    }

    /**
     * Drops the theme's actual graphic and animation frames (drafts stay), so the phone model's
     * graphic shows; the entity is no longer skinned.
     */
    public void clearThemeGraphic()
    {
        clearThemeGraphic(false);
    }

    /**
     * As clearThemeGraphic(); with skipBaseGraphics, nothing is cleared when this entity belongs to
     * the phone model itself (its graphics are the base graphics).
     */
    public void clearThemeGraphic(boolean skipBaseGraphics)
    {
        SkinnableEntity r = real();
        ThemeBasicData top = r.getRoot();
        if (skipBaseGraphics && top != null && r.phoneModelOf(top) == top)
        {
            return;
        }
        r.actual = null;
        r.animated = null;
        r.skinned = false;
    }

    /**
     * Marks the entity skinned ("done") or not.
     */
    public void setSkinned(boolean skinned)
    {
        real().skinned = skinned;
    }

    /**
     * "done" when skinned, else the status of its parts (see ThemeBasicData).
     */
    public String getSkinnedStatus()
    {
        return real().skinned ? "done" : super.getSkinnedStatus();
    }

    // ---------------------------------------------------------------- animation

    /**
     * @return the AnimatedThemeGraphic read from the theme file, or null
     */
    public AnimatedThemeGraphic getAnimatedThemeGraphic()
    {
        return real().animated;
    }

    /**
     * The animation frames in order (the AnimatedThemeGraphic's live list). When the theme has no
     * animation yet, copies of the phone model's frames become the theme's frames.
     */
    public List getThemeGraphicsFromAnimationList()
    {
        SkinnableEntity r = real();
        if (r.animated == null)
        {
            SkinnableEntity base = r.baseEntity();
            List baseFrames = base == null ? null : base.getThemeGraphicsFromAnimationList();
            List list = r.ownFrames();
            for (int i = 0; baseFrames != null && i < baseFrames.size(); i++)
            {
                try
                {
                    list.add(((ThemeGraphic) baseFrames.get(i)).clone());
                }
                catch (CloneNotSupportedException e)
                {
                    list.add(baseFrames.get(i));
                }
            }
        }
        return r.frames();
    }

    /** The own frame list (an empty animation is created when there is none). */
    private List ownFrames()
    {
        if (animated == null)
        {
            animated = new AnimatedThemeGraphic();
        }
        return frames();
    }

    /**
     * Replaces the frame with the same "uniqueid" (else the same "animateseqno") by tg, or appends
     * tg as the last frame.
     */
    public void setGraphicInAnimation(ThemeGraphic tg)
    {
        List list = real().ownFrames();
        if (tg.getAttribute("uniqueid") == null)
        {
            tg.setAttribute("uniqueid", newUniqueId());
        }
        int at = -1;
        for (int i = 0; i < list.size() && at < 0; i++)
        {
            ThemeGraphic frame = (ThemeGraphic) list.get(i);
            if (tg.getAttribute("uniqueid").equals(frame.getAttribute("uniqueid")))
            {
                at = i;
            }
        }
        for (int i = 0; i < list.size() && at < 0; i++)
        {
            String seq = tg.getAttribute("animateseqno");
            if (seq != null && seq.equals(((ThemeGraphic) list.get(i)).getAttribute("animateseqno")))
            {
                at = i;
            }
        }
        if (at >= 0)
        {
            list.set(at, tg);
        }
        else
        {
            list.add(tg);
        }
        renumber(list);
    }

    /**
     * Removes the frames named in indexes (their "animateseqno", as String or Integer).
     */
    public void removeThemeGraphicsFromAnimationList(Vector indexes)
    {
        List list = getThemeGraphicsFromAnimationList();
        for (int i = list.size() - 1; i >= 0; i--)
        {
            if (isNamed(indexes, (ThemeGraphic) list.get(i)))
            {
                list.remove(i);
            }
        }
        renumber(list);
    }

    /**
     * Moves the frames named in tgs (graphics, or their "animateseqno") to position index of the
     * current list, keeping their order; index -1 moves nothing.
     */
    public void rearrangeThemeGraphicsInAnimationList(Vector tgs, int index)
    {
        List list = getThemeGraphicsFromAnimationList();
        if (index < 0)
        {
            return;
        }
        List moved = new ArrayList();
        int at = index;
        for (int i = 0; i < list.size(); i++)
        {
            if (isNamed(tgs, (ThemeGraphic) list.get(i)))
            {
                moved.add(list.get(i));
                if (i < index)
                {
                    at--;
                }
            }
        }
        list.removeAll(moved);
        list.addAll(Math.max(0, Math.min(at, list.size())), moved);
        renumber(list);
    }

    private static boolean isNamed(Vector names, ThemeGraphic tg)
    {
        String seq = tg.getAttribute("animateseqno");
        return names != null && (names.contains(tg) || names.contains(seq)
                || (seq != null && names.contains(Integer.valueOf(seq))));
    }

    private static void renumber(List list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            ((ThemeGraphic) list.get(i)).setAttribute("animateseqno", String.valueOf(i));
        }
    }

    private static synchronized String newUniqueId()
    {
        return String.valueOf(uniqueCounter++);
    }

    private static synchronized void keepAbove(String id)
    {
        if (id != null)
        {
            uniqueCounter = Math.max(uniqueCounter, Integer.parseInt(id) + 1);
        }
    }

    /**
     * A new graphic for this entity (a ColourGraphic for colour entities) with one layer at offset
     * 0,0 showing defaultImageFile (none when null) and a fresh "uniqueid".
     * @param defaultImageFile the layer file, or null
     * @param index the frame time ("animatetime") in ms, or null
     * @param addToAnimation whether to append it to the animation frames
     * @return the graphic
     */
    public ThemeGraphic prepareThemeGraphic(String defaultImageFile, String index,
            boolean addToAnimation)
    {
        boolean colour = isEntityType().equals(ThemeTag.TYPE_COLOUR);
        ThemeGraphic tg = colour ? new ColourGraphic() : new ThemeGraphic();
        HashMap layer = new HashMap();
        layer.put("entity_x", "0");
        layer.put("entity_y", "0");
        layer.put("image_x", "0");
        layer.put("image_y", "0");
        if (defaultImageFile != null)
        {
            layer.put(ThemeTag.ATTR_FILENAME, defaultImageFile);
        }
        try
        {
            ThemeGraphic current = getThemeGraphic();
            if (colour && current instanceof ColourGraphic)
            {
                layer.put("colourrgb", ((ColourGraphic) current).getColour());
            }
            tg.addLayer(layer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        tg.setAttribute("uniqueid", newUniqueId());
        if (index != null)
        {
            tg.setAttribute("animatetime", index);
        }
        if (addToAnimation)
        {
            getThemeGraphicsFromAnimationList();
            setGraphicInAnimation(tg);
        }
        return tg;
    }

    // ---------------------------------------------------------------- attributes

    /**
     * @return the "orientation" attribute when portrait or landscape, else the theme's current
     *         orientation
     */
    public String getEntityOrientation()
    {
        String o = getAttributeValue(ThemeTag.ATTR_ORIENTATION);
        if ("portrait".equalsIgnoreCase(o) || "landscape".equalsIgnoreCase(o))
        {
            return o.toLowerCase();
        }
        ThemeBasicData top = getRoot();
        return top instanceof S60Theme ? ((S60Theme) top).getCurrentOrientation() : "portrait";
    }

    /**
     * @return the layout location chain ("locid" attribute), or null
     */
    public String getDefaultLocId()
    {
        return getAttributeValue(ThemeTag.ATTR_LOCID);
    }

    /**
     * @return the id of the entity this one is cut out of ("referent" attribute), or null
     */
    public String getReferedIdentifier()
    {
        return getAttributeValue(ThemeTag.ATTR_REFERENT);
    }

    /**
     * Splits an id-mapping layout name "component@v:variety[#...]" into component and variety
     * ("0" when absent).
     */
    public static String[] getDetails(String key)
    {
        int at = key.toLowerCase().indexOf("@v:");
        String comp = at < 0 ? key : key.substring(0, at);
        String variety = at < 0 ? "0" : key.substring(at + 3);
        int hash = variety.indexOf('#');
        if (hash >= 0)
        {
            variety = variety.substring(0, hash);
        }
        return new String[] {comp.trim(), variety.trim().length() == 0 ? "0" : variety.trim()};
    }

    // ---------------------------------------------------------------- layouts

    private static Layout componentLayout(String phone, int w, int h, String orient, String comp,
            String variety, String locId) throws ThemeAppException
    {
        com.nokia.themeapp.layout.Display d = new com.nokia.themeapp.layout.Display(w, h, orient);
        LayoutManager manager = LayoutManager.getInstance();
        try
        {
            synchronized (manager)
            {
                if (phone != null)
                {
                    manager.setActiveModel(phone);
                }
                return new LayoutUtils().getPostitionForComponent(d, comp, variety, locId);
            }
        }
        catch (LayoutException e)
        {
            throw new ThemeAppException("Layout of " + comp + " failed : " + e.getMessage());
        }
    }

    private static Layout mappedLayout(String phone, int w, int h, String orient, String skinId,
            String locId) throws ThemeAppException
    {
        if (skinId == null || phone == null)
        {
            return null;
        }
        List names = IdMappingsHandler.getLayouts(phone, skinId,
                "landscape".equalsIgnoreCase(orient) ? "landscape" : "portrait");
        if (names == null || names.isEmpty())
        {
            return null;
        }
        String[] details = getDetails((String) names.iterator().next());
        return componentLayout(phone, w, h, orient, details[0], details[1], locId);
    }

    private static Layout noLayout(Layout layout, String what) throws ThemeAppException
    {
        if (layout == null)
        {
            throw new ThemeAppException("No layout found for " + what);
        }
        return layout;
    }

    /**
     * The layout for the theme's current phone, display and this entity's orientation.
     */
    public Layout getLayoutInfo() throws ThemeAppException
    {
        ThemeBasicData top = getRoot();
        if (!(top instanceof S60Theme) || ((S60Theme) top).getCurrentPhoneDisplay() == null)
        {
            throw new ThemeAppException("No current phone display for " + getIdentifier());
        }
        S60Theme theme = (S60Theme) top;
        Display d = theme.getCurrentPhoneDisplay();
        return getLayoutInfo(theme.getCurrentPhone(), d.W(), d.H(), getEntityOrientation());
    }

    /**
     * The layout at the entity's default location chain.
     */
    public Layout getLayoutInfo(String phone, int w, int h, String orient) throws ThemeAppException
    {
        return getLayoutInfo(phone, w, h, orient, getDefaultLocId());
    }

    /**
     * The layout of this entity: its id mapping, else that of its derived layout id, else the
     * bounds of its parts, else its parent's layout.
     */
    public Layout getLayoutInfo(String phone, int w, int h, String orient, String locId)
            throws ThemeAppException
    {
        return noLayout(findLayout(phone, w, h, orient, locId, true, true), getIdentifier());
    }

    /** The layout as getLayoutInfo; up/down allow asking the parent/parts, null if none found. */
    private Layout findLayout(String phone, int w, int h, String orient, String locId, boolean up,
            boolean down) throws ThemeAppException
    {
        Layout layout = mappedLayout(phone, w, h, orient, getIdentifier(), locId);
        if (layout == null)
        {
            layout = mappedLayout(phone, w, h, orient,
                    getAttributeValue(ThemeTag.ATTR_DERIVED_LAYOUT_ID), locId);
        }
        List parts = getChildren();
        Rectangle bounds = null;
        for (int i = 0; layout == null && down && parts != null && i < parts.size(); i++)
        {
            try
            {
                Layout l = parts.get(i) instanceof SkinnableEntity ? ((SkinnableEntity) parts
                        .get(i)).findLayout(phone, w, h, orient, locId, false, true) : null;
                Rectangle r = l == null ? null : new Rectangle(l.L(), l.T(), l.W(), l.H());
                bounds = bounds == null ? r : (r == null ? bounds : bounds.union(r));
            }
            catch (ThemeAppException e)
            {
                // a part without a layout adds nothing
            }
        }
        if (bounds != null)
        {
            layout = new Layout();
            layout.setLayout(bounds.x, bounds.x + bounds.width, bounds.y,
                    bounds.y + bounds.height, bounds.width, bounds.height, null, null);
        }
        if (layout == null && up && getParent() instanceof SkinnableEntity)
        {
            layout = ((SkinnableEntity) getParent()).findLayout(phone, w, h, orient, locId, true,
                    false);
        }
        return layout;
    }

    /**
     * Same as getLayoutInfo(phone, w, h, orient, locId).
     */
    public Layout getLayoutInfoForAnimation(String phone, int w, int h, String orient,
            String locId) throws ThemeAppException
    {
        return getLayoutInfo(phone, w, h, orient, locId);
    }

    /**
     * The layout of component compName at variety within the location chain locId (as placed on a
     * preview screen); without compName the entity's own layout.
     */
    public Layout getLayoutInfoForPreview(String phone, Display display, String orient,
            String compName, int variety, String locId, String screenName)
            throws ThemeAppException
    {
        if (compName == null || compName.length() == 0)
        {
            return getLayoutInfo(phone, display.W(), display.H(), orient, locId);
        }
        return getLayoutForPreviewNonFrame(phone, display, orient, compName, variety, locId);
    }

    /**
     * The layout of a layout component at a variety within a location chain.
     */
    public static Layout getLayoutForPreviewNonFrame(String phone, Display display, String orient,
            String compName, int variety, String locId) throws ThemeAppException
    {
        return noLayout(componentLayout(phone, display.W(), display.H(), orient, compName,
                String.valueOf(variety), locId), compName + "@v:" + variety);
    }

    /**
     * The layout the id mappings give skinId (for packaging).
     */
    public static Layout getLayoutInfoForSISCreation(String phone, int w, int h, String orient,
            String skinId) throws ThemeAppException
    {
        return noLayout(mappedLayout(phone, w, h, orient, skinId, null), skinId);
    }

    // ---------------------------------------------------------------- design aids

    /**
     * @return the design aids of the entity, or null
     */
    public DesignAids getDesignAids()
    {
        return real().designAids;
    }

    /**
     * Sets the design aids (read from the design file).
     */
    public void setDesignAids(DesignAids aids)
    {
        real().designAids = aids;
    }

    /**
     * @return the DesignRect list of the design aids, or null
     */
    public List getDesignRectangles()
    {
        DesignAids aids = getDesignAids();
        return aids == null ? null : aids.getChildren();
    }

    /**
     * The design rectangles in screen pixels: a rectangle whose type names a layout component
     * ("name@v:variety") takes that component's layout, any other is offset by the entity's
     * position. Null when there are none.
     */
    public Layout[] getDesignRects(String phone, Display display, String orient)
            throws ThemeAppException
    {
        List rects = getDesignRectangles();
        if (rects == null || rects.isEmpty())
        {
            return null;
        }
        Layout entity = getLayoutInfo(phone, display.W(), display.H(), orient);
        Layout[] result = new Layout[rects.size()];
        for (int i = 0; i < result.length; i++)
        {
            DesignRect r = (DesignRect) rects.get(i);
            String type = r.getType();
            if (type != null && type.toLowerCase().indexOf("@v:") > 0)
            {
                String[] details = getDetails(type);
                result[i] = noLayout(componentLayout(phone, display.W(), display.H(), orient,
                        details[0], details[1], getDefaultLocId()), type);
            }
            else
            {
                int l = entity.L() + r.L();
                int t = entity.T() + r.T();
                result[i] = new Layout();
                result[i].setLayout(l, l + r.W(), t, t + r.H(), r.W(), r.H(),
                        r.getJustification(), type);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- preview-state variants

    public ThemeGraphic getPreviewThemeGraphic(PreviewState state) throws ThemeAppException
    {
        return getPreviewThemeGraphic();
    }

    public ThemeGraphic getActualThemeGraphic(PreviewState state) throws ThemeAppException
    {
        return getActualThemeGraphic();
    }

    public ThemeGraphic getEditedThemeGraphic(PreviewState state) throws ThemeAppException
    {
        return getEditedThemeGraphic();
    }

    public List getDraftThemeGraphics(PreviewState state) throws ThemeAppException
    {
        return getDraftThemeGraphics();
    }

    /**
     * The graphic of a kind: null type = getThemeGraphic(), "actual", "edited", "preview",
     * "phone", otherwise the own graphic with that unique id or sequence number.
     */
    public ThemeGraphic getThemeGraphic(PreviewState state, String type) throws ThemeAppException
    {
        if (type == null)
        {
            return getThemeGraphic();
        }
        if (type.equalsIgnoreCase("actual"))
        {
            return getActualThemeGraphic();
        }
        if (type.equalsIgnoreCase("edited"))
        {
            return getEditedThemeGraphic();
        }
        if (type.equalsIgnoreCase("preview"))
        {
            return getPreviewThemeGraphic();
        }
        if (type.equalsIgnoreCase("phone"))
        {
            return getPhoneThemeGraphic();
        }
        return getThemeGraphic(type);
    }

    public List getAllThemeGraphics(PreviewState state) throws ThemeAppException
    {
        return getAllThemeGraphics();
    }

    public ThemeGraphic getPhoneThemeGraphic(PreviewState state) throws ThemeAppException
    {
        return getPhoneThemeGraphic();
    }
}
