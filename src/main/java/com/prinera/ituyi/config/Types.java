package com.prinera.ituyi.config;

/**
 * ordinal() follows declaration order, so add new kinds at the end if ordinals are stored or
 * compared.
 */
public enum Types {
    image,// 图片格式
    text,// 文本格式
    add,// 添加框框
    title,// 标题输入框
    paragraph// 文本段落

}
