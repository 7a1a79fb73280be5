package com.dorreRo.login;

/**
 * Login body. Gson writes the field names as they are.
 */
public class LoginUserRequest {

    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
