// Stand-in for an audio device's mixer (see NullMixerProvider): it makes SourceDataLines that
// discard their samples at the real playback rate.
package javax.sound.nullaudio;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * A mixer with any number of silent source data lines for linear PCM and no target lines.
 */
public class NullMixer implements Mixer
{
    private static final Mixer.Info INFO = new Mixer.Info("Null Audio", "themeapp stubs",
            "Silent output that plays samples at their rate", "1.0") { };

    /** Lines made by this mixer that are open now. */
    private final List openLines = new ArrayList();

    private boolean open;

    /**
     * The description shared by every line: PCM of any rate, size, channel count and byte order.
     */
    static DataLine.Info sourceInfo()
    {
        AudioFormat.Encoding[] encodings = { AudioFormat.Encoding.PCM_SIGNED,
                AudioFormat.Encoding.PCM_UNSIGNED, AudioFormat.Encoding.PCM_FLOAT };
        int[] bits = { 8, 16, 24, 32 };
        List formats = new ArrayList();
        for (int e = 0; e < encodings.length; e++)
        {
            for (int b = 0; b < bits.length; b++)
            {
                for (int endian = 0; endian < 2; endian++)
                {
                    formats.add(new AudioFormat(encodings[e], AudioSystem.NOT_SPECIFIED, bits[b],
                            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
                            AudioSystem.NOT_SPECIFIED, endian == 1));
                }
            }
        }
        return new DataLine.Info(SourceDataLine.class,
                (AudioFormat[]) formats.toArray(new AudioFormat[0]),
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
    }

    /** {@inheritDoc} */
    public Mixer.Info getMixerInfo()
    {
        return INFO;
    }

    /** {@inheritDoc} */
    public Line.Info[] getSourceLineInfo()
    {
        return new Line.Info[] { sourceInfo() };
    }

    /** {@inheritDoc} */
    public Line.Info[] getTargetLineInfo()
    {
        return new Line.Info[0];
    }

    /** {@inheritDoc} */
    public Line.Info[] getSourceLineInfo(Line.Info info)
    {
        return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    /** {@inheritDoc} */
    public Line.Info[] getTargetLineInfo(Line.Info info)
    {
        return new Line.Info[0];
    }

    /** {@inheritDoc} */
    public boolean isLineSupported(Line.Info info)
    {
        return info.matches(sourceInfo());
    }

    /**
     * Makes a new silent SourceDataLine; a fully given format in the request becomes its default.
     */
    public Line getLine(Line.Info info) throws LineUnavailableException
    {
        if (!isLineSupported(info))
        {
            throw new IllegalArgumentException("Line not supported: " + info);
        }
        AudioFormat format = null;
        if (info instanceof DataLine.Info)
        {
            AudioFormat[] asked = ((DataLine.Info) info).getFormats();
            if (asked.length > 0 && asked[0].getSampleRate() != AudioSystem.NOT_SPECIFIED)
            {
                format = asked[0];
            }
        }
        return new NullSourceDataLine(this, format);
    }

    /** {@inheritDoc} */
    public int getMaxLines(Line.Info info)
    {
        return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    /** {@inheritDoc} */
    public synchronized Line[] getSourceLines()
    {
        return (Line[]) openLines.toArray(new Line[0]);
    }

    /** {@inheritDoc} */
    public Line[] getTargetLines()
    {
        return new Line[0];
    }

    /**
     * Records a line that has been opened or closed.
     */
    synchronized void lineOpened(Line line, boolean opened)
    {
        if (opened)
        {
            openLines.add(line);
        }
        else
        {
            openLines.remove(line);
        }
    }

    /** Synchronization is not supported. */
    public void synchronize(Line[] lines, boolean maintainSync)
    {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    /** Synchronization is not supported. */
    public void unsynchronize(Line[] lines)
    {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    /** {@inheritDoc} */
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
    {
        return false;
    }

    /** {@inheritDoc} */
    public Line.Info getLineInfo()
    {
        return new Line.Info(Mixer.class);
    }

    /** {@inheritDoc} */
    public void open()
    {
        open = true;
    }

    /** {@inheritDoc} */
    public void close()
    {
        open = false;
    }

    /** {@inheritDoc} */
    public boolean isOpen()
    {
        return open;
    }

    /** {@inheritDoc} */
    public Control[] getControls()
    {
        return new Control[0];
    }

    /** {@inheritDoc} */
    public boolean isControlSupported(Control.Type control)
    {
        return false;
    }

    /** No controls. */
    public Control getControl(Control.Type control)
    {
        throw new IllegalArgumentException("Unsupported control type: " + control);
    }

    /** Events are not sent. */
    public void addLineListener(LineListener listener)
    {
    }

    /** Events are not sent. */
    public void removeLineListener(LineListener listener)
    {
    }
}
