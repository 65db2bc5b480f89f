/*
 * Note record that Gson fills from JSON keys, with three constructors that set different subsets
 * of fields. The id, user_id and note getters pass their field through the inherited checkforNull,
 * while the other getters return the stored value unchanged. A Context and a private note list can
 * also be attached. setArrayList copies the given notes into a new list, and a null argument makes
 * addAll throw NullPointerException.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.jalnono.eccore.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Note extends BaseModel{
    /**
     * Plain field with no JSON key; it is set and read only through setContext and getContext.
     */
    Context mContext;
    ArrayList<Note> mNotes;
    @SerializedName("id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("note")
    String note;
    @SerializedName("resource_id")
    String resource_id;
    @SerializedName("resource_type")
    String resource_type;
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    String msg;
    @SerializedName("status")
    String status;



    public Note(String id, String user_id, String note, String resource_type, String
            resource_id) {
        this.id = id;
        this.user_id = user_id;
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
    }

    /**
     * Leaves id, user_id, code, msg and status null.
     */
    public Note(String note, String resource_type, String
            resource_id) {
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
    }

    /**
     * Also carries the code, msg and status fields, which the other constructors leave null.
     */
    public Note(String id, String user_id, String note,
                String resource_type, String resource_id, String code, String msg, String status) {
        this.id = id;
        this.user_id = user_id;
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.code = code;
        this.msg = msg;
        this.status = status;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Like getUser_id and getNote, this getter goes through checkforNull; the resource, code, msg
     * and status getters do not.
     */
    public String getId() {
        return checkforNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return checkforNull(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNote() {
        return checkforNull(note);
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored value as is, so it can be null.
     */
    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Each call throws away the previous list. Later additions to or removals from the argument
     * list are not seen here, but the Note objects themselves are shared, not copied.
     */
    public void setArrayList(ArrayList<Note> list) {
        mNotes = new ArrayList<>();
        mNotes.addAll(list);
    }
}
