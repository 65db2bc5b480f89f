package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a speaker, exhibitor or sponsor.
 */
public class Files {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("url")
    String url;
    @SerializedName("mime")
    String mime;

    /**
     * Arguments follow mediaTable's file columns: mediafileId, mediafileTitle, mediafileurl,
     * mediafileMime.
     */
    public Files(String id, String title, String url, String mime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mime = mime;
    }

    public String getId() {
        return Utils.checkForNull(id);
    }

    public String getTitle() {
        return Utils.checkForNull(title);
    }

    public String getUrl() {
        return Utils.checkForNull(url);
    }

    /**
     * The file URL with the user's id and token appended, so the link opens for that user; the
     * plain URL when there is no user.
     */
    public String getUrl(User user) {
        if (user == null) {
            return getUrl();
        }
        return getUrl() + (getUrl().contains("?") ? "&" : "?") + "user_id=" + user.getId() + "&user_token=" + user.getUser_token();
    }

    public String getMime() {
        return Utils.checkForNull(mime);
    }
}
