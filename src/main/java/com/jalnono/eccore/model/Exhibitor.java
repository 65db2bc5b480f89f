package com.jalnono.eccore.model;

/**
 * An exhibitor comes from the speakers endpoint (type=exhibitor), so it has the Ponent shape and
 * JSON keys. Travels in Intents ("exhibiotr") through Ponent's Serializable.
 */
public class Exhibitor extends Ponent {

    /**
     * Arguments follow the exhibitorTable column order (eventId, id, type, email, first_name,
     * last_name, photo_url, company, role, translation_of, language, rate, numsession, porder,
     * description); that table keeps no link.
     */
    public Exhibitor(String eventId, String id, String type, String email, String first_name, String last_name, String photo_url, String company, String role, String translation_of, String language, String rate, String numsession, String porder, String description) {
        super(id, eventId, first_name, last_name, email, role, company, null, photo_url, type, translation_of, language, rate, numsession, description, porder);
    }
}
