// Stand-in for the Fetch 2 download library's callback Func (com.tonyodev.fetch2core), which is not
// served from Maven Central: it hands one result back, here the downloads of a group.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
