/*
 * Binds each profile entry into a SettingBar row: the label goes on the left and, on the right,
 * either text or a round head image loaded by GlideUtils.
 */
package com.obbevex.oa.ui.function.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.base.widget.CircleImageView
import com.obbevex.base.widget.SettingBar
import com.obbevex.oa.R
import com.obbevex.oa.bean.UserInfoDto
import com.obbevex.oa.http.glide.GlideUtils
import com.obbevex.oa.utils.CommonUtils

class UserInfoAdapter(layoutId:Int,mutableList: MutableList<UserInfoDto>):BaseQuickAdapter<UserInfoDto,BaseViewHolder>(layoutId,mutableList){


    override fun convert(holder: BaseViewHolder, item: UserInfoDto) {
        val settingBar = holder.getView<SettingBar>(R.id.sb_user_info)
        val imageView = holder.getView<CircleImageView>(R.id.iv_user_info_head)
        //隐藏图片
        CommonUtils.hideViews(imageView)
        settingBar.setLeftText(item.leftResult)
        // Type 1 means the right value is an image address, so the image view is shown and loaded;
        // any other type writes the value as right text and leaves the image hidden by the step
        // above.
        if(item.type==1){                            //因为只有头像是Imageview类型的数据
            CommonUtils.showViews(imageView)
            GlideUtils.loadUserHead(context,item.rightTextOrImageUrl,imageView)
        }else{
            settingBar.setRightText(item.rightTextOrImageUrl)
        }
    }
}
