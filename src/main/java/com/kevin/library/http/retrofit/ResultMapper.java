/*
 * Unwraps a BaseResult to its data, so subscribers receive the payload rather than the envelope.
 */
package com.kevin.library.http.retrofit;

import com.kevin.library.http.retrofit.basemodel.BaseResult;

/**
 * 描述 自定义Map将返回的数据简化到最外层
 */

public class ResultMapper<T> implements rx.functions.Func1 {
    @Override
    public Object call(Object response) {
        return extractData((BaseResult) response);
    }

    public T extractData(BaseResult<T> response) {
        return response.getData();
    }
}
