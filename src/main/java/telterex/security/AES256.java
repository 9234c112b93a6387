package telterex.security;

import com.galtaria.android.network.encrypt.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {
	//算法名称
    final static String KEY_ALGORITHM = "AES";

    /**
     * 加密
	 * @param str 字符串数据
	 * @param key	加密密钥
	 * @param mode 加密方式  CBC/CTR/CTS/OFB/NoPadding
	 * @param iv 偏移量
	 * @return 密文
	 * @throws Exception
	 */
    public static String AES_Encode(String str, String key, String mode, byte[] iv) throws Exception{
    	byte[] textBytes = str.getBytes("UTF-8");
    	IvParameterSpec ivSpec = new IvParameterSpec(iv);
    	SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), KEY_ALGORITHM);
    	Cipher cipher = Cipher.getInstance(mode);
    	cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
    	return Base64.encode(cipher.doFinal(textBytes));
    }

    /**
     * 解密
     * @param str 字符串数据
	 * @param key	加密密钥
	 * @param mode 加密方式  CBC/CTR/CTS/OFB/NoPadding
	 * @param iv 偏移量
     * @return 明文
     * @throws Exception
     */
    public static String AES_Decode(String str, String key, String mode, byte[] iv) throws Exception{
    	byte[] encrypedData = Base64.decode(str);
    	IvParameterSpec ivSpec = new IvParameterSpec(iv);
    	SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), KEY_ALGORITHM);
    	Cipher cipher = Cipher.getInstance(mode);
    	cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
    	return new String(cipher.doFinal(encrypedData), "UTF-8");
    }
}
