/*
 * Checks two rules of the theme tree model. Adding a child whose id matches a stored child merges
 * it into that child, and a link group shows its target's own children list. Cloning keeps a link
 * pointing at the same target, while ordinary children are copied, so edits to a copy leave the
 * original alone.
 */
package com.nokia.themeapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThemeTreeTest
{
    @Test
    public void aRepeatedDefinitionMergesIntoTheStoredChild() throws Exception
    {
        ComponentGroup group = new ComponentGroup("Backgrounds");
        Component first = new Component("Status");
        first.setAttribute("id", "status");
        group.addChild(first);
        // The name differs only in case and the id is the same, so the second addChild merges the
        // attributes and the child element into first and adds no second child.
        Component again = new Component("STATUS");
        again.setAttribute("id", "status");
        again.setAttribute("picture", "status.png");
        Element element = new Element();
        element.setAttribute("id", "qsn_bg_area_status");
        again.addChild(element);
        group.addChild(again);

        assertEquals(1, group.getChildren().size());
        assertSame(first, group.getChildren().get(0));
        assertEquals("status.png", first.getAttributeValue("picture"));
        assertSame(element, first.getChildren().get(0));
        // The merged child keeps its place and its parent.
        assertSame(group, first.getParent());
    }

    @Test
    public void aLinkShowsItsTargetsChildrenAndACloneKeepsTheLink() throws Exception
    {
        Task idle = new Task("Idle");
        ComponentGroup group = new ComponentGroup("Backgrounds");
        group.addChild(new Component("Status"));
        idle.addChild(group);

        Task menus = new Task("Menus");
        ComponentGroup link = new ComponentGroup("Backgrounds");
        link.setAttribute("childname", "Backgrounds");
        menus.addChild(link);
        link.setLink(group);

        assertTrue(link.isLink());
        // The link returns the target's children list itself, not a copy of it.
        assertSame(group.getChildren(), link.getChildren());

        Task copy = (Task) menus.clone();
        ThemeBasicData copiedLink = (ThemeBasicData) copy.getChildren().get(0);
        assertTrue(copiedLink.isLink());
        // The cloned link still refers to the original group, not to a copy of it.
        assertSame(group, copiedLink.getLink());

        Task idleCopy = (Task) idle.clone();
        ThemeBasicData copiedComponent = (ThemeBasicData) ((ThemeBasicData) idleCopy.getChildren().get(0)).getChildren().get(0);
        copiedComponent.setAttribute("picture", "changed.png");
        // Changing a child of the cloned tree leaves the original without a picture, so clone
        // copies ordinary children and does not share them.
        assertNull(((ThemeBasicData) group.getChildren().get(0)).getAttributeValue("picture"));
        assertFalse(((ThemeBasicData) idleCopy.getChildren().get(0)).isLink());
    }
}
