package cn.com.brirerel.mooc.bean;

/**
 * Material types and their codes. The server and the local tables use the codes "1" video,
 * "2" PDF, "3" EPUB, "4" PPT and "5" audio; any other code is UNKNOWN ("0").
 */
public class BaseBean {

    public enum MaterialType {
        UNKNOWN, MEDIA, PDF, EPUB, PPT, AUDIO
    }

    /** The type of a code; null or an unknown code gives UNKNOWN. */
    public static MaterialType getMaterialType(String code) {
        if (code == null) {
            return MaterialType.UNKNOWN;
        }
        switch (code.trim()) {
            case "1":
                return MaterialType.MEDIA;
            case "2":
                return MaterialType.PDF;
            case "3":
                return MaterialType.EPUB;
            case "4":
                return MaterialType.PPT;
            case "5":
                return MaterialType.AUDIO;
            default:
                return MaterialType.UNKNOWN;
        }
    }

    /** The code of a type, the inverse of getMaterialType. */
    public static int conventMaterialType2Integer(MaterialType type) {
        return type == null ? 0 : type.ordinal();
    }

    /** The code of a type as text, as stored in the material and progress tables. */
    public static String conventMaterialType2String(MaterialType type) {
        return String.valueOf(conventMaterialType2Integer(type));
    }

    /** The name of a type shown to the user. */
    public static String conventMaterialType2Display(MaterialType type) {
        if (type == null) {
            return "其他";
        }
        switch (type) {
            case MEDIA:
                return "视频";
            case PDF:
                return "PDF";
            case EPUB:
                return "电子书";
            case PPT:
                return "PPT";
            case AUDIO:
                return "音频";
            default:
                return "其他";
        }
    }
}
