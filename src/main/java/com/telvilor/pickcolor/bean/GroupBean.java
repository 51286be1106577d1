/*
 * Holds a named group of int colors in a list that the first addToList creates; size and color
 * reads on a missing list give 0.
 */
package com.telvilor.pickcolor.bean;

import java.util.ArrayList;

public class GroupBean {
    private String groupName;
    private ArrayList<Integer> colorList;
    public GroupBean(){

    }
    public GroupBean(String title) {
        groupName = title;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public ArrayList<Integer> getColorList() {
        return colorList;
    }
    public void setColorList(ArrayList<Integer> colorList) {
        this.colorList = colorList;
    }

    public void addToList(int color){
        if (colorList == null) colorList = new ArrayList<>();
        colorList.add(color);
    }
    /**
     * Replaces the color in place by removing and inserting at pos; a pos at or beyond the size is
     * ignored.
     */
    public void changeColor(int pos,int color){
        if (colorList != null && pos < colorList.size()){
            colorList.remove(pos);
            colorList.add(pos,color);
        }
    }
    public void removeColor(int pos){
        if (colorList != null && pos < colorList.size()){
            colorList.remove(pos);
        }
    }
    /**
     * Returns 0 only when no list exists; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public int getColor(int pos){
        if (colorList != null){
            return colorList.get(pos);
        }
        return 0;
    }
    public int getSize(){
        if (colorList != null){
            return colorList.size();
        }
        return 0;
    }
}
