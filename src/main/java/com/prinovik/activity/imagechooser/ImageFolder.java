/*
 * Holds one image folder's path, display name, thumbnail image path and image count. setPath also
 * derives the name, so a later setName overrides it.
 */
package com.prinovik.activity.imagechooser;

public class ImageFolder {
    private String path;

    private String firstImagePath;

    private String name;

    private int count;

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;

        int lastIndexOf = this.path.lastIndexOf("/");
        // The slash is kept, so /sdcard/DCIM gives /DCIM; a path without a slash makes lastIndexOf
        // return -1 and substring throw.
        this.name = this.path.substring(lastIndexOf);
    }

    public String getFirstImagePath()
    {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath)
    {
        this.firstImagePath = firstImagePath;
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
