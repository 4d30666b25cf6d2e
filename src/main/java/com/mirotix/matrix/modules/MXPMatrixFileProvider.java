/*
 * An empty FileProvider subclass; all behaviour comes from the support library class.
 */
package com.mirotix.matrix.modules;

import android.support.v4.content.FileProvider;

public class MXPMatrixFileProvider extends FileProvider {
}
