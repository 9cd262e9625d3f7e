/*
 * An empty interface with no methods for implementers to provide.
 */
package cn.com.brirerel.mooc.reader.base;

public interface ReaderBaseCallback {
}
