/*
 * Installs hand-built plug-in jars through Help>Updates and checks both the message shown and the
 * phone files left in the config folder. plugIn writes the jar, install drives the menu and
 * returns the text of the answered message, and removeInstalled runs after each test. It deletes
 * whatever an install may have created, so every test starts without these phones.
 */
package com.nokia.themeapp.dialogs.general;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.themeapp.AppFixture;
import com.nokia.themeapp.MenuDriver;
import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.model.S60Theme;
import com.nokia.themeapp.parser.ThemeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Test;

public class PlugInInstallTest
{
    /**
     * The config folder from the property bundle; phone files live under its phones folder.
     */
    private static final String CONFIG = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR");

    /** A plug-in of the given name: a jar with the manifest version, holding the given entry. */
    private static File plugIn(String name, String entry) throws Exception
    {
        File file = new File(Files.createTempDirectory("i6tpg").toFile(), name + ".tpg");
        Manifest manifest = new Manifest();
        // The manifest carries version 2.0 in its main attributes, and the jar's only entry holds
        // the bytes of BaseGraphics.xml from the config folder, whatever the entry is named.
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "2.0");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file), manifest))
        {
            jar.putNextEntry(new ZipEntry(entry));
            jar.write(Files.readAllBytes(new File(CONFIG, "phones/BaseGraphics.xml").toPath()));
        }
        return file;
    }

    /** Installs the plug-in with Help>Updates as a user does; returns what the program says. */
    private static String install(String name, String entry) throws Exception
    {
        // Starts the application before the menu is used, and is also reached when install is
        // called twice in one test.
        AppFixture.start();
        MenuDriver.choose("MENU_HELP_UPDATES");
        MenuDriver.approve(plugIn(name, entry));
        // Answers the resulting message with the OK button and returns its text, which the tests
        // search for the localized result.
        return MenuDriver.answer("CREATE_NEW_THEME_BUTTON_OK");
    }

    @Test
    public void aPlugInAddsItsPhoneFile() throws Exception
    {
        String said = install("i6plugin", "data/config/phones/i6plugin.xml");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_SUCCESS")));
        assertTrue(new File(CONFIG, "phones/i6plugin.xml").isFile());
    }

    @Test
    public void aPlugInThatAddsNoPhoneFileFails() throws Exception
    {
        // The only entry lies outside data/config/phones, so nothing is installed as a phone.
        String said = install("i6empty", "data/i6empty.txt");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED")));
        assertFalse(new File(CONFIG, "phones/i6empty.xml").exists());
    }

    @Test
    public void aFailedPlugInCanBeTriedAgain() throws Exception
    {
        // The first attempt is left to fail; the second must report the failure the same way.
        install("i6empty", "data/i6empty.txt");
        String said = install("i6empty", "data/i6empty.txt");
        assertTrue(said, said.contains(ThemeAppBundle.getLocale().getString("PLUG_IN_INSTALLATION_FAILED")));
    }

    @Test
    public void aPlugInPhoneWhoseFileNameHasCapitalsIsReadByItsPhoneName() throws Exception
    {
        // The file name has capitals, and the phone is then read back under the name i13nova.
        install("I13Nova", "data/config/phones/I13Nova.xml");
        // after a restart the program knows the phone by its lower-case name
        S60Theme phone = new S60Theme();
        new ThemeReader().buildPhoneInfo(phone, "i13nova");
        assertNotNull(phone.getTask("Lists"));
    }

    /** Takes out what the plug-ins installed, so that other tests see the phones they expect. */
    @After
    public void removeInstalled() throws Exception
    {
        String myWorks = ThemeAppBundle.getPropBundle().getString("MYWORKS_DIR");
        // Relative entries resolve against the working directory, and the list names META-INF in
        // both cases.
        String[] names = {CONFIG + "/phones/i6plugin.xml", myWorks + "/i6plugin", myWorks + "/i6empty",
            CONFIG + "/phones/I13Nova.xml", myWorks + "/I13Nova", "../I13Nova.tpg", "../i6plugin.tpg", "../i6empty.tpg", "../data/i6empty.txt", "../META-INF", "../meta-inf"};
        for (String name : names)
        {
            if (new File(name).exists())
            {
                // Deepest paths come first, so folders are emptied before they are deleted; paths
                // that do not exist are skipped.
                Files.walk(new File(name).toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile())
                    .forEach(File::delete);
            }
        }
    }
}
