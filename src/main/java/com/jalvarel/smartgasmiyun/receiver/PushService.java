package com.jalvarel.smartgasmiyun.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * 继承极光服务基类
 *
 */
public class PushService extends JCommonService {}
