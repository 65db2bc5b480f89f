/*
 * Empty model class with no fields or methods of its own.
 */
package com.jalnono.eccore.model;

public class Media {
}
