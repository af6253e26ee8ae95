package cn.calvito.lskj.utils.api;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;

/**
 * JSON对象解析器
 */

public  class BeanParser<T> implements ResponseParser<T> {

	private Class<T> type = null;

	public BeanParser(Class<T> cls)
	{
		if (cls ==null) {
			throw new IllegalArgumentException("Class can't be null");
		}
		this.type = cls;
	}
    @Override
    public T parse(Response response) {
		T jsonObject = null;
		try {
			// A failed body read is only printed and gives null. An empty body also makes Gson
			// return null.
			jsonObject = new Gson().fromJson(response.body().string(),type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonObject;
    }
}
