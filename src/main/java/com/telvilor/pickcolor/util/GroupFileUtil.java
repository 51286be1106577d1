/*
 * Holds named colour groups in beanList and stores them as one JSON line in a file under the
 * directory that UiUtil.getSdPath returns. readGroupFile loads that line into groupStr, and
 * str2List parses it into beanList. The public edit methods change only beanList. writeGroupFile
 * rebuilds groupStr through list2Str and overwrites the file. Callers read, edit and write on one
 * instance, because both fields belong to that instance.
 */
package com.telvilor.pickcolor.util;

import android.util.Log;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.bean.GroupBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFileUtil {
    /**
     * Relative path joined onto the SD path in both readGroupFile and writeGroupFile, so both
     * address the same file.
     */
    private static final String filePath = "/pickcolor/my_group";

    // 文件中保存的是一行json数据
    private String groupStr;
    /**
     * getList hands out this same object, so changes a caller makes through it are what
     * writeGroupFile stores.
     */
    private ArrayList<GroupBean> beanList = new ArrayList<>();

    public ArrayList<GroupBean> getList() {
        return beanList;
    }

    // 将保存在本地的数据字符串分割到内存list中
    private void str2List() {
        // When UiUtil.isStringNull reports the line as empty, beanList is left untouched, so an
        // empty file keeps the groups already in memory.
        if (!UiUtil.isStringNull(groupStr)) {
            try {
                beanList.clear();
                // Expected shape: {"group_list":[{"name":"A","colors":[10,20]}]} gives one
                // GroupBean named A holding 10 and 20. Missing keys are skipped. A JSONException
                // partway through leaves the groups parsed before it in beanList.
                JSONObject obj = new JSONObject(groupStr);

                if (obj.has("group_list")) {
                    JSONArray array = obj.getJSONArray("group_list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tempObj = array.getJSONObject(i);
                            if (tempObj != null) {
                                GroupBean bean = new GroupBean();
                                if (tempObj.has("name")) {
                                    bean.setGroupName(tempObj.getString("name"));
                                }

                                if (tempObj.has("colors")) {
                                    JSONArray tempArray = tempObj.getJSONArray("colors");
                                    if (tempArray != null && tempArray.length() > 0) {
                                        for (int j = 0; j < tempArray.length(); j++) {
                                            bean.addToList(tempArray.getInt(j));
                                        }
                                    }
                                }

                                beanList.add(bean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 将内存中的groupList转换成json字符串
    private void list2Str() {
        // An empty list is stored as an empty line, which reads back as no groups.
        if (!UiUtil.isListNull(beanList)) {
            try {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();

                // Groups are written in list order, in the same shape str2List reads, so positions
                // survive a round trip.
                for (int i = 0; i < beanList.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put("name", beanList.get(i).getGroupName());

                    JSONArray tempArray = new JSONArray();
                    for (int j = 0; j < beanList.get(i).getSize(); j++) {
                        tempArray.put(beanList.get(i).getColor(j));
                    }

                    tempObj.put("colors", tempArray);
                    array.put(tempObj);
                }

                obj.put("group_list", array);
                groupStr = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            groupStr = "";
        }
    }

    /**
     * A pos at or past the end is ignored. Nothing reaches the file until writeGroupFile.
     */
    public void addColorToList(int pos, int color) {
        if (pos < beanList.size()) {
            beanList.get(pos).addToList(color);
        }
    }

    /**
     * Colours are converted in array order and the group goes first, so adding A and then B leaves
     * B at index 0 and A at index 1.
     */
    public void addSystemGroup(String name, String[] color) {
        GroupBean bean = new GroupBean(name);
        for (int i = 0; i < color.length; i++) {
            bean.addToList(ColorUtil.hex2Color(color[i]));
        }

        beanList.add(0, bean);
    }

    public void changeColor(int listPos, int gridPos, int color) {
        if (listPos < beanList.size()) {
            beanList.get(listPos).changeColor(gridPos, color);
        }
    }

    public void addGroupToList(String title) {
        // New groups also go to index 0, so every position a caller holds moves up by one.
        beanList.add(0, new GroupBean(title));
    }

    public void changeGroupName(int pos, String title) {
        if (pos < beanList.size()) {
            beanList.get(pos).setGroupName(title);
        }
    }

    public void readGroupFile() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), filePath);

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            // 因为一直只保存一行，所以这里简单的只作读取一行的操作
            groupStr = reader.readLine();
            Log.i("pcdev", "-----------readGroupFile--------groupStr:" + groupStr);
            // readLine returns null for an empty file, and str2List then keeps beanList as it was.
            str2List();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public boolean writeGroupFile() {
        // Rebuilding groupStr first makes the file receive the current edits rather than the last
        // line read.
        list2Str();

        File file = new File(UiUtil.getSdPath(Myapp.mContext), filePath);
        file.getParentFile().mkdirs();
        FileWriter writer = null;
        try {
            // FileWriter truncates the file. The pickcolor folder, missing on a new install, is
            // made just above; if the file still cannot be opened, the method returns false.
            writer = new FileWriter(file);
            writer.write(groupStr);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed flush or close returns false from finally, overriding the true
                    // already returned by the try block.
                    return false;
                }
            }
        }

        // Reached only when opening or writing the file threw.
        return false;
    }
}
