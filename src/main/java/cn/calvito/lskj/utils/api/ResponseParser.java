package cn.calvito.lskj.utils.api;

import java.io.IOException;

import okhttp3.Response;

/**
 * Response解析器
 */

public interface ResponseParser<T> {
    /**
     * 解析Response，需要子类去实现
     * @param response response对象
     * @return 解析的结果
     */

    T parse(Response response) throws IOException;
}
