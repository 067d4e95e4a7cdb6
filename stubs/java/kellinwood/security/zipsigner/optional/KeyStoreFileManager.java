// Stand-in for zipsigner's KeyStoreFileManager: loads a key store file, trying the platform's
// default type and then JKS, PKCS12 and BKS.
package kellinwood.security.zipsigner.optional;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;

public class KeyStoreFileManager {

    public static KeyStore loadKeyStore(String keystorePath, char[] password) throws Exception {
        Set<String> types = new LinkedHashSet<>();
        types.add(KeyStore.getDefaultType());
        types.add("JKS");
        types.add("PKCS12");
        types.add("BKS");
        Exception failure = null;
        for (String type : types) {
            try (InputStream in = new FileInputStream(keystorePath)) {
                KeyStore keyStore = KeyStore.getInstance(type);
                keyStore.load(in, password);
                return keyStore;
            } catch (Exception e) {
                failure = e;
            }
        }
        throw failure;
    }
}
