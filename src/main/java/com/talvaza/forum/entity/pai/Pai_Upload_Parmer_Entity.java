package com.talvaza.forum.entity.pai;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import java.util.List;

/** The body of side/create: a pai post as UpLoadService publishes it. */
public class Pai_Upload_Parmer_Entity {
    public String content;
    public String longitude;
    public String latitude;
    public String address;
    public List<Pai_Publish_ImagesEntity> attaches;
    public PublishVideoEntity video;
    public List<Integer> at_uid;
    public String lat;
    public String lng;
    public String mac;
    public String device;
    public String net;
    public String product_code;
}
