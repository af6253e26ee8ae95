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
    public T parse(Response response) throws IOException {
		T jsonObject = null;
		try {
			// A failed body read is printed and passed on to the caller. An empty body makes Gson
			// return null.
			jsonObject = new Gson().fromJson(response.body().string(),type);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return jsonObject;
    }
}
