/*
 * Sends a delete request for a pai post by id through the shared Retrofit client; the call is
 * queued to run asynchronously, so the method returns at once.
 */
package lib.app.core.event;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import app.network.RetrofitClient;
import app.network.api.SideService;

/** Actions on a pai post taken from its screens. */
public class PaiActions {

    /** Deletes the post on the server (side/delete). */
    public static void deletePai(int id) {
        RetrofitClient.getInstance().create(SideService.class).deleteSide(id).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> entity) {
            }
        });
    }
}
