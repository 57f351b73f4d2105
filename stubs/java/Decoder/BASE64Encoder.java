/*
 * Stand-in for the Base64 encoder of the package Decoder, which no served package holds.
 * It hands on to java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
