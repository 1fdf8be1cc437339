package com.bradenia.killdebug.baselib.http.builder;

/**
 * What HttpClient.createCall hands out; no screen builds a call through it.
 */
public class CallBuilder {
}
