/*
 * A Retrofit converter factory that builds one Gson when created and, for every response type
 * Retrofit asks about, passes that Gson and a matching TypeAdapter to CustomResponseConverter.
 */
package com.prinono.xbase.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands every response body to CustomResponseConverter. Request bodies are always RequestBody,
 * which Retrofit converts itself.
 */
public class CustomConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static CustomConverterFactory create() {
        return new CustomConverterFactory(new Gson());
    }

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // type is the body type Retrofit requests; for a method returning Call<Foo> it is Foo.
        // Gson caches adapters per type, so repeated lookups are cheap.
        return new CustomResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
