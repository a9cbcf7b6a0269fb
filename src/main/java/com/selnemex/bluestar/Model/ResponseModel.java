/*
 * Holds a message, a status and a DataModel payload, each null until set. The status is kept as
 * text, so any check on it is a string comparison.
 */
package com.selnemex.bluestar.Model;

public class ResponseModel {
    String Message;
    String Status;
    DataModel Data;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public DataModel getData() {
        return Data;
    }

    public void setData(DataModel data) {
        Data = data;
    }

}
