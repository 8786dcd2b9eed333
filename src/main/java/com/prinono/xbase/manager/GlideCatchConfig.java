package com.prinono.xbase.manager;

/**
 * glide 图片缓存处理
 */

public class GlideCatchConfig {
    //图片缓存 存放路径
    public static final String GLIDE_CARCH_DIR = "image_catch";
    //定义最大的缓存 0.3G 左右
    public static final int GLIDE_CATCH_SIZE = 300000000;
   }
