package applet.sdk.runtime.core.page;

import android.content.Context;
import android.graphics.Bitmap;

import app.statusbar.BitmapUtils;

import com.mirotix.lib.applet.web.FinWebView;

/**
 * One page of an applet: a web view showing one of the package's page files.
 */
public class Page extends FinWebView {

    /**
     * pageId is what the service calls webviewId. path stays as given, query included.
     */
    private final int pageId;
    private final String path;

    public Page(Context context, int pageId, String path) {
        super(context);
        this.pageId = pageId;
        this.path = path;
    }

    public int getPageId() {
        return pageId;
    }

    public String getPath() {
        return path;
    }

    /** What the page shows now, or null before it has a size. */
    public Bitmap getSnapshot() {
        // A page that hasn't been measured yet has nothing to capture, so callers must handle
        // null.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return null;
        }
        return BitmapUtils.captureView(this, false);
    }

    @Override
    public String getViewName() {
        return "PageWebView";
    }
}
