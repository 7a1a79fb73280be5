package com.dorreRo.feedback;

/**
 * Feedback body: the comment text, its type and the sending user's id.
 */
public class FeedbackRequest {

    private String description;
    /**
     * The feedback subject chosen in the spinner.
     */
    private String type;
    private String userId;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
