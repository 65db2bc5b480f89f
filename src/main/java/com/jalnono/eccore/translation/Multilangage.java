package com.jalnono.eccore.translation;

/**
 * Singleton for the translations of the event.
 */
public class Multilangage {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static Multilangage ourInstance = new Multilangage();

    public static Multilangage getInstance() {
        return ourInstance;
    }

    private Multilangage() {
    }
}
