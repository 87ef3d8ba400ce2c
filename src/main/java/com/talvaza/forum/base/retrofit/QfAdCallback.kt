package com.talvaza.forum.base.retrofit

/**
 * 回调
 */
interface QfAdCallback
