/*
 * Multi-item entity whose getItemType always returns 0, so every instance uses a single layout
 * type.
 */
package com.obbevex.oa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * describe: 中间那个导航的dto
 */
public class WorkTabDto  implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
