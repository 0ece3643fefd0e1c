/*
 * Runnable that stores a MessageDigest in CryptoUtils and then releases the threads waiting on its
 * latch.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigestInitializer implements Runnable
{
    @Override
    public final void run() {
        try {
            CryptoUtils.digest = MessageDigest.getInstance("");
        }
        catch (NoSuchAlgorithmException ex) {}
        finally {
            // Runs in finally, so waiters are released even when the lookup throws and the digest
            // is left unchanged.
            CryptoUtils.initLatch.countDown();
        }
    }
}
