// Stand-in for the Fetch 2 download library's NetworkType (com.tonyodev.fetch2), which is not served
// from Maven Central: which networks downloads may use.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
