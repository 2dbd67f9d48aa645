package com.lorreZa.models;

/**
 * A font from settings.xml: the name shown to the user and the file under the assets "fonts/" folder.
 */
public class Font {
    private String name;
    private String file;

    /**
     * The name can be empty: the settings parser gives an empty name when the file attribute comes
     * before the name.
     */
    public Font(String name, String file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
