/*
 * A single-method callback that is handed the whole result list at once.
 */
package app.photo.upload;

import com.talvaza.forum.entity.photo.FileEntity;

import java.util.List;

/** Told the files a PhotoUploader flow picked (compressed and uploaded as the flow was set up). */
public interface PhotoPickCallback {
    void onResult(List<FileEntity> fileEntityList);
}
