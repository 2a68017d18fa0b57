/*
 * Retrofit converter factory that turns every response body into text with all angle-bracket tags
 * removed, then returns that text as-is or parses it as JSON with the stored Gson. Request bodies
 * are left to other factories. Each response converter is an inner-class instance, so it uses the
 * factory's Gson.
 */
package com.gb.huixiangshou.util.api;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class XMLJsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    static XMLJsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    static XMLJsonConverterFactory create(Gson gson) {
        return new XMLJsonConverterFactory(gson);
    }

    private XMLJsonConverterFactory(Gson gson) {
        // Rejects null here, so a missing Gson fails at construction rather than on the first
        // response.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // The base Factory returns null, so Retrofit looks to other registered factories for
        // request bodies.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new XmlResponseConverter<>(type);
    }

    private class XmlResponseConverter<T> implements Converter<ResponseBody, T> {
        private Type type;

        XmlResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String jsonStr = rid(value.string()) ;
            Log.e("tag",jsonStr);
            // String targets skip Gson, so an endpoint declared as returning String gets the
            // stripped text unparsed.
            if (type == String.class) {
                return (T) jsonStr;
            }
            return gson.fromJson(jsonStr, type);

        }

        // Recursively strips every "<...>" tag from the response text
        private String rid(String s) {
            int frist = s.indexOf("<");
            int last = s.indexOf(">", frist);

            if (frist == -1 || last == -1) {
                return s;
            }
            // Each pass removes every copy of the first complete tag. For "<a>1</a>" the first
            // pass drops "<a>", the second drops "</a>", and "1" remains. Text with no '<', or
            // with a '<' and no later '>', comes back unchanged.
            return rid(s.replace(s.substring(frist, last + 1), ""));
        }
    }
}
