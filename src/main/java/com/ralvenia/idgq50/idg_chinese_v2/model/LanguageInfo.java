package com.ralvenia.idgq50.idg_chinese_v2.model;

/**
 * One row of the language list; id is the index into the screen's language arrays.
 */
public class LanguageInfo {
    private int id;
    private String name;
    private boolean selected;
    private int image;

    public LanguageInfo(int id, String name, boolean selected, int image) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getImage() {
        return image;
    }
}
