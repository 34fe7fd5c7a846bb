package com.example.zhouyuxuan.addonsforminecraft2.infras;

/**
 * 标记类或成员不进行proguard混淆，比如json类需要该标记，否则会反序列化错误
 */
public @interface NotProguard {
}
