/*
 * Holds license data that Gson maps to and from JSON through the @SerializedName keys: an email,
 * an expiration datetime and eight device UUID fields, each under its own key.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class LicenseInfo {

    @SerializedName("email")
    public String email = "";

    @SerializedName("expiration_datetime")
    public String expirationDatetime = "";

    @SerializedName("device_uuid_numpl")
    public String deviceUuidNumpl = "";

    @SerializedName("device_uuid_logic")
    public String deviceUuidLogic = "";

    @SerializedName("device_uuid_cross")
    public String deviceUuidCross = "";

    @SerializedName("device_uuid_link")
    public String deviceUuidLink = "";

    @SerializedName("device_uuid_coloring")
    public String deviceUuidColoring = "";

    @SerializedName("device_uuid_jigsaw")
    public String deviceUuidJigsaw = "";

    @SerializedName("device_uuid_slide")
    public String deviceUuidSlide = "";

    @SerializedName("device_uuid_solitaire")
    public String deviceUuidSolitaire = "";
}
