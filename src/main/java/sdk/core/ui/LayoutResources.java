/*
 * Re-exports the document preview layout's resource id under this package.
 */
package sdk.core.ui;

import com.mirotix.matrix.R;

public final class LayoutResources {
    public static final int mirotix_preview_document = R.layout.mirotix_preview_document;
}
