/*
 * Encrypts arbitrary-length data with an RSA public key using PKCS#1 padding. encrypt cuts the
 * input into consecutive blocks of at most 100 bytes. It encrypts each block separately through
 * encryptBlock and joins the ciphertexts in input order. encryptBlock builds a fresh key and
 * engine on every call, so the class keeps no state between calls.
 */
package com.chinaums.pppay.crypto;

import java.math.BigInteger;
import java.nio.ByteBuffer;

import org.spongycastle.crypto.encodings.PKCS1Encoding;
import org.spongycastle.crypto.engines.RSAEngine;
import org.spongycastle.crypto.params.RSAKeyParameters;

public final class RsaBlockEncryptor {
	/**
	 * The plaintext chunk size per RSA operation; each chunk must fit within what PKCS#1 padding
	 * allows for the key's modulus.
	 */
	private static final int RSA_MAX_ENCRYPT_BLOCK = 100;

	// Encrypts data with RSA/PKCS#1, splitting it into chunks of at most RSA_MAX_ENCRYPT_BLOCK bytes
	public static final byte[] encrypt(byte[] data,
			byte[] modulusBytes, byte[] exponentBytes) {
		byte[] encryptedBlock = null;
		// Short input, including an empty array, goes through a single encryptBlock call, so the
		// result is null if that call fails.
		if (data.length <= RSA_MAX_ENCRYPT_BLOCK)
			encryptedBlock = encryptBlock(data, modulusBytes,
					exponentBytes);
		else {
			int nowBlockSize = RSA_MAX_ENCRYPT_BLOCK;
			int blocksNum;
			// The block count is a ceiling division; for example, 250 bytes give 2 + 1 = 3 blocks.
			if (data.length % nowBlockSize == 0)
				blocksNum = data.length / nowBlockSize;
			else
				blocksNum = 1 + data.length / nowBlockSize;
			byte[][] dataBlocks = new byte[blocksNum][];
			ByteBuffer tempBuffer = ByteBuffer.wrap(data);
			for (int block_i = 0; block_i < blocksNum; block_i++) {
				// Only the last block can be short; for 250 bytes the sizes are 100, 100, then 250
				// % 100 = 50.
				if (block_i == blocksNum - 1 && data.length % nowBlockSize != 0)
					nowBlockSize = data.length % RSA_MAX_ENCRYPT_BLOCK;
				else
					nowBlockSize = RSA_MAX_ENCRYPT_BLOCK;
				dataBlocks[block_i] = new byte[nowBlockSize];
				// get fills the whole block and advances the buffer position, so the blocks cut
				// the input in order without overlap.
				tempBuffer.get(dataBlocks[block_i]);
			}
			tempBuffer.clear();
			tempBuffer = null;

			byte[][] encryptedDataBlocks = new byte[dataBlocks.length][];
			for (int block_i = 0; block_i < dataBlocks.length; block_i++)
				encryptedDataBlocks[block_i] = encryptBlock(
						dataBlocks[block_i], modulusBytes, exponentBytes);

			// A block whose encryption failed is null and adds nothing to the total length or to
			// the output.
			int sumLength = 0;
			for (int block_i = 0; block_i < encryptedDataBlocks.length; block_i++)
				if (encryptedDataBlocks[block_i] != null)
					sumLength += encryptedDataBlocks[block_i].length;
			tempBuffer = ByteBuffer.allocate(sumLength);
			for (int block_i = 0; block_i < encryptedDataBlocks.length; block_i++)
				if (encryptedDataBlocks[block_i] != null)
					tempBuffer.put(encryptedDataBlocks[block_i]);
			tempBuffer.flip();
			// The buffer was allocated at exactly sumLength and filled completely, so the backing
			// array is the full ciphertext.
			encryptedBlock = tempBuffer.array();
			tempBuffer.clear();
			tempBuffer = null;
		}
		return encryptedBlock;
	}
	
	/**
	 * false marks the key as public, and init(true, …) selects encryption; any exception is
	 * swallowed and yields null.
	 */
	private static final byte[] encryptBlock(byte[] data,
			byte[] modulusBytes, byte[] exponentBytes) {
		byte[] byteRet = null;
		try {
			BigInteger modulus = new BigInteger(1, modulusBytes);
			BigInteger exponent = new BigInteger(1, exponentBytes);

			RSAKeyParameters rsaKeyParameters = new RSAKeyParameters(false,
					modulus, exponent);
			RSAEngine rsaEngine = new RSAEngine();
			PKCS1Encoding pkcs1Encoding = new PKCS1Encoding(rsaEngine);
			pkcs1Encoding.init(true, rsaKeyParameters);
			byteRet = pkcs1Encoding.processBlock(data, 0, data.length);
		} catch (Exception e) {
		}
		return byteRet;
	}

}
