/*
 * Mutable holder that pairs a bitmap with a string; toString prints both fields.
 */
package com.dalnetro.win8launcher;

import android.graphics.Bitmap;

public class BmpAndStrInfo
{
    private Bitmap bitmap;

    private String str;

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public String getString()
    {
        return str;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setString(String str)
    {
        this.str = str;
    }

    @Override
    public String toString()
    {

        return " bitmap." + bitmap + " str." + str;
    }

}
