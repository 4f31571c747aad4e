/*
 * FileProvider subclass that adds no behavior of its own.
 */
package com.jalvarel.smartgasmiyun.version;

import android.support.v4.content.FileProvider;

public class InstallAppFileProvider extends FileProvider {
}
