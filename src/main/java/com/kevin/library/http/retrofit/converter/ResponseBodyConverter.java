/*
 * Turns a raw response body into the declared type after rewriting its JSON into one code/msg/data
 * envelope. An empty body becomes a success envelope. Otherwise every top-level field except code,
 * msg and data is copied into data, and the code is read from a raw BaseResult. A code from 200 to
 * 300 gives the typed result with its data code set to STATUS_OK. Any other code is thrown as an
 * ApiException that carries the server's code and message.
 */
package com.kevin.library.http.retrofit.converter;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.util.Logger;
import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.kevin.library.http.retrofit.basemodel.IBaseResponse;
import com.kevin.library.http.retrofit.error.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type type;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    ResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T parseBody(ResponseBody body) throws IOException {
        // An OkHttp body can be read only once, so its whole text is kept here and reused for
        // every parse below.
        String content = body.string();
        String data;
        Logger.debug("convert response:"+content);
        if (TextUtils.isEmpty(content)) {
            BaseResult<BaseResponse> br = new BaseResult<>();
            BaseResponse res = new BaseResponse();
            res.setCode(IBaseResponse.STATUS_OK);
            br.setData(res);
            data = JsonUtils.toJson(br);
            Logger.debug("generate response:"+data);
            return gson.fromJson(data, type);
        }
        try {
            JSONObject parameter = new JSONObject(content);
            JSONObject jsonOutPut = new JSONObject(content);
            // Keys are walked on a separate parse, so inserting data into jsonOutPut cannot change
            // the key set being iterated.
            Iterator<String> parItr = parameter.keys();// 获取key值的迭代器
            // A reply without data (or with null data) gets an empty one, so a success has a data
            // to carry its code.
            boolean changed = jsonOutPut.isNull("data");
            if (changed) {
                jsonOutPut.put("data", new JSONObject());
            }
            while (parItr.hasNext()) {
                String key = parItr.next();      //获取key
                // The value is moved as it is: a string stays a string, an object stays an object.
                Object value = jsonOutPut.get(key); //获取对应的值
                // Example: {"code":200,"token":"x"} becomes
                // {"code":200,"token":"x","data":{"token":"x"}}, because the key is copied into
                // data, not removed from the top level.
                if (!key.equals("code") && !key.equals("msg") && !key.equals("data")) {//新增和data同级别的字段
                    JSONObject jo = (JSONObject) jsonOutPut.get("data");
                    jo.put(key,value);
                    changed = true;
                }
            }
            if(changed){
                content = jsonOutPut.toString();
            }
        } catch (JSONException e) {
            // Content that is not a JSON object is logged here and passed on unchanged to the Gson
            // parse below.
            e.printStackTrace();
        }
        data = content;
        // The raw class is parsed only to read the server code before the typed parse.
        BaseResult<IBaseResponse> br = gson.fromJson(data, BaseResult.class);
        // Both ends are inclusive, so 200 and 300 both count as success.
        if (br.getCode() >= 200 && br.getCode() <= 300) {
            br = gson.fromJson(data, type);
            IBaseResponse response = br.getData();
            // The server's success code is replaced by STATUS_OK in the data. The result is then
            // serialized again so that the final parse sees it.
            response.setCode(IBaseResponse.STATUS_OK);
            data = JsonUtils.toJson(br);
            Logger.debug("changed response:"+data);
        } else {
            // On failure the data becomes a BaseResponse holding the server's code and message,
            // for example 404 and its msg. It is then parsed as the declared type so that the
            // exception carries it.
            BaseResponse res = new BaseResponse();
            res.setCode(br.getCode());
            res.setMsg(br.getMsg());
            br.setData(res);
            data = JsonUtils.toJson(br);
            BaseResult<IBaseResponse> failure = gson.fromJson(data, type);
            // ApiException is unchecked, so it leaves convert even though only IOException is
            // declared.
            throw new ApiException(new Throwable(), failure.getData());
        }

        return gson.fromJson(data, type);
    }
}
