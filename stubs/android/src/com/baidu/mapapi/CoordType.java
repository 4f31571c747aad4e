// Stand-in for the Baidu Map SDK (core): the coordinate systems the SDK accepts; only what the app calls.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
