// Stand-in for the Readium SDK's EPub3 (not served; the native EPUB engine is not rebuilt): openBook
// checks the file and hands back a Container for it.
package org.readium.sdk.android;

import java.io.File;
import java.io.FileNotFoundException;

public class EPub3 {

    public static Container openBook(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) throw new FileNotFoundException(path);
        return new Container(path);
    }
}
