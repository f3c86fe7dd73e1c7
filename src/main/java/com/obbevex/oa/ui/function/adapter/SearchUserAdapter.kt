/*
 * Lists search results by name, highlights the typed text, and reports the chosen user through a
 * listener when its radio button is tapped.
 */
package com.obbevex.oa.ui.function.adapter

import android.text.TextUtils
import android.widget.RadioButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obbevex.oa.R
import com.obbevex.oa.bean.SearchUserDto
import com.obbevex.oa.utils.WordUtils

class SearchUserAdapter(layoutId:Int,mutableList: MutableList<SearchUserDto>):BaseQuickAdapter<SearchUserDto,BaseViewHolder>(layoutId,mutableList){

    /**
     * When non-empty, convert passes it to WordUtils.matcherSearchTitle with the txt_select
     * colour, so set it before refreshing the rows to keep the highlight in step.
     */
    var inputString = ""        //用户输入的字符串

    var listener:SelectUserListener? = null

    fun setSelectListener(selectListener: SelectUserListener?) {
        listener = selectListener
    }

    override fun convert(holder: BaseViewHolder, item: SearchUserDto) {

        val nameView = holder.getView<TextView>(R.id.tv_search_user_name)
        if (!TextUtils.isEmpty(inputString)){
            nameView.text = WordUtils.matcherSearchTitle(context,R.color.txt_select, item.name, inputString)
        }else{
            nameView.text = item.name   //赋值data
        }

        // Each bind replaces the click listener, so a tap reports the item now shown; with no
        // listener set, the tap does nothing.
        holder.getView<RadioButton>(R.id.iv_select_user).setOnClickListener {
            listener?.selected(item)

        }
    }


    interface SelectUserListener{
        fun selected(userDto:SearchUserDto)
    }

}
