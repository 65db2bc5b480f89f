/*
 * Callback that receives a LinkeditData object once the data is obtained.
 */
package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.LinkeditData;

public interface ILinkedinData {
    void OnDataSuccess(LinkeditData linkeditData);
}
