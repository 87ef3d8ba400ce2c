/*
 * Shows a bottom action sheet for a long-pressed image with save, decode and cancel rows. imageUrl
 * names the image, and imageFile is the file scanned for a code. showDialog decodes a file given
 * through setSource. showForUrl fetches the image through Fresco on a single-thread executor, then
 * the handler finds the encoded file in Fresco's main disk cache and runs the decode. Saving
 * copies a cached or local file into AppConstants.imagesDir, or decodes a base64 data URL. When
 * nothing is cached yet, saving fetches first and repeats itself from the handler, reporting the
 * outcome in toasts.
 */
package app.share.dialog2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;

import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.common2.PermissionHelper;
import app.common2.UrlParser;
import app.pay.unionpay.Base64Codec;
import app.network.AppConstants;

import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLongClickHelper extends Dialog {
    private static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    private TextView saveText;
    /**
     * File scanned for a code, set by setSource or by the handler on MSG_LOAD_FILE; updateQrView
     * reads its path, so it must be non-null by then.
     */
    private File imageFile;
    /**
     * Either an http(s) URL, a string holding base64 data, or a local file path; the save action
     * branches on which form it has.
     */
    private String imageUrl;
    private TextView cancelText;
    private Context context;
    /**
     * Handler codes: 110 shows the success toast, 111 resolves the cached file and refreshes the
     * decode row, 112 runs the save again once a fetch has finished.
     */
    private static final int MSG_SAVE_SUCCESS = 110;

    private static final int MSG_LOAD_FILE = 111;
    private static final int MSG_SAVE_CACHED = 112;

    private View divider;
    private TextView decodeText;
    /**
     * Last decode result, read when the decode row is tapped; a null result hides that row.
     */
    private com.google.zxing.Result qrResult;
    private Bitmap bitmap;
    private ProgressDialog progressDialog;
    /**
     * One worker thread for Fresco data-source callbacks; they do no view work themselves and hand
     * off to the handler.
     */
    private ExecutorService executor;

    public ImageLongClickHelper(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public ImageLongClickHelper(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The executor and progress dialog exist before initViews binds the save click, which can
        // use both.
        executor = Executors.newSingleThreadExecutor();
        progressDialog = LoadingDialogs.createProgressDialog(this.context);
        progressDialog.setMessage("保存中...");
        initViews();
    }


    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * dialog; the executor callbacks send messages here so cache lookups and view changes run on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOAD_FILE:
                    ImageRequest request = ImageRequest.fromUri(imageUrl);
                    // Rebuilds the encoded cache key for the same URL to find the file the
                    // finished fetch left on disk; a null resource only logs, leaving imageFile
                    // and the decode row unchanged.
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, handler);
                    BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                    if (resource != null) {
                        imageFile = ((FileBinaryResource) resource).getFile();
                        updateQrView();
                    } else
                        Logger.logMessage("加载图片文件失败");

                    break;

                case MSG_SAVE_CACHED:
                    // The fetch has completed by now, so this second pass normally finds the image
                    // in the disk cache and copies it.
                    saveImageFromUri(imageUrl);
                    break;

            }
        }
    };

    private void initViews() {
        setContentView(R.layout.long_click_dialog);
        saveText = findViewById(R.id.tv_save);
        divider = findViewById(R.id.divier);
        decodeText = findViewById(R.id.tv_decode);
        cancelText = findViewById(R.id.tv_close);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested on each tap, and the save runs only in the
                // granted callback; the rationale dialog gets the request executor so the user can
                // continue or cancel.
                com.yanzhenjie.permission.AndPermission.with(context).runtime()
                        .permission(PermissionHelper.STORAGE_PERMISSIONS)
                        .rationale(new com.yanzhenjie.permission.Rationale<List<String>>() {
                            @Override
                            public void showRationale(Context context, List<String> data, final com.yanzhenjie.permission.RequestExecutor executor) {
                                PermissionHelper.showRationaleDialog(executor, ImageLongClickHelper.this.context, ImageLongClickHelper.this.context.getString(R.string.permission_storage));
                            }
                        })
                        .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //保存网络图片，整体逻辑是从缓存中取出来
                                if (imageUrl.startsWith("http")) {
                                    saveImageFromUri(imageUrl);
                                } else if (imageUrl.contains("base64")) {
                                    try {
                                        // For "data:image/png;base64,iVBOR..." the marker starts
                                        // at 15, so the payload is taken from 22, just past the
                                        // seven characters of "base64,".
                                        int combine = imageUrl.indexOf("base64,");
                                        String content = imageUrl.substring(combine + 7, imageUrl.length());
                                        File file = new File(AppConstants.imagesDir);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        // Decoded bytes always get a .png name whatever type the
                                        // data URL declares; the millisecond timestamp keeps
                                        // separate saves from reusing a name.
                                        File outPutFile = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                                        Base64Codec.decodeToFile(outPutFile.getPath(), content);
                                        // Registers the new file with the media store so gallery
                                        // apps list it.
                                        MediaScannerConnection.scanFile(context, new String[]{outPutFile.getPath()}, null, null);
                                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                    // The dialog closes whether the decode succeeded or failed.
                                    dismiss();
                                } else {
                                    //本地图片,直接通知媒体库扫描
                                    dismiss();
                                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                                    File sourPath = new File(imageUrl);
                                    // A local file is only announced to the media scanner, not
                                    // copied into imagesDir.
                                    scanMedia(sourPath);
                                }

                            }
                        })
                        .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // A permanently denied permission opens the helper's permission
                                // dialog; an ordinary refusal just shows a toast, and the user can
                                // tap save again.
                                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                    PermissionHelper.showPermissionDialog(context, 1);
                                } else {
                                    Toast.makeText(context, "保存失败，请检查存储权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).start();
            }
        });


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full screen width, content height, pinned to the bottom edge.
        getWindow().setLayout(NavigationUtils.getScreenWidthPx(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void saveToGallery() {
        dismiss();
        FileOutputStream fos = null;
        FileInputStream fis = null;
        File galleryPath = new File(dcimPath);
        File galleryFile = new File(dcimPath + System.currentTimeMillis() + ".png");
        if (!(galleryPath.exists()))
            galleryPath.mkdir();
        if (galleryFile.exists())
            galleryFile.delete();
        try {
            fos = new FileOutputStream(galleryFile);
            fis = new FileInputStream(imageFile);
            byte[] buf = new byte[1024 + 420];
            int len;
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fis.close();
            fos.close();
            handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scanMedia(File imgPath) {
        // A null or missing file is skipped; otherwise the broadcast asks the system media scanner
        // to index that one file.
        if (null != imgPath && imgPath.exists()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgPath)));
        }
    }

    private void updateQrView() {
        // Decodes on the calling thread at full resolution. The row and divider appear only when a
        // result was found, and the listener reads qrResult at click time.
        qrResult = decodeQrCode(imageFile.getPath());
        if (null != qrResult) {
            decodeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            decodeText.setVisibility(View.GONE);
        }

        decodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQrResult(qrResult);
                dismiss();
            }
        });
    }

    /**
     * 保存网络图片
     *
     */
    private void saveImageFromUri(String imageUrl) {
        File cacheFile;
        // The target directory is created before branching so every copy path has somewhere to
        // write.
        final File dirFile = new File(AppConstants.imagesDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ImageRequest request = ImageRequest.fromUri(imageUrl);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // Sources are tried in order: Fresco's main disk cache, then an existing local file under
        // /storage/ or /data, and otherwise a fetch.
        boolean isCached = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
        if (isCached) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

            cacheFile = ((FileBinaryResource) resource).getFile();
            saveImageFile(cacheFile, dirFile);
        } else if (imageUrl.startsWith("/storage/") || imageUrl.startsWith("/data")) {

            File sourFile = new File(imageUrl);
            // A local path that does not exist is passed over with no toast, and the dialog stays
            // open.
            if (sourFile.exists()) {
                saveImageFile(sourFile, dirFile);
            }
        } else {
            // Both callers pass the imageUrl field, so the field used here names the same image as
            // the parameter.
            loadImage(context, Uri.parse(this.imageUrl), true);
            // The progress dialog is dismissed in saveImageFile, once a later pass reaches it, or
            // when the fetch fails.
            progressDialog.show();
        }

    }


    /**
     * 获取解码后的图片
     */
    public void fetchImage(Context context, Uri uri, DataSubscriber subscriber) {
        // The caller relies on the finished fetch having put the encoded image in the main disk
        // cache; callbacks arrive on the helper's executor, not the UI thread.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> bitmapDataSource = Fresco.getImagePipeline().fetchDecodedImage
                (imageRequest, context);
        bitmapDataSource.subscribe(subscriber, executor);
    }

    /**
     * 把bmp转换成yuv
     */
    public byte[] toYuvBytes(Bitmap bmp) {
        int inputWidth = bmp.getWidth(), inputHeight = bmp.getHeight();
        int[] argb = new int[inputWidth * inputHeight];
        bmp.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);
        // Sized for a full 4:2:0 frame (width*height*3/2 bytes), but the loop fills only the first
        // width*height luma bytes, the plane PlanarYUVLuminanceSource reads.
        byte[] yuv = new byte[inputWidth * inputHeight * 3 / 2];
        int R, G, B, Y, U, V;
        int index = 0;
        for (int i = 0; i < inputHeight; i++) {
            for (int j = 0; j < inputWidth; j++) {
                R = (argb[i * inputWidth + j] & 0x00ffffff) & 0xff;
                G = ((argb[i * inputWidth + j] & 0x00ffffff) >> 8) & 0xff;
                B = ((argb[i * inputWidth + j] & 0x00ffffff) >> 16) & 0xff;
                // Fixed-point luma: a white pixel gives ((220*255+128)>>8)+16 = 219+16 = 235, and
                // a black one gives (128>>8)+16 = 16.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                // Clamped to 16..255 before narrowing; values above 127 become negative bytes,
                // which zxing reads back as unsigned.
                yuv[index++] = (byte) ((Y < 16) ? 16 : ((Y > 255) ? 255 : Y));
            }
        }
        return yuv;
    }

    /**
     * 解二维码bitmap
     */
    public com.google.zxing.Result decodeQrCode(String filePath) {
        // Returns null for an empty path, a file BitmapFactory cannot decode, or an image with no
        // readable code.
        if (StringUtils.isEmpty(filePath))
            return null;
        com.google.zxing.Result rawResult = null;
        com.google.zxing.Result rawResult1;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Text inside the code is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass returns no bitmap; with inSampleSize 1 the second pass decodes at
        // full resolution.
        options.inJustDecodeBounds = true;
        Bitmap bitmap2 = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        bitmap2 = BitmapFactory.decodeFile(filePath, options);
        if (bitmap2 != null) {
            com.google.zxing.PlanarYUVLuminanceSource luminanceSource = new com.google.zxing.PlanarYUVLuminanceSource(toYuvBytes(bitmap2), bitmap2.getWidth(), bitmap2.getHeight(), 0, 0, bitmap2
                    .getWidth(), bitmap2.getHeight(), false);
            com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(luminanceSource));
            // Without a format hint MultiFormatReader tries every format it supports, so a plain
            // barcode can also produce a result.
            com.google.zxing.MultiFormatReader multiFormatReader = new com.google.zxing.MultiFormatReader();
            try {
                rawResult1 = multiFormatReader.decode(binaryBitmap, hints);
                if (rawResult1 != null) {
                    rawResult = rawResult1;
                }
            } catch (NotFoundException e) {
                e.printStackTrace();

            }
        }
        return rawResult;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void show() {
        super.show();
    }

    public void loadImage(Context ctx, Uri uri, final boolean isSave) {
        // The bitmap only marks completion: the reference is cloned and both are closed at once,
        // and the handler reads the disk-cache file instead.
        DataSubscriber subscriber = new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // Intermediate results of progressive loads are ignored; only the final result
                // sends a message.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableBitmap> result = dataSource.getResult();
                if (result != null) {
                    CloseableReference<CloseableBitmap> reference = result.clone();
                    try {

                        // isSave picks the follow-up: 112 repeats the save, while 111 resolves the
                        // file for decoding.
                        if (isSave) {
                            handler.sendEmptyMessage(MSG_SAVE_CACHED);
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_FILE);
                        }

                    } finally {
                        result.close();
                        reference.close();
                    }
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The cause is not shown to the user; a failed fetch without isSave changes
                // nothing on screen.
                Throwable throwable = dataSource.getFailureCause();
                // A failed save closes its progress dialog and says so.
                if (isSave) {
                    handler.post(() -> {
                        progressDialog.dismiss();
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }

        };
        this.fetchImage(ctx, uri, subscriber);

    }

    private void saveImageFile(File cacheFile, File dirFile) {
        FileInputStream is = null;
        FileOutputStream os = null;
        // 未选出目标文件前，扫描的是目录本身
        File outFile = dirFile;
        String type = "";
        String infoMessage = "";
        boolean saveFailed = false;
        // This stream exists only for format sniffing, which consumes header bytes; the copy later
        // opens a fresh stream from offset zero.
        FileInputStream fis;
        try {
            fis = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fis = null;
        }
        try {
            type = ImageFormatChecker.getImageFormat(fis).getFileExtension();
            String type1 = "" + type;
            if ("gif".equals(type)) {
                Logger.logTagged("cacheFile==>", "" + cacheFile.toString());
                // The extension follows the sniffed content: gif, jpeg as .jpg, png, and any other
                // format gets a .png name while its bytes are copied unchanged.
                outFile = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
            } else if ("jpeg".equals(type)) {
                outFile = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");
            } else if ("png".equals(type)) {
                outFile = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            } else {
                outFile = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            }
            os = new FileOutputStream(outFile);
            is = new FileInputStream(cacheFile);
            copyStream(is, os);
        } catch (IOException e) {
            e.printStackTrace();
            // A "Permission denied" message adds a storage hint to the failure toast; other I/O
            // failures get the plain failure toast.
            if (e.getMessage().contains("Permission denied"))
                infoMessage = "请检查存储权限";
            saveFailed = true;
        } finally {
            // Runs on every path: streams closed with nulls skipped, then the chosen file, or the
            // directory if none was chosen, is scanned, one toast shown, and both dialogs closed.
            closeStream(is);
            closeStream(os);
            closeStream(fis);
            scanMedia(outFile);
            if (!saveFailed)
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            else if (StringUtils.isEmpty(infoMessage))
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "保存失败," + infoMessage, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            dismiss();
        }
    }

    private void closeStream(Closeable closeable) {
        // Closes a stream if present and logs a failed close, so later closes in the same finally
        // still run.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        // Copies in 1 KB chunks until read returns -1; closing both streams is left to the caller.
        byte[] buf = new byte[1024];
        int len;
        while ((len = fis.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
    }

    /**
     * Must precede showDialog, which decodes imageFile at once.
     */
    public void setSource(File imageFile, String imageUrl) {
        this.imageFile = imageFile;
        this.imageUrl = imageUrl;
    }

    public void showDialog() {
        // Shows before decoding, so the decode row updates after the dialog is already visible.
        show();
        updateQrView();
    }

    public void showForUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        show();
        // The decode row settles later: once the fetch finishes, MSG_LOAD_FILE sets imageFile and
        // calls updateQrView.
        loadImage(context, Uri.parse(imageUrl), false);
    }


    public void openQrResult(com.google.zxing.Result result) {
        Bundle bundle = new Bundle();
        // ResultParser classifies the raw text, and its toString is the text stored under "url"
        // for the web view route.
        String codeContent = com.google.zxing.client.result.ResultParser.parseResult(result).toString();
        bundle.putString("url", codeContent);
        int groupId;
        // A link to the group page on the share host opens the join confirmation; any other text
        // goes to SystemWebviewActivity through NavigationUtils.startActivityIfLogin.
        if (codeContent.contains(InitDataManager.getInstance().getShareHost() + "/wap/group/index?gid")) {
            // gid stays 0 when the parameter is missing or not an integer: gid=12a leaves 0, while
            // gid=42 gives 42.
            groupId = 0;
            Map<String, String> params = UrlParser.parseQueryParams(codeContent);
            for (String key : params.keySet()) {
                if (key.equals("gid")) {
                    String val = params.get(key);
                    try {
                        groupId = Integer.parseInt(val);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
            intent.putExtra("gid", groupId);
            context.startActivity(intent);
        } else
            NavigationUtils.startActivityIfLogin(context, SystemWebviewActivity.class, bundle, false);
    }
}
