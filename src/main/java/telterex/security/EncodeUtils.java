/*
 * Builds a hybrid-encrypted payload: the plaintext's MD5 becomes the upper-cased sign, the data is
 * AES-encrypted under a fresh random key, and that key is RSA-encrypted, all three stored in one
 * EncodeData.
 */
package telterex.security;

import com.galtaria.tools.crypto.CryptoOper;

import telterex.TelteRex;
import telterex.utils.StringUtils;

import java.security.SecureRandom;
import java.util.Random;

public class EncodeUtils {
	/**
	 * 加密数据，包括sign字段，data字段，key字段
	 * @return
	 */
	public static EncodeData getEncodeData(String data) throws Exception{
		EncodeData  enData = new EncodeData();
		// The sign covers the plaintext, not the AES ciphertext.
		String sign = EncryptUtils.md5(data);
		String aesKey = getRandomString(16);
		String aesResult = EncryptUtils.AESEncode(data,aesKey);
		String rsaKey = CryptoOper.c(StringUtils.getRandomString(16).getBytes(), TelteRex.getInstance().getEnvironment());
		String rsaResult = EncryptUtils.RSAEncode(aesKey,rsaKey);
		enData.setSign(sign.toUpperCase());
		enData.setData(aesResult);
		enData.setKey(rsaResult);
		return enData;
	}

	//生成随机字符串
	private static String getRandomString(int length){
	   String str="abcdefghijklmnopqrstuvwxyz0123456789";
	   Random random=new SecureRandom();
	   StringBuffer sb=new StringBuffer();
	   for(int i=0;i<length;i++){
	     // nextInt(36) returns 0 to 35, one index per alphabet character.
	     int number=random.nextInt(36);
	     sb.append(str.charAt(number));
	   }
	   return sb.toString();
	}
	
	
}
