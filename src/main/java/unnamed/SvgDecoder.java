package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将SVG输入流解码为资源
 */

public class SvgDecoder implements SourceDecoder {

    @Override
    public DecodedResource decode(Object source,
                                    int width,
                                    int height,
                                    DecodeOptions options) throws IOException {
        // The source must be an InputStream; anything else fails this cast.
        InputStream is = (InputStream) source;
        try {
            SvgModel svgModel = SvgModel.fromStream(is);
            float eWidth = width;
            SvgModel.SvgRoot root = svgModel.rootElement;
            if (root == null) {
                // A parsed document without a root element is rejected with
                // IllegalArgumentException, not IOException.
                throw new IllegalArgumentException("SVG document is empty");
            }
            // The root size is overwritten with the requested width and height, so the model uses
            // the target size.
            root.width = new SvgModel.Dimension(eWidth);
            root.height = new SvgModel.Dimension(height);
            return new SimpleDecodedResource<>(svgModel);
        } catch (SvgParseException e) {
            // Parse failures reach callers as IOException with the parser error as cause.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) {
        InputStream is = (InputStream) source;
        // Accepts every source; the type is only checked by the cast in decode.
        return true;
    }
}
