package network;

import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.lib_common.net.DecryptInterceptor;

/**
 * Decryptor that ImeApplication gives DecryptInterceptor: the body is the Base64 text of the
 * encrypted JSON, opened with AesCipherUtils. A body that does not decrypt (AesCipherUtils gives
 * "") is passed on as it came.
 */
public class AesResponseDecryptor implements DecryptInterceptor.Decryptor {

    @Override
    public String decrypt(String encryptedResponse) {
        String decrypted = AesCipherUtils.decrypt(encryptedResponse.trim());
        if (decrypted.isEmpty()) {
            return encryptedResponse;
        }
        return decrypted;
    }
}
