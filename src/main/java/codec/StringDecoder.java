package codec;

import java.io.UnsupportedEncodingException;

/**
 * Reverses an encoding applied in 1024-byte blocks: XOR with xorMaskB, unshuffle each block, XOR
 * with xorMaskA, then strip 24 bytes per block.
 */
public class StringDecoder {
    // placeholder key
    byte[] xorMaskA = new byte[1024];
    // placeholder key
    int[] shuffleIndices = new int[1024];
    // placeholder key
    byte[] spareBytes = new byte[24];
    // placeholder key
    byte[] xorMaskB = new byte[1024];

    // Works on the caller's array, so the input is overwritten in place.
    public String decodeString(byte[] bytes) {
        int[] indices = new int[1024];
        byte[] decodedBytes = null;
        String decodedString = "";

        int charCount = bytes.length;
        int a;
        // first XOR pass with the second mask
        for (int i = 1; i <= charCount; i++) {
            // Reduces i modulo 1024, so byte i-1 uses mask entry i % 1024; byte 0 takes entry 1
            // and byte 1023 takes entry 0.
            for (a = i; a >= 1024; a = a - 1024) {
            }
            bytes[i - 1] ^= xorMaskB[a];
        }

        int k = 0;
        // undo the shuffle inside each 1024-byte block
        for (a = 0; a < charCount; a = a + 1024) {
            int blockSize = charCount - a;
            if (blockSize > 1024) {
                blockSize = 1024;
            }
            int len = 0;
            for (int z = 0; z <= 1023; z++) {
                int s = shuffleIndices[z];
                // Keeps only positions inside a short last block, in shuffleIndices order.
                if (s < blockSize) {
                    indices[len] = s;
                    len++;
                }
            }
            // Swaps run from the last position down to the first.
            for (int i = blockSize - 1; i >= 0; i--) {
                int pos = i + a;

                byte cur = bytes[pos];
                int randomNr = indices[i];
                bytes[pos] = bytes[randomNr + a];
                bytes[randomNr + a] = cur;
            }
        }

        // second XOR pass with the first mask
        for (int i = 1; i <= charCount; i++) {
            for (a = i; a >= 1024; a = a - 1024) {
            }
            bytes[i - 1] ^= xorMaskA[a];
        }

        // drop the trailing 24 bytes of every block
        decodedBytes = new byte[charCount - ((charCount - 1) / 1024 * 24 + 24)];
        int j = 0;
        for (k = 0; k < charCount; k++) {
            a = k / 1024 * 1024;
            int blockSize = charCount - a;
            if (blockSize > 1024) {
                blockSize = 1024;
            }
            if (k < (a + blockSize - 24)) {
                decodedBytes[j] = bytes[k];
                j++;
            }
        }

        try {
            decodedString = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            decodedString = "error while decoding";
        }

        return decodedString;
    }
}
