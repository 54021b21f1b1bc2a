/*
 * Prepares a SecureRandom on a single background thread and hands it to callers. The constructor
 * submits a BitmapData task to a one-thread executor. getSeed, takeSeed, peekSeed and waitSeed
 * block on its Future and fall back to SecureUtils.newSecureRandom on the calling thread if that
 * fails, while isSeedReady, isFutureDone and checkSeedDone only poll completion.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SeedProvider {
    ExecutorService executor;
    static final int CAPACITY = 128;
    Future seedFuture;
    static CacheEntry2 sharedEntry;
    static final int POOL_SIZE = 4;
    static final int RETRY_LIMIT = 3;
    static final int SEED_INDEX = 27;
    static TextureLoader handlers;
    static Archive sharedTimer;

    SecureRandom waitSeed(int token) {
        try {
            try {
                // Blocks until the task finishes; an interruption, a failed task or a result that
                // is not a SecureRandom all send control to the fallback.
                return (SecureRandom) this.seedFuture.get();
            } catch (Exception ex) {
                return SecureUtils.newSecureRandom(-1732522161);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.q(" + ')');
        }
    }

    void shutdownExecutor(int token) {
        try {
            // shutdown lets the already submitted seed task run to completion, so the Future stays
            // usable; a second call fails on the null executor.
            this.executor.shutdown();
            this.executor = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.m(" + ')');
        }
    }

    SecureRandom getSeed() {
        try {
            return (SecureRandom) this.seedFuture.get();
        } catch (Exception e) {
            return SecureUtils.newSecureRandom(-1732522161);
        }
    }

    boolean isSeedReady() {
        return this.seedFuture.isDone();
    }

    SeedProvider() {
        try {
            this.executor = Executors.newSingleThreadExecutor();
            this.seedFuture = this.executor.submit(new BitmapData());
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.<init>(" + ')');
        }
    }

    boolean isFutureDone() {
        return this.seedFuture.isDone();
    }

    public static boolean isSignBitSet(int value, int token) {
        try {
            boolean result;
            // Example: -5 has bit 31 set and gives true, while 0 and 7 give false; token 588950759
            // throws only for negative values.
            if ((value >> 31 & 1) != 0) {
                if (token == 588950759) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.g(" + ')');
        }
    }

    SecureRandom takeSeed() {
        try {
            return (SecureRandom) this.seedFuture.get();
        } catch (Exception e) {
            return SecureUtils.newSecureRandom(-1732522161);
        }
    }

    SecureRandom peekSeed() {
        try {
            return (SecureRandom) this.seedFuture.get();
        } catch (Exception e) {
            return SecureUtils.newSecureRandom(-1732522161);
        }
    }

    static void notifyListeners(int token) {
        try {
            // With no entries nothing runs and the token is never checked; each entry must be a
            // Listener or the cast fails.
            Iterator iterator = ChannelRegistry.entries.iterator();

            while (iterator.hasNext()) {
                if (token == -79952304) {
                    throw new IllegalStateException();
                }

                Listener listener = (Listener) iterator.next();
                listener.resetIgnoreStatus(-1102127876);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.g(" + ')');
        }
    }

    boolean checkSeedDone(int token) {
        try {
            return this.seedFuture.isDone();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cn.f(" + ')');
        }
    }

}
