/*
 * Holds one row's six fields as plain strings behind getters and setters, under the same names as
 * the non-key columns of the helper's table. Nothing is converted or validated here, so the sizes
 * and value stay as text, and each field is null until it is set.
 */
package com.selnemex.bluestar.Global.DataBase;

public class DbBind {

    String Shape;
    String Clarity;
    String Color;
    String FromSize;
    String ToSize;
    String Value;

    public String getShape() {
        return Shape;
    }

    public void setShape(String shape) {
        Shape = shape;
    }

    public String getClarity() {
        return Clarity;
    }

    public void setClarity(String clarity) {
        Clarity = clarity;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getFromSize() {
        return FromSize;
    }

    public void setFromSize(String fromSize) {
        FromSize = fromSize;
    }

    public String getToSize() {
        return ToSize;
    }

    public void setToSize(String toSize) {
        ToSize = toSize;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}
