/*
 * Builds the content of a dropdown that lists message types for single choice.
 * onCreateDropdownView inflates the layout and binds a BorderAdapter over the list given to the
 * constructor. It reports each tapped item to the OnChooseListener and reports null when the close
 * view is tapped. BorderAdapter supplies separate bindings for selected and normal rows, which
 * differ only in text color, and ViewHolder keeps each row's TextView.
 */
package com.obbevex.oa.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.obbevex.oa.R
import com.obbevex.oa.bean.MessageTypeDto
import com.obbevex.oa.custom.view.contract.DropdownContent
import com.obbevex.oa.custom.view.listener.OnChooseListener
import com.obbevex.oa.custom.view.widget.BaseDropListAdapter
import com.obbevex.oa.utils.CommonUtils

class DropDownContentView(
        private var mContext: Context, mSelections: List<MessageTypeDto>
) : DropdownContent<MessageTypeDto> {

    private var mSelections: List<MessageTypeDto>? = mSelections

    override fun onCreateDropdownView(listener: OnChooseListener<MessageTypeDto>?): View {
        // Because it is inflated with a null parent, the root's XML layout params are not applied
        // until the caller attaches the view.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_list_content, null)
        val listView = rootView.findViewById<ListView>(R.id.view_list)
        val closeView = rootView.findViewById<View>(R.id.tv_close_popup_window)
        val adapter = BorderAdapter(mContext, mSelections)
        listView.divider = null
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = adapter
        listView.setBackgroundColor(CommonUtils.getLocalColor(mContext,R.color.color_white))
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter is updated before the listener runs. The listener is dereferenced
                // with !!, so a null listener fails only on a tap, not when the view is built.
                adapter.setSelected(position)
                // The position comes from the same list the adapter was given, so it indexes
                // mSelections directly. A null list yields a null choice.
                listener!!.onChoose(mSelections?.get(position))
            }
        }
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // null signals the dropdown was closed without a selection, the same value the
                // item path gives for a null list.
                listener!!.onChoose(null)
            }

        })

        return rootView
    }

    private class BorderAdapter(private val context: Context, messageTypes: List<MessageTypeDto>?) : BaseDropListAdapter<MessageTypeDto, ViewHolder>(messageTypes) {
        override fun itemLayoutId(): Int = R.layout.item_border_selection

        override fun createHolder(rootView: View): ViewHolder = ViewHolder(rootView)

        override fun onBindSelected(t: MessageTypeDto?, holder: ViewHolder?) {
            holder?.apply {
                // t!! means a null item in the list throws when its row is bound.
                text.text = t!!.typeName
                text.setTextColor(CommonUtils.getLocalColor(context,R.color.app_text_color_ee9))
            }
        }

        override fun onBindNormal(t: MessageTypeDto?, holder: ViewHolder?) {
            holder?.apply {
                text.text = t!!.typeName
                text.setTextColor(CommonUtils.getLocalColor(context,R.color.app_text_color_999))
            }
        }

    }

    /**
     * It looks up tv_item once per inflated row so the adapter can reuse it when rebinding.
     */
    class ViewHolder(rootView: View) {
        var text: TextView = rootView.findViewById(R.id.tv_item)
    }
}
