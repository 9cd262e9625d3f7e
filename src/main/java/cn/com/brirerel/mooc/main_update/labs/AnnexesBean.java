/*
 * Holds one attached file's id, display name and path, as filled in through the setters. Only the
 * name and path can be read back.
 */
package cn.com.brirerel.mooc.main_update.labs;

/**
 * A file attached to a course (BeanParser.parseAnnexesList: id, name, path).
 */
public class AnnexesBean {
    private String id;
    private String name;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
