package com.nokia.themeapp.siscreation2;

import com.nokia.themeapp.general.Debug;
import com.nokia.themeapp.general.ThemeAppException;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeTag;
import com.nokia.themeapp.model.Display;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Writes the package descriptor of a theme, <package>.txt in UTF-16LE with a byte order mark and
 * CRLF line ends, into the output directory, next to the bitmaps, masks and sounds it names.
 * After a header (UID, NAME, AUTHOR, COPYRIGHT, PROTECT) come the definitions of the tasks,
 * component groups, components and elements selected for transfer. Entities named in the
 * special-entity handler's tables are written by the handler method the table names; every other
 * skinned ("done") element through the item definitions.
 */
public class ThemeTextFileWriter
{
    private static final String CRLF = "\r\n";

    private static final String PACKAGE = "com.nokia.themeapp.siscreation2.";

    /** Frame part positions in the order the FRAME lines list them. */
    private static final String[] FRAME_ORDER = { "tl", "tr", "bl", "br", "t", "b", "l", "r", "center" };

    private HashMap properties;

    private S60Theme theme = null;

    private StringBuffer lines = new StringBuffer();

    private StringBuffer errors = new StringBuffer();

    private Set processed = new HashSet();

    /**
     * The special-entity handler of the running generateDescriptorFile, created from the class
     * named by KEY_SKIN_SPLENTITY_CLASSNAME.
     */
    SpecialEntitiesHandler splEntitiesProcessorObj = null;

    /**
     * @param props descriptor properties: ThemeTag.KEY_SKIN_COMPLIANCE, "colourdepth" and
     *        optionally ThemeTag.KEY_SKIN_SPLENTITY_CLASSNAME (the handler's full class name)
     */
    public ThemeTextFileWriter(HashMap props)
    {
        properties = props != null ? props : new HashMap();
    }

    /**
     * @param theme the theme to describe
     */
    public void setThemeObject(S60Theme theme)
    {
        this.theme = theme;
    }

    /**
     * @return the theme being described
     */
    public S60Theme getThemeObject()
    {
        return theme;
    }

    /**
     * @param dir the directory receiving the descriptor and its files (KEY_OUTPUT_DIR)
     */
    public void setOutputDir(String dir)
    {
        properties.put(ThemeTag.KEY_OUTPUT_DIR, dir);
    }

    /**
     * @return the descriptor properties, shared with the handler and the item definitions
     */
    public Map getProperties()
    {
        return properties;
    }

    /**
     * @return the problems met while writing, one per line; empty when there were none
     */
    public String getErrors()
    {
        return errors.toString();
    }

    /**
     * Adds a line (or CRLF-separated lines) to the descriptor.
     * @param line the text, ignored when null
     */
    public void writeln(String line)
    {
        if (line != null)
        {
            lines.append(line).append(CRLF);
        }
    }

    /**
     * Records a problem for the report; null or blank messages are ignored.
     * @param msg the message
     */
    public void error(String msg)
    {
        if (msg != null && msg.trim().length() > 0)
        {
            errors.append(msg.trim()).append(CRLF);
        }
    }

    /**
     * Marks an entity as written, so it is not written again.
     * @param id the entity id or name
     */
    public void addToProcessedList(String id)
    {
        if (id != null)
        {
            processed.add(id.toLowerCase());
        }
    }

    /**
     * Writes a frame: FRAME IID=<item id>, one "BMP <bitmap source>" line per part in the order
     * tl, tr, bl, br, t, b, l, r, center (other positions after), then END. Bitmaps the sources
     * name that are not yet in the output directory are copied there from the theme directory.
     * @param id the frame element's id
     * @param partData part position -> bitmap source
     * @param themeDir the theme directory
     */
    public void writeFrameString(String id, HashMap partData, String themeDir)
    {
        String itemId = splEntitiesProcessorObj != null ? splEntitiesProcessorObj.returnCorrectedId(id) : id;
        StringBuffer frame = new StringBuffer("FRAME IID=" + BasicItemDefinition.makeItemId(itemId) + CRLF);
        List positions = new ArrayList(Arrays.asList(FRAME_ORDER));
        for (Iterator it = partData.keySet().iterator(); it.hasNext();)
        {
            Object position = it.next();
            if (!positions.contains(position))
            {
                positions.add(position);
            }
        }
        for (int i = 0; i < positions.size(); i++)
        {
            Object source = partData.get(positions.get(i));
            if (source != null)
            {
                frame.append("\tBMP ").append(source.toString().trim()).append(CRLF);
                copyFromThemeDir(source.toString(), themeDir);
            }
        }
        writeln(frame.append("END").toString());
        addToProcessedList(id);
    }

    /**
     * Writes <package>.txt into the output directory.
     * @throws ThemeAppException when the theme or output directory is missing, the handler cannot
     *         be created or run, or the file cannot be written; problems with single entities are
     *         only recorded (getErrors)
     */
    public void generateDescriptorFile() throws ThemeAppException
    {
        Object dir = properties.get(ThemeTag.KEY_OUTPUT_DIR);
        if (theme == null || dir == null)
        {
            throw new ThemeAppException("The theme and the output directory must be set before the descriptor is written.");
        }
        lines.setLength(0);
        errors.setLength(0);
        processed.clear();
        splEntitiesProcessorObj = createHandler();
        splEntitiesProcessorObj.initialize();
        splEntitiesProcessorObj.preProcess();
        try
        {
            writeHeader();
            // Special entities first, so that entities they mark processed are not written twice.
            walk(theme.getChildren(), 0, true);
            walk(theme.getChildren(), 0, false);
        }
        finally
        {
            splEntitiesProcessorObj.postProcess();
        }
        File file = new File(dir.toString(), theme.getPackage() + ".txt");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-16LE"))
        {
            out.write('\uFEFF');
            out.write(lines.toString());
        }
        catch (IOException ex)
        {
            throw new ThemeAppException("Unable to write the descriptor " + file + ": " + ex.getMessage());
        }
    }

    /**
     * Creates the handler named by KEY_SKIN_SPLENTITY_CLASSNAME. When none is named, a bitmap
     * skin gets the S60 2.6 handler, a scaleable skin for a 176- or 352-pixel wide display the
     * S60 2.8 handler and any other the S60 3.0 handler; the choice is stored in the properties.
     */
    private SpecialEntitiesHandler createHandler() throws ThemeAppException
    {
        Object name = properties.get(ThemeTag.KEY_SKIN_SPLENTITY_CLASSNAME);
        if (name == null)
        {
            Display display = theme.getCurrentPhoneDisplay();
            int side = display == null ? 0 : Math.min(display.W(), display.H());
            name = PACKAGE + (properties.get(ThemeTag.KEY_SKIN_COMPLIANCE) == ThemeTag.SkinCompliance.BITMAP_SKIN ? "SpecialEntitiesHandlerForS6026"
                    : side == 176 || side == 352 ? "SpecialEntitiesHandlerForS6028" : "SpecialEntitiesHandlerForS6030");
            properties.put(ThemeTag.KEY_SKIN_SPLENTITY_CLASSNAME, name);
        }
        try
        {
            return (SpecialEntitiesHandler) Class.forName(name.toString()).getDeclaredConstructor(ThemeTextFileWriter.class).newInstance(this);
        }
        catch (Throwable ex)
        {
            Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            throw new ThemeAppException("Unable to create the special entity handler " + name + ": " + cause);
        }
    }

    private void writeHeader()
    {
        String uid = theme.getUID();
        if (uid != null && uid.trim().length() > 0)
        {
            writeln("UID " + uid.trim());
        }
        writeln("NAME \"" + text(theme.getThemeName()) + "\"");
        String[][] quoted = { { "AUTHOR", "author" }, { "COPYRIGHT", "copyright" } };
        for (int i = 0; i < quoted.length; i++)
        {
            String value = theme.getAttributeValue(quoted[i][1]);
            if (value != null)
            {
                writeln(quoted[i][0] + " \"" + text(value) + "\"");
            }
        }
        String protect = theme.getAttributeValue("protect");
        if (protect != null)
        {
            writeln("PROTECT " + protect);
        }
    }

    /** Text fit for a quoted header value: line breaks and quotes become spaces. */
    private static String text(String value)
    {
        return value == null ? "" : value.replaceAll("[\\r\\n\"]+", " ").trim();
    }

    /**
     * Walks tasks (level 0), component groups (1), components (2) and elements (3) selected for
     * transfer. The special pass calls the handler for nodes in its tables; the other pass writes
     * the elements outside them.
     */
    private void walk(List nodes, int level, boolean special)
    {
        Map table = level == 0 ? SpecialEntitiesHandler.SpecialTasks : level == 1 ? SpecialEntitiesHandler.SpecialCompGroups
                : level == 2 ? SpecialEntitiesHandler.SpecialComp : SpecialEntitiesHandler.SpecialElements;
        for (int i = 0; nodes != null && i < nodes.size(); i++)
        {
            ThemeBasicData node = (ThemeBasicData) nodes.get(i);
            if (!node.getSelectionForTransfer())
            {
                continue;
            }
            String method = lookup(table, node);
            if (method != null)
            {
                if (special)
                {
                    callHandler(method, node);
                }
            }
            else if (level < 3)
            {
                walk(node.getChildren(), level + 1, special);
            }
            else if (!special && node instanceof SkinnableEntity)
            {
                writeElement((SkinnableEntity) node);
            }
        }
    }

    /** The handler method named for the node's id or name, ignoring case. */
    private static String lookup(Map table, ThemeBasicData node)
    {
        for (Iterator it = table.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = entry.getKey().toString();
            if (key.equalsIgnoreCase(node.getIdentifier()) || key.equalsIgnoreCase(node.getThemeName()))
            {
                return entry.getValue().toString();
            }
        }
        return null;
    }

    /** Calls the handler's one-argument method of that name that takes the node. */
    private void callHandler(String method, ThemeBasicData node)
    {
        for (Class c = splEntitiesProcessorObj.getClass(); c != null; c = c.getSuperclass())
        {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++)
            {
                Class[] params = methods[i].getParameterTypes();
                if (methods[i].getName().equals(method) && params.length == 1 && params[0].isInstance(node))
                {
                    try
                    {
                        methods[i].setAccessible(true);
                        methods[i].invoke(splEntitiesProcessorObj, node);
                    }
                    catch (Exception ex)
                    {
                        Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                        Debug.out(this, method + " failed for " + node.getIdentifier() + ": " + cause);
                        error("Could not write " + node.getIdentifier() + ": " + cause);
                    }
                    addToProcessedList(node.getIdentifier());
                    return;
                }
            }
        }
        error("The special entity handler has no method " + method + " for " + node.getIdentifier());
    }

    /**
     * Writes a skinned element not yet written: a frame (parts, unless shown as "Single Bitmap")
     * through writeFrameString, anything else through BasicItemDefinition.
     */
    private void writeElement(SkinnableEntity element)
    {
        String id = element.getIdentifier();
        if (id == null || processed.contains(id.toLowerCase()) || !"done".equalsIgnoreCase(element.getSkinnedStatus()))
        {
            return;
        }
        try
        {
            if (element.hasChildNodes() && !"Single Bitmap".equalsIgnoreCase(element.getCurrentProperty()))
            {
                HashMap parts = new HashMap();
                List children = element.getChildren();
                for (int i = 0; i < children.size(); i++)
                {
                    SkinnableEntity part = (SkinnableEntity) children.get(i);
                    BitmapItemDefinition bmp = new BitmapItemDefinition(properties);
                    StringBuffer source = bmp.generateBitmapDefinition(part);
                    error(bmp.getErrorString());
                    if (source != null)
                    {
                        parts.put(ThemeAppUtils.partPosition(part.getIdentifier()), source.toString());
                    }
                }
                writeFrameString(id, parts, theme.getThemeDir());
            }
            else
            {
                BasicItemDefinition def = new BasicItemDefinition(properties);
                StringBuffer text = def.generateDefinition(element);
                error(def.getErrorString());
                if (text != null && text.length() > 0)
                {
                    writeln(text.toString());
                }
            }
        }
        catch (Exception ex)
        {
            Debug.out(this, "Writing " + id + " failed: " + ex);
            error("Could not write " + id + ": " + ex);
        }
        addToProcessedList(id);
    }

    /**
     * Copies the bitmap and mask a bitmap source names from the theme directory into the output
     * directory when they are not there yet.
     */
    private void copyFromThemeDir(String source, String themeDir)
    {
        StringTokenizer tokens = new StringTokenizer(source);
        String dir = properties.get(ThemeTag.KEY_OUTPUT_DIR).toString();
        for (int i = 0; tokens.hasMoreTokens(); i++)
        {
            String token = tokens.nextToken();
            String name = i == 1 ? token : token.startsWith("MASK=") || token.startsWith("SOFTMASK=") ? token.substring(token.indexOf('=') + 1) : null;
            File target = name == null ? null : new File(dir, name);
            if (target == null || target.exists())
            {
                continue;
            }
            File from = themeDir == null ? new File(name) : new File(themeDir, name);
            try
            {
                Files.copy(from.toPath(), target.toPath());
            }
            catch (IOException ex)
            {
                error("Bitmap " + name + " is missing: " + ex.getMessage());
            }
        }
    }
}
