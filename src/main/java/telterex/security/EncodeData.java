package telterex.security;

/**
 * 开放平台加密结果: key (RSA 加密的 AES 密钥), sign (MD5 签名), data (AES 密文)
 */
public class EncodeData {

    private String key;
    private String sign;
    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
