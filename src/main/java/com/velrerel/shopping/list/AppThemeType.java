/*
 * Lists the color themes, each with a fixed integer code from 1 to 6 that getFromCode maps back to
 * a constant.
 */
package com.velrerel.shopping.list;

import android.util.SparseArray;

enum AppThemeType
{
    Orange(1),
    Blue(2),
    Green(3),
    Pink(4),
    Dark(5),
    Newborn(6);

    private int mCode;
    public String getCodeAsString(){ return Integer.valueOf(this.mCode).toString(); }
    public int getCode(){ return mCode; }

    private static SparseArray<AppThemeType> codeToTypeMapping;
    private static void initMapping(){
        codeToTypeMapping = new SparseArray<AppThemeType>();
        for (AppThemeType t : values()) {
            codeToTypeMapping.put(t.mCode, t);
        }
    }

    /**
     * Builds the code lookup on first use; an unknown code, such as 0 or 7, returns null.
     */
    public static AppThemeType getFromCode(int code){
        if(codeToTypeMapping == null){
            initMapping();
        }
        return codeToTypeMapping.get(code);
    }

    private AppThemeType(int code)
    {
        this.mCode = code;
    }
}
