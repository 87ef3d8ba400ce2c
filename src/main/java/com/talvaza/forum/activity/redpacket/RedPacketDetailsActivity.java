/*
 * Receivers are paged in. loadData asks PackageService for the current page using the signed-in
 * user's id. On success it rewrites the summary line, appends the page to receivers and advances
 * page. RecyclerViewMoreLoader polls the PagingCallback for loading and hasMore to decide when to
 * call loadData again, so those two fields gate paging. loading is set when a request starts and
 * cleared in onAfter. hasMore turns false at the first empty page.
 */
package com.talvaza.forum.activity.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.packet.PacketDetailEntity;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;

import java.util.ArrayList;
import java.util.List;

import app.main.core.widget.paging.PagingCallback;
import app.network.RetrofitClient;
import app.network.api.PackageService;
import app.user.UserManager;
import retrofit2.Call;

/**
 * A red packet's details (extra pid): its total, number of shares and what is left of them, and
 * the shares taken (who, how much, when), page by page as the list scrolls (package/detail-v2).
 */
public class RedPacketDetailsActivity extends Activity {
    /**
     * This is 0 when the extra is missing, and that 0 is still sent to the service.
     */
    private int pid;
    /**
     * The 1-based number of the next page to request.
     */
    private int page = 1;
    /**
     * This is reported to the scroll loader through isLoading, so it does not start a second
     * request while one is in flight.
     */
    private boolean loading;
    private boolean hasMore = true;
    private TextView infoView;
    /**
     * The only data behind the adapter. Rows are only ever appended to it, never replaced.
     */
    private final List<PacketDetailEntity.ReceiverEntity> receivers = new ArrayList<>();
    private ReceiverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_details);
        pid = getIntent().getIntExtra("pid", 0);
        infoView = findViewById(R.id.tv_packet_info);
        RecyclerView list = findViewById(R.id.rv_packet_receivers);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReceiverAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerViewMoreLoader(new PagingCallback() {
            @Override
            public int getPreloadCount() {
                return 2;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        }));
        // The first page is fetched directly, since the scroll loader only reacts once the list is
        // scrolled.
        loadData();
    }

    private void loadData() {
        loading = true;
        RetrofitClient.getInstance().create(PackageService.class)
                .getPacketDetail(pid, page, UserManager.getInstance().getUserId())
                .enqueue(new QfCallback<BaseEntity<PacketDetailEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<PacketDetailEntity> entity) {
                        PacketDetailEntity detail = entity.getData();
                        // The summary is rebuilt from every response, so each later page's figures
                        // replace the earlier text.
                        infoView.setText("共" + detail.getSum() + "元，" + detail.getNum() + "个红包，剩余"
                                + detail.getLeft_num() + "个 " + detail.getLeft_sum() + "元");
                        // A null or empty list ends paging. For example, if pages 1 and 2 have
                        // rows and page 3 is empty, hasMore becomes false and page stays at 3. The
                        // extra note is appended only when the very first page is empty.
                        if (detail.getList() == null || detail.getList().isEmpty()) {
                            hasMore = false;
                            if (page == 1) {
                                infoView.append("\n还没有人领取");
                            }
                            return;
                        }
                        receivers.addAll(detail.getList());
                        // notifyDataSetChanged rebinds every row, not just the new ones.
                        adapter.notifyDataSetChanged();
                        // page only advances after a non-empty page. A failed or rejected request
                        // therefore leaves it unchanged, so the next attempt asks for the same
                        // page again.
                        page++;
                    }

                    @Override
                    public void onOtherRet(BaseEntity<PacketDetailEntity> entity, int ret) {
                        // A non-success ret shows the server's text and leaves hasMore true, so
                        // scrolling may try the same page again.
                        Toast.makeText(RedPacketDetailsActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(Call<BaseEntity<PacketDetailEntity>> call, Throwable t, int httpCode) {
                        Toast.makeText(RedPacketDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter() {
                        // loading is cleared only here. Until this runs, the loader sees a load in
                        // progress and asks for no more.
                        loading = false;
                    }
                });
    }

    private class ReceiverAdapter extends RecyclerView.Adapter<ReceiverHolder> {
        @Override
        public ReceiverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReceiverHolder(LayoutInflater.from(RedPacketDetailsActivity.this).inflate(R.layout.item_packet_receiver, parent, false));
        }

        @Override
        public void onBindViewHolder(ReceiverHolder holder, int position) {
            // Adapter positions map straight onto receivers, because rows are only appended.
            PacketDetailEntity.ReceiverEntity receiver = receivers.get(position);
            holder.name.setText(receiver.getUsername());
            holder.amount.setText(receiver.getAmt() + "元");
            holder.time.setText(receiver.getTime());
        }

        @Override
        public int getItemCount() {
            return receivers.size();
        }
    }

    /**
     * The holder looks up the three text views once per inflated row, and binding reuses them.
     */
    private static class ReceiverHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView time;

        ReceiverHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            amount = itemView.findViewById(R.id.tv_amount);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
