package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A confirmed one-to-one meeting. Its id starts with "MT"; it is stored as a session.
 * timeStamp is the day's timestamp (the key of the day ids), timeStart/timeEnd its times.
 */
public class Meeting {
    @SerializedName("id")
    String id;
    @SerializedName("tableId")
    String tableId;
    @SerializedName("timeStamp")
    String timeStamp;
    @SerializedName("timeStart")
    String timeStart;
    @SerializedName("timeEnd")
    String timeEnd;
    @SerializedName("members")
    List<MeetingMember> members;

    public String getId() {
        return Utils.checkForNull(id);
    }

    /**
     * Never null: an empty list when the key is absent.
     */
    public List<MeetingMember> getMembers() {
        return members == null ? new ArrayList<MeetingMember>() : members;
    }

    public String getTableId() {
        return Utils.checkForNull(tableId);
    }

    public String getTimeStamp() {
        return Utils.checkForNull(timeStamp);
    }

    public String getTimeStart() {
        return Utils.checkForNull(timeStart);
    }

    public String getTimeEnd() {
        return Utils.checkForNull(timeEnd);
    }
}
