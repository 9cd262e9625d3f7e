/*
 * An empty abstract class with no fields or methods to inherit.
 */
package cn.com.brirerel.mooc.reader.base;

public abstract class ReaderBaseView {
}
