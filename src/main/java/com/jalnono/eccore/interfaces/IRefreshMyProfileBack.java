/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.jalnono.eccore.interfaces;

public interface IRefreshMyProfileBack {
}
