package com.nokia.themeapp.model;

/**
 * One effect applied to an image layer: its attribute "name" names the effect (as in the effects
 * XML) and the other attributes hold the effect's parameter values keyed by their uiparam names
 * (for example "a", "c", "f", "i", "s", "t", "m"). The processors read it as their "EffectObject".
 */
public class LayerEffect extends AttributeHolder
{
    /** Whether the effect is switched on; effects read from a theme are on. */
    private boolean selected = true;

    /**
     * @return whether the effect is switched on
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Switches the effect on or off.
     * @param selected true for on
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
