package com.talvaza.forum.entity.reward;

public class RewardInfoEntity {
}
