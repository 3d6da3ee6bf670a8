package ea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class VoiceTranslateManagerTest {

    @Test
    public void volumeIsRootMeanSquareScaledToFullScale() {
        assertEquals(0f, VoiceTranslateManager.volumeOf(new short[]{0, 0, 0, 0}, 4), 0f);
        assertEquals(0.5f, VoiceTranslateManager.volumeOf(new short[]{16384, -16384}, 2), 1e-6f);
        // Only the first count samples are measured.
        assertEquals(0f, VoiceTranslateManager.volumeOf(new short[]{0, 32767}, 1), 0f);
    }

    @Test
    public void wavWrapsPcmInA44ByteHeader() {
        byte[] pcm = {1, 2, 3, 4, 5, 6};
        byte[] wav = VoiceTranslateManager.toWav(pcm);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);

        assertEquals(44 + pcm.length, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(36 + pcm.length, header.getInt(4));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        assertEquals(1, header.getShort(22));
        assertEquals(VoiceTranslateManager.SAMPLE_RATE, header.getInt(24));
        assertEquals(VoiceTranslateManager.SAMPLE_RATE * 2, header.getInt(28));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(pcm.length, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }
}
