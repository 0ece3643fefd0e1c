package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import unnamed.PictureDrawableTranscoder;
import unnamed.StreamUriLoaderFactory;
import unnamed.SvgDecoder;
import unnamed.UriModel;

public class CollageGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Decoded SVGs are turned into PictureDrawable so SVGs can be shown as drawables.
        registry.register(SVG.class, PictureDrawable.class, new PictureDrawableTranscoder());
        // InputStreams are decoded into SVG in the "legacy_append" bucket.
        registry.append("legacy_append", InputStream.class, SVG.class, new SvgDecoder());
        // UriModel sources are opened as InputStreams through this factory.
        registry.append(UriModel.class, InputStream.class, new StreamUriLoaderFactory());
    }

}
