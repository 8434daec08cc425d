/*
 * Adds no behaviour to the support library's FileProvider; it inherits all of it.
 */
package com.ixlerel.dev14357.app165719;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
