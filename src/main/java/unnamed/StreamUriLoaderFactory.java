/*
 * Gives Glide a loader for UriModel that reads the image bytes by opening model.uri through the
 * application's ContentResolver. handles accepts any model with a non-null uri. Each load is keyed
 * by the model itself, and its fetcher keeps the opened stream so cleanup can close it once Glide
 * is done.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.IOException;
import java.io.InputStream;

/** Glide loader of UriModel: opens the Uri through the ContentResolver. */
public class StreamUriLoaderFactory implements ModelLoaderFactory<UriModel, InputStream> {

    @Override
    public ModelLoader<UriModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<UriModel, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(final UriModel model, int width, int height, Options options) {
                // ObjectKey relies on UriModel's equals and hashCode, so models equal by those
                // share Glide cache entries.
                return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {
                    private InputStream stream;

                    @Override
                    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                        try {
                            ContentResolver resolver = CollageMakerApplication.getAppContext().getContentResolver();
                            // openInputStream may return null, which is reported as a failed load
                            // rather than passed on.
                            stream = resolver.openInputStream(model.uri);
                            if (stream == null) {
                                callback.onLoadFailed(new IOException("No stream for " + model.uri));
                            } else {
                                callback.onDataReady(stream);
                            }
                        } catch (IOException | SecurityException e) {
                            // A missing file, an unreadable stream or a denied Uri permission all
                            // reach Glide as an IOException through onLoadFailed, instead of
                            // escaping loadData.
                            callback.onLoadFailed(e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    }

                    @Override
                    public void cleanup() {
                        // Glide calls cleanup after the load finishes or fails; stream is null if
                        // opening failed, and close errors are ignored.
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    // Opening happens synchronously inside loadData, so there is nothing to stop
                    // here.
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public Class<InputStream> getDataClass() {
                        return InputStream.class;
                    }

                    @Override
                    public DataSource getDataSource() {
                        // LOCAL tells Glide's disk cache strategy that the bytes come from the
                        // device, not the network.
                        return DataSource.LOCAL;
                    }
                });
            }

            @Override
            public boolean handles(UriModel model) {
                Uri uri = model.uri;
                // With a null uri Glide passes the model to its other registered loaders.
                return uri != null;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
