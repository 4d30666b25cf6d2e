/*
 * Copies the styleable entries of three custom views from com.mirotix.matrix.R: each view's
 * attribute array and its named indices.
 */
package app.resource.ids;

import com.mirotix.matrix.R;

public final class StyleableRes {
    /**
     * The array is the attribute set handed to obtainStyledAttributes; the ints after it are
     * indices into the TypedArray that call returns.
     */
    public static final int[] CircleProgressView = R.styleable.CircleProgressView;
    public static final int CircleProgressView_barWidth = R.styleable.CircleProgressView_barWidth;
    public static final int CircleProgressView_bgColor = R.styleable.CircleProgressView_bgColor;
    public static final int CircleProgressView_progressColor = R.styleable.CircleProgressView_progressColor;
    public static final int CircleProgressView_startAngle = R.styleable.CircleProgressView_startAngle;
    public static final int CircleProgressView_sweepAngle = R.styleable.CircleProgressView_sweepAngle;
    public static final int[] ClearableEditText = R.styleable.ClearableEditText;
    public static final int ClearableEditText_drawableEndVisible = R.styleable.ClearableEditText_drawableEndVisible;
    public static final int ClearableEditText_drawableStartVisible = R.styleable.ClearableEditText_drawableStartVisible;
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_maxHeight;
}
