package com.misano.digidentall.webservice;

import com.google.gson.f;
import com.google.gson.internal.bind.c_2;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.n;
import com.google.gson.o;

import java.lang.reflect.Type;

/**
 * Rebinds each element through a newly built f, so ApiClient's registrations don't apply inside.
 */
public class Deserializer<T> implements j<T> {

    @Override
    final public T a(k json, Type typeOfT) throws o {
        n data;
        data = json.g();
        return new f().a(new c_2(data), typeOfT);
    }
}
