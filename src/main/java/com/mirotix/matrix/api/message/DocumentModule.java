/*
 * Connects document actions to the chat room. previewDocument starts DocPreviewActivity with the
 * file URL, name and event id. openDocument and selectDocument store the target room and upload
 * uuid in fields, then open the system file chooser, each under its own request code. On an OK
 * REQUEST_CODE_CHOOSE result, storage permissions are requested. The picked file is then described
 * to the caller by kind (image, video with a JPEG thumbnail, or generic file) and sent to the
 * stored room as a media message. Because the target lives in fields, a second openDocument before
 * the result arrives replaces it.
 */
package com.mirotix.matrix.api.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import com.mirotix.matrix.modules.DocPreviewActivity;
import com.mirotix.matrix.services.MatrixServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomMediaMessage;

public class DocumentModule extends BaseApi {

    static final String LOG_TAG = DocumentModule.class.getSimpleName();

    /**
     * Room the next chooser result is sent to. It is set in invoke before the chooser opens and
     * read in onActivityResult.
     */
    private String mRoomId;
    /**
     * Upload uuid attached to the outgoing RoomMediaMessage; it is set together with mRoomId.
     */
    private String mUuid;

    public DocumentModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "previewDocument",
                "openDocument"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {
        if(functionName.equals("previewDocument")){
            String fileURL = String.valueOf(args.get("fileURL"));
            String fileName = String.valueOf(args.get("filename"));
            String eventId = String.valueOf(args.get("eventId"));

            Intent intent = new Intent();
            intent.setClass(getContext(), DocPreviewActivity.class);
            intent.putExtra("fileURL", fileURL);
            intent.putExtra("eventId", eventId);
            intent.putExtra("filename", fileName);

            getContext().startActivity(intent);

        }else if(functionName.equals("openDocument")){
            mUuid = String.valueOf(args.get("uuid"));
            mRoomId = String.valueOf(args.get("roomId"));
            // The chooser is launched through a cast of the context, so this module must be built
            // with an Activity. The pick comes back through onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择文件"), Constants.REQUEST_CODE_CHOOSE);

        }else if(functionName.equals("selectDocument")){
            mUuid = String.valueOf(args.get("uuid"));
            mRoomId = String.valueOf(args.get("roomId"));
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择文件"), Constants.REQUEST_CODE_SELECT_DOCUMENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ICallback callback) {
        // The base class sees every result first. Only OK results with REQUEST_CODE_CHOOSE are
        // handled here; other results produce no callback.
        super.onActivityResult(requestCode, resultCode, data, callback);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == Constants.REQUEST_CODE_CHOOSE){
                // The file is read and sent inside the lambda given to PermissionUtils along with
                // the two storage permissions. The lambda returns null because its callback type
                // expects a value.
                PermissionUtils.requestPermissions((Activity) getContext(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, () -> {
                    Uri uri = data.getData();
                    // The content Uri is resolved to a filesystem path, which the size lookup,
                    // bounds decode and thumbnail load below all need.
                    String filePath = UriUtils.getPath(getContext(), uri);

                    long fileSize = FileUtils.getFileLength(filePath);

                    File file = new File(filePath);

                    RoomMediaMessage roomMediaMessage = new RoomMediaMessage(uri, file.getName());
                    roomMediaMessage.setUUID(mUuid);

                    String mimeType = roomMediaMessage.getMimeType(getContext());

                    // These are the send dimensions for video and generic files; only the image
                    // branch changes them.
                    int sendHeight = 50;
                    int height = 50;
                    int width = 100;


                    if (mimeType.startsWith("image/")){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds fills outWidth and outHeight without allocating a
                        // bitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        height = options.outHeight;
                        width = options.outWidth;

                        Map<String, Object> fMap = new HashMap<>();
                        fMap.put("type", "m.image");
                        fMap.put("file_path", filePath);
                        fMap.put("size", (double)fileSize);
                        fMap.put("height", (double) height);
                        fMap.put("width", (double)width);

                        // A height of 600 or more is divided by 3, and a smaller one becomes 600.
                        // A width of 300 or more is divided by 3, and a smaller one becomes 300.
                        // For an image 1200 wide and 900 high, sendHeight is 300 and width is 400.
                        // For one 200 wide and 100 high, they are 600 and 300.
                        sendHeight = height >= 600 ? height / 3 : 600;
                        width = width >= 300 ? width / 3 : 300;

                        callback.onSuccess(fMap);
                    }else if(mimeType.startsWith("video/")){
                        Handler handler = new Handler(Looper.getMainLooper());

                        // Glide loads a frame of the video as a Bitmap and hands it to
                        // onResourceReady. The video reply is built there, not in this method's
                        // own flow.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
                        requestBuilder.load(Uri.fromFile(new File(filePath)));
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try{
                                    // The thumbnail is written to the cache directory under a name
                                    // built from the current millisecond time, compressed to JPEG
                                    // at quality 50.
                                    String tmpName = "tmp_" + new Date().getTime() + ".jpg";
                                    String pathString = CacheUtils.getCachePath(getContext()) + "/" + tmpName;
                                    File thumbnailFile = new File(pathString);
                                    thumbnailFile.createNewFile();

                                    FileOutputStream fos = new FileOutputStream(thumbnailFile);
                                    resource.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                    fos.close();

                                    double videoHeight = resource.getHeight();
                                    double videoWidth = resource.getWidth();

                                    Map<String, Object> map = new HashMap<>();
                                    map.put("type", "m.video");
                                    map.put("is_photo", false);
                                    map.put("video_path", filePath);
                                    map.put("thumbnail_path", thumbnailFile.getAbsolutePath());
                                    map.put("video_size", (double)fileSize);
                                    map.put("thumbnail_size", FileUtils.getFileLength(thumbnailFile.getAbsolutePath()));
                                    map.put("width", videoWidth);
                                    map.put("height", videoHeight);

                                    callback.onSuccess(map);

                                }catch (IOException e){
                                    e.printStackTrace();
                                    callback.onFail(null);
                                }
                            }
                        });
                    }else{
                        
                        // Any other mime type is reported as m.file. Its mimetype entry is looked
                        // up from the path through FileUtils, not taken from the RoomMediaMessage.
                        Map<String, Object> fMap = new HashMap<>();
                        fMap.put("type", "m.file");
                        fMap.put("filename", file.getName());
                        fMap.put("mimetype", FileUtils.getImageMimeType(filePath));
                        fMap.put("size", (double)fileSize);
                        fMap.put("file_path", filePath);
                        
                        callback.onSuccess(fMap);
                    }

                    // The send runs after the branch for every file kind. getRoom's result is used
                    // without a check, so mRoomId must name a room the data handler knows.
                    Room room = MatrixServices.getInstance().getSession().getSession().getDataHandler().getRoom(mRoomId);
                    // mark the room as joined before sending the media
                    room.getRoomSummary().setIsJoined();
                    // width and sendHeight are either the image-derived values or the 100 by 50
                    // defaults. The listener only logs; it never calls the caller's callback.
                    room.sendMediaMessage(roomMediaMessage, width, sendHeight, new RoomMediaMessage.EventCreationListener(){
                        @Override
                        public void onEncryptionFailed(RoomMediaMessage message) {
                            Log.e(LOG_TAG, "onEncryptionFailed\t" + message.toString());
                        }

                        @Override
                        public void onEventCreated(RoomMediaMessage message) {
                            Log.d(LOG_TAG, "onEventCreated");
                        }

                        @Override
                        public void onEventCreationFailed(RoomMediaMessage message, String errorMessage) {
                            Log.e(LOG_TAG, "onEventCreationFailed\t" + errorMessage);
                        }
                    });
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
