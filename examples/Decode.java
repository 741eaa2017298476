import codec.StringDecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the caller's part: reads the encoded bytes from the file named as the argument, decodes
 * them and prints the text.
 */
public class Decode {
    public static void main(String[] args) throws Exception {
        byte[] encoded = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new StringDecoder().decodeString(encoded));
    }
}
