/*
 * Lets the caller pick any file through the system chooser and describes it without sending it.
 * invoke ignores its arguments and opens the chooser under REQUEST_CODE_CHOOSE. On an OK result
 * with that code, storage permissions are requested. Inside their callback, the picked Uri is
 * resolved to a path and a display name. It is reported as a one-element file_info list whose
 * entry is shaped by mime type: image, video with a generated JPEG thumbnail, or generic file. The
 * video entry is delivered from Glide's callback once a frame has loaded.
 */
package com.mirotix.matrix.api.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import common.uri.UriUtils;
import common.util.CacheUtils;
import app.room.util.FileUtils;
import common.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.constants.Constants;
import com.mirotix.matrix.interfaces.ICallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matrix.androidsdk.data.RoomMediaMessage;

public class SelectDocumentModule extends BaseApi {

    private static final String LOG_TAG = SelectDocumentModule.class.getSimpleName();

    private String mRoomId;
    private String mUuid;

    public SelectDocumentModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "selectDocument"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {
        // The chooser is started through a cast, so the context must be an Activity. Neither the
        // function name nor the arguments are checked.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择文件"), Constants.REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
        // Results other than an OK REQUEST_CODE_CHOOSE reach only the base class and produce no
        // callback here.
        super.onActivityResult(requestCode, resultCode, data, callback);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == Constants.REQUEST_CODE_CHOOSE){
                PermissionUtils.requestPermissions((Activity) getContext(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, () -> {
                    Uri uri = data.getData();
                    String filePath = UriUtils.getPath(getContext(), uri);
                    // If the Uri cannot be mapped to a filesystem path, the call fails with null
                    // before any file access.
                    if(filePath == null){
                        callback.onFail(null);
                        return null;
                    }
                    long fileSize = FileUtils.getFileLength(filePath);
                    // filename comes from the Uri's display name and is reported separately from
                    // name, which comes from the File built on the resolved path.
                    String filename = UriUtils.getDisplayName(getContext(), uri);

                    File file = new File(filePath);

                    RoomMediaMessage roomMediaMessage = new RoomMediaMessage(uri, file.getName());
                    // The RoomMediaMessage mime type picks the branch by prefix only. For example,
                    // image/png takes the image branch and application/pdf takes the generic one.
                    String mimeType = roomMediaMessage.getMimeType(getContext());

                    String extension = FileUtils.getFileExtension(filename);
                    // A null extension from FileUtils becomes an empty string, so file_ext is
                    // always a string.
                    String fileExt = extension == null ? "" : extension;

                    // This is a list, but each pick adds exactly one entry.
                    List<Map<String, Object>> fileInfo = new ArrayList<>();

                    if (mimeType.startsWith("image/")){

                        Map<String, Object> fMap = new HashMap<>();
                        fMap.put("type", "m.image");
                        fMap.put("filepath", filePath);
                        fMap.put("mime_type", mimeType);
                        fMap.put("filename", filename);
                        fMap.put("file_ext", fileExt );
                        fMap.put("name", file.getName());
                        fMap.put("size", (double)fileSize);
                        fileInfo.add(fMap);

                        Map<String, Object> returnMap = new HashMap<>();
                        returnMap.put("file_info", fileInfo);
                        callback.onSuccess(returnMap);

                    }else if(mimeType.startsWith("video/")){
                        // Glide decodes a frame of the video file as a Bitmap. The reply for this
                        // pick is built only inside onResourceReady.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
                        requestBuilder.load(Uri.fromFile(new File(filePath)));
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try{
                                    // The thumbnail goes into the cache directory under a tmp_
                                    // name built from the current millisecond time, compressed to
                                    // JPEG at quality 50.
                                    String tmpName = "tmp_" + new Date().getTime() + ".jpg";
                                    String pathString = CacheUtils.getCachePath(getContext()) + "/" + tmpName;
                                    File thumbnailFile = new File(pathString);
                                    thumbnailFile.createNewFile();

                                    FileOutputStream fos = new FileOutputStream(thumbnailFile);
                                    resource.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                    fos.close();

                                    double videoHeight = resource.getHeight();
                                    double videoWidth = resource.getWidth();

                                    Map<String, Object> fMap = new HashMap<>();
                                    fMap.put("type", "m.video");
                                    fMap.put("filepath", filePath);
                                    fMap.put("size", (double)fileSize);
                                    fMap.put("filename", filename);
                                    fMap.put("file_ext", fileExt);
                                    fMap.put("name", file.getName());
                                    fMap.put("mime_type", mimeType);

                                    // The thumbnail path, thumbnail size and the frame's pixel
                                    // width and height are nested under content rather than placed
                                    // beside the file fields.
                                    Map<String, Object> cMap = new HashMap<>();
                                    cMap.put("thumbnail_path", thumbnailFile.getAbsolutePath());
                                    cMap.put("thumbnail_size", FileUtils.getFileLength(thumbnailFile.getAbsolutePath()));
                                    cMap.put("width", videoWidth);
                                    cMap.put("height", videoHeight);

                                    fMap.put("content", cMap);
                                    fileInfo.add(fMap);

                                    Map<String, Object> returnMap = new HashMap<>();
                                    returnMap.put("file_info", fileInfo);

                                    callback.onSuccess(returnMap);

                                }catch (IOException e){
                                    e.printStackTrace();
                                    callback.onFail(null);
                                }
                            }
                        });
                    }else{
                        // Any other mime type is reported as m.file with the same keys as the
                        // image entry.
                        Map<String, Object> fMap = new HashMap<>();
                        fMap.put("type", "m.file");
                        fMap.put("filename", filename);
                        fMap.put("mime_type", mimeType);
                        fMap.put("size", (double)fileSize);
                        fMap.put("file_ext", fileExt );
                        fMap.put("name", file.getName());
                        fMap.put("filepath", filePath);
                        fileInfo.add(fMap);

                        Map<String, Object> returnMap = new HashMap<>();
                        returnMap.put("file_info", fileInfo);

                        callback.onSuccess(returnMap);
                    }

                    // The lambda returns null because its callback type expects a value; results
                    // reach the caller only through callback.
                    return null;
                });
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
