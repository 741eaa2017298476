package codec;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/**
 * Decodes inputs made by hand: a full 1024-byte block followed by a shorter last block.
 */
public class StringDecoderTest {
    // Two blocks of 'x': a full one and a last one of lastBlock bytes.
    private static byte[] twoBlocks(int lastBlock) {
        byte[] bytes = new byte[1024 + lastBlock];
        Arrays.fill(bytes, (byte) 'x');
        return bytes;
    }

    @Test
    public void decodesBlocksWithPlaceholderKeys() {
        // All-zero keys: each block turns left by one byte, then its last 24 bytes are dropped.
        byte[] in = twoBlocks(30);
        in[0] = '<';
        in[1] = 'A';
        in[1000] = 'Z';
        in[1001] = '>';
        byte[] text = "café!".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text, 0, in, 1025, text.length);
        String expected = "A" + "x".repeat(998) + "Z" + "café!";
        assertEquals(expected, new StringDecoder().decodeString(in));
    }

    @Test
    public void appliesBothXorMasksByPositionInBlock() {
        StringDecoder decoder = new StringDecoder();
        // Byte p takes mask entry (p + 1) % 1024 in both passes, in every block.
        decoder.xorMaskB[2] = 0x20;
        decoder.xorMaskA[1] = 0x01;
        byte[] in = twoBlocks(27);
        in[1] = 'i';
        in[1025] = 'i';
        // 'i' ^ 0x20 ^ 0x01 == 'H'
        assertEquals("H" + "x".repeat(999) + "Hxx", decoder.decodeString(in));
    }

    @Test
    public void unshufflesFullAndShortBlocks() {
        StringDecoder decoder = new StringDecoder();
        for (int z = 0; z < 1024; z++) {
            decoder.shuffleIndices[z] = (z + 1) % 1024;
        }
        byte[] in = twoBlocks(30);
        in[0] = 'A';
        in[1023] = 'B';
        in[1] = 'C';
        // In the 30-byte block, entries 30 to 1023 are skipped and 0 stands last.
        in[1024] = 'D';
        in[1024 + 29] = 'E';
        in[1025] = 'F';
        assertEquals("ABC" + "x".repeat(997) + "DEFxxx", decoder.decodeString(in));
    }
}
