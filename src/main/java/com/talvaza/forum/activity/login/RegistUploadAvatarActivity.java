/*
 * Runs the avatar step that follows registration: it shows candidate avatars, lets the user pick
 * one or supply a cropped photo, and then saves the choice on the user's profile. init binds the
 * views, registers on the event bus and calls loadUserAvatars, which downloads any third-party
 * avatar and requests the server's default avatars for the gender. Taps on the slots, the change
 * control and the crop result set currentAvatarPath. The finish button, the skip button and back
 * copy a path into selectedPath and call checkPermissionAndUpload, which routes on the path's
 * prefix. An http URL goes straight to uploadAvatar; a res URI is first written to faceImagePath
 * by saveTask; any other path goes through uploadHandler to UpLoadService, whose AvatarUploadEvent
 * comes back to onEvent and then to uploadAvatar.
 */
package com.talvaza.forum.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.CropImageActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.ResultCallback;
import com.talvaza.forum.entity.login.UserDefaultAvatarEntity;
import com.talvaza.forum.entity.login.v5_0.NewUserInfoEntity;
import com.talvaza.forum.service.UpLoadService;
import com.talvaza.forum.wedgit.Button.VariableStateButton;

import app.common2.ImageUtil;
import app.forum.core.callback.BaseSettingCallback;
import app.common2.InitDataManager;
import app.common2.AccountUtils;
import app.common2.FilePathUtils2;
import app.common2.SessionNavigator;
import app.common2.NavigationUtils;
import app.common2.MediaFileUtils;
import app.share.dialog2.ChoiceDialog;
import app.share.dialog2.LoadingDialogs;
import app.network.api.UserApi;
import app.network.api.UserService;
import app.network.AppConstants;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import app.image.ImageUrls;
import shared.forum.app.event.login.AvatarChangedEvent;
import shared.forum.app.event.login.AvatarUploadEvent;
import app.base.data.DbManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;

import retrofit2.Call;

/**
 * 注册上传头像界面
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    /**
     * Read from the "regist_key_gender" extra with 2 as the default. It is sent to the
     * default-avatar request, and the value 1 selects the male built-in avatar, while any other
     * value selects the female one.
     */
    private int gender; //性别
    /**
     * Taken from the "type" extra. Only its emptiness is checked, on the skip path, to decide
     * whether the built-in avatar replaces the current path.
     */
    private String registType;//注册时填写的类型

    /**
     * Skip control. It submits a random server avatar instead of the displayed selection.
     */
    @BindView(R.id.rl_step_over)
    public RelativeLayout rl_step_over;

    @BindView(R.id.btn_finish_regist)
    public VariableStateButton btn_finish_regist;

    /**
     * First slot. It shows the first server avatar, the downloaded third-party avatar, the
     * built-in default or the cropped photo, whichever was applied last.
     */
    @BindView(R.id.icon_avatar1)
    public SimpleDraweeView icon_avatar;

    /**
     * The *_st image views are selection markers; each slot click makes exactly one of the five
     * visible.
     */
    @BindView(R.id.icon_avatar1_st)
    public ImageView icon_avatar1_st;

    @BindView(R.id.icon_avatar2)
    public SimpleDraweeView icon_avatar2;

    @BindView(R.id.icon_avatar2_st)
    public ImageView icon_avatar2_st;

    @BindView(R.id.icon_avatar3)
    public SimpleDraweeView icon_avatar3;

    @BindView(R.id.icon_avatar3_st)
    public ImageView icon_avatar3_st;

    /**
     * Second row holding icon_avatar3_twoline and icon_avatar4. It is shown when the server
     * returns four or more avatars.
     */
    @BindView(R.id.ll_four_img)
    public LinearLayout ll_four_img;

    @BindView(R.id.icon_avatar3_twoline)
    public SimpleDraweeView icon_avatar3_twoline;

    @BindView(R.id.icon_avatar3_twoline_st)
    public ImageView icon_avatar3_twoline_st;

    @BindView(R.id.icon_avatar4)
    public SimpleDraweeView icon_avatar4;

    @BindView(R.id.icon_avatar4_st)
    public ImageView icon_avatar4_st;

    /**
     * The change control is visible only when there are more than four avatars. Its visibility
     * also tells pickAvatarAt to map slots through randomIndexes.
     */
    @BindView(R.id.ll_change_regist)
    public LinearLayout ll_change;

    @BindView(R.id.rl_avatar1)
    public RelativeLayout rl_avatar1;

    @BindView(R.id.rl_avatar2)
    public RelativeLayout rl_avatar2;

    @BindView(R.id.rl_avatar3)
    public RelativeLayout rl_avatar3;

    @BindView(R.id.btn_camera_regist)
    public TextView tv_local; //本地选择

    /**
     * Shown once storage permission is granted. It is dismissed by uploadAvatar's onAfter or by
     * the failure branches in saveTask, uploadHandler and onEvent.
     */
    private ProgressDialog progressDialog;

    private ChoiceDialog choiceDialog;

    private String currentAvatarPath; //当前默认头像路径

    /**
     * From the "THIRD_AVATER" extra. When it is non-empty it is downloaded and shown in the first
     * slot.
     */
    private String thirdAvatar;//三方登录返回的头像

    /**
     * Sent as isDefaultAvatar. It is 1 when the server list was applied or skip was used, and 0
     * when the third-party avatar had already loaded or a cropped photo was chosen.
     */
    private int defaultAvatarFlag;

    /**
     * Replaced by the server response and possibly null afterwards. Slot clicks, skip and change
     * all index into it.
     */
    private List<String> avatarUrls = new ArrayList<>();

    /**
     * Set true only by a successful third-party download. The default-avatar callbacks read it at
     * the moment they run, so the server list fills the slots unless the download has already
     * finished.
     */
    private boolean avatarsLoaded = false;//是否已经加载完毕

    /**
     * Slot index from 0 to 3 of the last selection. The change control reuses it so the same slot
     * stays selected after a new batch.
     */
    private int selectedIndex = 0;

    /**
     * Four distinct indexes into avatarUrls, filled by the change control. It is null until that
     * control is first used.
     */
    private List<Integer> randomIndexes;//随机中四张图片的索引

    /**
     * Path the upload flow acts on. It is copied from currentAvatarPath, or set to a random URL by
     * skip, and it is overwritten with faceImagePath by saveTask.
     */
    private String selectedPath; // 最终选中路径

    /**
     * Time of the last back press that started an upload. It is compared with the 2000 ms window
     * in onBackPressed.
     */
    private long lastBackTime;
    private static final long backPressInterval = 2000;
    /**
     * Created lazily on first need and reused on later denials.
     */
    private AlertDialog storagePermissionDialog;

    @Override
    public void setAppTheme() {

    }

    /**
     * ButterKnife.bind must run before initView, which touches the bound views. Bus registration
     * here lets onEvent receive upload results; onDestroy undoes it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlideBack();

        MyApplication.getBus().register(this);
        initView();
    }

    private void initView() {
        // Extras are read before loadUserAvatars, which needs gender and thirdAvatar.
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        thirdAvatar = getIntent().getStringExtra("THIRD_AVATER");
        registType = getIntent().getStringExtra("type");

        progressDialog = LoadingDialogs.create(RegistUploadAvatarActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        progressDialog.setCanceledOnTouchOutside(false);

        choiceDialog = new ChoiceDialog(mContext);

        // A failure to read the theme colour is only logged, so avatar loading still starts.
        try {
            tv_local.setTextColor(ConfigHelper.getColorMainInt(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUserAvatars();
    }

    /**
     * Starts two independent requests: the optional third-party avatar download and the server's
     * default avatars. Both write currentAvatarPath and icon_avatar, and avatarsLoaded decides
     * which result the server callback keeps.
     */
    private void loadUserAvatars() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }

        if (!StringUtils.isEmpty(thirdAvatar)) {
            // On success the downloaded local file becomes the current avatar. On error the
            // built-in gender avatar is drawn instead.
            MediaFileUtils.enqueueDownload(thirdAvatar, 1, AppConstants.imagesDir, new ResultCallback<String>() {
                @Override
                public void onSuccess(String path) {
                    avatarsLoaded = true;
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                    currentAvatarPath = path;
                    ImageUtil.loadThumbnail(icon_avatar, Uri.fromFile(new File(path)));
                }

                @Override
                public void onError(Request response, Exception e, int responseCode) {
                    avatarsLoaded = false;
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                    useDefaultAvatar(false);
                }
            });
        }

        // Issued even when a third-party avatar exists, because its list and button text are still
        // used by skip and by the slots.
        RetrofitClient.getInstance().create(UserApi.class).getDefaultAvatar(gender).enqueue(new QfCallback<BaseEntity<UserDefaultAvatarEntity.Data>>() {
            @Override
            public void onAfter() {
                // Hides the loading view whatever the outcome.
                if (mLoadingView != null) {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<UserDefaultAvatarEntity.Data> other, int ret) {
                // Falls back to the built-in avatar only if no downloaded avatar is already on
                // screen.
                if (!avatarsLoaded) {
                    useDefaultAvatar(false);
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UserDefaultAvatarEntity.Data>> call, Throwable t, int resultClass) {
                if (!avatarsLoaded) {
                    useDefaultAvatar(false);
                }
            }

            @Override
            public void onSuc(BaseEntity<UserDefaultAvatarEntity.Data> data) {
                // The list is stored before the avatarsLoaded check, so skip can still choose from
                // it when the downloaded avatar is shown.
                avatarUrls = data.getData().getAvatars();
                String buttonText = data.getData().getRegister_text();
                // A non-empty register_text from the server replaces the finish button label.
                if (buttonText != null && !"".equals(buttonText)) {
                    btn_finish_regist.setText(buttonText);
                }
                if (!avatarsLoaded) {
                    // The layout follows the count. With 1 avatar only the first slot shows; with
                    // 3, rl_avatar2 and rl_avatar3 show. With 4, the third image moves to
                    // icon_avatar3_twoline in the second row. With more than 4, only the first
                    // four are shown and change appears. In every case the first URL becomes the
                    // current avatar.
                    if (avatarUrls != null && avatarUrls.size() > 0) {
                        if (avatarUrls.size() == 1) {
                            rl_avatar2.setVisibility(View.GONE);
                            rl_avatar3.setVisibility(View.GONE);
                            ll_four_img.setVisibility(View.GONE);
                            ll_change.setVisibility(View.GONE);

                            currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(0));
                            showAvatarImage(avatarUrls.get(0), icon_avatar);
                        } else if (avatarUrls.size() == 2) {
                            rl_avatar2.setVisibility(View.VISIBLE);
                            rl_avatar3.setVisibility(View.GONE);
                            ll_four_img.setVisibility(View.GONE);
                            ll_change.setVisibility(View.GONE);

                            currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(0));
                            showAvatarImage(avatarUrls.get(0), icon_avatar);
                            showAvatarImage(avatarUrls.get(1), icon_avatar2);
                        } else if (avatarUrls.size() == 3) {
                            rl_avatar2.setVisibility(View.VISIBLE);
                            rl_avatar3.setVisibility(View.VISIBLE);
                            ll_four_img.setVisibility(View.GONE);
                            ll_change.setVisibility(View.GONE);

                            currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(0));
                            showAvatarImage(avatarUrls.get(0), icon_avatar);
                            showAvatarImage(avatarUrls.get(1), icon_avatar2);
                            showAvatarImage(avatarUrls.get(2), icon_avatar3);
                        } else if (avatarUrls.size() == 4) {
                            rl_avatar2.setVisibility(View.VISIBLE);
                            rl_avatar3.setVisibility(View.GONE);
                            ll_four_img.setVisibility(View.VISIBLE);
                            ll_change.setVisibility(View.GONE);

                            currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(0));
                            showAvatarImage(avatarUrls.get(0), icon_avatar);
                            showAvatarImage(avatarUrls.get(1), icon_avatar2);
                            showAvatarImage(avatarUrls.get(2), icon_avatar3_twoline);
                            showAvatarImage(avatarUrls.get(3), icon_avatar4);
                        } else if (avatarUrls.size() > 4) {
                            rl_avatar2.setVisibility(View.VISIBLE);
                            rl_avatar3.setVisibility(View.GONE);
                            ll_four_img.setVisibility(View.VISIBLE);
                            ll_change.setVisibility(View.VISIBLE);

                            currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(0));
                            showAvatarImage(avatarUrls.get(0), icon_avatar);
                            showAvatarImage(avatarUrls.get(1), icon_avatar2);
                            showAvatarImage(avatarUrls.get(2), icon_avatar3_twoline);
                            showAvatarImage(avatarUrls.get(3), icon_avatar4);
                        }
                    } else {
                        useDefaultAvatar(false);
                    }

                    // 1 marks that a server default was applied; 0 keeps the downloaded
                    // third-party avatar flagged as not default.
                    defaultAvatarFlag = 1;
                } else {
                    defaultAvatarFlag = 0;
                }
            }
        });
    }

    @OnClick({R.id.rl_step_over, R.id.rl_avatar1, R.id.rl_avatar2, R.id.rl_avatar3, R.id.icon_avatar3_twoline, R.id.icon_avatar4, R.id.ll_change_regist, R.id.btn_camera_regist, R.id.btn_finish_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            // Submits whatever the screen currently shows: a URL, a local file or a res URI.
            case R.id.btn_finish_regist:
                // 使用当前头像
                selectedPath = currentAvatarPath;
                checkPermissionAndUpload();
                break;
            // The listeners are set again on each show, replacing the ones from earlier opens.
            case R.id.btn_camera_regist:
                choiceDialog.show();
                choiceDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        checkCameraPermission();
                    }
                });
                choiceDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceDialog.dismiss();
                        openPhotoPicker();
                    }
                });
                break;
            // Picks uniformly from the whole list. With 5 URLs, nextInt(5) gives 0 to 4. The URL
            // is used without appendJpgFormat. With no list, the built-in avatar path is set only
            // when registType is present, without redrawing, and otherwise the current path is
            // kept. The flag is forced to 1 either way.
            case R.id.rl_step_over:
                if (avatarUrls != null && avatarUrls.size() > 0) {
                    int index = new Random().nextInt(avatarUrls.size());
                    selectedPath = avatarUrls.get(index);
                } else {
                    if (!StringUtils.isEmpty(registType)) {
                        useDefaultAvatar(true);
                    }
                    selectedPath = currentAvatarPath;
                }
                defaultAvatarFlag = 1;
                checkPermissionAndUpload();
                break;
            case R.id.rl_avatar1:
                // The first slot reacts only when the list is non-empty and the current avatar is
                // not the cropped photo, so after a crop, tapping it keeps the photo.
                if (avatarUrls != null && avatarUrls.size() > 0 && !AppConstants.faceImagePath.equals(currentAvatarPath)) {
                    icon_avatar1_st.setVisibility(View.VISIBLE);
                    icon_avatar2_st.setVisibility(View.GONE);
                    icon_avatar3_st.setVisibility(View.GONE);
                    icon_avatar3_twoline_st.setVisibility(View.GONE);
                    icon_avatar4_st.setVisibility(View.GONE);
                    currentAvatarPath = pickAvatarAt(0);
                    selectedIndex = 0;
                }
                break;
            case R.id.rl_avatar2:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.VISIBLE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.GONE);
                currentAvatarPath = pickAvatarAt(1);
                selectedIndex = 1;
                break;
            // rl_avatar3 and icon_avatar3_twoline both map to list position 2, because the
            // count-based layout shows only one of them at a time.
            case R.id.rl_avatar3:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.VISIBLE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.GONE);
                currentAvatarPath = pickAvatarAt(2);
                selectedIndex = 2;
                break;
            case R.id.icon_avatar3_twoline:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.VISIBLE);
                icon_avatar4_st.setVisibility(View.GONE);
                currentAvatarPath = pickAvatarAt(2);
                selectedIndex = 2;
                break;
            case R.id.icon_avatar4:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.VISIBLE);
                currentAvatarPath = pickAvatarAt(3);
                selectedIndex = 3;
                break;
            // Draws four distinct indexes and redraws all four slots. For example, with 6 URLs it
            // might draw [4, 0, 5, 2]. With selectedIndex 1 the current avatar becomes
            // avatarUrls[0], taken without appendJpgFormat. The markers are left as they were.
            case R.id.ll_change_regist:
                randomIndexes = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    randomIndexes.add(randomAvatarIndex());
                }
                showAvatarImage(avatarUrls.get(randomIndexes.get(0)), icon_avatar);
                showAvatarImage(avatarUrls.get(randomIndexes.get(1)), icon_avatar2);
                showAvatarImage(avatarUrls.get(randomIndexes.get(2)), icon_avatar3_twoline);
                showAvatarImage(avatarUrls.get(randomIndexes.get(3)), icon_avatar4);
                currentAvatarPath = avatarUrls.get(randomIndexes.get(selectedIndex));
                break;
        }
    }

    /**
     * Maps a slot position to a URL, going through randomIndexes once the change control has been
     * used. For example, with randomIndexes [4, 0, 5, 2], position 2 gives avatarUrls[5]. It
     * assigns currentAvatarPath itself and returns the same value.
     */
    private String pickAvatarAt(int position) {
        if (ll_change.getVisibility() == View.VISIBLE && randomIndexes != null && randomIndexes.size() > 0) {
            return currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(randomIndexes.get(position)));
        }
        return currentAvatarPath = ImageUrls.appendJpgFormat(avatarUrls.get(position));
    }

    /**
     * Redraws until the index is not already in randomIndexes, which keeps the four drawn indexes
     * distinct. It runs only from the change control, which is visible only with more than four
     * URLs, so a free index always exists.
     */
    private int randomAvatarIndex() {
        int index = new Random().nextInt(avatarUrls.size());
        if (randomIndexes.contains(index)) {
            return randomAvatarIndex();
        }
        return index;
    }

    /**
     * Clearing the shared selection first makes index 0 in onActivityResult the newly picked
     * image. The picker is asked for one photo with no take-photo tile, and the result comes back
     * under request code 2020.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * Code 2040 is shared by the permission request and the camera activity result.
     * onRequestPermissionsResult and onActivityResult handle it separately. Before Android M only
     * a mounted external storage is checked. Exceptions are only logged.
     */
    private void checkCameraPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2040);
                } else {
                    openCamera();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera result arrives as the "photo_path" extra under request code 2040.
     */
    private void openCamera() {
        SessionNavigator.openCameraForResult(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
    }

    /**
     * Resolves the URI to a file path. If the image has a nonzero rotation, the file is rewritten
     * upright at full JPEG quality, decoded at screen size, so the crop screen sees it upright.
     * The crop result comes back under 2030.
     */
    private void cropPickedImage(Uri imagePath) {
        if (imagePath == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = FilePathUtils2.getPath(RegistUploadAvatarActivity.this, imagePath);
        int rotationAngle = ImageUtil.getRotationAngle(path);
        if (rotationAngle != 0) {
            File file = new File(path);
            Bitmap decodeSampledBitmap = ImageUtil.rotateBitmap(ImageUtil.decodeSampledBitmap(path, NavigationUtils.getScreenWidthPx(this), NavigationUtils.getScreenHeightPx(this)), rotationAngle);
            try {
                decodeSampledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(mContext, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 2030);
    }

    /**
     * Removes the URI from Fresco's memory and disk caches, so a file rewritten under the same URI
     * is shown fresh instead of the stale cached image.
     */
    private void evictImageCache(String filePath) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(filePath);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }


    /**
     * Requests storage permission, and once it is granted routes selectedPath by prefix. An "http"
     * URL goes directly to uploadAvatar. A "res" URI runs saveTask on a new thread to write the
     * built-in image to a file. Any other path, such as the cropped photo or a downloaded avatar,
     * is sent as message 1002 to uploadHandler.
     */
    private void checkPermissionAndUpload() {
        String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AndPermission.with(this).runtime()
                .permission(storagePermissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context ctx, List<String> data, RequestExecutor listener) {
                        requestRationale(listener);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Show progress dialog after user authorization
                        progressDialog.show();

                        if (!TextUtils.isEmpty(selectedPath)) {
                            if (selectedPath.startsWith("http")) {
                                uploadAvatar(selectedPath);
                            } else if (selectedPath.startsWith("res")) {
                                new Thread(saveTask).start();
                            } else {
                                uploadHandler.sendEmptyMessage(1002);
                            }
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Permanent denial leads to the settings dialog; an ordinary denial only
                        // shows a toast.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showStoragePermissionDialog();
                        } else {
                            Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                        }
                    }
                }).start();
    }

    /**
     * The positive button opens the app's permission settings through AndPermission; the dialog
     * itself is not cancelable.
     */
    private void showStoragePermissionDialog() {
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle)
                    .setMessage("上传头像需要存储权限。请去设置中开启手机存储权限以正常使用app")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AndPermission.with(mContext).runtime().setting().start(1);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                        }
                    }).create();
        }
        storagePermissionDialog.show();
    }

    /**
     * Confirming calls execute so AndPermission continues the system request; cancelling calls
     * cancel and shows the no-permission toast.
     */
    private void requestRationale(final RequestExecutor listener) {
        new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle)
                .setMessage(getString(R.string.permission_write_external_storage))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.execute();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                        dialog.dismiss();
                        Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                    }
                }).create().show();
    }

    /**
     * Saves the avatar URL on the user's profile with the current user id and defaultAvatarFlag.
     * On ret 0 with data, it clears the shared image selection and refreshes the init data. It
     * evicts the returned avatar URL from Fresco and posts AvatarChangedEvent, updates, refreshes
     * and persists the in-memory user, then leaves the screen.
     */
    private void uploadAvatar(String newAvatarPath) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserId() + "");
        params.put("avatar", newAvatarPath);
        params.put("isDefaultAvatar", defaultAvatarFlag);

        RetrofitClient.getInstance().create(UserService.class).updateUserInfo(params).enqueue(new QfCallback<BaseEntity<NewUserInfoEntity>>() {
            @Override
            public void onSuc(BaseEntity<NewUserInfoEntity> data) {
                if (data.getRet() == 0) {
                    if (data.getData() != null) {
                        MyApplication.getmSeletedImg().clear();

                        // The cached init data is cleared before refresh so that the next read
                        // reflects the new profile.
                        InitDataManager.getInstance().clearUserInfo();
                        // Fetched again at once: until then the user part's phone limits read as none.
                        InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                            @Override
                            public void onBaseSettingReceived(boolean isSuccessful) {
                            }
                        });

                        // Eviction uses the URL the server returned, so other views drop any
                        // cached image under that URL.
                        Uri uri = Uri.parse(data.getData().getAvatar());
                        ImagePipeline instance = Fresco.getImagePipeline();
                        instance.evictFromMemoryCache(uri);
                        instance.evictFromDiskCache(uri);
                        instance.evictFromCache(uri);
                        Logger.e("UploadUserAvatarEvent", "faceUrl===>" + data.getData().getAvatar());
                        MyApplication.getBus().post(new AvatarChangedEvent());
                        UserManager.getInstance().getUserData().setAvatar(data.getData().getAvatar());
                        AccountUtils.refresh();
                        DbManager.getInstance().saveOrUpdate(UserManager.getInstance().getUserData());
                        finishActivity();
                    } else {
                        Toast.makeText(RegistUploadAvatarActivity.this, data.getText(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onOtherRet(BaseEntity<NewUserInfoEntity> data, int ret) {

            }

            @Override
            public void onAfter() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFail(Call<BaseEntity<NewUserInfoEntity>> call, Throwable t, int resultClass) {
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * MainTabActivity is started only when AppContext.isMainTabVisible() reports true; this screen
     * finishes in both cases.
     */
    private void finishActivity() {
        if (AppContext.isMainTabVisible()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Any result other than RESULT_OK is ignored. Codes 2020 (album) and 2040 (camera) send the
     * chosen image to cropping, and 2030 applies the crop output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2020:
                // The picker returns its choice through MyApplication's shared list, which
                // openPhotoPicker cleared beforehand.
                String filePath = (String) MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(filePath)) {
                    cropPickedImage(Uri.parse(filePath));
                }
                break;
            case 2040:
                String cameraPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(cameraPath)) {
                    cropPickedImage(Uri.parse(cameraPath));
                }
                break;
            case 2030:
                String packageName = mContext.getPackageName();
                String avatarPath = AppConstants.faceImagePath;
                String facePath = "file://" + packageName + "/" + avatarPath;
                Logger.e("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                // The raw file path has neither an http nor a res prefix, so a later upload goes
                // through uploadHandler and UpLoadService.
                currentAvatarPath = avatarPath;
                evictImageCache(facePath);
                ImageLoader.loadStaticImage(icon_avatar,"" + facePath, 100, 100);
                icon_avatar1_st.setVisibility(View.VISIBLE);
                // Hiding the other slots and setting the flag to 0 leave the cropped photo as the
                // only candidate, and it is not marked as a default.
                rl_avatar2.setVisibility(View.GONE);
                rl_avatar3.setVisibility(View.GONE);
                ll_four_img.setVisibility(View.GONE);
                defaultAvatarFlag = 0;
                break;
        }

    }

    /**
     * Every slot image gets the jpg format appended and is loaded at 300 by 300.
     */
    private void showAvatarImage(String avatarPath, SimpleDraweeView simpleDraweeView) {
        ImageLoader.loadStaticImage(simpleDraweeView,ImageUrls.appendJpgFormat(avatarPath),300,300);
    }

    /**
     * 选择默认头像
     */
    private void useDefaultAvatar(boolean isDelete) {
        String userAvatarUri;

        // 以资源 id 指向内置的默认头像
        if (gender == 1) {
            userAvatarUri = "res://" + mContext.getPackageName() + "/2131558720";
        } else {
            userAvatarUri = "res://" + mContext.getPackageName() + "/2131558718";
        }

        currentAvatarPath = userAvatarUri;
        evictImageCache(currentAvatarPath);
        if (!isDelete) {
            ImageLoader.loadStaticImage(icon_avatar,userAvatarUri,100,100);
        }
    }

    /**
     * Runs off the main thread for res-prefixed selections. It creates the three nested picture
     * directories parent first, because mkdir makes only one level. It adds a .nomedia file,
     * replaces faceImagePath with the gender's built-in bitmap and hands the new path to
     * uploadHandler.
     */
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos = null;
            try {
                File localPicPublicDir = new File(AppConstants.publicPicturesDir);
                if (!localPicPublicDir.exists())
                    localPicPublicDir.mkdir();
                File appPicDir = new File(AppConstants.picturesAppDir);
                if (!appPicDir.exists())
                    appPicDir.mkdir();
                File picDir = new File(AppConstants.picturesTempDir);
                if (!picDir.exists())
                    picDir.mkdir();

                NavigationUtils.createNoMediaFile(AppConstants.picturesTempDir);

                File fileAvatar = new File(AppConstants.faceImagePath);
                if (fileAvatar.exists()) {
                    fileAvatar.delete();
                }

                fos = new FileOutputStream(AppConstants.faceImagePath);
                Bitmap newAvatar;
                if (gender == 1) {
                    newAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_male_avatar);
                } else {
                    newAvatar = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_female_avatar);
                }

                // PNG is lossless, so the quality argument 80 has no effect on the written file.
                newAvatar.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                // selectedPath is switched to the written file before message 1002 is sent, so the
                // handler's check sees a path that does not start with res.
                selectedPath = AppConstants.faceImagePath;
                uploadHandler.sendEmptyMessage(1002);
                newAvatar.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    Logger.e("saveBitmap", "File addGroupMembers Success===>" + new File(AppConstants.faceImagePath).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so messages sent from saveTask
     * are handled there. Message 1002 stores the path in MyApplication and starts UpLoadService
     * with from_type "type_regist". An empty or res path instead dismisses the dialog and shows a
     * failure toast.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    if (!TextUtils.isEmpty(selectedPath) && !selectedPath.startsWith("res")) {
                        MyApplication.setInit_avatar_path(selectedPath);
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("from_type", "type_regist");
                        intent.putExtra("INIT_AVATAR", 8);
                        startService(intent);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(mContext, "上传头像失败，请重新重新选择照片", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Receives UpLoadService results through the bus registered in init. Only events of type
     * "type_regist" are handled. Success passes the uploaded URL to uploadAvatar; failure
     * dismisses the dialog and shows a toast.
     */
    public void onEvent(AvatarUploadEvent avatarUploadEvent) {
        if ("type_regist".equals(avatarUploadEvent.getType())) {
            if (avatarUploadEvent.isSuccess()) {
                uploadAvatar(avatarUploadEvent.getAvatarUrl());
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in init so the destroyed activity receives no further events.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                }
                break;
            // Answers the camera permission request made in checkCameraPermission: a grant opens
            // the camera, and a refusal shows a toast.
            case 2040:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The first press, or any press more than 2000 ms after the last recorded one, submits the
     * current avatar like the finish button. A second press within the window leaves without
     * waiting. For example, with lastBackTime 10000, a press at 11500 gives 1500, which is not
     * over 2000, so the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        } else if (System.currentTimeMillis() - lastBackTime > backPressInterval) {
            lastBackTime = System.currentTimeMillis();
            selectedPath = currentAvatarPath;
            checkPermissionAndUpload();
        } else {
            finish();
        }
    }
}
