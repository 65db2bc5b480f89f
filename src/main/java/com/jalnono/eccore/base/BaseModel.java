package com.jalnono.eccore.base;

/**
 * Base of the models. Holds no fields, so Gson and Firebase see only the subclass's own.
 */
public abstract class BaseModel {

    protected String checkforNull(String string) {
        return string == null ? "" : string;
    }
}
