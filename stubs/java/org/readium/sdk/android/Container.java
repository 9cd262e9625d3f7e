// Stand-in for the Readium SDK's Container (not served): an opened book, known by a process-unique id
// in place of the native engine's pointer.
package org.readium.sdk.android;

import java.util.concurrent.atomic.AtomicLong;

public class Container {

    private static final AtomicLong nextId = new AtomicLong(1);

    /** The book's file. */
    final String path;
    private final long nativePtr = nextId.getAndIncrement();

    Container(String path) {
        this.path = path;
    }

    public long getNativePtr() {
        return nativePtr;
    }
}
