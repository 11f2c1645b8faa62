/*
 * Holds string constants used as a preference key and a broadcast action.
 */
package com.lorlero.recipe.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "quikfit_sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "quikfit_registrationComplete";
}
