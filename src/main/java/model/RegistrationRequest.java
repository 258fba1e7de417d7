package model;

import forms.RegistrationData;

/** The body of a lottery or campaign registration. */
public class RegistrationRequest {
    public RegistrationData data;
}
