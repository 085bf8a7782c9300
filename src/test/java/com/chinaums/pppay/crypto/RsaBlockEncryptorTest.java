/*
 * Checks RsaBlockEncryptor.encrypt with the built-in CipherConstants key and with a fresh 1024-bit
 * key, whose output is decrypted block by block to prove the round trip.
 */
package com.chinaums.pppay.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.Test;

public class RsaBlockEncryptorTest {

	@Test
	public void encryptsWithTheEnvironmentKey() throws Exception {
		assertEquals(BigInteger.valueOf(65537), new BigInteger(1, CipherConstants.exponentBytes));
		byte[] out = RsaBlockEncryptor.encrypt("6222020000001234".getBytes(CipherConstants.charsetName),
				CipherConstants.modulusBytes, CipherConstants.exponentBytes);
		// A 16-byte input fits one block, so one 128-byte block comes out.
		assertEquals(128, out.length);
	}

	@Test
	public void encryptsLongDataBlockByBlock() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey key = (RSAPublicKey) pair.getPublic();
		byte[] data = new byte[250];
		// Seeded so the data is the same on each run.
		new Random(7).nextBytes(data);

		// BigInteger.toByteArray adds a leading sign byte, so encrypt must accept a 129-byte
		// modulus.
		byte[] out = RsaBlockEncryptor.encrypt(data, key.getModulus().toByteArray(),
				key.getPublicExponent().toByteArray());
		// PKCS#1 padding leaves 117 data bytes per 128-byte block: 250 bytes need 3 blocks, 384
		// bytes.
		assertEquals(384, out.length);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < out.length; i += 128)
			plain.write(cipher.doFinal(Arrays.copyOfRange(out, i, i + 128)));
		assertArrayEquals(data, plain.toByteArray());
	}
}
