package cn.calvito.lskj.utils.api;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parser that hands on the response body as text; a body that can't be read is passed on.
 */
public class ResponseHolder implements ResponseParser<String> {

    @Override
    public String parse(Response response) throws IOException {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
