/*
 * Container for twenty lists named ROW through ROW19 and one named Table1, all of RowModel, each
 * reached through a plain getter and setter pair. Nothing here links, fills or reads the lists.
 * The getters hand out the stored reference itself, so changes made through a returned list are
 * seen by every holder of this object. Every field starts null and stays null until its setter
 * runs, so callers must check before iterating. ResponseModel carries an instance of this as its
 * Data part.
 */
package com.selnemex.bluestar.Model;

import java.util.ArrayList;

public class DataModel {
    /**
     * ROW has no number suffix and comes before ROW1, so the series has twenty entries rather than
     * nineteen. The fields have no access modifier, so any class in this package can read or
     * replace them without the accessors.
     */
    ArrayList<RowModel> ROW;
    ArrayList<RowModel> ROW1;
    ArrayList<RowModel> ROW2;
    ArrayList<RowModel> ROW3;
    ArrayList<RowModel> ROW4;
    ArrayList<RowModel> ROW5;
    ArrayList<RowModel> ROW6;
    ArrayList<RowModel> ROW7;
    ArrayList<RowModel> ROW8;
    ArrayList<RowModel> ROW9;
    ArrayList<RowModel> ROW10;
    ArrayList<RowModel> ROW11;
    ArrayList<RowModel> ROW12;
    ArrayList<RowModel> ROW13;
    ArrayList<RowModel> ROW14;
    ArrayList<RowModel> ROW15;
    ArrayList<RowModel> ROW16;
    ArrayList<RowModel> ROW17;
    ArrayList<RowModel> ROW18;
    ArrayList<RowModel> ROW19;
    /**
     * Table1 sits outside the ROW numbering but holds the same element type.
     */
    ArrayList<RowModel> Table1;

    /**
     * Returns the stored list, not a copy, or null if setROW has not been called.
     */
    public ArrayList<RowModel> getROW() {
        return ROW;
    }

    /**
     * Keeps the caller's list as given, so later changes the caller makes to that list show
     * through here. Passing null clears the field.
     */
    public void setROW(ArrayList<RowModel> ROW) {
        this.ROW = ROW;
    }

    public ArrayList<RowModel> getROW1() {
        return ROW1;
    }

    public void setROW1(ArrayList<RowModel> ROW1) {
        this.ROW1 = ROW1;
    }

    public ArrayList<RowModel> getROW2() {
        return ROW2;
    }

    public void setROW2(ArrayList<RowModel> ROW2) {
        this.ROW2 = ROW2;
    }

    public ArrayList<RowModel> getROW3() {
        return ROW3;
    }

    public void setROW3(ArrayList<RowModel> ROW3) {
        this.ROW3 = ROW3;
    }

    public ArrayList<RowModel> getROW4() {
        return ROW4;
    }

    public void setROW4(ArrayList<RowModel> ROW4) {
        this.ROW4 = ROW4;
    }

    public ArrayList<RowModel> getROW5() {
        return ROW5;
    }

    public void setROW5(ArrayList<RowModel> ROW5) {
        this.ROW5 = ROW5;
    }

    public ArrayList<RowModel> getROW6() {
        return ROW6;
    }

    public void setROW6(ArrayList<RowModel> ROW6) {
        this.ROW6 = ROW6;
    }

    public ArrayList<RowModel> getROW7() {
        return ROW7;
    }

    public void setROW7(ArrayList<RowModel> ROW7) {
        this.ROW7 = ROW7;
    }

    public ArrayList<RowModel> getROW8() {
        return ROW8;
    }

    public void setROW8(ArrayList<RowModel> ROW8) {
        this.ROW8 = ROW8;
    }

    public ArrayList<RowModel> getROW9() {
        return ROW9;
    }

    public void setROW9(ArrayList<RowModel> ROW9) {
        this.ROW9 = ROW9;
    }

    /**
     * ROW10 to ROW19 follow the same plain pattern as ROW1 to ROW9, with no ordering or size rule
     * tying one list to the next.
     */
    public ArrayList<RowModel> getROW10() {
        return ROW10;
    }

    public void setROW10(ArrayList<RowModel> ROW10) {
        this.ROW10 = ROW10;
    }

    public ArrayList<RowModel> getROW11() {
        return ROW11;
    }

    public void setROW11(ArrayList<RowModel> ROW11) {
        this.ROW11 = ROW11;
    }

    public ArrayList<RowModel> getROW12() {
        return ROW12;
    }

    public void setROW12(ArrayList<RowModel> ROW12) {
        this.ROW12 = ROW12;
    }

    public ArrayList<RowModel> getROW13() {
        return ROW13;
    }

    public void setROW13(ArrayList<RowModel> ROW13) {
        this.ROW13 = ROW13;
    }

    public ArrayList<RowModel> getROW14() {
        return ROW14;
    }

    public void setROW14(ArrayList<RowModel> ROW14) {
        this.ROW14 = ROW14;
    }

    public ArrayList<RowModel> getROW15() {
        return ROW15;
    }

    public void setROW15(ArrayList<RowModel> ROW15) {
        this.ROW15 = ROW15;
    }

    public ArrayList<RowModel> getROW16() {
        return ROW16;
    }

    public void setROW16(ArrayList<RowModel> ROW16) {
        this.ROW16 = ROW16;
    }

    public ArrayList<RowModel> getROW17() {
        return ROW17;
    }

    public void setROW17(ArrayList<RowModel> ROW17) {
        this.ROW17 = ROW17;
    }

    public ArrayList<RowModel> getROW18() {
        return ROW18;
    }

    public void setROW18(ArrayList<RowModel> ROW18) {
        this.ROW18 = ROW18;
    }

    public ArrayList<RowModel> getROW19() {
        return ROW19;
    }

    public void setROW19(ArrayList<RowModel> ROW19) {
        this.ROW19 = ROW19;
    }

    /**
     * Returns the same reference that setTable1 stored, or null before any set.
     */
    public ArrayList<RowModel> getTable1() {
        return Table1;
    }

    /**
     * Assigns the field directly with no null check or copy.
     */
    public void setTable1(ArrayList<RowModel> table1) {
        Table1 = table1;
    }
}
