/*
 * Callback interface that receives a single long count of bytes.
 */
package cn.com.brirerel.mooc;

public interface ByteCountListener {

    public void onBytes(long bytesCount);

}
