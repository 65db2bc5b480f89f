package com.jalnono.eccore.model;

/**
 * Target of InitDataService's parse; the result is not used.
 */
public class Initdata {
}
