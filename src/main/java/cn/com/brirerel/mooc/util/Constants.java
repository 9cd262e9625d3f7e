/*
 * Holds app-wide constants: a colour palette, OkHttp media types, server addresses and help-page
 * paths, folders under external storage, and preference keys. Each path built from
 * Environment.getExternalStorageDirectory() is computed once, when the class is first loaded, so a
 * later change of storage location is not picked up. Fields without final, such as the type and
 * flag ints and the URL strings, can be reassigned at run time by any caller.
 */
package cn.com.brirerel.mooc.util;

import android.os.Environment;

import java.io.File;

import okhttp3.MediaType;

public class Constants {

    /**
     * Sixteen hex colour strings in #RRGGBB form, each accepted by Color.parseColor.
     */
    public static final String[] colors= {"#FFCDD2","#FFAB91","#FFBB96","#E1BEE7","#E4E952","#9FA8DA","#80DEEA","#91D5FF","#B39DDB","#BAE637","#99CDFF","#FFE082","#BA68C8","#FADB14","#36CFC9","#4EABEF"};

    /**
     * Parsed once and reused when building OkHttp request bodies; the JSON and text types declare
     * UTF-8, while the octet-stream type carries raw bytes with no charset.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType octetStreamMediaType = MediaType.parse("application/octet-stream");

    // 文件下载保存临时目录
    public static final String tempDownloadDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc/filedownloader/hjedu/FILETEMP";
    // 实际电子书保存目录
    public static final String ebookDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc/ebook/";

    //课程目录的类型
    public static int typeFour = 4;
    public static int typeThree = 3;
    public static int typeTwo = 2;
    public static int typeOne = 1;
    /**
     * Ends with a slash, while the relative help paths below start without one, so plain
     * concatenation joins them with exactly one slash.
     */
    public static String baseUrl = "http://server.example/";
    public static String registerHelpPath = "resources/mobileConfig/educloud/resource/help/register.html";
    //隐私政策
    public static String privacyPolicyPath = "resources/mobileConfig/educloud/resource/help/InfoPolicy.html";
    //离线方式访问不到
    public static String wwwUrl = "http//www/";
    public static String loginUrl = "http://server.example/ucenter/app/appLogin";
    //应用市场
    public static final String apkPath =   Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator  + "hjedu.apk";
    /**
     * Alias of apkPath, so both names resolve to the same file.
     */
    public static final String APP_FILE_PATH = apkPath;
    //app文件下载在线目录
    public static final String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator;
    //视频在线播放临时目录
    public static final String videoTempDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc/videoTemp/" + File.separator;
    public static final String pdfTempDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc/pdfTemp/" + File.separator;
    // 视频下载保存目录
    public static final String videoDir = Environment.getExternalStorageDirectory() + File.separator + "cn.com.brirerel.mooc/video/";
    // 其它下载保存目录，如图片，PDF
    public static final String downLoadDir = Environment.getExternalStorageDirectory() + File.separator + "DownLoad" + File.separator;
    //视频全屏滑动阀值
    public static int limitValue = 110;
    //下载服务地址
    public static String serverUrl = "http://server.example/";
    //上次播放点的sp键
    public static String quickVideoPath = "QUICK_VIdEO_PATH";
    //视频播放网络策略的sp键：走网WiFi还是流量
    public static String networkStrategy = "NETWORk_STRATEGY";
    //关闭标记
    public static int flagOff = 0;
    public static int flagOn = 1;
    //设置页 tof 开关（tb_tof_show）的缓存键
    public static final String KEY_TOF_SHOW = "tof_show";
    //新建课程所选文件路径的缓存键
    public static final String KEY_COURSE_FILE_PATH = "course_file_path";

}
