/*
 * Collects the url, headers, text fields and files through chained setters, then build turns them
 * into a multipart POST wrapped in a RequestCall that carries the caller's id. Text fields always
 * come before file parts in the body, whatever order the calls were made in.
 */
package com.bradenia.killdebug.baselib.http.builder;

import com.bradenia.killdebug.baselib.http.call.HttpRequest;
import com.bradenia.killdebug.baselib.http.call.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a multipart/form-data POST: text fields and file parts, in the order added.
 */
public class RequestBuilder {
    private String url;
    private Object tag;
    private int id;
    /**
     * LinkedHashMap keeps headers and fields in the order added; adding the same name again
     * replaces the earlier value but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> fields = new LinkedHashMap<>();
    /**
     * A list, unlike the field map, so several file parts may share one name.
     */
    private final List<FilePart> files = new ArrayList<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    /**
     * A null value sends no header.
     */
    public RequestBuilder header(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /**
     * A null value is sent as an empty field.
     */
    public RequestBuilder addField(String name, String value) {
        fields.put(name, value == null ? "" : value);
        return this;
    }

    public RequestBuilder addFilePart(String name, String fileName, File file) {
        files.add(new FilePart(name, fileName, file));
        return this;
    }

    public RequestCall build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue());
        }
        for (FilePart part : files) {
            // The type is guessed from the file name only, for example "a.jpg" gives image/jpeg,
            // and an unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(part.fileName);
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            // The file is not read here but when the request body is sent, so it must still exist
            // at that time.
            body.addFormDataPart(part.name, part.fileName, RequestBody.create(mediaType, part.file));
        }
        if (fields.isEmpty() && files.isEmpty()) {
            // A multipart body needs at least one part.
            body.addFormDataPart("", "");
        }
        // url must have been set before build; the string is handed to OkHttp as it is.
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // The id is stored in HttpRequest, which every callback of this request reports.
        return new RequestCall(new HttpRequest(id, builder.build()));
    }

    private static class FilePart {
        final String name;
        final String fileName;
        final File file;

        FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
