package net.renroria.mobile.android.crypto;

/**
 * Implementations pair these calls: decryptBase64 must reverse encryptBase64.
 */
public interface CryptInterface {

    /**
     * Encrypt Input and set base64 flag
     *
     * @param input
     * @return encrypted information
     * @throws Exception if encryption operation fails
     */
    public String encryptBase64(String input) throws Exception;

    /**
     * Decrypt Input which is saved with base64 flag  
     * 
     * @param input
     * @return decrypted information
     * @throws Exception if decryption operation fails
     */
    public String decryptBase64(String input) throws Exception;
    
}
