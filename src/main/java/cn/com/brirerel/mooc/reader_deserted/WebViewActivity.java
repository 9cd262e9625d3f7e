/*
 * Opens a downloaded EPUB as plain web pages. onCreate unpacks the book into the cache under the
 * material's ID, finds the first spine document by reading container.xml and the package file with
 * regular expressions, and loads that file in the WebView. The container travels only as its
 * native pointer, which onDestroy uses to drop the ContainerHolder entry. Any failure while
 * opening ends in a toast instead of a crash.
 */
package cn.com.brirerel.mooc.reader_deserted;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.reader_deserted.util.ContainerHolder;

import org.readium.sdk.android.Container;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * EPUB reader: unpacks the material's downloaded book into the cache and shows the first document
 * of its spine in a WebView; links inside the book stay in the WebView.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Zero when the intent carried no pointer.
     */
    private long containerPtr;

    public static Intent newInstance(Context context, String title, Container container, MaterialBean material) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("container", container.getNativePtr());
        intent.putExtra("material", material);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_reader);
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getIntent().getStringExtra("title"));
        ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
        backIcon.setImageResource(R.drawable.ic_return);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        containerPtr = getIntent().getLongExtra("container", 0);
        MaterialBean material = (MaterialBean) getIntent().getSerializableExtra("material");
        CourseBean course = LocalDataStore.getCourse(HJApplication.getAppContext(), material.courseID);
        WebView webView = (WebView) findViewById(R.id.wv_epub);
        try {
            // The book's path is derived from the course and material URLs, the same way the
            // download stored it.
            File book = new File(DownloadManager.buildEpubFilePath(course.courseUrl, material.materialDownloadUrl, ".epub"));
            File dir = new File(getCacheDir(), "epub" + File.separator + material.materialID);
            // The book is unpacked again on each opening, overwriting files left from earlier
            // openings in the same folder.
            unzip(book, dir);
            webView.loadUrl(Uri.fromFile(new File(dir, firstDocument(dir))).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开此电子书", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContainerHolder.getInstance().remove(containerPtr);
    }

    private static void unzip(File book, File dir) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(book));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(dir, entry.getName());
                // An entry whose resolved path falls outside dir, such as one named ../a.html, is
                // skipped, so every file lands inside the book's folder.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive need not list directory
                // entries before the files in them.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * The path, inside the book, of the first spine item: META-INF/container.xml names the package
     * file, whose spine refers to its manifest items.
     */
    private static String firstDocument(File dir) throws Exception {
        // container.xml's rootfile gives the package file's path, relative to the book's root.
        String opfPath = attr(read(new File(dir, "META-INF/container.xml")), "rootfile", "full-path", null);
        String opf = read(new File(dir, opfPath));
        String idref = attr(opf, "itemref", "idref", null);
        // The first itemref's idref picks the manifest item whose href is the first document.
        String href = attr(opf, "item", "href", idref);
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        // Example: opfPath OEBPS/content.opf gives base OEBPS/, and href Text/ch%201.xhtml becomes
        // OEBPS/Text/ch 1.xhtml after percent-decoding.
        return base + Uri.decode(href);
    }

    /** The attribute of the first tag of that name (with that id when id is given). */
    private static String attr(String xml, String tag, String name, String id) {
        // The tag name must be followed by whitespace, so a search for item does not match itemref
        // tags.
        Matcher tags = Pattern.compile("<" + tag + "\\s[^>]*>").matcher(xml);
        while (tags.find()) {
            String t = tags.group();
            if (id == null || id.equals(value(t, "id"))) {
                return value(t, name);
            }
        }
        return null;
    }

    private static String value(String tag, String name) {
        // The leading whitespace keeps id from matching inside idref; the value ends at the first
        // quote of either kind.
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static String read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The whole file is decoded as UTF-8.
        return out.toString("UTF-8");
    }
}
