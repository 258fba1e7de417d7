/*
 * Gson-mapped login payload holding an email, the current password and a new password, each
 * defaulting to an empty string.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class LoginCredentials {

    @SerializedName("email")
    public String email = "";

    @SerializedName("password")
    public String password = "";

    @SerializedName("password_new")
    public String passwordNew = "";
}
