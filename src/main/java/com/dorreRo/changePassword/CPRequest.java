package com.dorreRo.changePassword;

/**
 * Change-password body: the user's email with the current and the new password.
 */
public class CPRequest {

    private String email;
    private String currentPassword;
    private String newPassword;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
