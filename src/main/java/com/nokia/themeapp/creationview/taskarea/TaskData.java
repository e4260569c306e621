package com.nokia.themeapp.creationview.taskarea;

import java.awt.Color;

/**
 * One entry of the task area: a task (level 1) or a component group (level 2) with its
 * colour and whether it is painted. Tasks are painted from the start; component groups only
 * when their task is opened.
 */
public class TaskData
{
    private String name;
    private int level;
    private boolean selected;
    private boolean done;
    private Color color;
    private int parentIndex;
    private String parentName;
    private boolean paint;

    /**
     * Constructor of <code>TaskData</code>.
     * @param name the name shown
     * @param level 1 for a task, 2 for a component group
     * @param selected whether the entry is selected for the theme
     * @param done whether the entry is done
     * @param color the text colour
     * @param parentIndex the index of the parent task, -1 for a task
     * @param parentName the name of the parent task, null for a task
     */
    public TaskData(String name, int level, boolean selected, boolean done, Color color,
                    int parentIndex, String parentName)
    {
        this.name = name;
        this.level = level;
        this.selected = selected;
        this.done = done;
        this.color = color;
        this.parentIndex = parentIndex;
        this.parentName = parentName;
        this.paint = level == 1;
    }

    public String getName()
    {
        return name;
    }

    public int getLevel()
    {
        return level;
    }

    public boolean isPaint()
    {
        return paint;
    }

    public void setPaint(boolean paint)
    {
        this.paint = paint;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public String getParentName()
    {
        return parentName;
    }
}
