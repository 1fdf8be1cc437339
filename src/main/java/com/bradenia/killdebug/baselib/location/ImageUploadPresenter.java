/*
 * Turns a list of picked images into one comma-separated string of server paths. uploadImages
 * keeps http and https images by name, optionally trimmed by a pattern, and hands other URIs to
 * uploadAndMerge. That method compresses each local image on the io scheduler, watermarking when a
 * value is cached for the task, and uploads the files one at a time with blocking requests. It
 * then joins the returned paths after the network names on the main thread.
 * uploadImagesWithoutFolder runs the same compress-then-upload chain against a caller-given URL
 * with no task or folder fields.
 */
package com.bradenia.killdebug.baselib.location;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.util.Log;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.PathBean;
import com.bradenia.killdebug.baselib.http.HttpClient;
import com.bradenia.killdebug.baselib.util.PhotoCompressor;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * 图片上传功能模块
 */
public class ImageUploadPresenter extends BaseActivityHolder {

    /**
     * onSuccess gets the comma-joined result. After an upload it arrives on the main thread, but
     * uploadImages calls it directly on the caller's thread when nothing local needs uploading.
     */
    public interface UploadCallback {
        void onSuccess(String pictures);
        void onFailure(String errorMessage);
    }

    public ImageUploadPresenter(BaseActivityPre activity) {
        super(activity);
    }

    /**
     * 上传图片列表，智能处理本地文件上传和已有文件合并
     *
     * @param taskId 任务ID
     * @param folder 上传文件夹类型
     * @param initialPaths 从网络图片名称中去除的前缀（正则表达式）
     * @param uploadEntities 要上传或合并的图片实体列表
     * @param callback 上传完成回调
     */
    public void uploadImages(final String taskId, final String folder,
                             final String initialPaths,
                             final ArrayList<ImageBean> uploadEntities,
                             final UploadCallback callback) {
        final ArrayList<ImageBean> localFiles = new ArrayList<>();
        final ArrayList<ImageBean> networkFiles = new ArrayList<>();
        StringBuilder pathBuilder = new StringBuilder();

        // 分离本地文件和网络文件
        for (ImageBean entity : uploadEntities) {
            // Entries without a URI are dropped and appear in neither the path string nor the
            // upload.
            if (entity.getUri() == null) {
                continue;
            }
            // Only the scheme decides: any http or https URI counts as already uploaded and is not
            // sent again.
            if (entity.getUri().getScheme().equals("http") || entity.getUri().getScheme().equals("https")) {
                String name = entity.getName();
                if (!TextUtils.isEmpty(initialPaths)) {
                    // initialPaths is a regular expression and every match is removed; e.g. the
                    // pattern img/ turns img/a.jpg into a.jpg.
                    name = name.replaceAll(initialPaths, "");
                }
                pathBuilder.append(name);
                pathBuilder.append(",");
                networkFiles.add(entity);
            } else {
                localFiles.add(entity);
            }
        }

        // 删除最后的逗号
        if (pathBuilder.length() > 0) {
            // Strips the trailing separator, e.g. a.jpg,b.jpg, becomes a.jpg,b.jpg.
            pathBuilder.deleteCharAt(pathBuilder.lastIndexOf(","));
        }

        // 如果没有本地文件需要上传，直接返回网络文件路径
        if (localFiles.size() == 0) {
            if (callback != null) {
                callback.onSuccess(pathBuilder.toString());
            }
            return;
        }

        // 压缩并上传本地文件，然后与网络文件路径合并
        uploadAndMerge(taskId, folder, localFiles, pathBuilder.toString(), callback);
    }

    /**
     * 压缩图片并上传，然后与已有路径合并
     */
    private void uploadAndMerge(final String taskId, final String folder,
                                final ArrayList<ImageBean> uploadEntities,
                                final String initialPaths,
                                final UploadCallback callback) {
        // 获取水印字符串（如果存在）
        final String waterMaskStr = application.getCachedValue(taskId);

        // defer builds the file list only at subscription, which subscribeOn moves to the io
        // scheduler, so compression stays off the calling thread. An empty cached value for the
        // task means plain compression; otherwise the value goes to the watermarking compressor.
        // Each image's loop index is passed along as well.
        Observable.defer(new Callable<ObservableSource<ArrayList<File>>>() {
            @Override
            public ObservableSource<ArrayList<File>> call() throws Exception {
                ArrayList<File> multiPartUtils = new ArrayList<>();
                for (int i = 0, len = uploadEntities.size(); i < len; i++) {
                    final ImageBean entity = uploadEntities.get(i);

                    try {
                        // Images that cannot be opened, that compress to null or that throw are
                        // skipped, so the file list can be shorter than the input.
                        if (UriUtils.canOpenUri(activityRef.get(), entity.getUri())) {
                            File resultFile;
                            if (TextUtils.isEmpty(waterMaskStr)) {
                                resultFile = PhotoCompressor.compressImage(activityRef.get(), i, entity.getUri());
                            } else {
                                resultFile = PhotoCompressor.compressImageWithSize(activityRef.get(), i, entity.getUri(), waterMaskStr, -1);
                            }
                            Log.d("compressBitmap", "waterMaskStr=====" + waterMaskStr + "&&resultFile==" + resultFile);
                            if (resultFile != null) {
                                multiPartUtils.add(resultFile);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Observable.just(multiPartUtils);
            }
        }).subscribeOn(Schedulers.io())
            .flatMap(new Function<ArrayList<File>, ObservableSource<String>>() {
            // Runs on the same io thread that emitted the list; each execute() blocks until its
            // response arrives, so files upload strictly in order.
            @Override
            public ObservableSource<String> apply(ArrayList<File> files) throws Exception {
                StringBuilder pictures = new StringBuilder();

                for (File resultFile : files) {
                    // A compressed file that no longer exists is skipped without adding a
                    // separator.
                    if (!resultFile.exists()) {
                        continue;
                    }
                    Response response = HttpClient.createRequest()
                        .url(application.getUploadHeadUrl())
                        .header("Authorization", StorageFiles.savedToken)
                        .addField("taskId", taskId)
                        .addField("folder", folder)
                        .addFilePart("file", resultFile.getName(), resultFile)
                        .build()
                        .execute();
                    // For the pest-risk folder, the first response is closed unread and the file
                    // is sent again to the second upload URL; only that second reply is parsed.
                    if (folder.equals("pest-risk")) {
                        response.close();
                        response = HttpClient.createRequest()
                            .url(application.getUploadToOssUrl())
                            .header("Authorization", StorageFiles.savedToken)
                            .addField("taskId", taskId)
                            .addField("folder", folder)
                            .addFilePart("file", resultFile.getName(), resultFile)
                            .build()
                            .execute();
                    }


                    // Reading the body or parsing the JSON can throw; such an exception ends the
                    // chain and reaches onFailure, so one bad response fails the whole batch.
                    String responseBody = response.body().string();
                    Type type = new TypeToken<BaseResponse<PathBean>>(){}.getType();
                    BaseResponse<PathBean> resultResponse = (BaseResponse<PathBean>) new Gson().fromJson(responseBody, type);
                    String path = null;
                    // Only a response code of 1 carries a path to read.
                    if (resultResponse.getCode() == 1) {
                        path = resultResponse.getData().getPath();
                    }
                    pictures.append(path).append(",");
                }
                if (pictures.length() > 0) {
                    pictures.deleteCharAt(pictures.lastIndexOf(","));
                }
                return Observable.just(pictures.toString());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null) {
                    // Here initialPaths is the joined network names from uploadImages, not the
                    // pattern; e.g. a.jpg with uploads x.jpg,y.jpg gives a.jpg,x.jpg,y.jpg.
                    if (!TextUtils.isEmpty(initialPaths)) {
                        callback.onSuccess(initialPaths + "," + result);
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Request and parsing errors both land here, and only their message is passed on.
                if (callback != null) {
                    callback.onFailure(throwable.getMessage());
                }
            }
        });
    }

    /**
     * 上传图片列表（不使用文件夹参数）
     *
     * @param url 上传URL
     * @param uploadEntities 图片实体列表
     * @param callback 上传完成回调
     */
    public void uploadImagesWithoutFolder(final String url,
                                          final ArrayList<ImageBean> uploadEntities,
                                          final UploadCallback callback) {
        // Unlike uploadImages, entries are not filtered by null URI or scheme first. Each goes
        // straight to canOpenUri, and any exception in that step drops just that image.
        Observable.defer(new Callable<ObservableSource<ArrayList<File>>>() {
            @Override
            public ObservableSource<ArrayList<File>> call() throws Exception {
                ArrayList<File> multiPartUtils = new ArrayList<>();
                for (int i = 0, len = uploadEntities.size(); i < len; i++) {
                    final ImageBean entity = uploadEntities.get(i);

                    try {
                        if (UriUtils.canOpenUri(activityRef.get(), entity.getUri())) {
                            File resultFile = PhotoCompressor.compressImage(activityRef.get(), i, entity.getUri());
                            Log.d("compressBitmap", "&&resultFile==" + resultFile);
                            if (resultFile != null) {
                                multiPartUtils.add(resultFile);
                            }
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                return Observable.just(multiPartUtils);
            }
        }).flatMap(new Function<ArrayList<File>, ObservableSource<String>>() {
            // Runs on the io thread chosen by the later subscribeOn, which applies to the source
            // wherever it sits in the chain. As in uploadAndMerge, uploads go one at a time, and a
            // failed request or parse fails the batch.
            @Override
            public ObservableSource<String> apply(ArrayList<File> files) throws Exception {
                StringBuilder pictures = new StringBuilder();
                for (File resultFile : files) {
                    if (!resultFile.exists()) {
                        continue;
                    }

                    // Sends only the token header and the file part to the caller's URL, with no
                    // taskId or folder fields.
                    Response response = HttpClient.createRequest()
                        .url(url)
                        .header("Authorization", StorageFiles.savedToken)
                        .addFilePart("file", resultFile.getName(), resultFile)
                        .build()
                        .execute();

                    String responseBody = response.body().string();
                    Type type = new TypeToken<BaseResponse<PathBean>>(){}.getType();
                    BaseResponse<PathBean> resultResponse = (BaseResponse<PathBean>) new Gson().fromJson(responseBody, type);
                    String path = null;
                    if (resultResponse.getCode() == 1) {
                        path = resultResponse.getData().getPath();
                    }
                    pictures.append(path).append(",");
                }
                if (pictures.length() > 0) {
                    pictures.deleteCharAt(pictures.lastIndexOf(","));
                }
                return Observable.just(pictures.toString());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Unlike uploadAndMerge, the result is passed on as it is, with nothing prepended.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onFailure(throwable.getMessage());
                }
            }
        });
    }
}
