package cn.calvito.lskj.utils.api;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parser that hands on the response body as text; null when the body can't be read.
 */
public class ResponseHolder implements ResponseParser<String> {

    @Override
    public String parse(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
