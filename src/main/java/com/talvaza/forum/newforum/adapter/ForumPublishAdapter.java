/*
 * Builds the list of modules that make up a forum post being composed, binding each module to a
 * RecyclerView row by its item type and keeping the shared mData list in sync with user actions.
 * Each row has an add button that inserts a module chosen from a popup below it, and a delete
 * button that asks for confirmation before removing it. Tapping a row opens an editor screen whose
 * callback writes the result back into mData. Type 7 rows host a RichEditor; the editor that last
 * reported a formatting state becomes currentEdit, and addAtPerson, addEmojicon and addTopic
 * insert into that editor.
 */
package com.talvaza.forum.newforum.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.qfui.recycleview.adapter.BaseMultiItemQuickAdapter;
import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.talvaza.forum.entity.MapAddressResultData;
import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.entity.pai.InfoFlowTopicEntity;
import com.talvaza.forum.newforum.activity.AccessorySelectActivity;
import com.talvaza.forum.newforum.activity.AddVotingActivity;
import com.talvaza.forum.newforum.activity.ForumDetailEditActivity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.callback.PostItemTouchCallback;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.talvaza.forum.newforum.widget.AddPostItemPopupWindow;
import com.talvaza.forum.newforum.widget.ChooseImagesWithDragRecycleView;
import com.talvaza.forum.newforum.widget.RichEditor;

import lib.app.core.emoji.entity.EmojiEntity;
import app.common2.ImageUtil;
import app.ui.ConfirmDialog;
import app.common.core.widget.listener.NoDoubleClickListener;
import app.imageloader.ImageLoader;
import shared.toolkit.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * 论坛发布帖子adapter
 */

public class ForumPublishAdapter extends BaseMultiItemQuickAdapter<ForumItemEntity, BaseViewHolder> implements PostItemTouchCallback.ItemTouchAdapter {
    /**
     * Last RichEditor that fired its decoration-state callback; null until one does, so the insert
     * methods do nothing before then.
     */
    public RichEditor currentEdit;
    /**
     * Used to scroll to a newly inserted module after the add popup returns.
     */
    public RecyclerView recyclerView;

    public ForumPublishAdapter(List<ForumItemEntity> data, RecyclerView recyclerView) {
        super(data);
        this.recyclerView = recyclerView;
        // Types 2, 3, 5 and 6 share one row layout and differ only in the icon and text convert
        // sets; type 6 gets no type-specific binding.
        addItemType(7, R.layout.item_post_text_and_image);
        addItemType(2, R.layout.item_post_common);
        addItemType(3, R.layout.item_post_common);
        addItemType(4, R.layout.item_post_product);
        addItemType(5, R.layout.item_post_common);
        addItemType(6, R.layout.item_post_common);
    }

    @Override
    public void onStartDrag(int position, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onFinishDrag(int position, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onMove(int fromPosition, int toPosition, RecyclerView.ViewHolder holder) {
        String log = "onMove: fromPosition" + fromPosition + "toPosition" + toPosition;
        // Adapter positions are one ahead of mData indices, so the swap subtracts one; for
        // example, dragging row 2 onto row 3 swaps mData[1] and mData[2], while notifyItemMoved
        // takes the raw adapter positions.
        Collections.swap(mData, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        // Removes by the given position directly, without the offset used in onMove.
        mData.remove(position);
    }

    @Override
    public void convert(BaseViewHolder holder, ForumItemEntity item) {
        // Type 7 is the rich-text module with an image picker and a web-backed editor.
        if (item.getItemType() == 7) {
            Logger.d("covert======图文");
            final ForumItemEntity itemData = item;
            //编辑
            holder.getView(R.id.iv_bianji).setOnClickListener(new BianJiClickListener(item));
            //选择图片
            ((ChooseImagesWithDragRecycleView) holder.getView(R.id.choose_pic_view)).dealWithData(item, 6);
            //打赏模块
            if (item.isShowDaShang()) {
                // Visibility of the iv_dashang view follows the item's isShowDaShang flag.
                holder.setGone(R.id.iv_dashang, true);
            } else {
                holder.setGone(R.id.iv_dashang, false);
            }
            //文本
            final RichEditor richEditor = holder.getView(R.id.et_content);
            // Writes edits straight into the bound entity, so both the HTML and the plain-text
            // content survive rebinds and are ready when the post is assembled.
            richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    itemData.content = text;
                }

                @Override
                public void onTextChangeWithoutHtml(String content) {
                    itemData.contentWithOutHtml = content;
                }

                @Override
                public void onTextNumber(int length) {

                }
            });
            // The editor page loads asynchronously, so the stored HTML can only be pushed in once
            // loading has finished; setting it earlier would have no page to receive it.
            richEditor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
                @Override
                public void onAfterInitialLoad(boolean isReady) {
                    //RichTextEditor页面加载完成,初始化页面
                    richEditor.setHtml(itemData.content);
                }

            });
            richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
                @Override
                public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                    // Marks this editor as the target for inserted mentions, emojis and topics.
                    currentEdit = richEditor;
                }
            });
            // Loads the editor page from the URL in the shared publish config; that config must be
            // initialised before any type 7 row binds.
            richEditor.loadEditUrl(ForumPublishDataManager.getInstance().publishInitConfig.edit_url);

        }
        final ImageView iv_add_module = holder.getView(R.id.iv_add_module);
        iv_add_module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddPostItemPopupWindow addPostItemPopupWindow = new AddPostItemPopupWindow(mContext);
                addPostItemPopupWindow.setCallBack(new GetDataListener<ForumItemEntity>() {

                    @Override
                    public void getData(ForumItemEntity itemData) {
                        // Inserts the new module right after this one; for an item at index 0, the
                        // new module goes to index 1. If the item has already left mData, indexOf
                        // gives -1 and the insert lands at index 0.
                        mData.add(mData.indexOf(item) + 1, itemData);
                        notifyDataSetChanged();
                        // Adds the header count because scroll positions count header rows, while
                        // mData indices do not.
                        recyclerView.smoothScrollToPosition(mData.indexOf(item) + 1 + getHeaderLayoutCount());
                    }
                });
                addPostItemPopupWindow.showAtAnchorView(iv_add_module, 2, 0);

            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteModule(item);
            }
        });
        // Type 5 is the address row; its text is the chosen place name.
        if (item.getItemType() == 5) {
            SimpleDraweeView iv_icon = holder.getView(R.id.iv_icon);
            ImageLoader.loadResource(mContext, iv_icon, R.mipmap.item_address_icon);
            holder.setText(R.id.tv_content, item.content);
        }
        if (item.getItemType() == 2) {
            SimpleDraweeView iv_icon = holder.getView(R.id.iv_icon);
            ImageLoader.loadResource(mContext, iv_icon, R.mipmap.item_fujian_icon);
            holder.setText(R.id.tv_content, item.content);
            // Attachment rows toggle their iv_dashang view from the same flag used for type 7.
            holder.setGone(R.id.iv_dashang, item.isShowDaShang());
        }
        // Type 4 shows the product cover, title and price from the entity.
        if (item.getItemType() == 4) {
            SimpleDraweeView cover = holder.getView(R.id.cover);
            ImageUtil.loadImage(mContext, cover, item.cover);
            holder.setText(R.id.tv_name, item.title);
            holder.setText(R.id.tv_money, item.price);
        }
        if (item.getItemType() == 3) {
            SimpleDraweeView iv_icon = holder.getView(R.id.iv_icon);
            ImageLoader.loadResource(mContext, iv_icon, R.mipmap.item_toupiao_icon);
            holder.setText(R.id.tv_content, item.title);
        }
        // Each bind installs a fresh click listener holding the current entity, so a recycled row
        // never acts on an earlier item.
        holder.itemView.setOnClickListener(new ForumItemClickListener(item));

    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    //删除模块
    private void deleteModule(ForumItemEntity item) {
        final ConfirmDialog deleteDialog = new ConfirmDialog(mContext);
        String text = "";
        if (item.getItemType() == 7) {
            text += "图文模块";
        }
        if (item.getItemType() == 2) {
            text += "附件模块";
        }
        if (item.getItemType() == 3) {
            text += "投票模块";
        }
        if (item.getItemType() == 4) {
            text += "商品模块";
        }
        if (item.getItemType() == 5) {
            text += "地址模块";
        }
        if (item.getItemType() == 6) {
            text += "活动模块";
        }
        deleteDialog.setCancelable(true);
        deleteDialog.showDialog("确认删除" + text, "取消", "删除");
        deleteDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the module by object equality rather than by position, so the row's
                // position can change while the dialog is open.
                mData.remove(item);
                notifyDataSetChanged();
                deleteDialog.dismiss();
            }
        });
    }

    //编辑
    public class BianJiClickListener implements View.OnClickListener{
        private ForumItemEntity item;
        public BianJiClickListener(ForumItemEntity item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            ForumDetailEditActivity.navToActivity(mContext, item, new GetDataListener<ForumItemEntity>() {
                @Override
                public void getData(ForumItemEntity entity) {
                    // Relies on the original entity still being in mData when the editor returns.
                    int index = mData.indexOf(item);
                    mData.set(index, entity);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Opens the editor screen for the tapped module's type; NoDoubleClickListener filters rapid
     * repeat taps, so one tap opens one screen.
     */
    public class ForumItemClickListener extends NoDoubleClickListener {
        private ForumItemEntity item;

        public ForumItemClickListener(ForumItemEntity item) {
            this.item = item;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Each branch replaces the original entity in place with the result and refreshes the
            // whole list.
            if (item.getItemType() == 2) {//附件
                AccessorySelectActivity.navToActivity(mContext, true, item, new GetDataListener<ForumItemEntity>() {
                    @Override
                    public void getData(ForumItemEntity entity) {
                        int index = mData.indexOf(item);
                        mData.set(index, entity);
                        notifyDataSetChanged();
                    }
                });
            } else if (item.getItemType() == 3) {//投票
                AddVotingActivity.Instance.navToActivity(mContext, true, false, item, new GetDataListener<ForumItemEntity>() {
                    @Override
                    public void getData(ForumItemEntity entity) {
                        int index = mData.indexOf(item);
                        mData.set(index, entity);
                        notifyDataSetChanged();
                    }
                });
            } else if (item.getItemType() == 5) {//地址
                // The address picker starts at the item's current coordinates; the result updates
                // the existing entity's fields instead of replacing it.
                PaiPublishChoosePoiActivity.startWithCallBack(mContext, item.latitude, item.longitude, new GetDataListener<MapAddressResultData>() {
                    @Override
                    public void getData(MapAddressResultData mapDataManage) {
                        // This place name means no specific place was chosen, so the row text is
                        // cleared rather than showing that label.
                        if("显示位置".equals(mapDataManage.poi_name)){
                            item.content = "";
                        }else{
                            item.content = mapDataManage.poi_name;
                        }
                        item.latitude = mapDataManage.latitude;
                        item.longitude = mapDataManage.lontitude;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Inserts a mention into the active editor, passing the user id as a string and the nickname
     * as the visible text.
     */
    public void addAtPerson(ContactsDetailEntity entity) {
        if (currentEdit != null) {
            //回到编辑框，不影响下次输入文字
            currentEdit.focusEditor() ;
            String url = mContext.getString(R.string.app_name_pinyin) + "://user/?uid=" + entity.getUser_id();
            currentEdit.insertAt("" + entity.getUser_id(), entity.getNickname());
        }
    }

    /**
     * Inserts an emoji into the active editor as an image path built from the configured prefix
     * plus the emoji name.
     */
    public void addEmojicon(EmojiEntity econ) {
        if (currentEdit != null) {
            String smilePathPrefix = ForumPublishDataManager.getInstance().publishInitConfig.smile_prefix;
            String path = smilePathPrefix + econ.getName();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, which fills outWidth and outHeight without allocating the
            // bitmap, so the editor gets the emoji's pixel size cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(currentEdit.getResources(), econ.getResId(),options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            Logger.d("outWidth"+ outWidth +"outHeight"+outHeight+"path"+path+econ.getName());
            currentEdit.insertExpression(path, econ.getName(), econ.getName(),outWidth,outHeight);
        }
    }

    /**
     * Inserts a topic using its direct value and title; nothing happens if no editor is active.
     */
    public void addTopic(InfoFlowTopicEntity topic) {
        if (currentEdit != null) {
            currentEdit.insertTopic(topic.getDirect(), topic.getTitle());
        }
    }

    //失焦
    private void etNameLostFocus(EditText etName) {
        etName.clearFocus();
        InputMethodManager imm = (InputMethodManager) etName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
    }

    //获得焦点
    private void etNameGetFocus(final EditText etName) {
        etName.requestFocus();
        etName.setFocusableInTouchMode(true);
        // Showing the keyboard is posted to run after the focus change has been applied; calling
        // it straight away may be ignored while the view is not yet focused.
        etName.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etName, 0);
            }
        });
        etName.setSelection(etName.getText().length());
    }
}
