package com.jalvarel.smartgasmiyun.base;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * description: activity基类, bindToLifecycle() ties requests to the screen's life
 */
public class BaseActivity extends RxAppCompatActivity {
}
