/* Stand-in for the Baidu map SDK (a map renderer, not served): only the members the app calls. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
