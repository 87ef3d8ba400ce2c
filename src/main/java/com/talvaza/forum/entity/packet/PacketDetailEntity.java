package com.talvaza.forum.entity.packet;

public class PacketDetailEntity {
}
