// Stand-in for the Fetch 2 download library's Error (com.tonyodev.fetch2), which is not served from
// Maven Central: why a download failed.
package com.tonyodev.fetch2;

public enum Error {
    /** The server answered with a status other than 2xx. */
    REQUEST_NOT_SUCCESSFUL,
    /** The connection broke or the file could not be written. */
    IO_ERROR
}
