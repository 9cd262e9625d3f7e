// Stand-in for ARouter's launcher (arouter-api finds its routes by scanning the APK's dex files, which
// this host has not). At init it reads the @Route path of each activity the manifest names from the
// activity's class file, then starts the activity a path names, with the postcard's extras.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private static volatile ARouter instance;
    private static Context appContext;
    private static final Map<String, String> routes = new HashMap<>();

    public static void init(Application application) {
        appContext = application;
        routes.clear();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    String path = routePath(application.getClassLoader(), activity.name);
                    if (path != null) {
                        routes.put(path, activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        Log.i(TAG, "routes: " + routes);
    }

    public static ARouter getInstance() {
        if (appContext == null) {
            // ARouter throws its own InitException with this text, not an IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            instance = new ARouter();
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the activity of the postcard's path; requestCode >= 0 with an activity asks for a result. */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        String target = routes.get(postcard.getPath());
        // A path with no route only logs and gives null. ARouter also reports it to a
        // NavigationCallback or DegradeService, and this stub cannot take either.
        if (target == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            return null;
        }
        Context from = context == null ? appContext : context;
        Intent intent = new Intent().setClassName(from, target).putExtras(postcard.getExtras());
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
        return null;
    }

    /** The path of the class's @Route annotation (kept in the class file, not at run time), or null. */
    private static String routePath(ClassLoader loader, String className) {
        try (InputStream stream = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (stream == null) {
                return null;
            }
            DataInputStream in = new DataInputStream(stream);
            in.skipBytes(8); // magic, version
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                if (tag == 1) {
                    utf8[i] = in.readUTF();
                } else if (tag == 5 || tag == 6) {
                    in.skipBytes(8);
                    i++;
                } else if (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20) {
                    in.skipBytes(2);
                } else if (tag == 15) {
                    in.skipBytes(3);
                } else {
                    in.skipBytes(4);
                }
            }
            in.skipBytes(6); // access, this, super
            in.skipBytes(2 * in.readUnsignedShort()); // interfaces
            for (int members = 0; members < 2; members++) { // fields, methods
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    in.skipBytes(6);
                    skipAttributes(in);
                }
            }
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                String name = utf8[in.readUnsignedShort()];
                int length = in.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                    in.skipBytes(length);
                    continue;
                }
                for (int a = in.readUnsignedShort(); a > 0; a--) {
                    String path = readAnnotation(in, utf8);
                    if (path != null) {
                        return path;
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + className, e);
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    /** Reads one annotation; returns its "path" value when it is @Route. */
    private static String readAnnotation(DataInputStream in, String[] utf8) throws IOException {
        boolean route = ROUTE.equals(utf8[in.readUnsignedShort()]);
        String path = null;
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            String name = utf8[in.readUnsignedShort()];
            int tag = in.readUnsignedByte();
            if (route && "path".equals(name) && tag == 's') {
                path = utf8[in.readUnsignedShort()];
            } else {
                skipElementValue(in, tag, utf8);
            }
        }
        return path;
    }

    private static void skipElementValue(DataInputStream in, int tag, String[] utf8) throws IOException {
        if (tag == 'e') {
            in.skipBytes(4);
        } else if (tag == '@') {
            readAnnotation(in, utf8);
        } else if (tag == '[') {
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                skipElementValue(in, in.readUnsignedByte(), utf8);
            }
        } else {
            in.skipBytes(2);
        }
    }
}
