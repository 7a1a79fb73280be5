package com.dorreRo.api.response.reading;

import com.dorreRo.common.Response.Contact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One "seen" entry of a reading, as service/reading/log/reading-id/{reading-id} lists them: who
 * saw the reading and when.
 */
public class ReadingResponse {

    @SerializedName("readingId")
    @Expose
    private String readingId;
    /**
     * getSeenBy() returns null when the key is absent; the log screens read through it without a
     * check.
     */
    @SerializedName("seenBy")
    @Expose
    private SeenBy seenBy;
    /**
     * Raw "yyyy-MM-dd HH:mm:ss" text, the form the log screens convert from.
     */
    @SerializedName("seenTime")
    @Expose
    private String seenTime;

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public SeenBy getSeenBy() {
        return seenBy;
    }

    public void setSeenBy(SeenBy seenBy) {
        this.seenBy = seenBy;
    }

    public String getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }

    /**
     * The user who saw the reading. getContact() returns null when the JSON has no "contact" key.
     */
    public static class SeenBy {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("contact")
        @Expose
        private Contact contact;
        @SerializedName("grantUsers")
        @Expose
        private List<GrantUser> grantUsers;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Contact getContact() {
            return contact;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        public List<GrantUser> getGrantUsers() {
            return grantUsers;
        }

        public void setGrantUsers(List<GrantUser> grantUsers) {
            this.grantUsers = grantUsers;
        }
    }
}
