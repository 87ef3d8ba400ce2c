/*
 * Lists the user's contacts as nicknames and turns the tapped one into a ContactsDetailEntity.
 * onCreate builds the list and requests the contacts. The answer fills contacts and the names
 * adapter in the same order, so a row's position indexes contacts directly. pick then sends the
 * choice either as a ContactSummary on the app bus or to the static forumListener, and closes the
 * screen.
 */
package com.talvaza.forum.activity.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.entity.chat.ResultContactsEntity;
import com.talvaza.forum.newforum.callback.GetDataListener;

import java.util.ArrayList;
import java.util.List;

import app.chat.ContactSummary;
import app.network.RetrofitClient;
import app.network.api.ChatApi;

/**
 * The @ picker: the signed-in user's contacts (user/followers: the fixed entries, then the list).
 * The one tapped goes to the post editor's listener (navToActivityFromForum) or, when opened with
 * a tag (SessionNavigator.startSelectContacts), to the screen of that tag as a ContactSummary.
 */
public class SelectContactsActivity extends Activity {
    /** Told the contact picked for an @ in a post. */
    static GetDataListener<ContactsDetailEntity> forumListener;

    /** Opened from a post editor: the contact picked goes to the listener. */
    public static void navToActivityFromForum(Context context, GetDataListener<ContactsDetailEntity> listener) {
        // Kept in a static field because a listener can't travel inside the intent; it must be set
        // before the start so the new instance finds it.
        forumListener = listener;
        context.startActivity(new Intent(context, SelectContactsActivity.class));
    }

    /**
     * Holds the fixed entries first, then the list, in the same order as the rows of the names
     * adapter.
     */
    private final List<ResultContactsEntity.ContactsDetailEntity> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(contacts.get(position));
            }
        });
        setContentView(list);
        // The reply arrives asynchronously; until it does the list is empty and no row can be
        // tapped.
        RetrofitClient.getInstance().create(ChatApi.class).getFollowers()
                .enqueue(new QfCallback<BaseEntity<ResultContactsEntity.ContactsDataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ResultContactsEntity.ContactsDataEntity> entity) {
                        contacts.addAll(entity.getData().getFixed());
                        contacts.addAll(entity.getData().getList());
                        for (ResultContactsEntity.ContactsDetailEntity contact : contacts) {
                            // ArrayAdapter.add refreshes the list view on each call, so rows
                            // appear as the names are added.
                            names.add(contact.getNickname());
                        }
                    }
                });
    }

    private void pick(ResultContactsEntity.ContactsDetailEntity contact) {
        // Only the user id and the nickname are copied into the entity that is handed on.
        ContactsDetailEntity chosen = new ContactsDetailEntity();
        chosen.setUser_id(contact.getUid());
        chosen.setNickname(contact.getNickname());
        String tag = getIntent().getStringExtra("tag");
        // A tag takes precedence over the listener: with both present, only the bus hears the
        // pick, and the tag travels along as the summary's remark.
        if (tag != null) {
            ContactSummary summary = new ContactSummary();
            summary.setContact(chosen);
            summary.setRemark(tag);
            MyApplication.getBus().post(summary);
        } else if (forumListener != null) {
            forumListener.getData(chosen);
        }
        // Closes in every case; with neither a tag nor a listener, the pick is simply dropped.
        finish();
    }
}
