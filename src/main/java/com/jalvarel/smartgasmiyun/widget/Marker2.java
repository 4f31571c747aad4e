/*
 * Declares an empty public interface with no methods or constants.
 */
package com.jalvarel.smartgasmiyun.widget;

public interface Marker2 {
}
