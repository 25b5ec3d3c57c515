package com.solmelor.order.interfaces;

import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;

/**
 * Answer of one TaController call, on the main thread: onFetch with the server's ResultInfo, or
 * onFailure with its ErrorCode and Description (9999 when the server could not be reached).
 */
public interface ApiCallback<T> {
    void onFetch(T data);

    void onFailure(RestResponseInfo data);
}
