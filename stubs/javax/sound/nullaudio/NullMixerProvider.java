// Stand-in for an audio device: this machine has none, so this javax.sound.sampled mixer provider
// (registered in META-INF/services) offers one silent mixer whose lines take samples at their rate.
package javax.sound.nullaudio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Serves the single silent mixer to AudioSystem.
 */
public class NullMixerProvider extends MixerProvider
{
    private static final NullMixer MIXER = new NullMixer();

    /**
     * Names the one mixer this provider has.
     */
    public Mixer.Info[] getMixerInfo()
    {
        return new Mixer.Info[] { MIXER.getMixerInfo() };
    }

    /**
     * Returns the silent mixer for its own info (or for null, the default); throws otherwise.
     */
    public Mixer getMixer(Mixer.Info info)
    {
        if (info == null || info.equals(MIXER.getMixerInfo()))
        {
            return MIXER;
        }
        throw new IllegalArgumentException("Mixer not supported: " + info);
    }
}
