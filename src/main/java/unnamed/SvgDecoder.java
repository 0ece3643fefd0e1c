/*
 * Glide decoder that parses an input stream as SVG with AndroidSVG and wraps the result as a Glide
 * resource sized to the request.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将SVG输入流解码为资源
 */

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream is,
                                int width,
                                int height,
                                Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(is);
            // The document size is overwritten with the requested width and height, so the
            // picture uses the target size.
            svg.setDocumentWidth(width);
            svg.setDocumentHeight(height);
            return new SimpleResource<>(svg);
        } catch (SVGParseException e) {
            // Parse errors are rethrown as IOException, the only checked exception decode
            // declares, and the cause stays attached.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Accepts every stream.
        return true;
    }
}
