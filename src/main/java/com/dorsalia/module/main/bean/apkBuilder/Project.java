/*
 * Describes an app project to be packaged: an id, a name, the value under "pkn", an author, a
 * description, a list of zip file paths, an icon file path and a version name, each tied to a JSON
 * key. The eight-argument constructor fills every field at once, and the setters replace single
 * fields later. The getters never return null: Strings fall back to an empty string and the zip
 * path list falls back to a new empty ArrayList.
 */
package com.dorsalia.module.main.bean.apkBuilder;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;

public class Project extends Bean {
    @JsonName("id")
    private String id;

    @JsonName("name")
    private String name;

    @JsonName("pkn")
    private String pkn;

    @JsonName("author")
    private String author;

    @JsonName("description")
    private String description;

    @JsonName("zipFilePath")
    private ArrayList<String> zipFilePath;

    @JsonName("iconFilePath")
    private String iconFilePath;

    @JsonName("versionName")
    private String versionName;

    /**
     * The zip list is stored by reference, so later changes the caller makes to that list show
     * through getZipFilePath.
     */
    public Project(String id, String name, String pkn, String author, String description, ArrayList<String> zipFilePath, String iconFilePath,String versionName) {
        this.id = id;
        this.name = name;
        this.pkn = pkn;
        this.author = author;
        this.description = description;
        this.zipFilePath = zipFilePath;
        this.iconFilePath = iconFilePath;
        this.versionName = versionName;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getIconFilePath() {
        return iconFilePath == null ? "" : iconFilePath;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPkn() {
        return pkn == null ? "" : pkn;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    /**
     * When no list was set, each call creates a new empty list, so items added to it are lost.
     * Call setZipFilePath to keep a list.
     */
    public ArrayList<String> getZipFilePath() {
        return zipFilePath == null? new ArrayList<>() : zipFilePath;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setZipFilePath(ArrayList<String> zipFilePath) {
        this.zipFilePath = zipFilePath;
    }
}
