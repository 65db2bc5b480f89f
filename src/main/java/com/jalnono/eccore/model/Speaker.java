package com.jalnono.eccore.model;

/**
 * Target of the unused session-speakers parses; the same JSON is read as Ponent elsewhere.
 */
public class Speaker {
}
