// Stand-in for an audio device's output line (see NullMixerProvider): the samples written are
// discarded at the rate of their format, so playback lasts its real duration.
package javax.sound.nullaudio;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * A source data line with a buffer that a running line empties at the format's frame rate.
 */
public class NullSourceDataLine implements SourceDataLine
{
    private static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100f, 16, 2, true, false);

    private final NullMixer mixer;

    private final List listeners = new ArrayList();

    private AudioFormat format;

    private int frameSize;

    private float frameRate;

    private int bufferSize;

    private boolean open;

    private boolean running;

    /** Frames written since the line was opened. */
    private long written;

    /** Frames played since the line was opened; never more than written. */
    private long played;

    /** System.nanoTime up to which playing has been counted. */
    private long mark;

    NullSourceDataLine(NullMixer mixer, AudioFormat format)
    {
        this.mixer = mixer;
        this.format = format != null ? format : DEFAULT_FORMAT;
    }

    /** {@inheritDoc} */
    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException
    {
        synchronized (this)
        {
            if (open)
            {
                return;
            }
            this.format = format;
            frameSize = format.getFrameSize() > 0 ? format.getFrameSize()
                    : Math.max(1, format.getChannels()) * ((format.getSampleSizeInBits() + 7) / 8);
            frameRate = format.getFrameRate() > 0 ? format.getFrameRate() : format.getSampleRate();
            if (frameRate <= 0)
            {
                throw new IllegalArgumentException("Frame rate not given: " + format);
            }
            // half a second of sound unless asked otherwise, a whole number of frames
            int size = bufferSize > 0 ? bufferSize : (int) (frameRate / 2) * frameSize;
            this.bufferSize = Math.max(frameSize, size - size % frameSize);
            written = 0;
            played = 0;
            open = true;
        }
        mixer.lineOpened(this, true);
        send(LineEvent.Type.OPEN);
    }

    /** {@inheritDoc} */
    public void open(AudioFormat format) throws LineUnavailableException
    {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    /** {@inheritDoc} */
    public void open() throws LineUnavailableException
    {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    /** {@inheritDoc} */
    public void close()
    {
        synchronized (this)
        {
            if (!open)
            {
                return;
            }
            running = false;
            open = false;
            notifyAll();
        }
        mixer.lineOpened(this, false);
        send(LineEvent.Type.CLOSE);
    }

    /**
     * Counts the frames played since the last call, stopping at the end of the written data.
     */
    private synchronized void advance()
    {
        long now = System.nanoTime();
        if (!running)
        {
            mark = now;
            return;
        }
        long frames = (long) ((now - mark) * (double) frameRate / 1e9);
        if (played + frames >= written)
        {
            played = written;
            mark = now;
        }
        else if (frames > 0)
        {
            played += frames;
            mark += (long) (frames * 1e9 / frameRate);
        }
    }

    /**
     * Takes the bytes into the buffer, waiting while it is full; a stopped line takes only what fits.
     */
    public int write(byte[] b, int off, int len)
    {
        if (len % frameSize != 0)
        {
            throw new IllegalArgumentException("Not a whole number of frames: " + len);
        }
        int done = 0;
        while (done < len)
        {
            synchronized (this)
            {
                if (!open)
                {
                    break;
                }
                advance();
                int room = bufferSize - (int) ((written - played) * frameSize);
                int take = Math.min(room, len - done);
                if (take > 0)
                {
                    written += take / frameSize;
                    done += take;
                    continue;
                }
                if (!running)
                {
                    break;
                }
                waitAWhile();
            }
        }
        return done;
    }

    /** Waits until about one buffer-tenth has played, or until woken. */
    private void waitAWhile()
    {
        long ms = Math.max(1, (long) (bufferSize / frameSize / frameRate * 100));
        try
        {
            wait(ms);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits until all written data has played (or the line stops). */
    public synchronized void drain()
    {
        advance();
        while (open && running && played < written && !Thread.currentThread().isInterrupted())
        {
            waitAWhile();
            advance();
        }
    }

    /** Discards the data not yet played. */
    public synchronized void flush()
    {
        advance();
        written = played;
        notifyAll();
    }

    /** {@inheritDoc} */
    public void start()
    {
        synchronized (this)
        {
            if (running || !open)
            {
                return;
            }
            mark = System.nanoTime();
            running = true;
            notifyAll();
        }
        send(LineEvent.Type.START);
    }

    /** {@inheritDoc} */
    public void stop()
    {
        synchronized (this)
        {
            if (!running)
            {
                return;
            }
            advance();
            running = false;
            notifyAll();
        }
        send(LineEvent.Type.STOP);
    }

    /** {@inheritDoc} */
    public synchronized boolean isRunning()
    {
        return running;
    }

    /** True while running with data left to play. */
    public synchronized boolean isActive()
    {
        advance();
        return running && played < written;
    }

    /** {@inheritDoc} */
    public AudioFormat getFormat()
    {
        return format;
    }

    /** {@inheritDoc} */
    public int getBufferSize()
    {
        return bufferSize;
    }

    /** Bytes that can be written now without waiting. */
    public synchronized int available()
    {
        if (!open)
        {
            return 0;
        }
        advance();
        return bufferSize - (int) ((written - played) * frameSize);
    }

    /** {@inheritDoc} */
    public int getFramePosition()
    {
        return (int) getLongFramePosition();
    }

    /** {@inheritDoc} */
    public synchronized long getLongFramePosition()
    {
        advance();
        return played;
    }

    /** {@inheritDoc} */
    public long getMicrosecondPosition()
    {
        return open ? (long) (getLongFramePosition() * 1e6 / frameRate) : 0;
    }

    /** The level is not measured. */
    public float getLevel()
    {
        return AudioSystem.NOT_SPECIFIED;
    }

    /** {@inheritDoc} */
    public Line.Info getLineInfo()
    {
        return NullMixer.sourceInfo();
    }

    /** {@inheritDoc} */
    public synchronized boolean isOpen()
    {
        return open;
    }

    /** No controls. */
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

    /** {@inheritDoc} */
    public void addLineListener(LineListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    /** {@inheritDoc} */
    public void removeLineListener(LineListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /** Tells the listeners of an open, close, start or stop. */
    private void send(LineEvent.Type type)
    {
        Object[] all;
        synchronized (listeners)
        {
            all = listeners.toArray();
        }
        LineEvent event = new LineEvent(this, type, getLongFramePosition());
        for (int i = 0; i < all.length; i++)
        {
            ((LineListener) all[i]).update(event);
        }
    }
}
