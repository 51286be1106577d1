/*
 * Stores picked colours as one line in a hidden file under UiUtil.getSdPath, each entry written as
 * color#time with entries joined by |. A single shared instance, made on the first get(), reads
 * the file in its constructor. colorStr mirrors the file text and colorList holds the split
 * entries. saveColor and removeColor update both and then rewrite the whole file.
 */
package com.telvilor.pickcolor.util;

import com.telvilor.pickcolor.Myapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SaveColorUtil {
    private static final String fileName = ".colfile";

    private String colorStr;
    private ArrayList<String> colorList = new ArrayList<>();
    private static SaveColorUtil saveColorUtil = null;

    public static SaveColorUtil get() {
        if (saveColorUtil == null) {
            saveColorUtil = new SaveColorUtil();
        }
        return saveColorUtil;
    }

    private SaveColorUtil() {
        readColor();
    }

    public int getListSize() {
        return colorList != null ? colorList.size() : 0;
    }

    public String getListItem(int pos) {
        return (colorList != null && pos < colorList.size()) ? colorList.get(pos) : "";
    }

    public ArrayList<String> getColorList(){
        return colorList;
    }

    private void checkColorStr() {
        if (UiUtil.isStringNull(colorStr)) {
            readColor();
        }
    }

    public boolean saveColor(int color, long time) {
        // Re-reads the file while colorStr is empty, so a new entry is appended to the stored ones
        // rather than replacing them.
        checkColorStr();

        // Color 255 with time 1000 gives 255#1000; after an existing 10#5 the line becomes
        // 10#5|255#1000.
        String tempColor = String.valueOf(color) + "#" + time;
        colorList.add(tempColor);

        if (UiUtil.isStringNull(colorStr)) {
            colorStr = tempColor;
        } else {
            colorStr = colorStr + "|" + tempColor;
        }

        return writeColor();
    }

    public boolean removeColor(int pos) {
        // A pos at or past the end skips the removal, but the current line is still written back.
        if (colorList != null && pos < colorList.size()) {
            colorList.remove(pos);

            // The emptied list composes to an empty line.
            composeColor();
        }

        return writeColor();
    }

    public boolean writeColor() {
        File writName = new File(UiUtil.getSdPath(Myapp.mContext), fileName);

        FileWriter writer = null;
        try {
            writer = new FileWriter(writName);
            writer.write(colorStr);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    // A failed flush or close here leaves a true result already returned
                    // unchanged, unlike GroupFileUtil.writeGroupFile.
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public void readColor() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileName);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            // 因为一直只保存一行，所以这里简单的只作读取一行的操作
            colorStr = reader.readLine();
            splitColor(colorStr);
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void splitColor(String colorStr) {
        colorList.clear();

        if (!UiUtil.isStringNull(colorStr)) {
            // split takes a regex, so the bar is escaped; an unescaped | would split between every
            // character.
            String tempArray[] = colorStr.split("\\|");
            for (int i = 0; i < tempArray.length; i++) {
                colorList.add(tempArray[i]);
            }
        }
    }

    private void composeColor() {
        if (!UiUtil.isListNull(colorList)) {
            StringBuffer buffer = new StringBuffer(colorList.get(0));
            for (int i = 1; i < colorList.size(); i++) {
                buffer.append("|");
                buffer.append(colorList.get(i));
            }

            colorStr = buffer.toString();
        } else {
            colorStr = "";
        }
    }
}
