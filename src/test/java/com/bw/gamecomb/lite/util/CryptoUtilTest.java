/*
 * Checks the request coding and one real request. Encode then encrypt, followed by decrypt then
 * decode, gives back the UTF-8 bytes, non-ASCII text included; tampered or truncated input makes
 * decrypt throw. A request object is then sent to three server paths.
 */
package com.bw.gamecomb.lite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.net.CommnApiRequest;
import com.game.FarmGame2.GameTest;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class CryptoUtilTest extends GameTest {

	@Test
	public void encodingAndEncryptionRoundTripAndTamperingFails() throws Exception {
		byte[] plain = "{\"userName\":\"张三\"}".getBytes(StandardCharsets.UTF_8);
		byte[] encoded = CryptoUtil.encode(plain, 0, plain.length);
		byte[] sealed = CryptoUtil.encrypt(encoded, 0, encoded.length);
		byte[] opened = CryptoUtil.decrypt(sealed, 0, sealed.length);
		assertArrayEquals(plain, CryptoUtil.decode(opened, 0, opened.length));
		// Flipping one bit of the last byte must make decrypt throw rather than return altered
		// bytes.
		sealed[sealed.length - 1] ^= 1;
		assertThrows(GeneralSecurityException.class, () -> CryptoUtil.decrypt(sealed, 0, sealed.length));
		// Opening only the first 8 bytes of the sealed buffer throws as well.
		assertThrows(GeneralSecurityException.class, () -> CryptoUtil.decrypt(sealed, 0, 8));
	}

	@Test
	public void anApiRequestRoundTripsThroughTheServer() {
		CommnReq req = new CommnReq();
		req.userName = "bob";
		req.password = "pw";
		// Register answers 10012, and login then returns user id 1000. An unknown path yields 404
		// as the response code.
		assertEquals(10012, new CommnApiRequest("/user/register").send(req).getCode());
		assertEquals(1000, new CommnApiRequest("/user/login").send(req).userId);
		assertEquals(404, new CommnApiRequest("/no/such/call").send(req).getCode());
	}
}
