package unnamed;

import java.util.List;

/** View of the text font panel: the plain fonts and the row of art (poster) fonts. */
public interface TextFontView extends BaseView {

    void onSpecialFontsLoaded(List<PosterBean> items);

    void onSpecialFontDownloaded(int position);

    void onSpecialFontDownloadStart(int position);

    void requestRender();

    /** Redraws the edited text on the canvas. */
    default void refreshView() {
        requestRender();
    }
}
