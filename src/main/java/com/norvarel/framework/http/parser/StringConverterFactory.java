package com.norvarel.framework.http.parser;

import retrofit2.Converter;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reads String replies as plain text, ahead of the Gson converter; the work is retrofit's scalars
 * converter.
 */
public class StringConverterFactory {

    public static Converter.Factory create() {
        return ScalarsConverterFactory.create();
    }
}
