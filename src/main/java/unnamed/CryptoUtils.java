/*
 * Encodes a SecureMessage as Base64 text in one of two ways, chosen by a registry flag. With the
 * flag on, the serialized message is cut into blocks of up to 255 bytes. Each block is framed,
 * padded, run through FlagTable handlers and, when str is non-empty, XORed with an RC4 keystream
 * keyed by str; the blocks and a hash of the whole input then go into an EncryptedMessage. With
 * the flag off, the shared encryptor in ScreenUtils produces the bytes, which are wrapped as a
 * type-3 EncryptedMessage. Hashing uses one static MessageDigest, prepared once on a background
 * thread and guarded by digestLock.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CryptoUtils {

    /**
     * The shared digest; computeHash reads it only after initLatch has opened.
     */
    public static MessageDigest digest;
    public static final Object digestLock = new Object();
    /**
     * Guarded by initLock, so the initializer thread is started at most once.
     */
    public static boolean initialized;
    public static final Object initLock = new Object();
    public static final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Throws GeneralSecurityException on the flag-off path when no encryptor is set, and passes on
     * NoSuchAlgorithmException, a subclass, when hashing fails.
     */
    public static String encrypt(SecureMessage secUpperInfo, String str) throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] byteArray = secUpperInfo.a();

        if ((boolean) Registries.INSTANCE.tertiaryRegistry.get(FlagKeys.USE_BLOCK_ENCRYPTION)) {
            Vector<byte[]> dataBlocks = null;

            int length = byteArray.length;

            if (length > 0) {
                // Adding 254 before dividing by 255 rounds up. For example, 600 bytes gives 854 /
                // 255 = 3 blocks, of 255, 255 and 90 bytes.
                length += 254;
                int i3 = length / 255;

                Vector<byte[]> blocks = new Vector<>();

                for (int i4 = 0; i4 < i3; i4++) {
                    int start = i4 * 255;
                    try {
                        int i6 = start + 255;
                        // The last block is clipped at the end of the array.
                        if (byteArray.length <= i6) i6 = byteArray.length;

                        byte[] copyOfRange = Arrays.copyOfRange(byteArray, start, i6);
                        blocks.add(copyOfRange);

                    } catch (IndexOutOfBoundsException e2) {
                        // A failed split falls back to the empty-message path
                        blocks = null;
                        break;
                    }
                }

                dataBlocks = blocks;
            }

            // Empty input, or a split that failed, instead encrypts a substitute SecureMessage
            // with code 4096 through the hashed variant. That single 256-byte transformed block is
            // then Base64-encoded directly, without an EncryptedMessage wrapper.
            if (dataBlocks == null || dataBlocks.size() == 0) {
                SecureMessageBuilder builder = SecureMessage.newBuilder();
                builder.setCode(4096);
                byteArray = ((SecureMessage) builder.build()).a();
                byteArray = transformBlock(byteArray, str, true);
            } else {
                EncryptedMessageBuilder encryptedMessageBuilder = EncryptedMessage.newBuilder();
                int size = dataBlocks.size();

                for (int i = 0; i < size; i++) {
                    byte[] bArr = dataBlocks.get(i);

                    // Data blocks use the 255-byte variant, which has no embedded hash.
                    byte[] transformed = transformBlock(bArr, str, false);
                    encryptedMessageBuilder.addBlock(ByteString.K(transformed, 0, transformed.length));
                }

                // The hash covers the whole unsplit input, not the individual blocks.
                ByteString hash = ByteString.I(CryptoUtils.computeHash(byteArray));
                // The builder's copy-on-write step has to run before instance is written to
                // directly.
                if (encryptedMessageBuilder.isBuilt) {
                    encryptedMessageBuilder.copyOnWrite();
                    encryptedMessageBuilder.isBuilt = false;
                }

                EncryptedMessage.setHash((EncryptedMessage) encryptedMessageBuilder.instance, hash);
                MessageLite messageLite = encryptedMessageBuilder.build();
                byteArray = ((EncryptedMessage) messageLite).a();
            }

        } else {
            if (ScreenUtils.encryptor == null) {
                throw new GeneralSecurityException();
            }

            // A null str becomes an empty byte array before it reaches the encryptor.
            byte[] str2 = str != null ? str.getBytes() : new byte[0];
            byte[] encrypted = ScreenUtils.encryptor.encrypt(byteArray, str2);

            EncryptedMessageBuilder builder = EncryptedMessage.newBuilder();
            ByteString payload = ByteString.I(encrypted);
            builder.addBlock(payload);
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }

            EncryptedMessage.setType((EncryptedMessage) builder.instance, 3);
            MessageLite messageLite2 = builder.build();

            byteArray = ((EncryptedMessage) messageLite2).a();
        }

        return Base64Util.encodeBase64(byteArray, true);
    }

    /**
     * Starts the digest initializer only on the first call; every later call finds initialized set
     * and does nothing.
     */
    public static void startDigestInit() {
        synchronized (initLock) {
            if (!initialized) {
                initialized = true;
                new Thread(new MessageDigestInitializer()).start();
            }
        }
    }

    /**
     * Holding digestLock serializes all use of the single shared MessageDigest. Calling reset
     * clears any state left by an earlier call before the new bytes are fed in.
     */
    public static byte[] computeHash(byte[] bArr) throws NoSuchAlgorithmException {
        synchronized (digestLock) {
            startDigestInit();

            MessageDigest messageDigest = null;
            try {
                // Wait for the background thread to set up the digest
                if (initLatch.await(2L, TimeUnit.SECONDS)) {
                    messageDigest = digest;
                }
            } catch (InterruptedException ex) {
                messageDigest = null;
            }

            // A wait that times out after two seconds and an interrupted wait both end here as
            // NoSuchAlgorithmException.
            if (messageDigest == null) {
                throw new NoSuchAlgorithmException("Cannot compute hash");
            }

            messageDigest.reset();
            messageDigest.update(bArr);

            return digest.digest();
        }
    }

    /**
     * z selects the hashed variant, whose payload is capped at 239 bytes so that the hash plus the
     * 240-byte framed block fit the 256-byte buffer. The plain variant frames 255 bytes into
     * exactly 256.
     */
    public static byte[] transformBlock(byte[] bArr, String str, boolean z) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        int capacity = true != z ? 255 : 239;

        int length2 = bArr.length;

        // Input longer than the capacity is not truncated; it is replaced entirely by a serialized
        // SecureMessage with code 4096.
        if (length2 > capacity) {
            SecureMessageBuilder builder = SecureMessage.newBuilder();
            builder.setCode(4096);
            byte[] a = ((SecureMessage) builder.build()).a();
            bArr = a;
        }

        ByteBuffer allocate;

        // The frame is one length byte, then the data, then random filler up to the capacity. For
        // example, 90 bytes with z false gives 1 + 90 + 165 = 256 bytes.
        if (bArr.length < capacity) {
            byte[] bArr2 = new byte[capacity - bArr.length];
            new SecureRandom().nextBytes(bArr2);
            allocate = ByteBuffer.allocate(capacity + 1).put((byte) bArr.length).put(bArr).put(bArr2);
        } else {
            allocate = ByteBuffer.allocate(capacity + 1).put((byte) bArr.length).put(bArr);
        }

        byte[] array = allocate.array();

        if (z) {
            byte[] hashIdBytes = computeHash(array);

            // The hash is computed over the framed block, random padding included, and placed in
            // front of it. ByteBuffer.put throws BufferOverflowException if the hash plus 240
            // bytes would exceed 256.
            ByteBuffer wrap = ByteBuffer.allocate(256).put(hashIdBytes).put(array);
            array = wrap.array();
        }

        // The output is 256 bytes in both variants.
        byte[] result = new byte[256];

        Permutation[] handlers = new FlagTable().handlers;

        // Only the first twelve handlers are applied
        for (int index = 0; index < 12; index++) {
            handlers[index].apply(array, result);
        }

        // The keystream step runs only for a non-empty str. The key is cut to 32 chars before
        // UTF-8 encoding, so multibyte chars can make it longer than 32 bytes.
        if (str != null && str.length() > 0) {
            if (str.length() > 32) {
                str = str.substring(0, 32);
            }

            byte[] key = str.getBytes("UTF-8");

            RC4State rC4State = new RC4State(key);
            int i = rC4State.i;
            int i2 = rC4State.j;
            int i3 = i;
            int i4 = i2;
            // Each round of this RC4 output loop swaps two state bytes and XORs the selected
            // keystream byte into result. The & 255 masks turn sums of signed bytes into indexes
            // from 0 to 255.
            for (int i5 = 0; i5 < 256; i5++) {
                i3 = (i3 + 1) & 255;
                byte[] bArr5 = (byte[]) rC4State.state;
                byte b = bArr5[i3];
                i4 = (b + i4) & 255;
                bArr5[i3] = bArr5[i4];
                bArr5[i4] = b;
                byte b2 = (byte) (bArr5[(bArr5[i3] + b) & 255] ^ result[i5]);
                result[i5] = b2;
            }

            rC4State.i = i3;
            rC4State.j = i4;
        }

        return result;
    }
}
