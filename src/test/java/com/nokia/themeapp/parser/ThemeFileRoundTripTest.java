/*
 * Writes a small theme definition to a temporary folder, parses it, writes the parsed tree out
 * with ThemeWriter and parses that file again. The checks cover header attributes, the
 * task/group/component nesting, the element order, a part, an image layer and its effect. Finally,
 * the reparsed tree is written a second time and must give exactly the same text as the first
 * write.
 */
package com.nokia.themeapp.parser;

import static org.junit.Assert.assertEquals;

import com.nokia.themeapp.model.ImageLayer;
import com.nokia.themeapp.model.LayerEffect;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.model.SkinnableEntity;
import com.nokia.themeapp.model.ThemeBasicData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ThemeFileRoundTripTest
{
    /**
     * Holds one component with two elements: one with an actual graphic holding a layer and an
     * effect, and one with a single part.
     */
    private static final String TDF = "<!DOCTYPE skindata SYSTEM \"skindata.dtd\">\n"
        + "<skindata name1=\"Ocean\" package=\"OceanPkg\" author=\"Tester\">\n"
        + " <task name=\"Backgrounds\"><componentgroup name=\"Screens\"><component name=\"Idle\">\n"
        + "  <element id=\"qsn_bg_area_main_idle\" name=\"Idle background\">\n"
        + "   <graphic status=\"actual\"><layer name=\"Layer1\" filename=\"idle.bmp\" entity_x=\"3\">"
        + "<effect name=\"Invert\" c=\"1\" f=\"9\"/></layer></graphic>\n"
        + "  </element>\n"
        + "  <element id=\"qsn_fr_list\" name=\"List frame\"><part id=\"qsn_fr_list_tl\" name=\"Top left\"/></element>\n"
        + " </component></componentgroup></task>\n"
        + "</skindata>\n";

    private static S60Theme read(File file) throws Exception
    {
        S60Theme theme = new S60Theme();
        // Each read fills a fresh S60Theme, so the two trees share no state.
        new ThemeDetailsParser(file.getPath(), false).parseFat(theme);
        return theme;
    }

    @Test
    public void aWrittenThemeReadsBackToTheSameTree() throws Exception
    {
        File dir = Files.createTempDirectory("tdf").toFile();
        File original = new File(dir, "Ocean.tdf");
        Files.write(original.toPath(), TDF.getBytes("UTF-8"));
        S60Theme first = read(original);

        File written = new File(dir, "written.tdf");
        new ThemeWriter(first, written.getPath()).createXMLFromS60Skin();
        S60Theme second = read(written);

        assertEquals("Tester", second.getAttributeValue("author"));
        assertEquals("OceanPkg", second.getAttributeValue("package"));
        // Follows the first child at each level (task, then component group, then component).
        ThemeBasicData component = (ThemeBasicData) ((ThemeBasicData) ((ThemeBasicData) second
            .getChildren().get(0)).getChildren().get(0)).getChildren().get(0);
        assertEquals("Idle", component.getThemeName());
        assertEquals(2, component.getChildren().size());
        // Children keep document order, so the frame element is second and the idle element first.
        SkinnableEntity frame = (SkinnableEntity) component.getChildren().get(1);
        assertEquals("qsn_fr_list_tl", ((ThemeBasicData) frame.getChildren().get(0)).getIdentifier());
        SkinnableEntity idle = (SkinnableEntity) component.getChildren().get(0);
        ImageLayer layer = (ImageLayer) idle.getLocalActualThemeGraphic().getImageLayers().get(0);
        assertEquals("idle.bmp", layer.getAttribute("filename"));
        assertEquals("3", layer.getAttribute("entity_x"));
        LayerEffect effect = (LayerEffect) layer.getLayerEffects().get(0);
        assertEquals("9", effect.getAttribute("f"));

        // The comparison is against the first written file, not the hand-made TDF, whose layout
        // and doctype the writer does not have to reproduce.
        File again = new File(dir, "again.tdf");
        new ThemeWriter(second, again.getPath()).createXMLFromS60Skin();
        assertEquals(new String(Files.readAllBytes(written.toPath()), "UTF-8"),
            new String(Files.readAllBytes(again.toPath()), "UTF-8"));
    }
}
