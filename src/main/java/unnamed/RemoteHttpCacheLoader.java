/*
 * Answers an HTTP request from a remote cache service. It copies the request headers into parallel
 * arrays, connects a CacheClient, and waits for a ParcelFileDescriptor within a timeout read from
 * a flag. The descriptor holds an int length followed by that many bytes of a marshalled parcel,
 * which is unmarshalled into ParcelableMetadata and turned into an HttpResponse. Interruption,
 * execution failure, an empty descriptor, a read error, missing metadata or mismatched header
 * arrays give null, while enabled metadata raises RemoteCacheException. The elapsed time is logged
 * on every way out of the wait.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class RemoteHttpCacheLoader implements HttpCacheLoader {
    /**
     * Replaced by a new client on every load; volatile so every thread reads the most recently
     * assigned client.
     */
    public volatile CacheClient cacheClient;
    public final Context context;

    public RemoteHttpCacheLoader(Context context) {
        this.context = context;
    }

    @Override
    public final HttpResponse load(HttpRequest request) {
        try {
            Map headers = request.getHeaders();
            // names and values are parallel: index i of both comes from the same header entry, in
            // the map's iteration order. Keys and values must be Strings, or the casts throw.
            int size = headers.size();
            String[] names = new String[size];
            String[] values = new String[size];
            int index = 0;
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                names[index] = (String) entry.getKey();
                values[index] = (String) entry.getValue();
                index++;
            }
            CacheRequest cacheRequest = new CacheRequest(request.url, names, values);
            AppGlobals globals = AppGlobals.INSTANCE;
            // start is taken before connecting, so the logged time covers connecting, the request
            // and the wait.
            long start = globals.clock.now();
            ParcelFileDescriptor descriptor;
            try {
                ResultFuture resultFuture = new ResultFuture();
                CacheConnectionCallbacks callbacks = new CacheConnectionCallbacks(this, resultFuture);
                CacheConnectionFailedListener failedListener = new CacheConnectionFailedListener(resultFuture);
                Looper looper = globals.looperProvider.getLooper();
                // The callbacks and the failure listener both receive the same resultFuture that
                // the chain below starts from; a new client is built and connected on each call.
                this.cacheClient = new CacheClient(this.context, looper, callbacks, failedListener);
                this.cacheClient.connect();
                CacheRequestFunction requestFunction = new CacheRequestFunction(cacheRequest);
                ListeningExecutor listeningExecutor = DefaultSchedulerPolicy.executor;
                // resultFuture is transformed by requestFunction on the listening executor. That
                // result is then wrapped with a timeout of REMOTE_CACHE_TIMEOUT_MS milliseconds,
                // read from the flag store as an Integer.
                AsyncResult transformed = FragmentStackUtils.transform(resultFuture, requestFunction, listeningExecutor);
                Flag flag = FlagKeys.REMOTE_CACHE_TIMEOUT_MS;
                AsyncResult timed = FragmentStackUtils.withTimeout(transformed, ((Integer) Registries.INSTANCE.flagStore.get(flag)).intValue(), TimeUnit.MILLISECONDS, DefaultSchedulerPolicy.scheduledExecutor);
                // A RemoteCacheTask with argument 1 is attached as a listener on the listening
                // executor; get then blocks the calling thread until the timed result completes.
                timed.addListener(new RemoteCacheTask(this, 1), listeningExecutor);
                descriptor = (ParcelFileDescriptor) timed.get();
            } catch (InterruptedException | ExecutionException e) {
                long end = AppGlobals.INSTANCE.clock.now();
                TraceLog.log(StringBuilderUtils.of("Http assets remote cache took ").append(end - start).append("ms").toString());
                return null;
            } catch (Throwable th) {
                long end = AppGlobals.INSTANCE.clock.now();
                TraceLog.log(StringBuilderUtils.of("Http assets remote cache took ").append(end - start).append("ms").toString());
                throw th;
            }
            long end = globals.clock.now();
            TraceLog.log(StringBuilderUtils.of("Http assets remote cache took ").append(end - start).append("ms").toString());
            ParcelableHolder holder = new ParcelableHolder(descriptor);
            Parcelable.Creator<ParcelableMetadata> creator = ParcelableMetadata.CREATOR;
            ParcelableValue value;
            // While pending is true the value still has to be read from the descriptor; after a
            // successful read pending is cleared and value is filled.
            if (holder.pending) {
                if (holder.descriptor == null) {
                    AdLog.warn("File descriptor is empty, returning null.");
                    value = null;
                } else {
                    // The stream format is a big-endian int length followed by exactly that many
                    // bytes; readFully throws EOFException, an IOException, if fewer bytes arrive.
                    ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(holder.descriptor);
                    DataInputStream dataStream = new DataInputStream(stream);
                    int length = 0;
                    byte[] bytes;
                    try {
                        length = dataStream.readInt();
                        bytes = new byte[length];
                        dataStream.readFully(bytes, 0, length);
                    } catch (IOException e) {
                        AdLog.error("Could not read from parcel file descriptor", e);
                        bytes = null;
                    } finally {
                        // The stream is closed whether or not the read worked; a failing close is
                        // ignored.
                        try {
                            dataStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bytes == null) {
                        value = null;
                    } else {
                        // Unmarshal the length-prefixed parcel read from the descriptor
                        Parcel parcel = Parcel.obtain();
                        try {
                            // The bytes are unmarshalled into a pooled Parcel, which is rewound to
                            // position 0 before the creator reads it and recycled even if creation
                            // throws.
                            parcel.unmarshall(bytes, 0, length);
                            parcel.setDataPosition(0);
                            holder.value = creator.createFromParcel(parcel);
                        } finally {
                            parcel.recycle();
                        }
                        holder.pending = false;
                        value = (ParcelableValue) holder.value;
                    }
                }
            } else {
                value = (ParcelableValue) holder.value;
            }
            ParcelableMetadata parcelableMetadata = (ParcelableMetadata) value;
            // Missing metadata, from an empty descriptor or a failed read, is treated as a miss.
            if (parcelableMetadata == null) {
                return null;
            }
            // Metadata with enabled set becomes a RemoteCacheException carrying its name instead
            // of a response.
            if (parcelableMetadata.enabled) {
                throw new RemoteCacheException(parcelableMetadata.name);
            } else if (parcelableMetadata.names.length != parcelableMetadata.tags.length) {
                return null;
            } else {
                // Example: names {a, b} with tags {1, 2} give a=1, b=2; a duplicate name keeps its
                // later tag.
                HashMap hashMap = new HashMap<>();
                int i = 0;
                while (true) {
                    String[] keys = parcelableMetadata.names;
                    if (i >= keys.length) {
                        break;
                    }
                    hashMap.put(keys[i], parcelableMetadata.tags[i]);
                    i++;
                }
                int level = parcelableMetadata.level;
                byte[] payload = parcelableMetadata.payload;
                boolean verbose = parcelableMetadata.verbose;
                List headerList = HttpResponse.toHeaderList(hashMap);
                return new HttpResponse(level, payload, hashMap, headerList, verbose);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to the inferred type parameter lets a checked throwable leave unchecked; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
