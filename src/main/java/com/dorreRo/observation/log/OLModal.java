package com.dorreRo.observation.log;

import com.dorreRo.observation.log.Response.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the observation log. type is 1 ER, 2 fall, 3 side effect, 4 vaccine, 5 photo.
 * Vaccine rows carry a date and no time; the other rows carry a time and no date.
 */
public class OLModal {

    private String title;
    private String description;
    private String imageUrl;
    private String time;
    private List<Log> mLog;
    private int type;
    private String id;
    private String date;
    private String recordedBy;

    /**
     * A null log list is kept as an empty ArrayList, so getmLog() never returns null and can be
     * put into a Bundle as a Serializable.
     */
    public OLModal(String title, String description, String imageUrl, String time, List<Log> log,
                   int type, String id, String date, String recordedBy) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.time = time;
        this.mLog = (log != null) ? log : new ArrayList<Log>();
        this.type = type;
        this.id = id;
        this.date = date;
        this.recordedBy = recordedBy;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

    /**
     * The providers' seen entries of this observation, in server order.
     */
    public List<Log> getmLog() {
        return mLog;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRecordedBy() {
        return recordedBy;
    }
}
