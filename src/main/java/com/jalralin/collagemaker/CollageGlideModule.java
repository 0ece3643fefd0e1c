package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import unnamed.AppGlideModule;
import unnamed.PictureDrawableTranscoder;
import unnamed.Registry;
import unnamed.StreamUriLoaderFactory;
import unnamed.SvgDecoder;
import unnamed.SvgModel;
import unnamed.UriModel;

public class CollageGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // SvgModel results are turned into PictureDrawable so SVGs can be shown as drawables.
        registry.register(SvgModel.class, PictureDrawable.class, new PictureDrawableTranscoder());
        // InputStreams are decoded into SvgModel in the "legacy_append" bucket.
        registry.append("legacy_append", InputStream.class, SvgModel.class, new SvgDecoder());
        // UriModel sources are opened as InputStreams through this factory.
        registry.append(UriModel.class, InputStream.class, new StreamUriLoaderFactory());
    }

}
