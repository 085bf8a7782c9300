/*
 * Holds the RSA public-key parts and the charset for the payment crypto, all set once in the
 * static initializer when the class first loads. Common.currentEnvironment chooses between two
 * pairs of values: PRIMARY takes the first sealed key and modulus, and any other environment takes
 * the second. The sealed key and exponent come from LocalCipher.decode, and the modulus comes from
 * a hex string.
 */
package com.chinaums.pppay.crypto;

import com.chinaums.pppay.PayConfig;
import com.chinaums.pppay.util.ByteUtil;
import com.chinaums.pppay.util.Common;

// RSA key material, selected by the current environment
public final class CipherConstants {
	
	public static byte[] sealedKey;
	public static byte[] modulusBytes;
	public static byte[] exponentBytes;
	public static String charsetName;

	static {
		// The environment is read only at class load, so changing it afterwards does not reselect
		// these values.
		if (Common.currentEnvironment.equals(PayConfig.Environment.PRIMARY)) 
			sealedKey = LocalCipher.decode("xEnhGUsoTZBpTWr1EDFuV3vlVBcruXRIL66RJOcXxc3+nI1MV36bxw+029L6U3yZsqm9e84fCPDHly7XXFPx2j5wADK2DUlw7tVRDMJPI2499C6cPa4ROWFWcfJ+CbfbMfmYGvwdvHsTqZM3rl4slJpl7dSZjhxDWCIWYeGepY0=");
		else
			sealedKey = LocalCipher.decode("1dVuVyISaR9TGd8y+0ZuCsCLn+sBtPf7moGur+sjIOFd8X/6j94alt7fRQHrN5Dsuqk76P8dhCohaeq3TJD1AssphAE6/wJo6EzAwBX6osjgCWFffNEYczA8mpIMR5TMeYXTEYUlFCRazL/oXuceWK71Ks0mXEGZT2MjHjYNP4k=");
		if (Common.currentEnvironment.equals(PayConfig.Environment.PRIMARY))
			modulusBytes = ByteUtil.hexString2ByteArray("9e1f3460bee3886ec3aaf6ad8530a2a442214dea2211ffe069a9fb6822700abd64be681d0a5aaead41812ce9478b7e1bebdce0f7ded1d9ff46b3bddbda179749d175071c0829fb79959b75b008c83dff86fedad40ebe59c90c358dc5081ac63a1a5b4629bcfc8bb5ef945342a15bdef9a49fe82e53c25df77834baef97f5a89d");
		else
			modulusBytes = ByteUtil.hexString2ByteArray("e772a7ba31dc574f7adb3a0b8a05bc7780146fed534b72e2c921ab5e11791608d44212f323a3c233f8721cf8546ade8c4dc8162b79005489ee821b4d3875eb048f762359c077094cc013e1f85fb45068500d1e4b31a060eed42aede6f2872f3f4110adc443be174410618bf4b75e5122ea7e17ed3c1dd5929d3ae84c1c1c1295");
		// The exponent does not depend on the environment.
		exponentBytes = LocalCipher.decode("AQAB=");
		charsetName = "UTF-8";
	}

}
