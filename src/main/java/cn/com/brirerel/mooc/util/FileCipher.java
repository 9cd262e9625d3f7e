/*
 * Encodes and decodes stored files with a byte shift and tags encoded files with a trailing text
 * marker. Encoding adds one to every byte modulo 256, so 0x41 becomes 0x42 and 0xff becomes 0x00,
 * and decoding subtracts one with the reverse wrap; both work in 1024-byte blocks. encryptFile and
 * decryptFile cover the whole file, while the header pair touches only the first block in place.
 * Each encode ends with appendMarker so hasMarker can tell an encoded file from a plain one, and
 * the decoders treat the last MARKER.length() bytes as that trailer.
 */
package cn.com.brirerel.mooc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileCipher {

    /**
     * It is written with writeBytes, so only the low byte of each char lands in the file. Its
     * 13-character length is the trailer size that decryptFile, decryptHeader and hasMarker
     * subtract, and changing it stops hasMarker from recognising files tagged with the old value.
     */
    public static String MARKER = "BRIREREL_MOOC";

    @Deprecated
    public static void encryptFile(String srcPath) throws Exception {
        android.util.Log.d("FileEncryptAndDecrypt", "加密开始 System.currentTimeMillis():" + System.currentTimeMillis());
        File file = new File(srcPath);
        String newfilepath = null;
        if (!file.exists()) {
            return;
        } else {
            String path = file.getPath();
            // The encoded copy goes to a file named abc in the source's directory, which then
            // replaces the source. An existing abc there is overwritten.
            newfilepath = path.substring(0, path.lastIndexOf(File.separator)) + File.separator + "abc";
            System.out.println(newfilepath);
        }
        file = new File(newfilepath);
        InputStream is = new FileInputStream(srcPath);
        OutputStream os = new FileOutputStream(newfilepath);

        byte[] buff = new byte[1024];
        byte[] buff2 = new byte[buff.length];

        int len = 0;
        while ((len = is.read(buff)) > 0) {
            int i = 0;
            while (i < len) {
                // Adds one with wrap-around: 0xff becomes 0x00, and any other byte b becomes b+1.
                if (buff[i] == (byte) 0xff)
                    buff2[i] = (byte) 0x0;
                else
                    buff2[i] = (byte) (buff[i] + 1);
                i++;
            }

            os.write(buff2, 0, len);
            os.flush();
        }

        is.close();
        os.close();

        // The source is deleted before the rename so that the encoded copy can take its name.
        File file2 = new File(srcPath);
        file2.delete();

        file.renameTo(new File(srcPath));
        appendMarker(srcPath);
        android.util.Log.d("FileEncryptAndDecrypt", "加密完成 System.currentTimeMillis():" + System.currentTimeMillis());
    }

    public static void encryptHeader(String srcPath) throws Exception {
        android.util.Log.d("FileEncryptAndDecrypt", "加密开始 System.currentTimeMillis():" + System.currentTimeMillis());
        File file = new File(srcPath);
        if (!file.exists()) {
            return;

        }

        InputStream is = new FileInputStream(srcPath);

        byte[] buff = new byte[1024];
        byte[] buff2 = new byte[buff.length];

        // only the first block is encoded, then written back in place
        int len = 0;
        while ((len = is.read(buff)) > 0) {
            int i = 0;
            while (i < len) {
                if (buff[i] == (byte) 0xff)
                    buff2[i] = (byte) 0x0;
                else
                    buff2[i] = (byte) (buff[i] + 1);
                i++;
            }
            break;
        }

        is.close();

        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");


        randomAccessFile.seek(0L);
        // For an empty file read returns -1, so Math.max makes this a zero-byte write, and the
        // file ends up holding only the marker.
        randomAccessFile.write(buff2, 0, Math.max(len, 0));
        randomAccessFile.close();

        appendMarker(srcPath);
        android.util.Log.d("FileEncryptAndDecrypt", "加密完成 System.currentTimeMillis():" + System.currentTimeMillis());
    }

    @Deprecated
    public static String decryptFile(String srcPath, String targetPath) throws Exception {
        android.util.Log.d("FileEncryptAndDecrypt", "解密开始 System.currentTimeMillis():" + System.currentTimeMillis());
        File file = new File(srcPath);
        if (!file.exists()) {
            return null;
        }
        File targetFile = new File(targetPath);
        // Missing parent directories of the target are created first so that the FileOutputStream
        // can open it.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        InputStream is = new FileInputStream(srcPath);
        OutputStream os = new FileOutputStream(targetPath);

        byte[] buff = new byte[1024];
        byte[] buff2 = new byte[buff.length];
        long size = file.length() - MARKER.length();// length without the marker
        int len = 0;
        // The block count is the ceiling of size/1024, since size >> 10 is size/1024. For example,
        // a 2513-byte file gives size 2500, lastSize 452 and bufferCount 3.
        int lastSize = (int) (size % buff.length);
        int bufferCount = (int) (size >> 10);
        if (lastSize != 0) {
            bufferCount++;
        }

        // every block is decoded, the marker is skipped
        while (bufferCount >= 1) {
            if ((len = is.read(buff)) > 0) {
                int i = 0;
                // On the last partial block the read may also have pulled in the marker bytes.
                // Cutting len to lastSize (452 in the example) keeps them out of the output.
                if (lastSize != 0 && bufferCount == 1) {
                    len = lastSize;
                }
                while (i < len) {
                    // Reverses the encode step: 0x00 goes back to 0xff, and any other byte b goes
                    // to b-1.
                    if (buff[i] == (byte) 0x0)
                        buff2[i] = (byte) 0xff;
                    else
                        buff2[i] = (byte) (buff[i] - 1);
                    i++;
                }
                os.write(buff2, 0, len);
            }
            bufferCount--;
        }
        os.close();
        is.close();
        android.util.Log.d("FileEncryptAndDecrypt", "解密完成 System.currentTimeMillis():" + System.currentTimeMillis());
        return targetPath;
    }

    public static void decryptHeader(String srcPath) throws Exception {
        android.util.Log.d("FileEncryptAndDecrypt", "解密开始 System.currentTimeMillis():" + System.currentTimeMillis());
        File file = new File(srcPath);
        if (!file.exists()) {
            return;
        }
        try {
            InputStream is = new FileInputStream(srcPath);
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            // Reads the two bytes before the marker plus the marker itself. The read leaves the
            // pointer at end of file, so the two bytes written next land after the marker.
            randomAccessFile.seek(file.length() - MARKER.length() - 2);
            byte[] byteBuff = new byte[2 + MARKER.length()];
            randomAccessFile.read(byteBuff);
            randomAccessFile.write(byteBuff, 0, 2);

            byte[] buff = new byte[1024];
            byte[] buff2 = new byte[buff.length];

            int len = 0;

            // Only the first read of up to 1024 bytes is decoded, matching the single block that
            // encryptHeader encoded.
            if ((len = is.read(buff)) > 0) {
                int i = 0;
                while (i < len) {
                    if (buff[i] == (byte) 0x0)
                        buff2[i] = (byte) 0xff;
                    else
                        buff2[i] = (byte) (buff[i] - 1);
                    i++;
                }
            }
            randomAccessFile.seek(0L);
            randomAccessFile.write(buff2);
            is.close();
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is logged and rethrown so callers see the failure, and the finishing
            // log line runs only on success.
            throw e;
        }

        android.util.Log.d("FileEncryptAndDecrypt", "解密完成 System.currentTimeMillis():" + System.currentTimeMillis());
    }

    public static void appendMarker(String filePath) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw");

            long currPos = 0;
            long length = randomAccessFile.length();
            currPos = length;
            randomAccessFile.seek(currPos);
            // Appends at the current end without checking for an existing marker, so calling it
            // twice leaves the marker twice.
            randomAccessFile.writeBytes(MARKER);
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static boolean hasMarker(String filePath) {
        if (!new File(filePath).exists()) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r");
            long currPos = 0;
            long length = randomAccessFile.length();
            currPos = length;
            // Reads the last MARKER.length() bytes one at a time in file order and turns each byte
            // into a char. In a file shorter than the marker the seek offset goes negative, which
            // throws IOException and yields false.
            for (int i = MARKER.length(); i >= 1; i--) {
                randomAccessFile.seek(currPos - i);
                sb.append((char) randomAccessFile.read());
            }
            randomAccessFile.close();

            if (sb.toString().equals(MARKER)) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }
}
