// Stand-in for the maker's network helper: the game uses only its class, as a log tag.
package com.ixleria.plugins.util;

public class NetWorkUtils {
}
