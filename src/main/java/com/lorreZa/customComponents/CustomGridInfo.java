package com.lorreZa.customComponents;

/**
 * Plain holder for one grid cell. The no-arg constructor leaves type 0, hasColor false and
 * isSelected false.
 */
public class CustomGridInfo{

    public int color;
    public int resource;
    public String value;
    public String resourceName;
    public int redniBroj;

    public boolean hasColor;
    public boolean isSelected = false;
    public int type;
    public long timestamp;

    public Object objectValue;

    public CustomGridInfo() {
    }

    public CustomGridInfo(int type, Object objectValue) {
        this.type = type;
        this.objectValue = objectValue;
    }
}
