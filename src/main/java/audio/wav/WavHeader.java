/*
 * Plain fields filled by WavReader.open. dataSize is the unsigned 32-bit chunk size held in a
 * long, and toString leaves out byteRate and blockAlign.
 */
package audio.wav;

/**
 * The format of a WAV stream, from its "fmt " chunk, and the size of its "data" chunk.
 */
public class WavHeader {
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public long dataSize;

    @Override
    public String toString() {
        return "WavHeader{format=" + audioFormat + ", channels=" + numChannels
                + ", sampleRate=" + sampleRate + ", bitsPerSample=" + bitsPerSample
                + ", dataSize=" + dataSize + "}";
    }
}
