// Stand-in for the outside editors the program launches on a file (the bundle keys PAINT_TOOL_PATH,
// SVG_APP_PATH and SOUND_APP_PATH name the scripts paint.exe, svgeditor.exe and soundeditor.exe,
// which run this single-file program): each makes one visible edit and rewrites the file in place.
// Usage: java FileEditor.java bitmap|vector|sound FILE

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Edits a bitmap (inverts its colours), a vector drawing (adds a red ring) or a WAV sound
 * (reverses it), writing the result over the given file.
 */
public class FileEditor
{
    /**
     * Entry point: the editing mode and the file to edit.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length != 2)
        {
            System.err.println("usage: FileEditor bitmap|vector|sound FILE");
            System.exit(2);
        }
        File file = new File(args[1]);
        if (!file.isFile())
        {
            System.err.println("No such file: " + file);
            System.exit(1);
        }
        // an editor is not done in an instant; this also lets the caller note the old time stamp
        Thread.sleep(1000);
        if (args[0].equals("bitmap"))
        {
            editBitmap(file);
        }
        else if (args[0].equals("vector"))
        {
            editVector(file);
        }
        else if (args[0].equals("sound"))
        {
            editSound(file);
        }
        else
        {
            System.err.println("Unknown mode: " + args[0]);
            System.exit(2);
        }
        System.out.println("Edited " + file);
    }

    /**
     * Inverts the colours of every pixel, keeping alpha, and saves in the file's own format.
     */
    static void editBitmap(File file) throws Exception
    {
        BufferedImage image = ImageIO.read(file);
        if (image == null)
        {
            throw new IllegalArgumentException("Not a readable image: " + file);
        }
        for (int y = 0; y < image.getHeight(); y++)
        {
            for (int x = 0; x < image.getWidth(); x++)
            {
                image.setRGB(x, y, image.getRGB(x, y) ^ 0x00FFFFFF);
            }
        }
        String name = file.getName();
        String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (!ImageIO.write(image, format, file))
        {
            // e.g. BMP takes no alpha: write the colours alone
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, null);
            if (!ImageIO.write(rgb, format, file))
            {
                throw new IllegalArgumentException("Cannot write format " + format);
            }
        }
    }

    /**
     * Adds a red ring in the middle of the drawing, just before the closing svg tag.
     */
    static void editVector(File file) throws Exception
    {
        // Latin-1 keeps every byte of the file as it was
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        int end = text.lastIndexOf("</svg>");
        if (end < 0)
        {
            throw new IllegalArgumentException("No closing svg tag in " + file);
        }
        double w = 100;
        double h = 100;
        Matcher box = Pattern.compile("viewBox\\s*=\\s*[\"']\\s*[-\\d.]+[\\s,]+[-\\d.]+[\\s,]+([\\d.]+)[\\s,]+([\\d.]+)")
                .matcher(text);
        Matcher width = Pattern.compile("<svg[^>]*?\\swidth\\s*=\\s*[\"']([\\d.]+)").matcher(text);
        Matcher height = Pattern.compile("<svg[^>]*?\\sheight\\s*=\\s*[\"']([\\d.]+)").matcher(text);
        if (box.find())
        {
            w = Double.parseDouble(box.group(1));
            h = Double.parseDouble(box.group(2));
        }
        else if (width.find() && height.find())
        {
            w = Double.parseDouble(width.group(1));
            h = Double.parseDouble(height.group(1));
        }
        double r = Math.min(w, h) / 4;
        String ring = "<circle cx=\"" + w / 2 + "\" cy=\"" + h / 2 + "\" r=\"" + r
                + "\" fill=\"none\" stroke=\"#FF0000\" stroke-width=\"" + Math.max(1, r / 4) + "\"/>\n";
        text = text.substring(0, end) + ring + text.substring(end);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Reverses the sound frame by frame and writes it back as WAV in the same format.
     */
    static void editSound(File file) throws Exception
    {
        AudioInputStream in = AudioSystem.getAudioInputStream(file);
        AudioFormat format = in.getFormat();
        byte[] data = in.readAllBytes();
        in.close();
        int frame = format.getFrameSize();
        if (frame <= 0 || (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
                && !format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)))
        {
            throw new IllegalArgumentException("Only linear PCM sound can be edited: " + format);
        }
        int frames = data.length / frame;
        byte[] reversed = new byte[frames * frame];
        for (int i = 0; i < frames; i++)
        {
            System.arraycopy(data, i * frame, reversed, (frames - 1 - i) * frame, frame);
        }
        AudioInputStream out = new AudioInputStream(new ByteArrayInputStream(reversed), format, frames);
        AudioSystem.write(out, AudioFileFormat.Type.WAVE, file);
    }
}
