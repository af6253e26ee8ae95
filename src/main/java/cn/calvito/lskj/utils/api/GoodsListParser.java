/*
 * Parses an OkHttp response body as a JSON array of Goods with Gson, and rethrows a failed body
 * read.
 */
package cn.calvito.lskj.utils.api;

import cn.calvito.lskj.base.Goods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 商品列表解析器
 */

public class GoodsListParser implements ResponseParser<List<Goods>> {
    @Override
    public List<Goods> parse(Response response) throws IOException {
        /*
            实现这个方法，将Response里的数据解析成为相应的对象，同步返回
         */
        List<Goods> dataList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the ArrayList<Goods> argument, which erasure
        // would otherwise drop.
        Type type = new TypeToken<ArrayList<Goods>>() {
        }.getType();
        try {
            // An empty or blank body makes Gson return null instead of the empty list.
            dataList = new Gson().fromJson(response.body().string().trim(), type);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed body read is passed on, so the caller's onError gets it.
            throw e;
        }
        return dataList;
    }

}
