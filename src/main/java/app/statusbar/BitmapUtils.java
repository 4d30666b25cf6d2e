/*
 * Bitmap helpers that snapshot a WebView, decode image files and check dimensions; getAspectRatio
 * relies on isValid to avoid dividing by a zero height.
 */
package app.statusbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.support.v4.content.ContextCompat;

import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class BitmapUtils {

    /**
     * Renders the WebView at its measured size into an RGB_565 bitmap, either through
     * capturePicture or a direct draw; createBitmap throws if the view has not been measured to a
     * nonzero size.
     */
    public static Bitmap captureView(WebView webView, boolean useCapturePicture) {
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(webView.getContext(), android.R.color.transparent));
        if (useCapturePicture) {
            Picture picture = webView.capturePicture();
            picture.draw(canvas);
        } else {
            webView.draw(canvas);
        }
        return bitmap;
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }


    public static Bitmap decodeFile(File file, BitmapFactory.Options options) {
        if (file == null) {
            return null;
        }
        // With no options, the file decodes in ARGB_8888 at half width and height, so an 800x600
        // image becomes 400x300.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 2;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static float getAspectRatio(Bitmap bitmap) {
        if (!isValid(bitmap)) {
            return 0f;
        }
        // The float cast comes before the division, so 1920x1080 gives about 1.78 rather than
        // integer 1.
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }
}
