package cn.com.brirerel.mooc.reader_deserted.util;

import org.readium.sdk.android.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the opened EPUB containers by their native pointer, so a screen that gets only the pointer
 * in its intent can find the book.
 */
public class ContainerHolder {

    private static final ContainerHolder INSTANCE = new ContainerHolder();
    private final Map<Long, Container> containers = new HashMap<>();

    public static ContainerHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void put(long nativePtr, Container container) {
        containers.put(nativePtr, container);
    }

    public synchronized Container remove(long nativePtr) {
        return containers.remove(nativePtr);
    }
}
